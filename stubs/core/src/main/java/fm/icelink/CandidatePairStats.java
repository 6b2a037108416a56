// Stand-in of the core library's CandidatePairStats: a checked candidate pair, counts and round-trip times (s).
package fm.icelink;

import java.util.Date;

public class CandidatePairStats {
	private final String __id;
	private final Date __timestamp;
	private final String __localCandidateId;
	private final String __remoteCandidateId;
	private final CandidatePairState __state;
	private final long __priority;
	private final boolean __nominated;
	private final long __bytesSent;
	private final long __bytesReceived;
	private final double __totalRoundTripTime;
	private final double __currentRoundTripTime;
	private final long __requestsSent;
	private final long __responsesReceived;
	private final long __consentRequestsSent;

	CandidatePairStats(String id, Date timestamp, String localCandidateId, String remoteCandidateId, CandidatePairState state, long priority, boolean nominated, long bytesSent, long bytesReceived, double totalRoundTripTime, double currentRoundTripTime, long requestsSent, long responsesReceived, long consentRequestsSent) {
		__id = id;
		__timestamp = timestamp;
		__localCandidateId = localCandidateId;
		__remoteCandidateId = remoteCandidateId;
		__state = state;
		__priority = priority;
		__nominated = nominated;
		__bytesSent = bytesSent;
		__bytesReceived = bytesReceived;
		__totalRoundTripTime = totalRoundTripTime;
		__currentRoundTripTime = currentRoundTripTime;
		__requestsSent = requestsSent;
		__responsesReceived = responsesReceived;
		__consentRequestsSent = consentRequestsSent;
	}

	public String getId() {
		return __id;
	}

	public Date getTimestamp() {
		return __timestamp;
	}

	public String getLocalCandidateId() {
		return __localCandidateId;
	}

	public String getRemoteCandidateId() {
		return __remoteCandidateId;
	}

	public CandidatePairState getState() {
		return __state;
	}

	public long getPriority() {
		return __priority;
	}

	public boolean getNominated() {
		return __nominated;
	}

	public long getBytesSent() {
		return __bytesSent;
	}

	public long getBytesReceived() {
		return __bytesReceived;
	}

	public double getTotalRoundTripTime() {
		return __totalRoundTripTime;
	}

	public double getCurrentRoundTripTime() {
		return __currentRoundTripTime;
	}

	public long getRequestsSent() {
		return __requestsSent;
	}

	public long getResponsesReceived() {
		return __responsesReceived;
	}

	public long getConsentRequestsSent() {
		return __consentRequestsSent;
	}
}
