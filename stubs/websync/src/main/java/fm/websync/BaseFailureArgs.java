// Stand-in of the pub/sub signalling client: the base of failure callback args, with the exception.
package fm.websync;

public class BaseFailureArgs extends BaseOutputArgs {
	private Exception __exception;

	public Exception getException() {
		return __exception;
	}

	public void setException(Exception value) {
		__exception = value;
	}
}
