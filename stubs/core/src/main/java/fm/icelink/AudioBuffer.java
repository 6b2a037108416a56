// Stand-in of the core library's AudioBuffer: a data buffer in an audio format.
package fm.icelink;

public class AudioBuffer {
	private final DataBuffer __dataBuffer;
	private final AudioFormat __format;

	public AudioBuffer(DataBuffer dataBuffer, AudioFormat format) {
		__dataBuffer = dataBuffer;
		__format = format;
	}

	public DataBuffer getDataBuffer() {
		return __dataBuffer;
	}

	public AudioFormat getFormat() {
		return __format;
	}
}
