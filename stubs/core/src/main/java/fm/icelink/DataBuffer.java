// Stand-in of the core library's DataBuffer: bytes and their byte order.
package fm.icelink;

public class DataBuffer {
	private final byte[] __data;
	private final boolean __littleEndian;

	private DataBuffer(byte[] data, boolean littleEndian) {
		__data = data;
		__littleEndian = littleEndian;
	}

	public static DataBuffer wrap(byte[] data, boolean littleEndian) {
		return new DataBuffer(data, littleEndian);
	}

	public byte[] getData() {
		return __data;
	}

	public boolean getLittleEndian() {
		return __littleEndian;
	}
}
