// Stand-in of the core library's CandidateStats: a local or remote candidate.
package fm.icelink;

import java.util.Date;

public class CandidateStats {
	private final String __id;
	private final Date __timestamp;
	private final String __ipAddress;
	private final int __port;
	private final CandidateType __type;
	private final ProtocolType __protocol;
	private final long __priority;

	CandidateStats(String id, Date timestamp, String ipAddress, int port, CandidateType type, ProtocolType protocol, long priority) {
		__id = id;
		__timestamp = timestamp;
		__ipAddress = ipAddress;
		__port = port;
		__type = type;
		__protocol = protocol;
		__priority = priority;
	}

	public String getId() {
		return __id;
	}

	public Date getTimestamp() {
		return __timestamp;
	}

	public String getIPAddress() {
		return __ipAddress;
	}

	public int getPort() {
		return __port;
	}

	public CandidateType getType() {
		return __type;
	}

	public ProtocolType getProtocol() {
		return __protocol;
	}

	public long getPriority() {
		return __priority;
	}
}
