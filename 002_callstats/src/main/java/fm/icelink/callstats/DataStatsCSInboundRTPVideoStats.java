/*
 * Holds inbound video RTP counters and converts them to and from flat JSON objects whose values
 * are JSON-encoded strings. Reading goes through fromJson or fromJsonArray: JsonSerializer gets a
 * new instance from a factory and passes each key/value pair to deserializeProperties, which lets
 * the base class see the key before matching its own cases. Writing mirrors this: toJson or
 * toJsonArray hands a map to serializeProperties, which writes base fields first and then this
 * type's counters. Key spellings are exact and case-sensitive, and each key is spelled the same
 * way in both directions, so a written value is read back into the same field.
 */
package fm.icelink.callstats;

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

class DataStatsCSInboundRTPVideoStats extends DataStatsCSRTPStats
{
	public DataStatsCSInboundRTPVideoStats()
	{
	}

	/**
	 * Called once per JSON property. The base class sees every key first, and keys that match
	 * neither the base class nor a case here are ignored.
	 */
	@Override
	protected void deserializeProperties (String key, String valueJson)
	{
		super.deserializeProperties(key, valueJson);

		// A String switch compares case-sensitively, so "PliCount" matches but "pliCount" does
		// not. The key must be non-null, because switching on a null String throws
		// NullPointerException.
		switch (key)
		{
			case "packetsReceived":
				setPacketsReceived(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
			case "bytesReceived":
				setBytesReceived(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
			case "fractionLost":
				setFractionLost(JsonSerializer.deserializeInteger(valueJson).getValue());
				break;
			case "firCount":
				setFirCount(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
			// The capitalized spellings from here down must stay in step with the keys written in
			// serializeProperties, or a round trip loses these counters.
			case "PliCount":
				setPliCount(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
			case "NackCount":
				setNackCount(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
			case "QpSum":
				setQpSum(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
			case "SliCount":
				setSliCount(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
			case "FramesDecoded":
				setFramesDecoded(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
		}
	}

	/**
	 * Parses one JSON object. The factory supplies an instance whose counters here start at zero,
	 * and the callback routes each property to deserializeProperties, so keys missing from the
	 * JSON leave their zero defaults.
	 */
	static DataStatsCSInboundRTPVideoStats fromJson (String csInboundRTPVideoStatsJson)
	{
		return JsonSerializer.deserializeObject(csInboundRTPVideoStatsJson, new IFunction0<DataStatsCSInboundRTPVideoStats>() { public DataStatsCSInboundRTPVideoStats invoke ()
		{
			return new DataStatsCSInboundRTPVideoStats();
		}}, new IAction3<DataStatsCSInboundRTPVideoStats, String, String>() { public void invoke (DataStatsCSInboundRTPVideoStats obj, String key, String valueJson)
		{
			obj.deserializeProperties(key, valueJson);
		}});
	}

	/**
	 * Parses each array element with fromJson. A null list from the serializer becomes a null
	 * array, not an empty one.
	 */
	static DataStatsCSInboundRTPVideoStats[] fromJsonArray (String csInboundRTPVideoStatsJson)
	{
		ArrayList<DataStatsCSInboundRTPVideoStats> list = JsonSerializer.deserializeObjectArray(csInboundRTPVideoStatsJson, new IFunctionDelegate1<String, DataStatsCSInboundRTPVideoStats>() {public String getId() { return "fm.icelink.callstats.DataStatsCSInboundRTPVideoStats.fromJson"; }  public DataStatsCSInboundRTPVideoStats invoke (String csInboundRTPVideoStatsJson)
		{
			return DataStatsCSInboundRTPVideoStats.fromJson(csInboundRTPVideoStatsJson);
		}});
		// Passing a zero-length array lets toArray allocate a correctly typed array sized to the
		// list.
		return list == null ? null : list.toArray(new DataStatsCSInboundRTPVideoStats[0]);
	}

	private long _bytesReceived;
	long getBytesReceived ()
	{
		return _bytesReceived;
	}

	void setBytesReceived (long value)
	{
		_bytesReceived = value;
	}

	private long _firCount;
	long getFirCount ()
	{
		return _firCount;
	}

	void setFirCount (long value)
	{
		_firCount = value;
	}

	/**
	 * Held as an int, unlike the other counters, and read and written with the integer variants of
	 * the serializer methods.
	 */
	private int _fractionLost;
	int getFractionLost ()
	{
		return _fractionLost;
	}

	void setFractionLost (int value)
	{
		_fractionLost = value;
	}

	private long _framesDecoded;
	long getFramesDecoded ()
	{
		return _framesDecoded;
	}

	void setFramesDecoded (long value)
	{
		_framesDecoded = value;
	}

	private long _nackCount;
	long getNackCount ()
	{
		return _nackCount;
	}

	void setNackCount (long value)
	{
		_nackCount = value;
	}

	private long _packetsReceived;
	long getPacketsReceived ()
	{
		return _packetsReceived;
	}

	void setPacketsReceived (long value)
	{
		_packetsReceived = value;
	}

	private long _pliCount;
	long getPliCount ()
	{
		return _pliCount;
	}

	void setPliCount (long value)
	{
		_pliCount = value;
	}

	private long _qpSum;
	long getQpSum ()
	{
		return _qpSum;
	}

	void setQpSum (long value)
	{
		_qpSum = value;
	}

	private long _sliCount;
	long getSliCount ()
	{
		return _sliCount;
	}

	void setSliCount (long value)
	{
		_sliCount = value;
	}

	/**
	 * Writes every counter on every call, so a counter that was never set still appears as zero.
	 * Base properties go into the map first.
	 */
	@Override
	protected void serializeProperties (HashMap<String, String> jsonObject)
	{
		super.serializeProperties(jsonObject);

		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "packetsReceived", JsonSerializer.serializeLong(new NullableLong(getPacketsReceived())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "bytesReceived", JsonSerializer.serializeLong(new NullableLong(getBytesReceived())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "fractionLost", JsonSerializer.serializeInteger(new NullableInteger(getFractionLost())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "firCount", JsonSerializer.serializeLong(new NullableLong(getFirCount())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "PliCount", JsonSerializer.serializeLong(new NullableLong(getPliCount())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "NackCount", JsonSerializer.serializeLong(new NullableLong(getNackCount())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "QpSum", JsonSerializer.serializeLong(new NullableLong(getQpSum())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "SliCount", JsonSerializer.serializeLong(new NullableLong(getSliCount())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "FramesDecoded", JsonSerializer.serializeLong(new NullableLong(getFramesDecoded())));
	}

	/**
	 * JsonSerializer supplies the map, and the callback fills it through serializeProperties.
	 */
	static String toJson (DataStatsCSInboundRTPVideoStats csInboundRTPVideoStats)
	{
		return JsonSerializer.serializeObject(csInboundRTPVideoStats, new IAction2<DataStatsCSInboundRTPVideoStats, HashMap<String, String>>() { public void invoke (DataStatsCSInboundRTPVideoStats obj, HashMap<String, String> jsonObject)
		{
			obj.serializeProperties(jsonObject);
		}});
	}

	String toJson ()
	{
		return toJson(this);
	}

	/**
	 * Encodes each element through the static toJson. getId returns the name of the method that
	 * the delegate wraps.
	 */
	static String toJsonArray (DataStatsCSInboundRTPVideoStats[] csInboundRTPVideoStats)
	{
		return JsonSerializer.serializeObjectArray(csInboundRTPVideoStats, new IFunctionDelegate1<DataStatsCSInboundRTPVideoStats, String>() {public String getId() { return "fm.icelink.callstats.DataStatsCSInboundRTPVideoStats.toJson"; }  public String invoke (DataStatsCSInboundRTPVideoStats csInboundRTPVideoStats)
		{
			return DataStatsCSInboundRTPVideoStats.toJson(csInboundRTPVideoStats);
		}});
	}
}
