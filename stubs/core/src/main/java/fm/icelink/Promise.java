// Stand-in of the core library's Promise: a future that its owner resolves or rejects once.
package fm.icelink;

public class Promise<T> extends PromiseBase<T> {
	public boolean resolve(T result) {
		return settle(result, null);
	}

	public boolean reject(Exception exception) {
		return settle(null, exception == null ? new Exception("Rejected.") : exception);
	}
}
