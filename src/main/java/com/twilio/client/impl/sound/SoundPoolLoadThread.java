/*
 * Drains SoundPool's load queue on its own thread, turning each request's raw resource into WAV
 * sample bytes. For each polled request it opens the resource descriptor, parses and checks it
 * through WaveFile, stores the data on the shared Sound and marks it READY. Any exception instead
 * marks the sound FAILED, and either outcome is then reported through the listener. The thread
 * ends when a poll finds the queue empty or when it is interrupted, so SoundPool.load starts a new
 * one for later requests.
 */
package com.twilio.client.impl.sound;

import android.content.res.AssetFileDescriptor;

import com.twilio.client.impl.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

class SoundPoolLoadThread extends java.lang.Thread {
    private static final Logger logger = Logger.getLogger(SoundPoolLoadThread.class);
    private final Queue<SoundPool.LoadRequest> loadQueue;
    private final SoundPool.Listener listener;
    // Set under the queue's lock when a poll finds it empty, so load() knows this thread is ending.
    volatile boolean finished;

    SoundPoolLoadThread(Queue<SoundPool.LoadRequest> loadQueue, SoundPool.Listener listener) {
        this.loadQueue = loadQueue;
        this.listener = listener;
    }

    public void run() {
        logger.d("load thread starting");
        while (!isInterrupted()) {
            SoundPool.LoadRequest req;
            synchronized (loadQueue) {
                req = loadQueue.poll();
                // The flag is set under the same lock that loadByResId offers under, so a request
                // queued after an empty poll sees finished true and load() starts another thread.
                finished = req == null;
            }
            if (req != null) {
                AssetFileDescriptor afd = null;
                InputStream is = null;
                try {
                    // A resId of 0 is never opened, so afd stays null and the request takes the
                    // failure path.
                    if (req.resId != 0) {
                        afd = req.resources.openRawResourceFd(req.resId);
                    }
                    if (afd == null || afd.getLength() <= 0) {
                        throw new Exception("AssetFileDescriptor null or length <= 0");
                    }
                    is = afd.createInputStream();
                    final WaveFile waveFile = new WaveFile(is);
                    waveFile.validateHeaders();
                    req.sound.samples = waveFile.getData();
                    req.sound.state = SoundPool.Sound.State.READY;
                    if (listener != null) {
                        // Listener callbacks run on this load thread, not on the caller of load().
                        listener.onLoadComplete(req.sound.soundId);
                    }
                } catch (Exception e) {
                    logger.w("Failed to load sound with ID " + req.resId, e);
                    req.sound.state = SoundPool.Sound.State.FAILED;
                    if (listener != null) {
                        listener.onLoadFailed(req.sound.soundId);
                    }
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            // do nothing
                        }
                    }
                }
            } else {
                break;
            }
        }
    }
}
