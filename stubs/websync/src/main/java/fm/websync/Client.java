// Stand-in of the pub/sub signalling client: a client of the in-process server for its request URL.
package fm.websync;

import fm.SingleAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Client {
	private final UUID __instanceId = UUID.randomUUID();
	private final Server __server;
	private final HashMap<String, Object> __dynamicValues = new HashMap<String, Object>();
	private final HashMap<String, Record> __boundRecords = new HashMap<String, Record>();
	private final ArrayList<SingleAction<StreamFailureArgs>> __onStreamFailure = new ArrayList<SingleAction<StreamFailureArgs>>();
	// Every callback to this client runs on this one thread, in the order it was queued.
	private final ExecutorService __queue = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "fm.websync.Client");
		thread.setDaemon(true);
		return thread;
	});

	public Client(String requestUrl) {
		__server = Server.connect(requestUrl, this);
	}

	public UUID getInstanceId() {
		return __instanceId;
	}

	public Server getServer() {
		return __server;
	}

	public Client publish(PublishArgs args) {
		__server.publish(this, args);
		return this;
	}

	public synchronized Object getDynamicValue(String key) {
		return __dynamicValues.get(key);
	}

	public synchronized void setDynamicValue(String key, Object value) {
		__dynamicValues.put(key, value);
	}

	public synchronized boolean unsetDynamicValue(String key) {
		return __dynamicValues.remove(key) != null;
	}

	public synchronized void addOnStreamFailure(SingleAction<StreamFailureArgs> value) {
		__onStreamFailure.add(value);
	}

	synchronized void bindRecord(Record record) {
		__boundRecords.put(record.getKey(), record);
	}

	synchronized HashMap<String, Record> copyBoundRecords() {
		return new HashMap<String, Record>(__boundRecords);
	}

	void dispatch(final Runnable callback) {
		__queue.execute(() -> {
			try {
				callback.run();
			} catch (Throwable ex) {
				System.err.println("Unhandled exception in a callback of client " + __instanceId + ": " + ex);
				ex.printStackTrace();
			}
		});
	}

	void raiseStreamFailure(Exception exception) {
		ArrayList<SingleAction<StreamFailureArgs>> handlers;
		synchronized (this) {
			handlers = new ArrayList<SingleAction<StreamFailureArgs>>(__onStreamFailure);
		}
		for (final SingleAction<StreamFailureArgs> handler : handlers) {
			final StreamFailureArgs e = new StreamFailureArgs();
			e.setClient(this);
			e.setTimestamp(new Date());
			e.setException(exception);
			dispatch(() -> handler.invoke(e));
		}
	}
}
