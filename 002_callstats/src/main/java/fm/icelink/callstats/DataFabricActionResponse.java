/*
 * Response payload for a fabric action that carries only a message, read from and written to the
 * JSON property msg. It follows the same fromJson and toJson pattern as the request.
 */
package fm.icelink.callstats;

import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

class DataFabricActionResponse extends DataResponseBase {
	private String _message;

	public DataFabricActionResponse() {
	}
		
	/**
	 * Unlike the request, this does not call the base class, so only msg is read here.
	 */
	@Override
	protected void deserializeProperties(String propertyName, String propertyValue) {
		if (propertyName == null) {
			return;
		}
		switch (propertyName) {
			case "msg":
				setMessage(JsonSerializer.deserializeString(propertyValue));
				break;
		}
	}
	
	static DataFabricActionResponse fromJson(String responseJson) {
		return JsonSerializer.deserializeObject(
			responseJson, 
			new IFunction0<DataFabricActionResponse>() {
				public DataFabricActionResponse invoke() {
					return new DataFabricActionResponse();
				}
			},
			new IAction3<DataFabricActionResponse, String, String>() {
				public void invoke(DataFabricActionResponse obj, String key, String value) {
					obj.deserializeProperties(key, value);
				}
			}
		);
	}
	
	/*
	 * Properties
	 */
	String getMessage() {
		return _message;
	}

	/**
	 * Writes only msg, and only when it is set. A response without a message adds no entries from
	 * this class.
	 */
	@Override
	protected void serializeProperties(HashMap<String, String> jsonObject) {
		if (getMessage() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "msg", JsonSerializer.serializeString(getMessage()));
		}
	}
	
	void setMessage(String value) {
		_message = value;
	}
	
	static String toJson(DataFabricActionResponse response) {
		return JsonSerializer.serializeObject(
			response, 
			new IAction2<DataFabricActionResponse, HashMap<String, String>>() {
				public void invoke(DataFabricActionResponse obj, HashMap<String, String> jsonObject) {
					obj.serializeProperties(jsonObject);
				}
			}
		);
	}
	
	String toJson() {
		return toJson(this);
	}
}
