package fm.icelink.callstats;

import fm.icelink.CandidateType;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.IFunctionDelegate1;
import fm.icelink.JsonSerializer;
import fm.icelink.NullableBoolean;
import fm.icelink.NullableInteger;
import fm.icelink.NullableLong;
import fm.icelink.ProtocolType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Represents statistics for an ICE candidate.
 */
class DataStatsCSCandidateStats {
	
	/**
	 * Maps candidate type text read from JSON to a CandidateType. A null input, as written for a
	 * type never set, gives null. Any text not listed falls back to Unknown, just as "unknown"
	 * does, so the original text is not kept.
	 */
	private CandidateType candidateTypeFromString(String typeString) {
		
		if (typeString == null) {
			return null;
		}
		else if (typeString.equals("host")) {
			return CandidateType.Host;
		}
		else if (typeString.equals("serverReflexive")) {
			return CandidateType.ServerReflexive;
		}
		else if (typeString.equals("relayed")) {
			return CandidateType.Relayed;
		}
		else if (typeString.equals("peerReflexive")) {
			return CandidateType.PeerReflexive;
		}
		else if (typeString.equals("unknown")) {
			return CandidateType.Unknown;
		}
		else {
			return CandidateType.Unknown;
		}
		
	}
	
	/**
	 * Inverse of candidateTypeFromString for the five known values. A null type matches no branch
	 * and yields null.
	 */
	private String candidateTypeToString(CandidateType type) {
		
		if (type == CandidateType.Host) {
			return "host";
		}
		else if (type == CandidateType.ServerReflexive) {
			return "serverReflexive";
		}
		else if (type == CandidateType.Relayed) {
			return "relayed";
		}
		else if (type == CandidateType.PeerReflexive) {
			return "peerReflexive";
		}
		else if (type == CandidateType.Unknown) {
			return "unknown";
		}
		else {
			return null;
		}
		
	}
	
	/**
	 * Initializes a new instance of the {@link DataStatsCSCandidateStats} class.
	 */
	public DataStatsCSCandidateStats() {
		
		// Defaults the timestamp to the time of creation, so an object parsed from JSON without a
		// "timestamp" key still has a date to serialize.
		_csTimestamp = new Date();
		
	}
	
	/**
	 * Called once for each JSON property by fromJson. The key names match the ones
	 * serializeProperties writes, and keys not listed are ignored. The key must not be null,
	 * because equals is called on it.
	 */
	void deserializeProperties(String key, String valueJson) {
		
		if (key.equals("id")) {
			
			setCsId(JsonSerializer.deserializeString(valueJson));
			
		}
		// note: this is typed as number by callstats
		else if (key.equals("timestamp")) {
			
			// Callstats sends this as a JSON number of milliseconds, not a string, so it goes
			// through the callstats converter rather than deserializeString.
			setCsTimestamp(Utility.callStatsMillisToDateTime(valueJson));
			
		}
		else if (key.equals("type")) {
			
			setCsType(JsonSerializer.deserializeString(valueJson));
			
		}
		else if (key.equals("transportId")) {
			
			setTransportId(JsonSerializer.deserializeString(valueJson));
			
		}
		else if (key.equals("isRemote")) {
			
			setIsRemote(JsonSerializer.deserializeBoolean(valueJson).getValue());
			
		}
		else if (key.equals("ip")) {
			
			setIP(JsonSerializer.deserializeString(valueJson));
			
		}
		else if (key.equals("port")) {
			
			setPort(JsonSerializer.deserializeInteger(valueJson).getValue());
			
		}
		else if (key.equals("protocol")) {
			
			setProtocolType(protocolTypeFromString(JsonSerializer.deserializeString(valueJson)));
			
		}
		else if (key.equals("candidateType")) {
			
			setCandidateType(candidateTypeFromString(JsonSerializer.deserializeString(valueJson)));
			
		}
		else if (key.equals("priority")) {
			
			setPriority(JsonSerializer.deserializeLong(valueJson).getValue());
			
		}
		
	}
	
	/**
	 * Deserializes a {@link DataStatsCSCandidateStats} object from a JSON string.
	 */
	static DataStatsCSCandidateStats fromJson(String iceCandidateStatsJson) {
		
		// The factory gives a fresh instance for each parse. Each key and its raw JSON value is
		// then handed to deserializeProperties.
		return JsonSerializer.deserializeObject(
			iceCandidateStatsJson,
			new IFunction0<DataStatsCSCandidateStats>() { public DataStatsCSCandidateStats invoke() {
				
				return new DataStatsCSCandidateStats();
				
			}},
			new IAction3<DataStatsCSCandidateStats, String, String>() { public void invoke(
				DataStatsCSCandidateStats obj,
				String key,
				String valueJson) {
				
				obj.deserializeProperties(key, valueJson);
				
			}}
		);
		
	}
	
	/**
	 * Deserializes multiple {@link DataStatsCSCandidateStats} objects from a JSON string.
	 */
	static DataStatsCSCandidateStats[] fromJsonArray(String iceCandidateStatsJson) {
		
		ArrayList<DataStatsCSCandidateStats> list = JsonSerializer.deserializeObjectArray(
			iceCandidateStatsJson,
			new IFunctionDelegate1<String, DataStatsCSCandidateStats>() { public String getId() {
				
				// Identifies this delegate to the serializer. It names the method that invoke
				// calls.
				return "fm.icelink.callstats.DataStatsCSCandidateStats.fromJson";
				
			}
			public DataStatsCSCandidateStats invoke(String iceCandidateStatsJson) {
				
				return DataStatsCSCandidateStats.fromJson(iceCandidateStatsJson);
				
			}}
		);
		
		// A null result from the serializer is passed on as null rather than as an empty array.
		if (list == null) { return null; }
		
		// Passing a zero-length array lets toArray allocate a correctly typed array of the list's
		// size.
		return list.toArray(new DataStatsCSCandidateStats[0]);
	}
	
	/**
	 * Gets the type of an ICE candidate.
	 */
	CandidateType getCandidateType() {  return _candidateType; }
	
	private CandidateType _candidateType;
	
	/**
	 * Gets or sets a unique identifier for the stats object.
	 */
	public String getCsId() {  return _csId; }
	
	private String _csId;
	
	/**
	 * Gets or sets a timestamp associated with the stats object.
	 */
	public Date getCsTimestamp() {  return _csTimestamp; }
	
	private Date _csTimestamp;
	
	/**
	 * Gets the type that this stats object describes.
	 */
	public String getCsType() {  return _csType; }
	
	private String _csType;
	
	/**
	 * Gets the IP address.
	 */
	String getIP() {  return _ip; }
	
	private String _ip;
	
	/**
	 * Gets a value indicating whether the candidate is remote.
	 */
	boolean getIsRemote() {  return _isRemote; }
	
	private boolean _isRemote;
	
	/**
	 * Gets the port number.
	 */
	int getPort() {  return _port; }
	
	private int _port;
	
	/**
	 * Gets the priority.
	 */
	long getPriority() {  return _priority; }
	
	private long _priority;
	
	/**
	 * Gets the protocol type.
	 */
	ProtocolType getProtocolType() {  return _protocolType; }
	
	private ProtocolType _protocolType;
	
	/**
	 * Gets the ID of the transport describing the media stream represented by this object.
	 */
	String getTransportId() {  return _transportId; }
	
	private String _transportId;
	
	/**
	 * A null input, as written for a protocol never set, gives null. "udp", "tcp" and "tls" map to
	 * their own values. Everything else, including "unknown", maps to Unknown.
	 */
	private ProtocolType protocolTypeFromString(String typeString) {
		
		if (typeString == null) {
			return null;
		}
		else if (typeString.equals("udp")) {
			return ProtocolType.Udp;
		}
		else if (typeString.equals("tcp")) {
			return ProtocolType.Tcp;
		}
		else if (typeString.equals("tls")) {
			return ProtocolType.Tls;
		}
		else if (typeString.equals("unknown")) {
			return ProtocolType.Unknown;
		}
		else {
			return ProtocolType.Unknown;
		}
		
	}
	
	/**
	 * A null type, as when the protocol was never set, matches no branch and yields null.
	 */
	private String protocolTypeToString(ProtocolType type) {
		
		if (type == ProtocolType.Udp) {
			return "udp";
		}
		else if (type == ProtocolType.Tcp) {
			return "tcp";
		}
		else if (type == ProtocolType.Tls) {
			return "tls";
		}
		else if (type == ProtocolType.Unknown) {
			return "unknown";
		}
		else {
			return null;
		}
		
	}
	
	/**
	 * The optional string fields (id, type, transportId, ip) are written only when non-null.
	 * Timestamp, isRemote, port, protocol, candidateType and priority are always written. Unset
	 * primitives go out as their defaults: a fresh instance writes port 0, priority 0 and isRemote
	 * false.
	 */
	void serializeProperties(HashMap<String, String> jsonObject) {
		
		if (getCsId() != null) { HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "id", JsonSerializer.serializeString(getCsId())); }
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "timestamp", Utility.dateTimeToCallStatsMillis(getCsTimestamp()));
		if (getCsType() != null) { HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "type", JsonSerializer.serializeString(getCsType())); }
		if (getTransportId() != null) { HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "transportId", JsonSerializer.serializeString(getTransportId())); }
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "isRemote", JsonSerializer.serializeBoolean(new NullableBoolean(getIsRemote())));
		if (getIP() != null) { HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "ip", JsonSerializer.serializeString(getIP())); }
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "port", JsonSerializer.serializeInteger(new NullableInteger(getPort())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "protocol", JsonSerializer.serializeString(protocolTypeToString(getProtocolType())));
		// If the candidate type was never set, candidateTypeToString returns null here.
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "candidateType", JsonSerializer.serializeString(candidateTypeToString(getCandidateType())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "priority", JsonSerializer.serializeLong(new NullableLong(getPriority())));
		
	}
	
	/**
	 * Sets the type of an ICE candidate.
	 */
	void setCandidateType(CandidateType value) { _candidateType = value; }
	
	/**
	 * Gets or sets a unique identifier for the stats object.
	 */
	public void setCsId(String value) { _csId = value; }
	
	/**
	 * Gets or sets a timestamp associated with the stats object.
	 */
	public void setCsTimestamp(Date value) { _csTimestamp = value; }
	
	/**
	 * Sets the type that this stats object describes.
	 */
	public void setCsType(String value) { _csType = value; }
	
	/**
	 * Sets the IP address.
	 */
	void setIP(String value) { _ip = value; }
	
	/**
	 * Sets a value indicating whether the candidate is remote.
	 */
	void setIsRemote(boolean value) { _isRemote = value; }
	
	/**
	 * Sets the port number.
	 */
	void setPort(int value) { _port = value; }
	
	/**
	 * Sets the priority.
	 */
	void setPriority(long value) { _priority = value; }
	
	/**
	 * Sets the protocol type.
	 */
	void setProtocolType(ProtocolType value) { _protocolType = value; }
	
	/**
	 * Sets the ID of the transport describing the media stream represented by this object.
	 */
	void setTransportId(String value) { _transportId = value; }
	
	/**
	 * Serializes a {@link DataStatsCSCandidateStats} object to a JSON string.
	 */
	static String toJson(DataStatsCSCandidateStats iceCandidateStats) {
		
		return JsonSerializer.serializeObject(
			iceCandidateStats,
			new IAction2<DataStatsCSCandidateStats, HashMap<String, String>>() { public void invoke(
				DataStatsCSCandidateStats obj,
				HashMap<String, String> jsonObject) {
				
				obj.serializeProperties(jsonObject);
				
			}}
		);
		
	}
	
	/**
	 * Serializes a {@link DataStatsCSCandidateStats} object to a JSON string.
	 */
	String toJson() {
		
		// Delegates to the static overload, so both entry points produce the same JSON.
		return toJson(this);
		
	}
	
	/**
	 * Serializes multiple {@link DataStatsCSCandidateStats} objects to a JSON string.
	 */
	static String toJsonArray(DataStatsCSCandidateStats[] iceCandidateStats) {
		
		return JsonSerializer.serializeObjectArray(iceCandidateStats,
			new IFunctionDelegate1<DataStatsCSCandidateStats, String>() { public String getId() {
				
				// Identifies this delegate to the serializer. It names the static toJson that
				// invoke calls.
				return "fm.icelink.callstats.DataStatsCSCandidateStats.toJson";
				
			}
			public String invoke(DataStatsCSCandidateStats iceCandidateStats) {
				
				return DataStatsCSCandidateStats.toJson(iceCandidateStats);
				
			}}
		);
		
	}
	
}
