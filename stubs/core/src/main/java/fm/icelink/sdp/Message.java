// Stand-in of the core library's sdp.Message: SDP text parsed into its media descriptions.
package fm.icelink.sdp;

import fm.icelink.sdp.rtp.SsrcAttribute;

import java.util.ArrayList;

public class Message {
	private final MediaDescription[] __mediaDescriptions;

	private Message(MediaDescription[] mediaDescriptions) {
		__mediaDescriptions = mediaDescriptions;
	}

	/**
	 * Reads each m= line and the "a=ssrc:<ssrc> <name>[:<value>]" lines under it; throws on a
	 * malformed SSRC line.
	 */
	public static Message parse(String text) {
		ArrayList<MediaDescription> mediaDescriptions = new ArrayList<MediaDescription>();
		MediaDescription current = null;
		for (String line : text.split("\r?\n")) {
			if (line.startsWith("m=")) {
				current = new MediaDescription(new Media(line.substring(2).split(" ")[0]));
				mediaDescriptions.add(current);
			} else if (current != null && line.startsWith("a=ssrc:")) {
				String[] ssrcAndAttribute = line.substring(7).split(" ", 2);
				String attribute = ssrcAndAttribute.length > 1 ? ssrcAndAttribute[1] : "";
				int colon = attribute.indexOf(':');
				current.addSsrcAttribute(new SsrcAttribute(Long.parseLong(ssrcAndAttribute[0]),
					colon < 0 ? attribute : attribute.substring(0, colon), colon < 0 ? null : attribute.substring(colon + 1)));
			}
		}
		return new Message(mediaDescriptions.toArray(new MediaDescription[0]));
	}

	public MediaDescription[] getMediaDescriptions() {
		return __mediaDescriptions;
	}
}
