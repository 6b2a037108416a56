// Stand-in of the core library's HttpRequestArgs.
package fm.icelink;

import java.util.HashMap;

public class HttpRequestArgs {
	private final HashMap<String, String> __headers = new HashMap<String, String>();
	private HttpMethod __method = HttpMethod.Get;
	private String __url;
	private String __textContent;
	private int __timeout = 15000;

	public HashMap<String, String> getHeaders() {
		return __headers;
	}

	public HttpMethod getMethod() {
		return __method;
	}

	public void setMethod(HttpMethod value) {
		__method = value;
	}

	public String getUrl() {
		return __url;
	}

	public void setUrl(String value) {
		__url = value;
	}

	public String getTextContent() {
		return __textContent;
	}

	public void setTextContent(String value) {
		__textContent = value;
	}

	/**
	 * Milliseconds.
	 */
	public int getTimeout() {
		return __timeout;
	}

	public void setTimeout(int value) {
		__timeout = value;
	}
}
