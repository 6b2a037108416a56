// Stand-in of the core library's sdp.MediaDescription: one m= section and its SSRC attributes.
package fm.icelink.sdp;

import fm.icelink.sdp.rtp.SsrcAttribute;

import java.util.ArrayList;

public class MediaDescription {
	private final Media __media;
	private final ArrayList<SsrcAttribute> __ssrcAttributes = new ArrayList<SsrcAttribute>();

	MediaDescription(Media media) {
		__media = media;
	}

	public Media getMedia() {
		return __media;
	}

	public SsrcAttribute[] getSsrcAttributes() {
		return __ssrcAttributes.toArray(new SsrcAttribute[0]);
	}

	void addSsrcAttribute(SsrcAttribute attribute) {
		__ssrcAttributes.add(attribute);
	}
}
