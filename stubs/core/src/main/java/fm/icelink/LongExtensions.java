// Stand-in of the core library's LongExtensions.
package fm.icelink;

public class LongExtensions {
	public static String toString(long value) {
		return Long.toString(value);
	}
}
