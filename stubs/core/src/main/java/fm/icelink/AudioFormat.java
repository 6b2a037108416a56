// Stand-in of the core library's AudioFormat: 16-bit PCM at a clock rate and channel count.
package fm.icelink;

public class AudioFormat extends AudioConfig {
	public AudioFormat(int clockRate, int channelCount) {
		super(clockRate, channelCount);
	}
}
