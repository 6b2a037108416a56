/*
 * Base for candidate pair data objects. It reads and writes id, the local and remote candidate
 * ids, state, priority and nominated as JSON properties, following the same pattern as the
 * candidate base. State travels as one of six lowercase names. The mapping is not one-to-one, so a
 * round trip can change the state: New is written as waiting and read back as Waiting.
 */
package fm.icelink.callstats;

import fm.icelink.CandidatePairState;
import fm.icelink.HashMapExtensions;
import fm.icelink.JsonSerializer;
import fm.icelink.NullableBoolean;
import fm.icelink.NullableLong;

import java.util.HashMap;

abstract class DataCandidatePairBase {
	private String _id;
	private String _localCandidateId;
	private boolean _nominated;
	private long _priority;
	private String _remoteCandidateId;
	private CandidatePairState _state;

	private CandidatePairState candidatePairStateFromString(String stateString) {
		// Unrecognised names fall back to Waiting. The names cancelled and frozen map to Closed
		// and ConnectivityLost.
		if (stateString.equals("waiting")) {
			return CandidatePairState.Waiting;
		} else if (stateString.equals("inprogress")) {
			return CandidatePairState.InProgress;
		} else if (stateString.equals("succeeded")) {
			return CandidatePairState.Succeeded;
		} else if (stateString.equals("failed")) {
			return CandidatePairState.Failed;
		} else if (stateString.equals("cancelled")) {
			return CandidatePairState.Closed;
		} else if (stateString.equals("frozen")) {
			return CandidatePairState.ConnectivityLost;
		} else {
			return CandidatePairState.Waiting;
		}
	}

	private String candidatePairStateToString(CandidatePairState stateValue){
		// New and Waiting share the name waiting. Any state not listed, including null, is also
		// written as waiting.
		if (stateValue == CandidatePairState.New || stateValue == CandidatePairState.Waiting) {
			return "waiting";
		} else if (stateValue == CandidatePairState.InProgress) {
			return "inprogress";
		} else if (stateValue == CandidatePairState.Succeeded) {
			return "succeeded";
		} else if (stateValue == CandidatePairState.Failed) {
			return "failed";
		} else if (stateValue == CandidatePairState.Closed) {
			return "cancelled";
		} else if (stateValue == CandidatePairState.ConnectivityLost) {
			return "frozen";
		} else {
			return "waiting";
		}
	}
	
	protected DataCandidatePairBase() {
	}
	
	protected void deserializeProperties(String propertyName, String propertyValue) {
		if (propertyName == null) {
			return;
		}
		// Property names not listed are ignored.
		switch (propertyName) {
			case "id":
				setId(JsonSerializer.deserializeString(propertyValue));
				break;
			case "localCandidateId":
				setLocalCandidateId(JsonSerializer.deserializeString(propertyValue));
				break;
			case "remoteCandidateId":
				setRemoteCandidateId(JsonSerializer.deserializeString(propertyValue));
				break;
			case "state":
				setState(candidatePairStateFromString(JsonSerializer.deserializeString(propertyValue)));
				break;
			case "priority":
				// The deserialized long and boolean are unwrapped with getValue into the primitive
				// fields.
				setPriority(JsonSerializer.deserializeLong(propertyValue).getValue());
				break;
			case "nominated":
				setNominated(JsonSerializer.deserializeBoolean(propertyValue).getValue());
				break;
		}
	}
	
	/*
	 * Properties
	 */
	String getId() {
		return _id;
	}
	String getLocalCandidateId() {
		return _localCandidateId;
	}
	boolean getNominated() {
		return _nominated;
	}
	long getPriority() {
		return _priority;
	}
	String getRemoteCandidateId() {
		return _remoteCandidateId;
	}
	CandidatePairState getState(){
		return _state;
	}
	
	/*
	 * Serialization
	 */
	protected void serializeProperties(HashMap<String, String> jsonObject) {
		if (getId() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "id", JsonSerializer.serializeString(getId()));
		}
		if (getLocalCandidateId() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "localCandidateId", JsonSerializer.serializeString(getLocalCandidateId()));
		}
		if (getRemoteCandidateId() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "remoteCandidateId", JsonSerializer.serializeString(getRemoteCandidateId()));
		}
		// state, priority and nominated are always written, as waiting, 0 and false when never
		// set. The three ids are written only when non-null.
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "state", JsonSerializer.serializeString(candidatePairStateToString(getState())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "priority", JsonSerializer.serializeLong(new NullableLong(getPriority())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "nominated", JsonSerializer.serializeBoolean(new NullableBoolean(getNominated())));
	}
	void setId(String value) {
		_id = value;
	}
	void setLocalCandidateId(String value) {
		_localCandidateId = value;
	}
	void setNominated(boolean value) {
		_nominated = value;
	}
	void setPriority(long value) {
		_priority = value;
	}
	void setRemoteCandidateId(String value) {
		_remoteCandidateId = value;
	}
	void setState(CandidatePairState value) {
		_state = value;
	}
}
