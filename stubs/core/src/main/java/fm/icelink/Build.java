// Stand-in of the core library's Build.
package fm.icelink;

public class Build {
	public static String getVersion() {
		// A fixed value, not the library's real version.
		return "0.0.0.0";
	}
}
