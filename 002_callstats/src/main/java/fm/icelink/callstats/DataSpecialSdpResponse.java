/*
 * Response payload holding a message string under the msg key. It is converted to and from JSON
 * through JsonSerializer callbacks that route to the two overrides below.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

class DataSpecialSdpResponse extends DataResponseBase {
	private String _message;

	String getMessage() {
		return _message;
	}
	void setMessage(String value) {
		_message = value;
	}

	public DataSpecialSdpResponse() {
	}

	/**
	 * Does not call super, so a status key in the JSON is not read into the inherited status
	 * field. Only msg is recognized, and a null name is ignored.
	 */
	protected void deserializeProperties(String name, String valueJson) {
		if (name != null) {
			if(Global.equals(name, "msg")) {
				setMessage(JsonSerializer.deserializeString(valueJson));
			}
		}
	}

	/**
	 * Also skips the base, so status is not written here. msg is written only when non-null, so a
	 * response without a message adds no keys to the map.
	 */
	protected void serializeProperties(HashMap<String, String> jsonObject) {
		if (getMessage() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "msg", JsonSerializer.serializeString(getMessage()));
		}
	}

	String toJson() {
		return DataSpecialSdpResponse.toJson(this);
	}

	static String toJson(DataSpecialSdpResponse response) {
		return JsonSerializer.serializeObject(
			response, 
			new IAction2<DataSpecialSdpResponse, HashMap<String, String>>() {
				public void invoke(DataSpecialSdpResponse obj, HashMap<String, String> jsonObject) {
					obj.serializeProperties(jsonObject);
				}
			}
		);
	}

	static DataSpecialSdpResponse fromJson(String responseJson) {
		return JsonSerializer.deserializeObject(
			responseJson, 
			new IFunction0<DataSpecialSdpResponse>() {
				public DataSpecialSdpResponse invoke() {
					return new DataSpecialSdpResponse();
				}
			}, 
			new IAction3<DataSpecialSdpResponse, String, String>() {
				public void invoke(DataSpecialSdpResponse obj, String key, String valueJson) {
					obj.deserializeProperties(key, valueJson);
				}
			}
		);
	}
}
