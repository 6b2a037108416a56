/*
 * Holds inbound RTP audio counters (packets and bytes received, fraction lost) on top of the
 * fields handled by DataStatsCSRTPStats, and converts them to and from JSON. On reading, fromJson
 * has JsonSerializer build a fresh instance and call deserializeProperties once per key and value
 * pair; each pair goes to the base class first, then to this class's own three keys. On writing,
 * toJson hands the instance to JsonSerializer, which calls serializeProperties; base fields are
 * written before the three counters. The array forms apply the single-object methods to each
 * element.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.IFunctionDelegate1;
import fm.icelink.JsonSerializer;
import fm.icelink.NullableInteger;
import fm.icelink.NullableLong;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Represents statistics for an inbound RTP audio stream.
 */
class DataStatsCSInboundRTPAudioStats extends DataStatsCSRTPStats {
	
	/**
	 * Initializes a new instance of the {@link DataStatsCSInboundRTPAudioStats} class.
	 */
	public DataStatsCSInboundRTPAudioStats() {
		
	}
	
	protected void deserializeProperties(String key, String valueJson) {
		
		// Every pair, including the three handled below, is passed up first, so base fields are
		// filled whatever key arrives.
		super.deserializeProperties(key, valueJson);
		
		// A null key is skipped here rather than compared.
		if (key != null) {
			if (Global.equals(key, "packetsReceived")) {
				
				setPacketsReceived(JsonSerializer.deserializeLong(valueJson).getValue());
				
			}
			else if (Global.equals(key, "bytesReceived")) {
				
				setBytesReceived(JsonSerializer.deserializeLong(valueJson).getValue());
				
			}
			else if (Global.equals(key, "fractionLost")) {
				
				// Fraction lost is read as an integer, not a fraction; the value is stored as it
				// arrives.
				setFractionLost(JsonSerializer.deserializeInteger(valueJson).getValue());
				
			}
		}
		
	}
	
	/**
	 * Deserializes a {@link DataStatsCSInboundRTPAudioStats} object from a JSON string.
	 */
	static DataStatsCSInboundRTPAudioStats fromJson(String csInboundRTPAudioStatsJson) {
		
		// The factory supplies an empty instance, and the callback fills it one key at a time.
		return JsonSerializer.deserializeObject(
			csInboundRTPAudioStatsJson,
			new IFunction0<DataStatsCSInboundRTPAudioStats>() { public DataStatsCSInboundRTPAudioStats invoke() {
				
				return new DataStatsCSInboundRTPAudioStats();
				
			}},
			new IAction3<DataStatsCSInboundRTPAudioStats, String, String>() { public void invoke(
				DataStatsCSInboundRTPAudioStats obj,
				String key,
				String valueJson) {
				
				obj.deserializeProperties(key, valueJson);
				
			}}
		);
		
	}
	
	/**
	 * Deserializes multiple {@link DataStatsCSInboundRTPAudioStats} objects from a JSON string.
	 */
	static DataStatsCSInboundRTPAudioStats[] fromJsonArray(String csInboundRTPAudioStatsJson) {
		
		ArrayList<DataStatsCSInboundRTPAudioStats> list = JsonSerializer.deserializeObjectArray(
			csInboundRTPAudioStatsJson,
			new IFunctionDelegate1<String, DataStatsCSInboundRTPAudioStats>() { public String getId() {
				
				// Names the delegate by the method it wraps.
				return "fm.icelink.callstats.DataStatsCSInboundRTPAudioStats.fromJson";
				
			}
			public DataStatsCSInboundRTPAudioStats invoke(String csInboundRTPAudioStatsJson) {
				
				return DataStatsCSInboundRTPAudioStats.fromJson(csInboundRTPAudioStatsJson);
				
			}}
		);
		
		// A null result from the array parse is passed through as null rather than as an empty
		// array.
		if (list == null) { return null; }
		
		// A zero-length array argument makes toArray allocate one of the list's size.
		return list.toArray(new DataStatsCSInboundRTPAudioStats[0]);
	}
	
	/**
	 * Gets the number of received bytes.
	 */
	long getBytesReceived() {  return _bytesReceived; }
	
	/**
	 * Counters are primitives, so any counter the JSON never set stays 0.
	 */
	private long _bytesReceived;
	
	/**
	 * Gets the fraction lost.
	 */
	int getFractionLost() {  return _fractionLost; }
	
	private int _fractionLost;
	
	/**
	 * Gets the number of received packets.
	 */
	long getPacketsReceived() {  return _packetsReceived; }
	
	private long _packetsReceived;
	
	protected void serializeProperties(HashMap<String, String> jsonObject) {
		
		// Base fields are written before this class's fields.
		super.serializeProperties(jsonObject);
		
		// These three are written unconditionally, so unset counters go out as 0; for example, a
		// fresh instance writes packetsReceived 0, bytesReceived 0 and fractionLost 0.
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "packetsReceived", JsonSerializer.serializeLong(new NullableLong(getPacketsReceived())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "bytesReceived", JsonSerializer.serializeLong(new NullableLong(getBytesReceived())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "fractionLost", JsonSerializer.serializeInteger(new NullableInteger(getFractionLost())));
		
	}
	
	/**
	 * Sets the number of received bytes.
	 */
	void setBytesReceived(long value) { _bytesReceived = value; }
	
	/**
	 * Sets the fraction lost.
	 */
	void setFractionLost(int value) { _fractionLost = value; }
	
	/**
	 * Sets the number of received packets.
	 */
	void setPacketsReceived(long value) { _packetsReceived = value; }
	
	/**
	 * Serializes a {@link DataStatsCSInboundRTPAudioStats} object to a JSON string.
	 */
	String toJson() {
		
		// Because this has this class's type, the call resolves to the static overload below,
		// which serializes with this class's serializeProperties.
		return toJson(this);
		
	}
	
	/**
	 * Serializes a {@link DataStatsCSInboundRTPAudioStats} object to a JSON string.
	 */
	static String toJson(DataStatsCSInboundRTPAudioStats csInboundRTPAudioStats) {
		
		return JsonSerializer.serializeObject(
			csInboundRTPAudioStats,
			new IAction2<DataStatsCSInboundRTPAudioStats, HashMap<String, String>>() { public void invoke(
				DataStatsCSInboundRTPAudioStats obj,
				HashMap<String, String> jsonObject) {
				
				// The dynamic call reaches this class's override, which then calls the base
				// version.
				obj.serializeProperties(jsonObject);
				
			}}
		);
		
	}
	
	/**
	 * Serializes multiple {@link DataStatsCSInboundRTPAudioStats} objects to a JSON string.
	 */
	static String toJsonArray(DataStatsCSInboundRTPAudioStats[] csInboundRTPAudioStats) {
		
		return JsonSerializer.serializeObjectArray(csInboundRTPAudioStats,
			new IFunctionDelegate1<DataStatsCSInboundRTPAudioStats, String>() { public String getId() {
				
				// Names the delegate by the method it wraps.
				return "fm.icelink.callstats.DataStatsCSInboundRTPAudioStats.toJson";
				
			}
			public String invoke(DataStatsCSInboundRTPAudioStats csInboundRTPAudioStats) {
				
				// Each element is serialized on its own through the single-object form.
				return DataStatsCSInboundRTPAudioStats.toJson(csInboundRTPAudioStats);
				
			}}
		);
		
	}
	
}
