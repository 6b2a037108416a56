// Stand-in of the core library's AudioConfig: clock rate and channel count.
package fm.icelink;

public class AudioConfig {
	private final int __clockRate;
	private final int __channelCount;

	public AudioConfig(int clockRate, int channelCount) {
		__clockRate = clockRate;
		__channelCount = channelCount;
	}

	public int getClockRate() {
		return __clockRate;
	}

	public int getChannelCount() {
		return __channelCount;
	}
}
