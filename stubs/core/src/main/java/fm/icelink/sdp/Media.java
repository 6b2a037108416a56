// Stand-in of the core library's sdp.Media: the media type of an m= line.
package fm.icelink.sdp;

public class Media {
	private final String __mediaType;

	Media(String mediaType) {
		__mediaType = mediaType;
	}

	public String getMediaType() {
		return __mediaType;
	}
}
