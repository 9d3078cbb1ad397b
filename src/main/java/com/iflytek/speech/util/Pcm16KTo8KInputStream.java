/*
 * Wraps a stream of 16-bit PCM samples and passes on only every other two-byte sample, halving the
 * sample rate from 16 kHz to 8 kHz. Each read pulls two-byte samples into a local buffer and keeps
 * a sample only when the running sample count is even. A kept byte that overflows the caller's
 * request waits in pending_byte for the next read, and sample_count carries the alternation across
 * reads.
 */
package com.iflytek.speech.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * 16K的pcm音频流转8K 
 */
public class Pcm16KTo8KInputStream extends InputStream {
	private static final int DEFAULT_BUFFER_SIZE = 1024;

	private InputStream input_stream = null;
	/**
	 * Its size caps how many bytes one read can return.
	 */
	private byte[] local_buffer = null;
	
	private byte one_byte[] = new byte[1];
	private int sample_count = 0;
	/**
	 * A value of -1 means no byte is waiting.
	 */
	private int pending_byte = -1;

	public Pcm16KTo8KInputStream(InputStream aInputStream) {
		init (aInputStream,DEFAULT_BUFFER_SIZE);
	}

	public Pcm16KTo8KInputStream(InputStream aInputStream, int buffer_size) {
		init (aInputStream, buffer_size);
	}

	private void init(InputStream aInputStream, int buffer_size) {
		sample_count = 0;
		
		input_stream = aInputStream;

		if (buffer_size < 1)
			buffer_size = 1;

		local_buffer = new byte[buffer_size];
	}

	@Override
	public int read() throws IOException {
		int res;
		res = read(one_byte, 0, 1);

		if (res == 1)
			return one_byte[0] & 0x00FF;

		return -1;
	}

	@Override
	public int read(byte[] b) throws IOException {
		int res;
		res = read(b, 0, b.length);
		return res;
	}

	@Override
	public int read(byte[] b, int aOffset, int aLength) throws IOException {
		int res;
		int read_len;
		int currentLength;
		
		currentLength = 0;
		read_len = 0;
		
		if (pending_byte >= 0 && aLength > 0) {
			local_buffer[0] = (byte) pending_byte;
			pending_byte = -1;
			currentLength = 1;
			read_len = 1;
		}
		
		// The loop stops when the request is filled or the buffer cannot hold another whole
		// sample.
		while( read_len < aLength && read_len + 2 <= local_buffer.length )
		{
			// A skipped sample does not advance read_len, so the next read overwrites it.
			res = input_stream.read(local_buffer, read_len, 2);
			
			// A short read is retried once for the second byte of the sample.
			if (res == 1) {
				res = input_stream.read(local_buffer, read_len + 1, 1);
				if (res == 1)
					res = 2;
			}
			
			// End of stream or a half sample stops the loop; a lone trailing byte is dropped.
			if (res < 2) {
				break;
			}
			
			if( sample_count % 2 == 0 )
			{
				currentLength += 2;
				read_len += 2;
			}
			
			sample_count ++;
		}
		
		// For example, if aLength is 3, two kept samples make currentLength 4. Byte 3 is then
		// saved as pending and 3 bytes are returned.
		if (currentLength > aLength) {
			pending_byte = local_buffer[aLength] & 0xFF;
			currentLength = aLength;
		}
		
		// When no bytes were produced, the method reports end of stream.
		if (currentLength == 0)
			currentLength = -1;

		if (currentLength != -1) {
			System.arraycopy(local_buffer, 0, b, aOffset, currentLength);
		}
		return currentLength;
	}

	@Override
	public void close() throws IOException {
		try {
			if (input_stream != null)
				input_stream.close();
		} finally {
			input_stream = null;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		close();
	}
}
