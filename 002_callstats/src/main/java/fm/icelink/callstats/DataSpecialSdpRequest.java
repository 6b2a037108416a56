/*
 * Request payload that carries the local and remote SDP of a connection, plus origin, remote and
 * connection IDs, on top of the base request fields. Serialization and parsing run the
 * DataRequestBase step first and then handle this class's own keys, so one JSON object holds both
 * sets. toJson and fromJson give JsonSerializer callbacks that route to these overrides.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

class DataSpecialSdpRequest extends DataRequestBase {
	private String _originId;

	public String getOriginId() {
		return _originId;
	}
	public void setOriginId(String value) {
		_originId = value;
	}

	private String _remoteId;

	public String getRemoteId() {
		return _remoteId;
	}
	public void setRemoteId(String value) {
		_remoteId = value;
	}

	private String _connectionId;

	public String getConnectionId() {
		return _connectionId;
	}
	public void setConnectionId(String value) {
		_connectionId = value;
	}

	private String _localSDP;

	public String getLocalSDP() {
		return _localSDP;
	}
	public void setLocalSDP(String value) {
		_localSDP = value;
	}

	private String _remoteSDP;

	public String getRemoteSDP() {
		return _remoteSDP;
	}
	public void setRemoteSDP(String value) {
		_remoteSDP = value;
	}

	public DataSpecialSdpRequest() {
	}

	protected void deserializeProperties(String name, String valueJson) {
		// Super handles the base keys localID, deviceID and timestamp. None of those names
		// overlaps the five keys below, so each key sets at most one field.
		super.deserializeProperties(name, valueJson);
		// Unlisted keys, including the base ones already handled above, fall through every branch
		// here without effect.
		if (name != null) {
			if(Global.equals(name, "originID")) {
				setOriginId(JsonSerializer.deserializeString(valueJson));
			}
			else if(Global.equals(name, "remoteID")) {
				setRemoteId(JsonSerializer.deserializeString(valueJson));
			}
			else if(Global.equals(name, "connectionID")) {
				setConnectionId(JsonSerializer.deserializeString(valueJson));
			}
			else if(Global.equals(name, "localSDP")) {
				setLocalSDP(JsonSerializer.deserializeString(valueJson));
			}
			else if(Global.equals(name, "remoteSDP")) {
				setRemoteSDP(JsonSerializer.deserializeString(valueJson));
			}
		}
	}

	protected void serializeProperties(HashMap<String, String> jsonObject) {
		// Base fields go into the same map first, so the output includes timestamp even when all
		// five fields of this class are null.
		super.serializeProperties(jsonObject);
		if (getOriginId() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "originID", JsonSerializer.serializeString(getOriginId()));
		}
		if (getRemoteId() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "remoteID", JsonSerializer.serializeString(getRemoteId()));
		}
		if (getConnectionId() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "connectionID", JsonSerializer.serializeString(getConnectionId()));
		}
		if (getLocalSDP() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "localSDP", JsonSerializer.serializeString(getLocalSDP()));
		}
		if (getRemoteSDP() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "remoteSDP", JsonSerializer.serializeString(getRemoteSDP()));
		}
	}

	/**
	 * The instance form delegates to the static toJson, which passes a callback that runs
	 * serializeProperties on the map JsonSerializer supplies.
	 */
	String toJson() {
		return DataSpecialSdpRequest.toJson(this);
	}

	static String toJson(DataSpecialSdpRequest request) {
		return JsonSerializer.serializeObject(
			request, 
			new IAction2<DataSpecialSdpRequest, HashMap<String, String>>() {
				public void invoke(DataSpecialSdpRequest obj, HashMap<String, String> jsonObject) {
					obj.serializeProperties(jsonObject);
				}
			}
		);
	}

	/**
	 * JsonSerializer builds the object from the factory callback, which runs the base constructor
	 * and so presets timestamp to the current time. It then hands each key to
	 * deserializeProperties.
	 */
	static DataSpecialSdpRequest fromJson(String requestJson) {
		return JsonSerializer.deserializeObject(
			requestJson, 
			new IFunction0<DataSpecialSdpRequest>() {
				public DataSpecialSdpRequest invoke() {
					return new DataSpecialSdpRequest();
				}
			}, 
			new IAction3<DataSpecialSdpRequest, String, String>() {
				public void invoke(DataSpecialSdpRequest obj, String key, String valueJson) {
					obj.deserializeProperties(key, valueJson);
				}
			}
		);
	}
}
