// Stand-in of the core library's HttpResponseArgs: status and text, or the exception when no response came.
package fm.icelink;

public class HttpResponseArgs {
	private final int __statusCode;
	private final String __textContent;
	private final Exception __exception;

	HttpResponseArgs(int statusCode, String textContent, Exception exception) {
		__statusCode = statusCode;
		__textContent = textContent;
		__exception = exception;
	}

	public int getStatusCode() {
		return __statusCode;
	}

	public String getTextContent() {
		return __textContent;
	}

	public Exception getException() {
		return __exception;
	}
}
