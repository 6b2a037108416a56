// Stand-in of the core library's OperatingSystem.
package fm.icelink;

public enum OperatingSystem {
	Unknown,
	Android,
	IOS,
	Linux,
	MacOS,
	TvOS,
	WatchOS,
	Windows
}
