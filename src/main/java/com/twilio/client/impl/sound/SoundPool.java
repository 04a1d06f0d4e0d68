/*
 * Keeps WAV sample data for numbered sounds and plays it through two worker threads. load()
 * assigns a sound ID, registers an UNLOADED Sound and queues a LoadRequest. SoundPoolLoadThread
 * drains that queue, filling in the samples and marking each sound READY or FAILED. play()
 * allocates a stream ID, puts a Stream into the streams map it shares with SoundPoolPlayThread,
 * starts that thread if none is alive, and wakes it with notifyAll on the map. pause, resume and
 * stop change or remove map entries, which the play thread reads on its next pass; each shared
 * collection is locked on itself, while ID counters and thread references are guarded by this.
 */
package com.twilio.client.impl.sound;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioTrack;

import com.twilio.client.impl.logging.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * An android.media.SoundPool work-alike built on AudioTrack. Samples are kept in RAM and
 * written to a 16 bit stereo AudioTrack stream by a dedicated playback thread.
 */
public class SoundPool {
    private static final Logger logger = Logger.getLogger(SoundPool.class);

    private final int maxStreams;
    private final int streamType;
    private final Listener listener;
    private AudioTrack audioTrack;

    /**
     * Sounds by ID; an entry exists from load() until unload() or release(), both while its
     * samples are still being read and after loading has failed.
     */
    private final Map<Integer, Sound> sounds = new HashMap<Integer, Sound>();
    /**
     * Active streams by ID; the play thread iterates this map, waits on it when it is empty, and
     * removes ended entries itself from its notification callback.
     */
    private final Map<Integer, Stream> streams = new HashMap<Integer, Stream>();
    /**
     * Pending loads, taken in FIFO order by the load thread and guarded by locking on the queue
     * itself.
     */
    private final Queue<LoadRequest> loadQueue = new LinkedList<LoadRequest>();

    /**
     * ID counters, incremented under this lock; both skip INVALID_STREAM_ID so that 0 always means
     * failure.
     */
    private int lastSoundId;
    private int lastStreamId;

    public static final int INVALID_STREAM_ID = 0;

    public SoundPool(int maxStreams, int streamType, Listener listener) {
        this.maxStreams = maxStreams;
        this.streamType = streamType;
        this.listener = listener;
    }

    /**
     * Load sound from resource
     */
    public int load(Context context, String resName) {
        // getIdentifier returns 0 for an unknown name; the request is still queued, and the load
        // thread reports it through onLoadFailed because resId 0 is never opened.
        int resId = context.getResources().getIdentifier(resName, "raw", context.getPackageName());
        return load(context, resId);
    }

    /**
     * Load sound from resource
     */
    public int load(Context context, int resId) {
        // The request is queued before the thread check, so a newly started loader finds it on its
        // first poll.
        int soundId = loadByResId(context.getResources(), resId);
        synchronized (this) {
            if (soundId != INVALID_STREAM_ID) {
                // The loader exits once the queue is empty, so a fresh thread is started whenever
                // none is running or the running one has found the queue empty.
                if (loadThread == null || !loadThread.isAlive() || loadThread.finished) {
                    loadThread = new SoundPoolLoadThread(loadQueue, listener);
                    loadThread.start();
                }
            }
            return soundId;
        }
    }

    /**
     * Unload pre-loaded sound from memory.
     */
    public void unload(int soundId) {
        // Remove from load queue
        synchronized (loadQueue) {
            // Only the first queued request with this ID is removed, and the break also stops
            // iteration right after the list is modified.
            for (LoadRequest req : loadQueue) {
                if (req.sound.soundId == soundId) {
                    loadQueue.remove(req);
                    break;
                }
            }
        }
        // Remove from loaded sounds
        synchronized (sounds) {
            // A stream that is already playing this sound holds its own Sound reference, so
            // removing the sound here does not stop that stream.
            sounds.remove(soundId);
        }
    }

    /**
     * Play previously loaded sound.
     *
     * @return streamId or INVALID_STREAM_ID if failed
     */
    public int play(int soundId, int loop) {
        logger.v("play called");
        int streamId = INVALID_STREAM_ID;
        Sound sound;
        synchronized (sounds) {
            sound = sounds.get(soundId);
        }
        // A sound that is still loading has null samples and is rejected, so play returns
        // INVALID_STREAM_ID instead of waiting for it.
        if (sound != null && sound.samples != null && sound.state != Sound.State.FAILED) {
            synchronized (this) {
                // If the counter wraps past Integer.MAX_VALUE to 0, it is incremented again to 1.
                do {
                    ++lastStreamId;
                } while (lastStreamId == INVALID_STREAM_ID);
                streamId = lastStreamId;
            }
            // loop becomes loopsLeft: 0 plays once, n plays n+1 times, and -1 repeats until
            // stop().
            Stream stream = new Stream(streamId, sound, loop);
            synchronized (streams) {
                streams.put(streamId, stream);
            }
            synchronized (this) {
                if (streamId != INVALID_STREAM_ID) {
                    // A play thread that has died, for example after failing to size its buffer,
                    // is replaced here.
                    if (playThread == null || !playThread.isAlive()) {
                        playThread = new SoundPoolPlayThread(this.maxStreams, this.streamType, streams, listener);
                        playThread.start();
                    }
                }
            }
            synchronized (streams) {
                // Wakes the play thread if it is blocked waiting on an empty map.
                streams.notifyAll();
            }
        }
        return streamId;
    }

    public void pause(int streamId) {
        Stream stream;
        synchronized (streams) {
            stream = streams.get(streamId);
        }
        if (stream != null) {
            // The playback thread will see this next time around
            stream.state = Stream.State.PAUSED;
        }
    }

    public void resume(int streamId) {
        Stream stream;
        synchronized (streams) {
            stream = streams.get(streamId);
        }
        if (stream != null) {
            // The playback thread will see this next time around
            stream.state = Stream.State.PLAYING;
        }
    }

    /**
     * Once the entry is removed, the play thread no longer writes it, and no onPlayComplete is
     * reported for a stopped stream.
     */
    public void stop(int streamId) {
        synchronized (streams) {
            streams.remove(streamId);
        }
    }

    /**
     * Only registers the sound and queues the request; the resource is read on the load thread.
     */
    private int loadByResId(Resources res, int resId) {
        int soundId;
        synchronized (this) {
            soundId = ++lastSoundId;
            if (soundId == INVALID_STREAM_ID) {
                soundId = ++lastSoundId;
            }
        }
        Sound sound = new Sound(soundId);
        LoadRequest req = new LoadRequest(sound, res, resId);
        synchronized (sounds) {
            sounds.put(soundId, sound);
        }
        synchronized (loadQueue) {
            loadQueue.offer(req);
        }
        return soundId;
    }

    /**
     * Interface for receiving events such as loading complete.
     */
    public interface Listener {
        void onLoadComplete(final int soundId);
        void onLoadFailed(final int soundId);
        void onPlayComplete(final int streamId);
    }

    /**
     * Interrupts each worker and waits up to 3 seconds for it to exit, then drops the reference so
     * a later load or play starts a fresh thread.
     */
    public void release() {
        if (playThread != null && playThread.isAlive()) {
            playThread.interrupt();
            try {
                playThread.join(3000);
            } catch (InterruptedException e) {
            }
            playThread = null;
        }

        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
            try {
                loadThread.join(3000);
            } catch (InterruptedException e) {
            }
            loadThread = null;
        }

        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }

        streams.clear();
        sounds.clear();
        loadQueue.clear();
    }

    @Override
    protected void finalize() {
        release();
    }

    private SoundPoolLoadThread loadThread;
    private Thread playThread;

    /**
     * samples stays null until the load thread sets it, after which state becomes READY, or FAILED
     * if loading throws.
     */
    static class Sound {
        enum State { UNLOADED, READY, FAILED };
        State state = State.UNLOADED;
        final int soundId;
        byte[] samples;
        Sound(int soundId) {
            this.soundId = soundId;
        }
    }

    static class LoadRequest {
        final Sound sound;
        final Resources resources;
        final int resId;
        LoadRequest(Sound sound, Resources res, int resId) {
            this.sound = sound;
            this.resources = res;
            this.resId = resId;
        }
    }

    /**
     * curSample is a byte offset into sound.samples; finishedPosition is the AudioTrack frame at
     * which a non-looping stream is expected to end, or -1 while unset.
     */
    static class Stream {
        enum State { PLAYING, PAUSED, FINISHED };
        State state = State.PLAYING;
        final int streamId;
        final Sound sound;
        int curSample;
        int loopsLeft;
        int finishedPosition;

        Stream(int streamId, Sound sound, int loopsLeft) {
            this.streamId = streamId;
            this.sound = sound;
            this.loopsLeft = loopsLeft;
            this.finishedPosition = -1;
        }
    }
}
