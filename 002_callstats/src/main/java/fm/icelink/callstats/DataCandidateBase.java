/*
 * Base for candidate data objects that read and write id, type, ip, port and candidateType as JSON
 * properties. Callers pass each parsed property name and raw value to deserializeProperties, and
 * serializeProperties adds entries to a name-to-JSON map. Candidate types travel as lowercase
 * names, and the two private helpers convert them in each direction.
 */
package fm.icelink.callstats;

import fm.icelink.CandidateType;
import fm.icelink.HashMapExtensions;
import fm.icelink.JsonSerializer;
import fm.icelink.NullableInteger;

import java.util.HashMap;

abstract class DataCandidateBase {
	private String _id;
	private String _type;
	private String _ip;
	private int _port;
	private CandidateType _candidateType;

	/**
	 * Unrecognised names become Unknown; a null value, as written for a type never set, gives null.
	 */
	private CandidateType candidateTypeFromString(String typeString) {
		if (typeString == null) {
			return null;
		} else if (typeString.equals("host")) {
			return CandidateType.Host;
		} else if (typeString.equals("serverreflexive")) {
			return CandidateType.ServerReflexive;
		} else if (typeString.equals("relayed")) {
			return CandidateType.Relayed;
		} else if (typeString.equals("peerreflexive")) {
			return CandidateType.PeerReflexive;
		} else if (typeString.equals("unknown")) {
			return CandidateType.Unknown;
		} else {
			return CandidateType.Unknown;
		}
	}

	/**
	 * Inverse of candidateTypeFromString for the five known types. Any other value, including
	 * null, gives null, and that null is still written out.
	 */
	private String candidateTypeToString(CandidateType typeValue) {
		if (typeValue == CandidateType.Host) {
			return "host";
		} else if (typeValue == CandidateType.ServerReflexive) {
			return "serverreflexive";
		} else if (typeValue == CandidateType.Relayed) {
			return "relayed";
		} else if (typeValue == CandidateType.PeerReflexive) {
			return "peerreflexive";
		} else if (typeValue == CandidateType.Unknown) {
			return "unknown";
		} else { 
			return null;
		} 
	}
	
	protected DataCandidateBase() {
	}
	
	protected void deserializeProperties(String propertyName, String propertyValue) {
		if (propertyName == null) {
			return;
		}
		// Names not listed are ignored, so extra JSON properties are skipped without error.
		switch (propertyName) {
			case "id":
				setId(JsonSerializer.deserializeString(propertyValue));
				break;
			case "type":
				setType(JsonSerializer.deserializeString(propertyValue));
				break;
			case "ip":
				setIP(JsonSerializer.deserializeString(propertyValue));
				break;
			case "port":
				// The deserialized NullableInteger is unwrapped with getValue into the primitive
				// port field.
				setPort(JsonSerializer.deserializeInteger(propertyValue).getValue());
				break;
			case "candidateType":
				setCandidateType(candidateTypeFromString(JsonSerializer.deserializeString(propertyValue)));
				break;
		}
	}
	
	/*
	 * Properties
	 */
	public CandidateType getCandidateType() {
		return _candidateType;
	}
	public String getId() {
		return _id;
	}
	public String getIP() {
		return _ip;
	}
	public int getPort() {
		return _port;
	}
	public String getType() {
		return _type;
	}
	
	/*
	 * Serialization
	 */
	protected void serializeProperties(HashMap<String, String> jsonObject) {
		// String fields are written only when they are set, so reading the output back leaves
		// unset ones null.
		if (getId() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "id", JsonSerializer.serializeString(getId()));
		}
		if (getType() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "type", JsonSerializer.serializeString(getType()));
		}
		if (getIP() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "ip", JsonSerializer.serializeString(getIP()));
		}
		// port and candidateType are always written: port as 0 when it was never set, and
		// candidateType through the converter even when that yields null.
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "port", JsonSerializer.serializeInteger(new NullableInteger(getPort())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "candidateType", JsonSerializer.serializeString(candidateTypeToString(getCandidateType())));
	}
	
	public void setCandidateType(CandidateType value) {
		_candidateType = value;
	}
	public void setId(String value) {
		_id = value;
	}
	public void setIP(String value) {
		_ip = value;
	}
	public void setPort(int value) {
		_port = value;
	}
	public void setType(String value) {
		_type = value;
	}
}
