// Stand-in of the core library's media sender and receiver statistics: what both sides share.
package fm.icelink;

import java.util.Date;

abstract class MediaStats {
	private final String __id;
	private final Date __timestamp;
	private final long __synchronizationSource;
	private final CodecStats __codec;
	private final MediaTrackStats __track;

	MediaStats(String id, Date timestamp, long synchronizationSource, CodecStats codec, MediaTrackStats track) {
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

	/**
	 * Fixed at zero here, like the two below; the library counts what a stream saw.
	 */
	public long getFirCount() {
		return 0;
	}

	public long getPliCount() {
		return 0;
	}

	public long getNackCount() {
		return 0;
	}
}
