// Stand-in of the core library's CertificateStats: a certificate's fingerprint.
package fm.icelink;

public class CertificateStats {
	private final String __fingerprint;

	CertificateStats(String fingerprint) {
		__fingerprint = fingerprint;
	}

	public String getFingerprint() {
		return __fingerprint;
	}
}
