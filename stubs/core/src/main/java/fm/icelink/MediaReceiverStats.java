// Stand-in of the core library's MediaReceiverStats: a stream's receiving side; no media, so counters are zero.
package fm.icelink;

import java.util.Date;

public class MediaReceiverStats {
	private final String __id;
	private final Date __timestamp;
	private final long __synchronizationSource;
	private final CodecStats __codec;
	private final MediaTrackStats __track;

	MediaReceiverStats(String id, Date timestamp, long synchronizationSource, CodecStats codec, MediaTrackStats track) {
		__id = id;
		__timestamp = timestamp;
		__synchronizationSource = synchronizationSource;
		__codec = codec;
		__track = track;
	}

	public String getId() {
		return __id;
	}

	public Date getTimestamp() {
		return __timestamp;
	}

	public long getSynchronizationSource() {
		return __synchronizationSource;
	}

	public CodecStats getCodec() {
		return __codec;
	}

	public MediaTrackStats getTrack() {
		return __track;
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

	public long getFirCount() {
		return 0;
	}

	public long getPliCount() {
		return 0;
	}

	public long getNackCount() {
		return 0;
	}

	public long getSliCount() {
		return 0;
	}
}
