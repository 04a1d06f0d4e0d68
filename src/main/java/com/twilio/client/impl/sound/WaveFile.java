package com.twilio.client.impl.sound;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A RIFF/WAVE file read from a stream: its fmt chunk and the sample bytes of its data chunk.
 */
class WaveFile {
    private static final int PCM = 1;

    private boolean riffWave;
    private int format, channels, sampleRate, bitsPerSample;
    private byte[] data;

    WaveFile(InputStream is) throws IOException {
        // Reads the whole stream into memory, little-endian as RIFF stores its numbers.
        ByteBuffer buf = ByteBuffer.wrap(is.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
        // Under 12 bytes there is no RIFF header, so riffWave stays false and validateHeaders
        // throws.
        if (buf.remaining() < 12) {
            return;
        }
        String riff = tag(buf);
        // The RIFF size is skipped; chunk sizes bound the walk instead.
        buf.getInt();
        riffWave = riff.equals("RIFF") && tag(buf).equals("WAVE");
        // Chunks follow one another, each an id, a size and its bytes padded to an even length.
        while (riffWave && buf.remaining() >= 8) {
            String id = tag(buf);
            int size = buf.getInt();
            // A size past the end, or negative when read as signed, is cut to the bytes left, so a
            // truncated data chunk yields what remains.
            if (size < 0 || size > buf.remaining()) {
                size = buf.remaining();
            }
            if (id.equals("fmt ") && size >= 16) {
                // Absolute reads leave the position at the chunk start. fmt offsets are 0 format,
                // 2 channels, 4 rate and 14 bits; & 0xffff reads them unsigned.
                format = buf.getShort(buf.position()) & 0xffff;
                channels = buf.getShort(buf.position() + 2) & 0xffff;
                sampleRate = buf.getInt(buf.position() + 4);
                bitsPerSample = buf.getShort(buf.position() + 14) & 0xffff;
            } else if (id.equals("data")) {
                data = Arrays.copyOfRange(buf.array(), buf.position(), buf.position() + size);
            }
            // An odd size skips one pad byte, e.g. 17 moves 18. The move is capped at the limit so
            // the loop ends.
            buf.position(Math.min(buf.limit(), buf.position() + size + (size & 1)));
        }
    }

    private static String tag(ByteBuffer buf) {
        byte[] id = new byte[4];
        buf.get(id);
        return new String(id, StandardCharsets.US_ASCII);
    }

    /**
     * Throws unless the file is what the play thread writes as it is: 16-bit stereo 44100 Hz PCM.
     */
    void validateHeaders() throws IOException {
        if (!riffWave) {
            throw new IOException("Not a RIFF/WAVE file");
        }
        if (format != PCM || channels != 2 || sampleRate != 44100 || bitsPerSample != 16) {
            throw new IOException("Unsupported format " + format + ", " + channels + " channels, "
                    + sampleRate + " Hz, " + bitsPerSample + " bits; 16-bit stereo 44100 Hz PCM only");
        }
        if (data == null || data.length == 0) {
            throw new IOException("No samples");
        }
    }

    byte[] getData() {
        return data;
    }
}
