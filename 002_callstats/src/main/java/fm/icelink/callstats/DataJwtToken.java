/*
 * Models a token response with an access token, a token type and an expiry, and converts it to and
 * from a JSON object string through JsonSerializer. Writing goes through serializeProperties.
 * Reading creates an empty instance and feeds it each key through deserializeProperties.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;
import fm.icelink.NullableInteger;

import java.util.HashMap;

class DataJwtToken {
	private String _accessToken;

	String getAccessToken() {
		return _accessToken;
	}
	void setAccessToken(String value) {
		_accessToken = value;
	}

	private String _tokenType;

	String getTokenType() {
		return _tokenType;
	}
	void setTokenType(String value) {
		_tokenType = value;
	}

	/**
	 * Primitive int, so an instance that never received expires_in holds 0.
	 */
	private int _expiry;

	int getExpiry() {
		return _expiry;
	}
	void setExpiry(int value) {
		_expiry = value;
	}

	public DataJwtToken() {
	}

	/**
	 * The keys access_token, token_type and expires_in map to the three fields. A null name or an
	 * unlisted key changes nothing.
	 */
	void deserializeProperties(String name, String valueJson) {
		if (name != null) {
			if(Global.equals(name, "access_token")) {
				setAccessToken(JsonSerializer.deserializeString(valueJson));
			}
			else if(Global.equals(name, "token_type")) {
				setTokenType(JsonSerializer.deserializeString(valueJson));
			}
			else if(Global.equals(name, "expires_in")) {
				setExpiry(JsonSerializer.deserializeInteger(valueJson).getValue());
			}
		}
	}

	/**
	 * The two strings are written only when non-null, but expires_in is always written, wrapped in
	 * a NullableInteger. A freshly constructed token therefore serializes with expires_in 0.
	 */
	void serializeProperties(HashMap<String, String> jsonObject) {
		if (getAccessToken() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "access_token", JsonSerializer.serializeString(getAccessToken()));
		}
		if (getTokenType() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "token_type", JsonSerializer.serializeString(getTokenType()));
		}
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "expires_in", JsonSerializer.serializeInteger(new NullableInteger(getExpiry())));
	}

	String toJson() {
		return DataJwtToken.toJson(this);
	}

	static String toJson(DataJwtToken request) {
		return JsonSerializer.serializeObject(
			request, 
			new IAction2<DataJwtToken, HashMap<String, String>>() {
				public void invoke(DataJwtToken obj, HashMap<String, String> jsonObject) {
					obj.serializeProperties(jsonObject);
				}
			}
		);
	}

	/**
	 * A key absent from the JSON leaves its field at the default set by the empty constructor.
	 */
	static DataJwtToken fromJson(String requestJson) {
		return JsonSerializer.deserializeObject(
			requestJson, 
			new IFunction0<DataJwtToken>() {
				public DataJwtToken invoke() {
					return new DataJwtToken();
				}
			}, 
			new IAction3<DataJwtToken, String, String>() {
				public void invoke(DataJwtToken obj, String key, String valueJson) {
					obj.deserializeProperties(key, valueJson);
				}
			}
		);
	}
}
