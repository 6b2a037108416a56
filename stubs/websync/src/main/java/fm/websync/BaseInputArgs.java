// Stand-in of the pub/sub signalling client: the base of the args a caller passes in.
package fm.websync;

public class BaseInputArgs extends Extensible {
	private String __requestUrl;
	private boolean __synchronous;

	public String getRequestUrl() {
		return __requestUrl;
	}

	public void setRequestUrl(String value) {
		__requestUrl = value;
	}

	public boolean getSynchronous() {
		return __synchronous;
	}

	public void setSynchronous(boolean value) {
		__synchronous = value;
	}
}
