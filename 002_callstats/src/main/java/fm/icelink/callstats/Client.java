/*
 * Keeps client-wide credentials and endpoint details, and attaches a stats manager to each
 * connection it is given. addConnection builds an ApiManager from the current settings, puts the
 * endpoint details into a join payload, registers the manager in a map keyed by connection id
 * under a lock, and then starts it. A state-change handler stops the manager and removes it from
 * the map once its connection fails or closes. Settings are read when each manager is built, so
 * they should be set before addConnection.
 */
package fm.icelink.callstats;

import fm.icelink.Build;
import fm.icelink.Connection;
import fm.icelink.ConnectionState;
import fm.icelink.EcdsaKey;
import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction1;
import fm.icelink.OperatingSystem;

import java.util.HashMap;

public class Client {
	
	/*
	 * Private Fields
	 */
    private String __applicationId;
    private ConnectionManager __connection;
    private HashMap<String, ConnectionManager> __connections;
    private Object __connectionsLock = new Object();
    private String __ecdsaPublicKeyId;
    private EcdsaKey __privateKey = null;
    /**
     * Held in milliseconds with a default of ten seconds; setStatsInterval takes seconds and
     * converts them.
     */
    private int __statsInterval = 10000;
    
    public void addConnection(Connection connection, String userId, String deviceId, String confId, String remoteId) {
    	ApiManager apiManager = new ApiManager(userId, deviceId, confId, remoteId, __privateKey, __applicationId, __ecdsaPublicKeyId, getTokenValidity());
    	
    	DataUserJoinconferenceEndPointInfo endPointInfo = new DataUserJoinconferenceEndPointInfo();
    	endPointInfo.setType(getEndPointType());
    	endPointInfo.setOs(getEndPointOS());
    	endPointInfo.setOsVersion(getEndPointOSVersion());
    	endPointInfo.setBuildName(getEndPointClientName());
    	endPointInfo.setBuildVersion(getEndPointClientVersion());
    	endPointInfo.setAppVersion(getEndPointAppVersion());
    	
    	// The interval is read now, so a later setStatsInterval call does not affect managers
    	// already created. The manager is held in a local, so a later connection does not replace it.
    	final ConnectionManager connectionManager = new ConnectionManager(connection, apiManager, getStatsInterval());
    	__connection = connectionManager;
    	synchronized (__connectionsLock) {
        	// Guarded by __connectionsLock, which is the same lock the removal in the state
        	// handler takes.
        	HashMapExtensions.add(__connections, connection.getId(), connectionManager);
    	}
       	// Runs on every state change but acts only on Failed or Closed. The removal uses the
       	// captured connection's id, not c's.
       	connection.addOnStateChange(new IAction1<Connection>() {
			public void invoke(Connection c) {
				if (Global.equals(c.getState(), ConnectionState.Failed) || Global.equals(c.getState(), ConnectionState.Closed)) {
					connectionManager.stop();
					synchronized (__connectionsLock) {
			        	HashMapExtensions.remove(__connections, connection.getId());
					}
				}
			}
        });
    	// Start runs after the handler is registered, so a close that happens while start is
    	// joining still stops this manager and unregisters it.
    	connectionManager.start(endPointInfo);
    }
	
    public Client(EcdsaKey privateKey, String applicationId, String ecdsaPublicKeyId) {
    	__privateKey = privateKey;
    	__applicationId = applicationId;
    	__ecdsaPublicKeyId = ecdsaPublicKeyId;
    	__connections = new HashMap<String, ConnectionManager>();
    	
    	// Defaults to 5. The unit is not set here, and the value is passed unchanged to each
    	// ApiManager.
    	setTokenValidity(5);
    	setEndPointType("native");
    	setEndPointOS(OperatingSystem.Unknown);
    	setEndPointOSVersion("unknown");
    	setEndPointAppVersion("0.0.0.0");
    	setEndPointClientName("IceLink");
    	setEndPointClientVersion(Build.getVersion());
    }
    
	public String getEndPointAppVersion() {
		return _endPointAppVersion;
	}

	public String getEndPointClientName() {
		return _endPointClientName;
	}

	public String getEndPointClientVersion() {
		return _endPointClientVersion;
	}

	public OperatingSystem getEndPointOS() {
		return _endPointOS;
	}

	public String getEndPointOSVersion() {
		return _endPointOSVersion;
	}

	public String getEndPointType() {
		return _endPointType;
	}
	
	/**
	 * Get the interval (in milliseconds) at which statistics are submitted.
	*/
	public int getStatsInterval() {
		return __statsInterval;
	}

	/**
	 * Get the token validity period.
	*/
	public int getTokenValidity() {
		return _tokenValidity;
	}
	
	/*
	 * private instance fields
	 */
	private String _endPointAppVersion; 
	private String _endPointClientName; 
	private String _endPointClientVersion; 
	private OperatingSystem _endPointOS; 
	private String _endPointOSVersion; 
	private String _endPointType;
	private int _tokenValidity;

	public void setEndPointAppVersion(String value) {
		_endPointAppVersion = value;
	}

	public void setEndPointClientName(String value) {
		_endPointClientName = value;
	}

	public void setEndPointClientVersion(String value) {
		_endPointClientVersion = value;
	}

	public void setEndPointOS(OperatingSystem value) {
		_endPointOS = value;
	}

	public void setEndPointOSVersion(String value) {
		_endPointOSVersion = value;
	}

	public void setEndPointType(String value) {
		_endPointType = value;
	}

	// value is in seconds
	public void setStatsInterval(int value) {
		// For example, 5 becomes 5000 ms. Values above 2147483 overflow int when multiplied.
		__statsInterval = value * 1000;
	}

	public void setTokenValidity(int value) {
		_tokenValidity = value;
	}
}
