// Stand-in of the core library's ManagedThread: runs a delegate on its own thread.
package fm.icelink;

public class ManagedThread {
	private final IActionDelegate1<ManagedThread> __loop;
	private final Thread __thread;
	private long __loopCount;
	private boolean __inLoop;

	public ManagedThread(IActionDelegate1<ManagedThread> loop) {
		__loop = loop;
		__thread = new Thread(new Runnable() {
			public void run() {
				__loop.invoke(ManagedThread.this);
			}
		}, loop.getId());
		__thread.setDaemon(true);
	}

	public void start() {
		__thread.start();
	}

	public synchronized void loopBegin() {
		__inLoop = true;
		__loopCount++;
	}

	public synchronized void loopEnd() {
		__inLoop = false;
	}

	public static void sleep(int milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}

	public static void dispatch(final IAction0 action) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				action.invoke();
			}
		}, "fm.icelink.ManagedThread.dispatch");
		thread.setDaemon(true);
		thread.start();
	}
}
