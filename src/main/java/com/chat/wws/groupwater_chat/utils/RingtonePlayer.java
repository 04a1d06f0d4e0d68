/*
 * Wraps one SoundPool with a single stream on the ring stream type and loads the ringtone resource
 * once, in the constructor. play, stop and onLoadComplete are synchronized, so a play or stop
 * racing with load completion sees the loaded, pending and looping flags in a consistent state.
 */
package com.chat.wws.groupwater_chat.utils;

import android.content.Context;
import android.media.AudioManager;

import com.chat.wws.groupwater_chat.R;
import com.twilio.client.impl.sound.SoundPool;

/**
 * Plays the ringtone through the SoundPool. Loading runs in the background, so a play asked for
 * before the ringtone is loaded starts once it is.
 */
public class RingtonePlayer implements SoundPool.Listener {
    private final SoundPool soundPool;
    private final int soundId;
    private boolean loaded;
    private boolean playPending;
    private boolean looping;
    /**
     * The stream of the current play, or INVALID_STREAM_ID when nothing is playing; stop puts it
     * back.
     */
    private int streamId = SoundPool.INVALID_STREAM_ID;

    public RingtonePlayer(Context context) {
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, this);
        soundId = soundPool.load(context, R.raw.ringtone);
    }

    public synchronized void play(boolean looping) {
        this.looping = looping;
        if (loaded) {
            // A loop count of -1 repeats until stopped; 0 plays once.
            streamId = soundPool.play(soundId, looping ? -1 : 0);
        } else {
            playPending = true;
        }
    }

    public synchronized void stop() {
        // Clearing the pending flag makes a stop that comes before loading finishes also cancel
        // the delayed start.
        playPending = false;
        soundPool.stop(streamId);
        streamId = SoundPool.INVALID_STREAM_ID;
    }

    @Override
    public synchronized void onLoadComplete(int soundId) {
        loaded = true;
        if (playPending) {
            playPending = false;
            // Uses the looping flag from the latest play call, not from the first.
            streamId = soundPool.play(soundId, looping ? -1 : 0);
        }
    }

    @Override
    public void onLoadFailed(int soundId) {
    }

    @Override
    public void onPlayComplete(int streamId) {
    }
}
