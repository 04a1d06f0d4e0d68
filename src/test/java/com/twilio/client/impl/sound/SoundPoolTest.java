/*
 * Tests the SoundPool that plays WAVE sounds through an AudioTrack, the WaveFile parser behind it,
 * and RingtonePlayer on top. A Robolectric listener on AudioTrack counts every byte written and
 * keeps the first write. Load results arrive through a queue fed by the pool's listener. Playback
 * writes asynchronously, so the tests wait for byte totals and for 300 ms without writes instead
 * of fixed times.
 */
package com.twilio.client.impl.sound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.media.AudioManager;

import com.chat.wws.groupwater_chat.R;
import com.chat.wws.groupwater_chat.utils.RingtonePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SoundPoolTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final AtomicLong written = new AtomicLong();
    private final AtomicReference<byte[]> firstWrite = new AtomicReference<>();
    private final SoundPool.Listener listener = new SoundPool.Listener() {
        public void onLoadComplete(int soundId) {
            events.add("loaded " + soundId);
        }

        public void onLoadFailed(int soundId) {
            events.add("failed " + soundId);
        }

        public void onPlayComplete(int streamId) {
        }
    };

    @Before
    public void listenToAudioTrack() {
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            firstWrite.compareAndSet(null, data.clone());
            written.addAndGet(data.length);
        });
    }

    @Test
    public void loadsPlaysPausesAndStopsWaveSounds() throws Exception {
        SoundPool pool = new SoundPool(1, AudioManager.STREAM_RING, listener);
        int byId = pool.load(context, R.raw.ringtone);
        assertEquals("loaded " + byId, events.poll(5, TimeUnit.SECONDS));
        int byName = pool.load(context, "ringtone");
        assertEquals("loaded " + byName, events.poll(5, TimeUnit.SECONDS));
        // An unknown name still gets an id, and the failure reaches the listener with that id.
        int unknown = pool.load(context, "no_such_tone");
        assertEquals("failed " + unknown, events.poll(5, TimeUnit.SECONDS));
        assertEquals(SoundPool.INVALID_STREAM_ID, pool.play(unknown, 0));

        // Played once: the whole tone, from its first sample, padded to whole buffers.
        assertNotEquals(SoundPool.INVALID_STREAM_ID, pool.play(byId, 0));
        byte[] samples = ringtoneSamples();
        awaitWritten(samples.length);
        long once = quietTotal();
        // One play writes at least every sample byte and stays below the samples plus 4096, the
        // most the padding may add.
        assertTrue(once + " bytes written", once < samples.length + 4096);
        byte[] first = firstWrite.get();
        // The first write must equal the start of the samples, so the 44-byte header is skipped,
        // not played.
        assertArrayEquals(Arrays.copyOf(samples, first.length), first);

        int looped = pool.play(byName, -1);
        assertNotEquals(SoundPool.INVALID_STREAM_ID, looped);
        // A loop count of -1 keeps writing; four more full sample lengths show that it repeated
        // past the end.
        awaitWritten(once + 4 * samples.length);
        pool.pause(looped);
        // Pausing stops the writes; once they settle, resume must add at least one more full
        // sample length.
        long paused = quietTotal();
        pool.resume(looped);
        awaitWritten(paused + samples.length);
        pool.stop(looped);
        // After stop the writes must settle, or quietTotal fails on its 10 s limit.
        quietTotal();

        pool.unload(byId);
        // Playing an unloaded sound, or any sound after release, gives INVALID_STREAM_ID.
        assertEquals(SoundPool.INVALID_STREAM_ID, pool.play(byId, 0));
        pool.release();
        assertEquals(SoundPool.INVALID_STREAM_ID, pool.play(byName, 0));
    }

    @Test
    public void waveFileRefusesWhatThePlayerCannotWrite() throws Exception {
        byte[] good = readRingtone();
        WaveFile wave = new WaveFile(new ByteArrayInputStream(good));
        wave.validateHeaders();
        // The test reads this ringtone's samples from byte 44 on: 12 bytes of RIFF header, 24 of
        // fmt chunk and 8 of data chunk header.
        assertArrayEquals(Arrays.copyOfRange(good, 44, good.length), wave.getData());

        byte[] mono = good.clone();
        // Byte 22 is the low byte of the fmt chunk's channel count, so 1 makes the file mono.
        mono[22] = 1;
        assertRefused(mono);
        byte[] rate22k = good.clone();
        // Bytes 24 and 25 are the low bytes of the sample rate; with 0x22 and 0x56 there it reads
        // 0x5622, 22050 Hz.
        rate22k[25] = 0x56;
        rate22k[24] = 0x22;
        assertRefused(rate22k);
        // The headers alone: the data size is clamped to the 0 bytes left, so the file is refused
        // for having no samples.
        assertRefused(Arrays.copyOf(good, 44));
        // Its first four bytes are not RIFF, so the parser marks it as no RIFF/WAVE file.
        assertRefused("not a wave file at all".getBytes());
    }

    @Test
    public void ringtonePlayerPlaysOnceLoadedAndStops() throws Exception {
        RingtonePlayer player = new RingtonePlayer(context);
        // Asked for before the load completes: it starts when the tone is loaded.
        player.play(true);
        // Four full sample lengths show that the looped start, which waited for the load, is
        // really repeating.
        awaitWritten(4 * ringtoneSamples().length);
        player.stop();
        quietTotal();
    }

    private void assertRefused(byte[] file) throws IOException {
        try {
            new WaveFile(new ByteArrayInputStream(file)).validateHeaders();
            // Reached only when validateHeaders throws nothing.
            fail("accepted a file the player can't write");
        } catch (IOException expected) {
        }
    }

    private byte[] readRingtone() throws IOException {
        try (InputStream in = context.getResources().openRawResource(R.raw.ringtone)) {
            return in.readAllBytes();
        }
    }

    /**
     * Drops the 44-byte header to get the bytes the pool should write.
     */
    private byte[] ringtoneSamples() throws IOException {
        byte[] file = readRingtone();
        return Arrays.copyOfRange(file, 44, file.length);
    }

    /**
     * Polls every 5 ms and fails after 10 s.
     */
    private void awaitWritten(long bytes) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (written.get() < bytes) {
            assertTrue("only " + written.get() + " bytes written", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** Waits until nothing is written for 300 ms, and gives the total written. */
    private long quietTotal() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        long before;
        do {
            before = written.get();
            Thread.sleep(300);
            assertTrue("still writing", System.currentTimeMillis() < end);
        } while (written.get() != before);
        // The total before the last quiet 300 ms equals the current total, since nothing changed.
        return before;
    }
}
