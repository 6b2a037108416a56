// Stand-in of the core library's MediaStreamStats: one media kind's sender, receiver and transport.
package fm.icelink;

import java.util.Date;

public class MediaStreamStats {
	private final Date __timestamp;
	private final StreamType __type;
	private final TransportStats __transport;
	private final MediaSenderStats __sender;
	private final MediaReceiverStats __receiver;

	MediaStreamStats(Date timestamp, StreamType type, TransportStats transport, MediaSenderStats sender, MediaReceiverStats receiver) {
		__timestamp = timestamp;
		__type = type;
		__transport = transport;
		__sender = sender;
		__receiver = receiver;
	}

	public Date getTimestamp() {
		return __timestamp;
	}

	public StreamType getType() {
		return __type;
	}

	public TransportStats getTransport() {
		return __transport;
	}

	public MediaSenderStats getSender() {
		return __sender;
	}

	public MediaReceiverStats getReceiver() {
		return __receiver;
	}
}
