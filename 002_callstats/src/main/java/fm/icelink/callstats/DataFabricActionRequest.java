/*
 * Request payload for a fabric action. It adds origin, remote and connection ids to the fields of
 * DataRequestBase and converts to and from JSON. fromJson builds an empty object and feeds each
 * parsed property to deserializeProperties, while toJson lets serializeProperties fill a
 * name-to-value map. Both directions call the base class first, so its fields are handled too.
 */
package fm.icelink.callstats;

import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

class DataFabricActionRequest extends DataRequestBase {
	private String _originId;
	private String _remoteId;
	private String _connectionId;
	
	public DataFabricActionRequest() {
	}
	
	@Override
	protected void deserializeProperties(String propertyName, String propertyValue) {
		// The base class sees every property, including the three handled below.
		super.deserializeProperties(propertyName, propertyValue);
		if (propertyName == null) {
			return;
		}
		switch (propertyName) {
			// The JSON names end in uppercase ID, unlike the Java accessors. Serialization writes
			// the same spellings, so both directions must change together.
			case "originID":
				setOriginId(JsonSerializer.deserializeString(propertyValue));
				break;
			case "remoteID":
				setRemoteId(JsonSerializer.deserializeString(propertyValue));
				break;
			case "connectionID":
				setConnectionId(JsonSerializer.deserializeString(propertyValue));
				break;
		}
	}
	
	static DataFabricActionRequest fromJson(String responseJson) {
		return JsonSerializer.deserializeObject(
			responseJson, 
			new IFunction0<DataFabricActionRequest>() {
				public DataFabricActionRequest invoke() {
					return new DataFabricActionRequest();
				}
			},
			new IAction3<DataFabricActionRequest, String, String>() {
				public void invoke(DataFabricActionRequest obj, String key, String value) {
					obj.deserializeProperties(key, value);
				}
			}
		);
	}
	
	/*
	 * Properties
	 */	
	public String getConnectionId() {
		return _connectionId;
	}
	public String getOriginId() {
		return _originId;
	}
	public String getRemoteId() {
		return _remoteId;
	}

	@Override
	protected void serializeProperties(HashMap<String, String> jsonObject) {
		super.serializeProperties(jsonObject);
		// Each id is written only when non-null, so unset ids are left out of the JSON.
		if (getOriginId() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "originID", JsonSerializer.serializeString(getOriginId()));
		}
		if (getRemoteId() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "remoteID", JsonSerializer.serializeString(getRemoteId()));
		}
		if (getConnectionId() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "connectionID", JsonSerializer.serializeString(getConnectionId()));
		}
	}
	
	public void setConnectionId(String value) {
		_connectionId = value;
	}
	public void setOriginId(String value) {
		_originId = value;
	}
	public void setRemoteId(String value) {
		_remoteId = value;
	}
	
	/**
	 * fromJson's counterpart; the instance toJson below delegates to this method.
	 */
	static String toJson(DataFabricActionRequest request) {
		return JsonSerializer.serializeObject(
			request, 
			new IAction2<DataFabricActionRequest, HashMap<String, String>>() {
				public void invoke(DataFabricActionRequest obj, HashMap<String, String> jsonObject) {
					obj.serializeProperties(jsonObject);
				}
			}
		);
	}
	
	String toJson() {
		return toJson(this);
	}
}
