/*
 * Creates a 44.1 kHz, 16 bit stereo streaming AudioTrack, then repeatedly fills one buffer-sized
 * chunk from the streams map it shares with SoundPool and writes that chunk to the track. While
 * the map is empty it waits on the map until SoundPool.play notifies. Each pass advances the
 * cursor of every PLAYING stream and handles its loop count. The track's periodic notifications,
 * set to one buffer's worth of frames, remove FINISHED streams once the playback head has passed
 * their end frame, report them through onPlayComplete, and stop the track when nothing is left
 * playing; interrupting the thread ends the loop and releases the track.
 */
package com.twilio.client.impl.sound;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.twilio.client.impl.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SoundPoolPlayThread extends java.lang.Thread implements AudioTrack.OnPlaybackPositionUpdateListener {
    private static final Logger logger = Logger.getLogger(SoundPoolPlayThread.class);
    private static final short SILENCE = 0;

    private static final int PLAY_BUF_CHANNELS = 2;
    private static final int PLAY_BUF_SAMPRATE = 44100;
    /**
     * Bytes per sample in each channel, so one frame is PLAY_BUF_CHANNELS * 2 = 4 bytes.
     */
    private static final int PLAY_BUF_BYTESPERSAMP = 2;

    private final int maxStreams;
    private final int streamType;
    private final Map<Integer, SoundPool.Stream> streams;
    private final SoundPool.Listener listener;
    private AudioTrack audioTrack;
    /**
     * True once audioTrack.play() has been called; the loop sets it and the notification callback
     * clears it when it stops the track.
     */
    private boolean playing;

    SoundPoolPlayThread(int maxStreams, int streamType, Map<Integer, SoundPool.Stream> streams, SoundPool.Listener listener) {
        this.maxStreams = maxStreams;
        this.streamType = streamType;
        this.streams = streams;
        this.listener = listener;
    }

    public void run() {
        logger.d("play thread starting");
        final int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        // This minimum size serves both as the track's buffer and as the size of every chunk
        // written per pass.
        int bufferSizeInBytes = AudioTrack.getMinBufferSize(PLAY_BUF_SAMPRATE, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // Returning here means no track is created and the thread dies, so SoundPool.play starts a
        // new thread on its next call.
        if (bufferSizeInBytes == AudioTrack.ERROR || bufferSizeInBytes == AudioTrack.ERROR_BAD_VALUE) {
            logger.e("Failed to find AudioTrack buffer size; sounds disabled");
            return;
        }
        audioTrack = new AudioTrack(
                streamType,
                PLAY_BUF_SAMPRATE,
                channelConfig,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSizeInBytes,
                AudioTrack.MODE_STREAM);
        int soundsMixed = 0;
        final byte[] sampleBuf = new byte[bufferSizeInBytes];
        while (!isInterrupted()) {
            soundsMixed = 0;
            synchronized (streams) {
                // The thread waits only when the map is empty; notifyAll from SoundPool.play or an
                // interrupt wakes it.
                if (streams.size() == 0) {
                    try {
                        streams.wait();
                    } catch (InterruptedException ignored) {
                        // Restore the flag so the check below ends the thread
                        interrupt();
                    }
                }
                if (isInterrupted()) {
                    break;
                }
                for (SoundPool.Stream stream : streams.values()) {
                    if (stream.state != SoundPool.Stream.State.PLAYING || stream.sound == null
                            || stream.sound.samples == null) {
                        continue;
                    }
                    // Example: with a 7000 byte sample, curSample 4096 and a 4096 byte buffer,
                    // 2904 bytes are copied and the remaining 1192 buffer bytes are filled with
                    // silence.
                    int copyBytes = stream.sound.samples.length - stream.curSample;
                    if (copyBytes > bufferSizeInBytes) {
                        copyBytes = bufferSizeInBytes;
                    }
                    logger.v("mixing " + copyBytes + " bytes");
                    int origCopyBytes = copyBytes;

                    // Example: with the head at frame 1000 and an 8820 byte sample, 8820/2/2 =
                    // 2205 frames are added, so finishedPosition becomes 3205; this is set once,
                    // and only for non-looping streams.
                    if (stream.curSample == 0 && stream.loopsLeft == 0
                            && stream.finishedPosition == -1) {
                        // Stream just started & is not looping. The periodic notification
                        // checks the playback head against this finish position
                        stream.finishedPosition = audioTrack.getPlaybackHeadPosition() + stream.sound.samples.length / PLAY_BUF_CHANNELS / PLAY_BUF_BYTESPERSAMP;

                        logger.v("set finished position to " + stream.finishedPosition);
                    }

                    // Only the first playing stream is written; later ones just advance
                    if (soundsMixed == 0) {
                        System.arraycopy(stream.sound.samples, stream.curSample, sampleBuf, 0, copyBytes);
                        while (copyBytes < bufferSizeInBytes) {
                            sampleBuf[copyBytes] = SILENCE;
                            ++copyBytes;
                        }
                    }
                    logger.v("mixing " + origCopyBytes + " samples from stream " + stream.streamId);
                    // The unpadded count is used so the cursor lands exactly on samples.length at
                    // the end of the data.
                    stream.curSample += origCopyBytes;
                    if (stream.curSample == stream.sound.samples.length) {
                        // With loopsLeft 1, the first end decrements it to 0 and rewinds, and the
                        // second decrements it to -1 and finishes; -1 itself never finishes.
                        boolean streamDone = stream.loopsLeft != -1 && --stream.loopsLeft < 0;
                        if (streamDone) {
                            stream.state = SoundPool.Stream.State.FINISHED;
                        } else {
                            stream.curSample = 0;
                        }
                    }
                    ++soundsMixed;
                }
            }
            if (soundsMixed > 0) {
                // Send mixed audio to the AudioTrack for playback
                int bout = audioTrack.write(sampleBuf, 0, sampleBuf.length);
                logger.v("wrote " + bout + " bytes to audiotrack");
                // play() is called only after the first write, so the track already holds data
                // when it starts.
                if (!playing) {
                    if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                        logger.d("starting playback");
                        audioTrack.setPlaybackPositionUpdateListener(this);
                        // Example: a 4096 byte buffer gives 4096/2/2 = 1024 frames between
                        // notifications.
                        int notifyFrames = bufferSizeInBytes / PLAY_BUF_CHANNELS / PLAY_BUF_BYTESPERSAMP;
                        audioTrack.setPositionNotificationPeriod(notifyFrames);
                        audioTrack.play();
                        playing = true;
                    } else {
                        logger.w("AudioTrack state is UNINITIALIZED. Unable to play track");
                    }
                }
            }
        }
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
        logger.d("play thread exiting");
    }

    @Override
    public void onMarkerReached(AudioTrack track) {
        // nothing
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
        logger.v("got periodic notification, playback head at " + audioTrack.getPlaybackHeadPosition());
        int playingStreams = 0;
        List<Integer> endedStreams = new ArrayList<Integer>(streams.size());
        int playPos = audioTrack.getPlaybackHeadPosition();
        synchronized (streams) {
            for (Map.Entry<Integer, SoundPool.Stream> streamEntry : streams.entrySet()) {
                SoundPool.Stream stream = streamEntry.getValue();
                switch (stream.state) {
                    case PLAYING:
                        ++playingStreams;
                        break;

                    case FINISHED:
                        // A FINISHED stream counts as playing until the head reaches
                        // finishedPosition; a looping stream keeps -1 and is removed at the first
                        // notification after it finishes.
                        if (stream.finishedPosition <= playPos) {
                            endedStreams.add(stream.streamId);
                        } else {
                            ++playingStreams;
                        }
                        break;
                }
            }
            for (int streamId : endedStreams) {
                streams.remove(streamId);
            }
            // Paused streams are not counted, so a map holding only paused streams also stops the
            // track; the loop restarts it after its next write.
            if (playingStreams == 0) {
                audioTrack.stop();
                playing = false;
            }
        }
        // The listener is called outside the lock, after the ended entries have been removed from
        // the map.
        if (listener != null) {
            for (int streamId : endedStreams) {
                listener.onPlayComplete(streamId);
            }
        }
    }

    @Override
    protected void finalize() {
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }
}
