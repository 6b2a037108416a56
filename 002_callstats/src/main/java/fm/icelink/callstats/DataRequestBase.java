/*
 * Base for request payloads, holding the local ID, device ID and timestamp. DataSpecialSdpRequest
 * calls these deserializeProperties and serializeProperties before handling its own keys, so the
 * base keys share one JSON object with the subclass keys.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.JsonSerializer;

import java.util.Date;
import java.util.HashMap;

abstract class DataRequestBase {
	private String _localId;

	String getLocalId() {
		return _localId;
	}
	void setLocalId(String value) {
		_localId = value;
	}

	private Date _timestamp;

	Date getTimestamp() {
		return _timestamp;
	}
	void setTimestamp(Date value) {
		_timestamp = value;
	}

	private String _deviceId;

	public String getDeviceId() {
		return _deviceId;
	}
	public void setDeviceId(String value) {
		_deviceId = value;
	}

	/**
	 * Stamps the request with its construction time, so timestamp has a value even when no caller
	 * sets one.
	 */
	protected DataRequestBase() {
		_timestamp = new Date();
	}

	protected void deserializeProperties(String name, String valueJson) {
		if (name != null) {
			if(Global.equals(name, "localID")) {
				setLocalId(JsonSerializer.deserializeString(valueJson));
			}
			else if(Global.equals(name, "deviceID")) {
				setDeviceId(JsonSerializer.deserializeString(valueJson));
			}
			else if(Global.equals(name, "timestamp")) {
				// Timestamp is converted by Utility.callStatsMillisToDateTime instead of
				// JsonSerializer, paired with Utility.dateTimeToCallStatsMillis on the write side.
				setTimestamp(Utility.callStatsMillisToDateTime(valueJson));
			}
		}
	}

	protected void serializeProperties(HashMap<String, String> jsonObject) {
		if (getLocalId() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "localID", JsonSerializer.serializeString(getLocalId()));
		}
		if (getDeviceId() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "deviceID", JsonSerializer.serializeString(getDeviceId()));
		}
		// Timestamp is written every time, unlike the two IDs, which are skipped when null.
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "timestamp", Utility.dateTimeToCallStatsMillis(getTimestamp()));
	}
}
