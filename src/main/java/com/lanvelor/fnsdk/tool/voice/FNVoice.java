/*
 * Encodes a raw PCM file into an MP3 file. Both public methods build a LameEncoder for 16-bit
 * signed little-endian samples and pass it to encode with the two paths. encode reads the input in
 * blocks of the encoder's PCM buffer size, writes each encoded chunk, flushes the encoder's tail,
 * and closes the encoder and both files.
 */
package com.lanvelor.fnsdk.tool.voice;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * pcm（16 位有符号小端）转 mp3，编码交给 jump3r（LAME 的 Java 版）
 */
public class FNVoice {

    public static void convert(String inPath, String outPath, int channelCount, int sampleRate) throws IOException {
        encode(inPath, outPath, new LameEncoder(format(channelCount, sampleRate)));
    }

    /**
     * @param brate 码率 kbps
     * @param mode 声道模式：0 立体声，1 联合立体声，2 双声道，3 单声道
     * @param quality 质量：0 最好 ~ 9 最差
     */
    public static void convert2(String inPath, String outPath, int channelCount, int sampleRate,
                                int brate, int mode, int quality) throws IOException {
        // Unlike convert, which takes the encoder's defaults, this passes bitrate, channel mode
        // and quality straight to LameEncoder.
        encode(inPath, outPath, new LameEncoder(format(channelCount, sampleRate), brate, mode, quality, false));
    }

    private static AudioFormat format(int channelCount, int sampleRate) {
        return new AudioFormat(sampleRate, 16, channelCount, true, false);
    }

    private static void encode(String inPath, String outPath, LameEncoder encoder) throws IOException {
        InputStream in = new FileInputStream(inPath);
        OutputStream out;
        try {
            out = new FileOutputStream(outPath);
        } catch (IOException e) {
            // The input is already open but not yet covered by the finally below, so it is closed
            // here before the error is rethrown.
            in.close();
            throw e;
        }
        try {
            byte[] pcm = new byte[encoder.getPCMBufferSize()];
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            int len;
            // readFully fills the whole buffer unless the input ends, so only the last block can
            // be short; a return of 0 ends the loop.
            while ((len = readFully(in, pcm)) > 0) {
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, len, mp3));
            }
            // encodeFinish flushes what LAME still holds, so the end of the audio is written only
            // by this call.
            out.write(mp3, 0, encoder.encodeFinish(mp3));
        } finally {
            encoder.close();
            in.close();
            out.close();
        }
    }

    /**
     * Loops because one read may return fewer bytes than asked; returns the count filled, which is
     * 0 only at end of input.
     */
    private static int readFully(InputStream in, byte[] buf) throws IOException {
        int off = 0, n;
        while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) off += n;
        return off;
    }
}
