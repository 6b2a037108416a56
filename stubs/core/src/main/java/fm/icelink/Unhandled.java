// Stand-in of the core library's Unhandled: logs exceptions that a handler threw.
package fm.icelink;

public class Unhandled {
	public static void logException(Exception exception, String location) {
		Log.error(StringExtensions.format("Unhandled exception in {0}.", location), exception);
	}
}
