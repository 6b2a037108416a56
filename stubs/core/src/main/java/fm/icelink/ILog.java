// Stand-in of the core library's ILog.
package fm.icelink;

public interface ILog {
	void verbose(String message);

	void debug(String message);

	void error(String message);

	void error(String message, Exception exception);
}
