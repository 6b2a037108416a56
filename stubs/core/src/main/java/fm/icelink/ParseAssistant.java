// Stand-in of the core library's ParseAssistant.
package fm.icelink;

public class ParseAssistant {
	public static long parseLongValue(String text) {
		return Long.parseLong(text.trim());
	}
}
