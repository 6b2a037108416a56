// Stand-in of the core library's ConnectionCollection: thread-safe connections keyed by id.
package fm.icelink;

import java.util.LinkedHashMap;

public class ConnectionCollection {
	private final Object __lock = new Object();
	private final LinkedHashMap<String, Connection> __connections = new LinkedHashMap<String, Connection>();

	/**
	 * False when a connection with the same id is already in; addSuccess runs outside the lock.
	 */
	public boolean add(Connection value) {
		synchronized (__lock) {
			if (__connections.containsKey(value.getId())) {
				return false;
			}
			__connections.put(value.getId(), value);
		}
		addSuccess(value);
		return true;
	}

	/**
	 * False when no connection with that id is in; removeSuccess runs outside the lock.
	 */
	public boolean remove(Connection value) {
		synchronized (__lock) {
			if (__connections.remove(value.getId()) == null) {
				return false;
			}
		}
		removeSuccess(value);
		return true;
	}

	protected void addSuccess(Connection value) {
	}

	protected void removeSuccess(Connection value) {
	}

	public Connection[] getValues() {
		synchronized (__lock) {
			return __connections.values().toArray(new Connection[0]);
		}
	}
}
