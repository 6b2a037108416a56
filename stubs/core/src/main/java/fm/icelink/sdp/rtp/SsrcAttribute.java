// Stand-in of the core library's sdp.rtp.SsrcAttribute: an "a=ssrc:" line (SSRC, name, value).
package fm.icelink.sdp.rtp;

public class SsrcAttribute {
	private final long __synchronizationSource;
	private final String __name;
	private final String __value;

	public SsrcAttribute(long synchronizationSource, String name, String value) {
		__synchronizationSource = synchronizationSource;
		__name = name;
		__value = value;
	}

	public long getSynchronizationSource() {
		return __synchronizationSource;
	}

	public String getName() {
		return __name;
	}

	public String getValue() {
		return __value;
	}
}
