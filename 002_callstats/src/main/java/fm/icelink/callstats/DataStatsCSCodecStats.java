package fm.icelink.callstats;

import fm.icelink.CodecType;
import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.IFunctionDelegate1;
import fm.icelink.JsonSerializer;
import fm.icelink.NullableInteger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Represents statistics for a codec.
 */
class DataStatsCSCodecStats {
	
	private CodecType codecTypeFromString(String typeString) {
		
		if (typeString.equals("encode")) {
			return CodecType.Encode;
		}
		else if (typeString.equals("decode")) {
			return CodecType.Decode;
		}
		else {
			return CodecType.Encode;
		}
		
	}
	
	private String codecTypeToString(CodecType type) {
		
		if (type == CodecType.Encode) {
			return "encode";
		}
		else if (type == CodecType.Decode) {
			return "decode";
		}
		else {
			return null;
		}
		
	}
	
	/**
	 * Initializes a new instance of the {@link DataStatsCSCodecStats} class.
	 */
	public DataStatsCSCodecStats() {
		
		// Defaults the timestamp to the time of creation, so serialization has a date even when
		// the input JSON had no "timestamp".
		_csTimestamp = new Date();
		
	}
	
	/**
	 * Called once for each JSON property by fromJson. A null key is skipped, and keys not listed
	 * are ignored, so extra input properties are dropped. The key names match the ones
	 * serializeProperties writes.
	 */
	void deserializeProperties(String key, String valueJson) {
		
		if (key != null) {
			if (Global.equals(key, "id")) {
				
				setCsId(JsonSerializer.deserializeString(valueJson));
				
			}
			// note: this is typed as number by callstats
			else if (Global.equals(key, "timestamp")) {
				
				// Callstats sends this as a JSON number of milliseconds, so it goes through the
				// callstats converter rather than deserializeString.
				setCsTimestamp(Utility.callStatsMillisToDateTime(valueJson));
				
			}
			else if (Global.equals(key, "type")) {
				
				setType(JsonSerializer.deserializeString(valueJson));
				
			}
			else if (Global.equals(key, "payloadType")) {
				
				// getValue unwraps the parsed nullable integer into the primitive field.
				setPayloadType(JsonSerializer.deserializeInteger(valueJson).getValue());
				
			}
			else if (Global.equals(key, "mimeType")) {
				
				setMimeType(JsonSerializer.deserializeString(valueJson));
				
			}
			else if (Global.equals(key, "clockRate")) {
				
				setClockRate(JsonSerializer.deserializeInteger(valueJson).getValue());
				
			}
			else if (Global.equals(key, "codecType")) {
				
				setCodecType(codecTypeFromString(JsonSerializer.deserializeString(valueJson)));
				
			}
		}
		
	}
	
	/**
	 * Deserializes a {@link DataStatsCSCodecStats} object from a JSON string.
	 */
	static DataStatsCSCodecStats fromJson(String csCodecStatsJson) {
		
		// The factory gives a fresh instance for each parse. Each key and its raw JSON value is
		// then routed to deserializeProperties.
		return JsonSerializer.deserializeObject(
			csCodecStatsJson,
			new IFunction0<DataStatsCSCodecStats>() { public DataStatsCSCodecStats invoke() {
				
				return new DataStatsCSCodecStats();
				
			}},
			new IAction3<DataStatsCSCodecStats, String, String>() { public void invoke(
				DataStatsCSCodecStats obj,
				String key,
				String valueJson) {
				
				obj.deserializeProperties(key, valueJson);
				
			}}
		);
		
	}
	
	/**
	 * Deserializes multiple {@link DataStatsCSCodecStats} objects from a JSON string.
	 */
	static DataStatsCSCodecStats[] fromJsonArray(String csCodecStatsJson) {
		
		ArrayList<DataStatsCSCodecStats> list = JsonSerializer.deserializeObjectArray(
			csCodecStatsJson,
			new IFunctionDelegate1<String, DataStatsCSCodecStats>() { public String getId() {
				
				// Identifies this delegate to the serializer. It names the method that invoke
				// calls.
				return "fm.icelink.callstats.DataStatsCSCodecStats.fromJson";
				
			}
			public DataStatsCSCodecStats invoke(String csCodecStatsJson) {
				
				return DataStatsCSCodecStats.fromJson(csCodecStatsJson);
				
			}}
		);
		
		// A null result from the serializer is passed on as null rather than as an empty array.
		if (list == null) { return null; }
		
		return list.toArray(new DataStatsCSCodecStats[0]);
	}
	
	/**
	 * Gets the number of RTP timestamp ticks per second.
	 */
	int getClockRate() {  return _clockRate; }
	
	private int _clockRate;
	
	/**
	 * Gets the direction of the media data flow.
	 */
	CodecType getCodecType() {  return _codecType; }
	
	private CodecType _codecType;
	
	/**
	 * Gets or sets a unique identifier for the stats object.
	 */
	public String getCsId() {  return _csId; }
	
	private String _csId;
	
	/**
	 * Gets or sets a timestamp associated with the stats object.
	 */
	public Date getCsTimestamp() {  return _csTimestamp; }
	
	private Date _csTimestamp;
	
	/**
	 * Gets the MIME media type.
	 */
	String getMimeType() {  return _mimeType; }
	
	private String _mimeType;
	
	/**
	 * Gets the RTP payload type.
	 */
	int getPayloadType() {  return _payloadType; }
	
	private int _payloadType;
	
	/**
	 * Gets the type that this stats object describes.
	 */
	String getType() {  return _type; }
	
	private String _type;
	
	/**
	 * The id, type, mimeType and codecType fields are written only when non-null. Timestamp,
	 * payloadType and clockRate are always written, and unset ints go out as 0. For example, a
	 * fresh instance writes payloadType 0 and clockRate 0, along with its creation time.
	 */
	void serializeProperties(HashMap<String, String> jsonObject) {
		
		if (getCsId() != null) { HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "id", JsonSerializer.serializeString(getCsId())); }
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "timestamp", Utility.dateTimeToCallStatsMillis(getCsTimestamp()));
		if (getType() != null) { HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "type", JsonSerializer.serializeString(getType())); }
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "payloadType", JsonSerializer.serializeInteger(new NullableInteger(getPayloadType())));
		if (getMimeType() != null) { HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "mimeType", JsonSerializer.serializeString(getMimeType())); }
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "clockRate", JsonSerializer.serializeInteger(new NullableInteger(getClockRate())));
		if (getCodecType() != null) { HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "codecType", JsonSerializer.serializeString(codecTypeToString(getCodecType()))); }
		
	}
	
	/**
	 * Sets the number of RTP timestamp ticks per second.
	 */
	void setClockRate(int value) { _clockRate = value; }
	
	/**
	 * Sets the direction of the media data flow.
	 */
	void setCodecType(CodecType value) { _codecType = value; }
	
	/**
	 * Gets or sets a unique identifier for the stats object.
	 */
	public void setCsId(String value) { _csId = value; }
	
	/**
	 * Gets or sets a timestamp associated with the stats object.
	 */
	public void setCsTimestamp(Date value) { _csTimestamp = value; }
	
	/**
	 * Sets the MIME media type.
	 */
	void setMimeType(String value) { _mimeType = value; }
	
	/**
	 * Sets the RTP payload type.
	 */
	void setPayloadType(int value) { _payloadType = value; }
	
	/**
	 * Sets the type that this stats object describes.
	 */
	void setType(String value) { _type = value; }
	
	/**
	 * Serializes a {@link DataStatsCSCodecStats} object to a JSON string.
	 */
	static String toJson(DataStatsCSCodecStats csCodecStats) {
		
		return JsonSerializer.serializeObject(
			csCodecStats,
			new IAction2<DataStatsCSCodecStats, HashMap<String, String>>() { public void invoke(
				DataStatsCSCodecStats obj,
				HashMap<String, String> jsonObject) {
				
				obj.serializeProperties(jsonObject);
				
			}}
		);
		
	}
	
	/**
	 * Serializes multiple {@link DataStatsCSCodecStats} objects to a JSON string.
	 */
	static String toJsonArray(DataStatsCSCodecStats[] csCodecStats) {
		
		return JsonSerializer.serializeObjectArray(csCodecStats,
			new IFunctionDelegate1<DataStatsCSCodecStats, String>() { public String getId() {
				
				// Identifies this delegate to the serializer. It names the static toJson that
				// invoke calls.
				return "fm.icelink.callstats.DataStatsCSCodecStats.toJson";
				
			}
			public String invoke(DataStatsCSCodecStats csCodecStats) {
				
				return DataStatsCSCodecStats.toJson(csCodecStats);
				
			}}
		);
		
	}
	
}
