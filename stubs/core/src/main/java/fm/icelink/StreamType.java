// Stand-in of the core library's StreamType: the media kinds a connection carries.
package fm.icelink;

public enum StreamType {
	Audio, Video
}
