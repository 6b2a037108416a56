// Stand-in of the core library's MediaReceiverStats: a stream's receiving side; no media, so counters are zero.
package fm.icelink;

import java.util.Date;

public class MediaReceiverStats extends MediaStats {
	MediaReceiverStats(String id, Date timestamp, long synchronizationSource, CodecStats codec, MediaTrackStats track) {
		super(id, timestamp, synchronizationSource, codec, track);
	}

	public long getPacketsReceived() {
		return 0;
	}

	public long getBytesReceived() {
		return 0;
	}

	public long getPacketsLost() {
		return 0;
	}

	public int getJitter() {
		return 0;
	}

	public long getSliCount() {
		return 0;
	}
}
