// Stand-in of the core library's Encoding.
package fm.icelink;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Encoding {
	private static final Encoding __utf8 = new Encoding(StandardCharsets.UTF_8);
	private final Charset __charset;

	private Encoding(Charset charset) {
		__charset = charset;
	}

	public static Encoding getUtf8() {
		return __utf8;
	}

	public byte[] getBytes(String text) {
		return text.getBytes(__charset);
	}

	public String getString(byte[] data) {
		return new String(data, __charset);
	}
}
