// Stand-in of the core library's TransportStats: the shared transport, its candidates, pairs and certificates.
package fm.icelink;

import java.util.Date;

public class TransportStats {
	private final String __id;
	private final Date __timestamp;
	private final long __bytesSent;
	private final long __bytesReceived;
	private final CandidateStats[] __localCandidates;
	private final CandidateStats[] __remoteCandidates;
	private final CandidatePairStats[] __candidatePairs;
	private final CandidatePairStats __activeCandidatePair;
	private final CertificateStats __localCertificate;
	private final CertificateStats __remoteCertificate;

	TransportStats(String id, Date timestamp, long bytesSent, long bytesReceived, CandidateStats[] localCandidates, CandidateStats[] remoteCandidates, CandidatePairStats[] candidatePairs, CandidatePairStats activeCandidatePair, CertificateStats localCertificate, CertificateStats remoteCertificate) {
		__id = id;
		__timestamp = timestamp;
		__bytesSent = bytesSent;
		__bytesReceived = bytesReceived;
		__localCandidates = localCandidates;
		__remoteCandidates = remoteCandidates;
		__candidatePairs = candidatePairs;
		__activeCandidatePair = activeCandidatePair;
		__localCertificate = localCertificate;
		__remoteCertificate = remoteCertificate;
	}

	public String getId() {
		return __id;
	}

	public Date getTimestamp() {
		return __timestamp;
	}

	public long getBytesSent() {
		return __bytesSent;
	}

	public long getBytesReceived() {
		return __bytesReceived;
	}

	public CandidateStats[] getLocalCandidates() {
		return __localCandidates;
	}

	public CandidateStats[] getRemoteCandidates() {
		return __remoteCandidates;
	}

	public CandidatePairStats[] getCandidatePairs() {
		return __candidatePairs;
	}

	/**
	 * The pair whose checks succeeded, or null before that.
	 */
	public CandidatePairStats getActiveCandidatePair() {
		return __activeCandidatePair;
	}

	public CertificateStats getLocalCertificate() {
		return __localCertificate;
	}

	public CertificateStats getRemoteCertificate() {
		return __remoteCertificate;
	}
}
