// Stand-in of the core library's AudioBuffer: a data buffer in an audio format.
package fm.icelink;

public class AudioBuffer {
	private final DataBuffer __dataBuffer;

	public AudioBuffer(DataBuffer dataBuffer, AudioFormat format) {
		__dataBuffer = dataBuffer;
	}

	public DataBuffer getDataBuffer() {
		return __dataBuffer;
	}
}
