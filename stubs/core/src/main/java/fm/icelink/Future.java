// Stand-in of the core library's Future: a value that settles later.
package fm.icelink;

public interface Future<T> {
	Future<T> then(IAction1<T> onResolve);

	Future<T> then(IAction1<T> onResolve, IAction1<Exception> onReject);

	<R> Future<R> then(IFunction1<T, Future<R>> onResolve, IAction1<Exception> onReject);

	Future<T> fail(IAction1<Exception> onReject);

	T waitForResult();
}
