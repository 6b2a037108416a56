// Stand-in of the core library's MediaTrackStats: a sent or received track; no media, so counters are zero.
package fm.icelink;

import java.util.Date;

public class MediaTrackStats {
	private final String __id;
	private final Date __timestamp;

	MediaTrackStats(String id, Date timestamp) {
		__id = id;
		__timestamp = timestamp;
	}

	public String getId() {
		return __id;
	}

	public Date getTimestamp() {
		return __timestamp;
	}

	public long getFramesSent() {
		return 0;
	}

	public long getFramesReceived() {
		return 0;
	}

	public long getFramesDecoded() {
		return 0;
	}

	public long getFramesDropped() {
		return 0;
	}

	public int getFrameHeight() {
		return 0;
	}

	public int getFrameWidth() {
		return 0;
	}
}
