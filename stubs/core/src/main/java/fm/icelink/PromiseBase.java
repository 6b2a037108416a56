// Stand-in of the core library's PromiseBase: settles once and runs its continuations in order.
package fm.icelink;

import java.util.ArrayList;

public class PromiseBase<T> implements Future<T> {
	private final Object __lock = new Object();
	private final ArrayList<IAction0> __continuations = new ArrayList<IAction0>();
	private boolean __settled;
	private T __result;
	private Exception __exception;

	protected boolean settle(T result, Exception exception) {
		ArrayList<IAction0> continuations;
		synchronized (__lock) {
			if (__settled) {
				return false;
			}
			__settled = true;
			__result = result;
			__exception = exception;
			continuations = new ArrayList<IAction0>(__continuations);
			__continuations.clear();
			__lock.notifyAll();
		}
		for (IAction0 continuation : continuations) {
			continuation.invoke();
		}
		return true;
	}

	private void whenSettled(IAction0 continuation) {
		synchronized (__lock) {
			if (!__settled) {
				__continuations.add(continuation);
				return;
			}
		}
		continuation.invoke();
	}

	private void rejectStage(IAction1<Exception> onReject, Promise<?> next) {
		if (onReject != null) {
			try {
				onReject.invoke(__exception);
			} catch (Exception ex) {
				Unhandled.logException(ex, "Promise -> OnReject");
			}
		}
		next.reject(__exception);
	}

	public Future<T> then(IAction1<T> onResolve) {
		return then(onResolve, null);
	}

	public Future<T> then(final IAction1<T> onResolve, final IAction1<Exception> onReject) {
		final Promise<T> next = new Promise<T>();
		whenSettled(new IAction0() {
			public void invoke() {
				if (__exception != null) {
					rejectStage(onReject, next);
					return;
				}
				try {
					if (onResolve != null) {
						onResolve.invoke(__result);
					}
					next.resolve(__result);
				} catch (Exception ex) {
					next.reject(ex);
				}
			}
		});
		return next;
	}

	public <R> Future<R> then(final IFunction1<T, Future<R>> onResolve, final IAction1<Exception> onReject) {
		final Promise<R> next = new Promise<R>();
		whenSettled(new IAction0() {
			public void invoke() {
				if (__exception != null) {
					rejectStage(onReject, next);
					return;
				}
				try {
					Future<R> future = onResolve.invoke(__result);
					if (future == null) {
						next.resolve(null);
						return;
					}
					future.then(new IAction1<R>() {
						public void invoke(R result) {
							next.resolve(result);
						}
					}, new IAction1<Exception>() {
						public void invoke(Exception ex) {
							next.reject(ex);
						}
					});
				} catch (Exception ex) {
					next.reject(ex);
				}
			}
		});
		return next;
	}

	public Future<T> fail(IAction1<Exception> onReject) {
		return then((IAction1<T>)null, onReject);
	}

	public T waitForResult() {
		synchronized (__lock) {
			while (!__settled) {
				try {
					__lock.wait();
				} catch (InterruptedException ex) {
					throw new RuntimeException(ex);
				}
			}
		}
		if (__exception instanceof RuntimeException) {
			throw (RuntimeException)__exception;
		}
		if (__exception != null) {
			throw new RuntimeException(__exception);
		}
		return __result;
	}

	/**
	 * Resolves (with null) when every future resolves, at once when there are none; rejects on the
	 * first rejection.
	 */
	public static <T> Future<T> all(Future<T>[] futures) {
		final Promise<T> promise = new Promise<T>();
		final int[] remaining = new int[] { futures.length };
		if (futures.length == 0) {
			promise.resolve(null);
		}
		for (Future<T> future : futures) {
			future.then(new IAction1<T>() {
				public void invoke(T result) {
					synchronized (remaining) {
						if (--remaining[0] > 0) {
							return;
						}
					}
					promise.resolve(null);
				}
			}, new IAction1<Exception>() {
				public void invoke(Exception ex) {
					promise.reject(ex);
				}
			});
		}
		return promise;
	}
}
