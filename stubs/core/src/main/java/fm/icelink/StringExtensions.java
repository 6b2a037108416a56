// Stand-in of the core library's StringExtensions.
package fm.icelink;

public class StringExtensions {
	/**
	 * Replaces {0}, {1}, ... with the arguments' text.
	 */
	public static String format(String format, Object... args) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < format.length()) {
			int close = format.indexOf('}', i);
			if (format.charAt(i) == '{' && close > i + 1 && format.substring(i + 1, close).matches("\\d+")) {
				int index = Integer.parseInt(format.substring(i + 1, close));
				sb.append(index < args.length ? String.valueOf(args[index]) : format.substring(i, close + 1));
				i = close + 1;
			} else {
				sb.append(format.charAt(i++));
			}
		}
		return sb.toString();
	}

	public static String concat(String... values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			if (value != null) {
				sb.append(value);
			}
		}
		return sb.toString();
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static int getLength(String value) {
		return value.length();
	}

	public static String[] split(String value, char[] separators) {
		StringBuilder pattern = new StringBuilder("[");
		for (char separator : separators) {
			pattern.append(java.util.regex.Pattern.quote(String.valueOf(separator)));
		}
		return value.split(pattern.append("]").toString(), -1);
	}

	public static String substring(String value, int startIndex, int length) {
		return value.substring(startIndex, startIndex + length);
	}

	public static String toLower(String value) {
		return value.toLowerCase();
	}
}
