package com.welvaren.xutils.d;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** ResponseStream of a synchronous request. */
public class ResponseStream {
	private final InputStream in;

	public ResponseStream(InputStream in) {
		this.in = in;
	}

	/** reads the whole answer as a string */
	public String readString() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	public void close() throws IOException {
		in.close();
	}
}
