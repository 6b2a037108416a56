// Stand-in of the core library's ConnectionStats: a snapshot of a connection's streams.
package fm.icelink;

public class ConnectionStats {
	private final MediaStreamStats[] __mediaStreams;

	ConnectionStats(MediaStreamStats[] mediaStreams) {
		__mediaStreams = mediaStreams;
	}

	public MediaStreamStats[] getMediaStreams() {
		return __mediaStreams;
	}
}
