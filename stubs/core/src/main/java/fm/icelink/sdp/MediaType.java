// Stand-in of the core library's sdp.MediaType: the SDP media type name of a stream type.
package fm.icelink.sdp;

import fm.icelink.StreamType;

public class MediaType {
	public static String fromStreamType(StreamType streamType) {
		return streamType == StreamType.Audio ? "audio" : "video";
	}
}
