/*
 * Base for response payloads, holding only a status string read and written under the status key.
 * A null status is not written, and every other key is ignored.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

abstract class DataResponseBase {
	private String _status;

	String getStatus() {
		return _status;
	}
	void setStatus(String value) {
		_status = value;
	}

	protected DataResponseBase() {
	}

	protected void deserializeProperties(String name, String valueJson) {
		if (name != null) {
			if(Global.equals(name, "status")) {
				setStatus(JsonSerializer.deserializeString(valueJson));
			}
		}
	}

	protected void serializeProperties(HashMap<String, String> jsonObject) {
		if (getStatus() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "status", JsonSerializer.serializeString(getStatus()));
		}
	}
}
