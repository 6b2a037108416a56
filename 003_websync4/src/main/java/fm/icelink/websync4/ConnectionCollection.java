/*
 * Keeps connections indexed by the remote user id stored in each connection's dynamic values, and
 * relays local candidates from every member connection to listeners registered on the collection.
 * addSuccess files a connection in the lookup table and subscribes to its local candidates.
 * removeSuccess unsubscribes, drops the table entry only when it still points at the same remote
 * session, and closes the connection if it is still active. checkForExistingConnection uses the
 * table and a tie-breaker comparison to decide whether a new connection for a user may go ahead.
 * All table access is guarded by a dedicated lock object.
 */
package fm.icelink.websync4;

import fm.icelink.Candidate;
import fm.icelink.Connection;
import fm.icelink.ConnectionState;
import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.Holder;
import fm.icelink.IAction2;
import fm.icelink.IActionDelegate2;
import fm.icelink.Log;
import fm.icelink.StringExtensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ConnectionCollection
		extends
			fm.icelink.ConnectionCollection {
	
	/**
	 * One entry per remote user id; a later connection for the same id is stored under the same
	 * key.
	 */
	private HashMap<String, Connection> _lookupByRemoteUserId;
	private Object _lookupByRemoteUserIdLock;
	
	/**
	 * Dynamic-value key under which each connection carries its remote user id; it is read when
	 * adding and when removing.
	 */
	static String _remoteUserId = "fm.icelink.remoteUserId";
	
	@Override
	public boolean add(Connection value) {
		return super.add(value);
	}
	
	/**
	 * Listeners for local candidates; _onLocalCandidate is the single dispatcher over this list,
	 * created on the first add and cleared when the list empties.
	 */
	private List<IAction2<Connection, Candidate>> __onLocalCandidate = new ArrayList<IAction2<Connection, Candidate>>();
	public void addOnLocalCandidate(IAction2<Connection, Candidate> value) {
		if (value != null) {
			if (_onLocalCandidate == null) {
				_onLocalCandidate = new IAction2<Connection, Candidate>() { public void invoke(Connection connection, Candidate localCandidate) {
					// Iterating over a copy lets a listener add or remove listeners while being
					// invoked without breaking the loop.
					for (IAction2<Connection, Candidate> action : new ArrayList<IAction2<Connection, Candidate>>(__onLocalCandidate)) {
						action.invoke(connection, localCandidate);
					}
				}};
			}
			__onLocalCandidate.add(value);
		}
	}
	
	@Override
	protected void addSuccess(Connection value) {
		super.addSuccess(value);
		
		synchronized (_lookupByRemoteUserIdLock) {
			HashMapExtensions.set(HashMapExtensions.getItem(_lookupByRemoteUserId), Global.tryCast(value.getDynamicValue(_remoteUserId), String.class), value);
		}
		
		// The fixed delegate id lets removeSuccess detach this handler with a fresh instance,
		// since removal matches delegates by id.
		value.addOnLocalCandidate(new IActionDelegate2<Connection, Candidate>() { public String getId() { return "fm.icelink.websync4.ConnectionCollection.processLocalCandidate"; } public void invoke(Connection connection, Candidate localCandidate) {
			processLocalCandidate(connection, localCandidate);
		}});
	}
	
	/**
	 * Returns false when an active connection to the user already holds a winning tie-breaker.
	 * Example: existing "b" against new "a" gives a positive compareTo, so the result is false;
	 * against new "c", the existing connection is closed and the result is true.
	 */
	public boolean checkForExistingConnection(String remoteUserId, String tieBreaker) {
		// Check if there is already a B connection.
		synchronized (_lookupByRemoteUserIdLock) {
			Connection existingConnection = null;
			Holder<Connection> existingConnectionHolder = new Holder<Connection>(existingConnection);
			boolean existingConnectionFound = tryGetByRemoteUserId(remoteUserId, existingConnectionHolder);
			existingConnection = existingConnectionHolder.getValue();
			if (existingConnectionFound) {
				// Check if existing connection is closed, closing, failed or failing.
				if (!Global.equals(existingConnection.getState(), ConnectionState.Closed) &&
					!Global.equals(existingConnection.getState(), ConnectionState.Closing) &&
					!Global.equals(existingConnection.getState(), ConnectionState.Failed) &&
					!Global.equals(existingConnection.getState(), ConnectionState.Failing)) {
						
					// Check tie-breaker.
					// A connection still waiting for its remote description holds no tie-breaker.
					String existingConnectionRemoteTieBreaker = existingConnection.getRemoteDescription() == null ? null : existingConnection.getRemoteDescription().getTieBreaker();
					// Ties go to the new request: only a strictly greater existing tie-breaker
					// rejects it, so equal or missing values close the existing connection.
					if (existingConnectionRemoteTieBreaker != null && existingConnectionRemoteTieBreaker.compareTo(tieBreaker) > 0) {
						// Discard incoming request, we have an active connection already
						// whose remote tie-breaker wins over the new one.
						Log.debug(StringExtensions.format(
							"There already exists connection with Id {0} for communicating with user {1} with a remote description containing a winning tie-breaker {2}. New connection will not be created.",
							existingConnection.getId(),
							remoteUserId,
							existingConnectionRemoteTieBreaker
							)
						);
						return false;
					}
					else {
						// Close existing connection.
						Log.debug(StringExtensions.format(
							"There already exists connection with Id {0} for communicating with user {1} but a new connection has a winning tie-breaker. Connection {0} will close.",
							existingConnection.getId(),
							remoteUserId
							)
						);
						// The retriable marker is removed before close() so it is already gone
						// when the close begins.
						existingConnection.unsetDynamicValue(ClientExtensions._retriable);
						existingConnection.close();
					}
				}
			}
		}
		
		// Also reached when the user has no entry or the existing connection is already closed,
		// closing, failing or failed.
		return true;
	}
	
	public ConnectionCollection(JoinConferenceArgs joinArgs) {
		// The table and its lock are created here, before any add or lookup can use them.
		_lookupByRemoteUserId = new HashMap<String, Connection>();
		_lookupByRemoteUserIdLock = new Object();
		
		setJoinArgs(joinArgs);
	}
	
	/**
	 * Returns null when the user id has no entry.
	 */
	public Connection getByRemoteUserId(String remoteUserId) {
		synchronized (_lookupByRemoteUserIdLock) {
			Connection connection = null;
			Holder<Connection> connectionHolder = new Holder<Connection>(connection);
			boolean connectionFound = HashMapExtensions.tryGetValue(_lookupByRemoteUserId, remoteUserId, connectionHolder);
			connection = connectionHolder.getValue();
			if (connectionFound) {
				return connection;
			}
			else {
				return null;
			}
		}
	}
	
	private JoinConferenceArgs _joinArgs;
	public JoinConferenceArgs getJoinArgs() {
		return _joinArgs;
	}
	private void setJoinArgs(JoinConferenceArgs value) {
		_joinArgs = value;
	}
	
	private IAction2<Connection, Candidate> _onLocalCandidate = null;
	
	private void processLocalCandidate(Connection connection, Candidate localCandidate) {
		// Reading the field once means a concurrent removeOnLocalCandidate setting it to null
		// cannot cause a null call between the check and the invoke.
		IAction2<Connection, Candidate> onLocalCandidate = _onLocalCandidate;
		if (onLocalCandidate != null) {
			onLocalCandidate.invoke(connection, localCandidate);
		}
	}
	
	public void removeOnLocalCandidate(IAction2<Connection, Candidate> value) {
		// Delegates are matched by id, so a new instance with the same id removes the one that was
		// registered.
		if (value instanceof IActionDelegate2) {
			IAction2<Connection, Candidate> match = Global.findIActionDelegate2WithId(__onLocalCandidate, ((IActionDelegate2)value).getId());
			if (match != null) {
				value = match;
			}
		}
		
		__onLocalCandidate.remove(value);
		
		// With no listeners left the dispatcher is dropped, and processLocalCandidate then does
		// nothing.
		if (__onLocalCandidate.size() == 0) {
			_onLocalCandidate = null;
		}
	}
	
	@Override
	protected void removeSuccess(Connection value) {
		super.removeSuccess(value);
		
		value.removeOnLocalCandidate(new IActionDelegate2<Connection, Candidate>() { public String getId() { return "fm.icelink.websync4.ConnectionCollection.processLocalCandidate"; } public void invoke(Connection connection, Candidate localCandidate) {
			processLocalCandidate(connection, localCandidate);
		}});
		
		// -1 stands for a connection without a remote description.
		long remoteDescriptionSessionId = value.getRemoteDescription() != null ? value.getRemoteDescription().getSessionId() : -1;
		
		// Clean up our local table.
		synchronized (_lookupByRemoteUserIdLock) {
			String remoteUserId = Global.tryCast(value.getDynamicValue(_remoteUserId), String.class);
			Connection existingConnection = null;
			Holder<Connection> existingConnectionHolder = new Holder<Connection>(existingConnection);
			boolean existingConnectionFound = HashMapExtensions.tryGetValue(_lookupByRemoteUserId, remoteUserId, existingConnectionHolder);
			existingConnection = existingConnectionHolder.getValue();
			if (existingConnectionFound &&
				existingConnection != null) {
					
				long existingConnectionRemoteSessionId = existingConnection.getRemoteDescription() != null ? existingConnection.getRemoteDescription().getSessionId() : -1;
				// The entry is removed only if it refers to the same remote session. A replacement
				// connection already filed for this user therefore survives the removal of the one
				// it replaced. Two connections that both lack a remote description compare equal
				// at -1.
				if (existingConnectionRemoteSessionId == remoteDescriptionSessionId) {
					HashMapExtensions.remove(_lookupByRemoteUserId, remoteUserId);
				}
			}
		}
		
		// A removed connection that is still active is closed here; one that is already closing or
		// failing is left alone.
		if (!Global.equals(value.getState(), ConnectionState.Closed) &&
			!Global.equals(value.getState(), ConnectionState.Closing) &&
			!Global.equals(value.getState(), ConnectionState.Failing) &&
			!Global.equals(value.getState(), ConnectionState.Failed)) {
				
			value.close();
		}
	}
	
	/**
	 * Fills the holder with the matching connection and returns whether one was found.
	 */
	public boolean tryGetByRemoteUserId(String remoteUserId, Holder<Connection> connection) {
		synchronized (_lookupByRemoteUserIdLock) {
			return HashMapExtensions.tryGetValue(_lookupByRemoteUserId, remoteUserId, connection);
		}
	}
}
