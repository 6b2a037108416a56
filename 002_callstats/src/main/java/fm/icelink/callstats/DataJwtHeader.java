/*
 * Holds the two header fields of a JSON Web Token and converts them to and from a JSON object
 * string. Writing goes through JsonSerializer, which calls back into serializeProperties with a
 * map to fill. Reading creates a fresh instance and passes each key and raw value to its
 * deserializeProperties.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

class DataJwtHeader {
	private String _algorithm;

	String getAlgorithm() {
		return _algorithm;
	}
	void setAlgorithm(String value) {
		_algorithm = value;
	}

	private String _type;

	String getType() {
		return _type;
	}
	void setType(String value) {
		_type = value;
	}

	public DataJwtHeader() {
	}

	/**
	 * Maps one JSON key to its field: alg sets the algorithm and typ sets the type. A null name or
	 * any other key is ignored and leaves the fields as they were.
	 */
	void deserializeProperties(String name, String valueJson) {
		if (name != null) {
			if(Global.equals(name, "alg")) {
				setAlgorithm(JsonSerializer.deserializeString(valueJson));
			}
			else if(Global.equals(name, "typ")) {
				setType(JsonSerializer.deserializeString(valueJson));
			}
		}
	}

	/**
	 * Writes only non-null fields, so an unset algorithm or type is left out of the object instead
	 * of being written as null.
	 */
	void serializeProperties(HashMap<String, String> jsonObject) {
		if (getAlgorithm() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "alg", JsonSerializer.serializeString(getAlgorithm()));
		}
		if (getType() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "typ", JsonSerializer.serializeString(getType()));
		}
	}

	String toJson() {
		return DataJwtHeader.toJson(this);
	}

	static String toJson(DataJwtHeader request) {
		return JsonSerializer.serializeObject(
			request, 
			new IAction2<DataJwtHeader, HashMap<String, String>>() {
				public void invoke(DataJwtHeader obj, HashMap<String, String> jsonObject) {
					obj.serializeProperties(jsonObject);
				}
			}
		);
	}

	static DataJwtHeader fromJson(String requestJson) {
		return JsonSerializer.deserializeObject(
			requestJson, 
			new IFunction0<DataJwtHeader>() {
				public DataJwtHeader invoke() {
					return new DataJwtHeader();
				}
			}, 
			new IAction3<DataJwtHeader, String, String>() {
				public void invoke(DataJwtHeader obj, String key, String valueJson) {
					obj.deserializeProperties(key, valueJson);
				}
			}
		);
	}
}
