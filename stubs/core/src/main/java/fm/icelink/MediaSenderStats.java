// Stand-in of the core library's MediaSenderStats: a stream's sending side; no media, so counters are zero.
package fm.icelink;

import java.util.Date;

public class MediaSenderStats extends MediaStats {
	MediaSenderStats(String id, Date timestamp, long synchronizationSource, CodecStats codec, MediaTrackStats track) {
		super(id, timestamp, synchronizationSource, codec, track);
	}

	public long getPacketsSent() {
		return 0;
	}

	public long getBytesSent() {
		return 0;
	}
}
