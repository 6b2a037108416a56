// Stand-in of the core library's Log: writes level, tag, message and exception to standard error.
package fm.icelink;

public class Log {
	private static final String[] __levels = new String[] { "VERBOSE", "DEBUG", "ERROR" };
	/**
	 * 0 writes everything, 1 leaves out verbose, 2 writes errors only (set with -Dfm.icelink.logLevel).
	 */
	private static final int __level = Integer.getInteger("fm.icelink.logLevel", 1);

	private static void write(int level, String tag, String message, Exception exception) {
		if (level < __level) {
			return;
		}
		System.err.println(StringExtensions.format("[{0}] {1}{2}{3}", __levels[level], tag == null ? "" : tag + ": ", message, exception == null ? "" : " " + exception));
	}

	public static ILog getLogger(final Class<?> type) {
		return new ILog() {
			public void verbose(String message) {
				write(0, type.getName(), message, null);
			}

			public void debug(String message) {
				write(1, type.getName(), message, null);
			}

			public void error(String message) {
				write(2, type.getName(), message, null);
			}

			public void error(String message, Exception exception) {
				write(2, type.getName(), message, exception);
			}
		};
	}

	public static void debug(String message) {
		write(1, null, message, null);
	}

	public static void error(String message) {
		write(2, null, message, null);
	}

	public static void error(String message, Exception exception) {
		write(2, null, message, exception);
	}
}
