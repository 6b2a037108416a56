// Stand-in of the core library's AudioFrame: a duration in milliseconds and its buffer.
package fm.icelink;

public class AudioFrame {
	private final int __duration;
	private final AudioBuffer __buffer;

	public AudioFrame(int duration, AudioBuffer buffer) {
		__duration = duration;
		__buffer = buffer;
	}

	public int getDuration() {
		return __duration;
	}

	public AudioBuffer getBuffer() {
		return __buffer;
	}
}
