/*
 * Outbound video RTP stats that add packetsSent, bytesSent, firCount, pliCount, nackCount, qpSum,
 * sliCount and framesDecoded to the base RTP fields. Reading goes through fromJson or
 * fromJsonArray: JsonSerializer creates an instance and passes each key and JSON value to
 * deserializeProperties, which hands it to the base class first. Writing goes through toJson or
 * toJsonArray, which hand a map to serializeProperties, base fields first. Every key here is lower
 * camel case, and read and write spellings are identical, so serialized objects parse back into
 * the same fields.
 */
package fm.icelink.callstats;

import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.IFunctionDelegate1;
import fm.icelink.JsonSerializer;
import fm.icelink.NullableLong;

import java.util.ArrayList;
import java.util.HashMap;

class DataStatsCSOutboundRTPVideoStats extends DataStatsCSRTPStats
{
	public DataStatsCSOutboundRTPVideoStats()
	{
	}

	/**
	 * Invoked once per property, and unmatched keys change nothing. The key must be non-null,
	 * because a String switch throws NullPointerException on null.
	 */
	@Override
	protected void deserializeProperties (String key, String valueJson)
	{
		super.deserializeProperties(key, valueJson);

		// Keys here are all lower camel case, unlike the capitalized "PliCount"-style keys of the
		// inbound video type, so each type reads only its own spelling of those counters.
		switch (key)
		{
			case "packetsSent":
				setPacketsSent(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
			case "bytesSent":
				setBytesSent(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
			case "firCount":
				setFirCount(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
			case "pliCount":
				setPliCount(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
			case "nackCount":
				setNackCount(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
			case "qpSum":
				setQpSum(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
			case "sliCount":
				setSliCount(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
			case "framesDecoded":
				setFramesDecoded(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
		}
	}

	/**
	 * A new instance starts with every counter here at zero, and keys missing from the JSON leave
	 * those zeros in place.
	 */
	static DataStatsCSOutboundRTPVideoStats fromJson (String csOutboundRTPVideoStatsJson)
	{
		return JsonSerializer.deserializeObject(csOutboundRTPVideoStatsJson, new IFunction0<DataStatsCSOutboundRTPVideoStats>() { public DataStatsCSOutboundRTPVideoStats invoke ()
		{
			return new DataStatsCSOutboundRTPVideoStats();
		}}, new IAction3<DataStatsCSOutboundRTPVideoStats, String, String>() { public void invoke (DataStatsCSOutboundRTPVideoStats obj, String key, String valueJson)
		{
			obj.deserializeProperties(key, valueJson);
		}});
	}

	/**
	 * Parses each element with fromJson. When the serializer returns a null list, this returns
	 * null instead of an empty array.
	 */
	static DataStatsCSOutboundRTPVideoStats[] fromJsonArray (String csOutboundRTPVideoStatsJson)
	{
		ArrayList<DataStatsCSOutboundRTPVideoStats> list = JsonSerializer.deserializeObjectArray(csOutboundRTPVideoStatsJson, new IFunctionDelegate1<String, DataStatsCSOutboundRTPVideoStats>() {public String getId() { return "fm.icelink.callstats.DataStatsCSOutboundRTPVideoStats.fromJson"; }  public DataStatsCSOutboundRTPVideoStats invoke (String csOutboundRTPVideoStatsJson)
		{
			return DataStatsCSOutboundRTPVideoStats.fromJson(csOutboundRTPVideoStatsJson);
		}});
		return list == null ? null : list.toArray(new DataStatsCSOutboundRTPVideoStats[0]);
	}

	private long _bytesSent;
	long getBytesSent ()
	{
		return _bytesSent;
	}

	void setBytesSent (long value)
	{
		_bytesSent = value;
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

	private long _packetsSent;
	long getPacketsSent ()
	{
		return _packetsSent;
	}

	void setPacketsSent (long value)
	{
		_packetsSent = value;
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
	 * Writes all eight counters on every call, zeros included, after the base properties. The keys
	 * match those read in deserializeProperties.
	 */
	@Override
	protected void serializeProperties (HashMap<String, String> jsonObject)
	{
		super.serializeProperties(jsonObject);

		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "packetsSent", JsonSerializer.serializeLong(new NullableLong(getPacketsSent())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "bytesSent", JsonSerializer.serializeLong(new NullableLong(getBytesSent())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "firCount", JsonSerializer.serializeLong(new NullableLong(getFirCount())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "pliCount", JsonSerializer.serializeLong(new NullableLong(getPliCount())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "nackCount", JsonSerializer.serializeLong(new NullableLong(getNackCount())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "qpSum", JsonSerializer.serializeLong(new NullableLong(getQpSum())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "sliCount", JsonSerializer.serializeLong(new NullableLong(getSliCount())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "framesDecoded", JsonSerializer.serializeLong(new NullableLong(getFramesDecoded())));
	}

	/**
	 * Instance shortcut that forwards to the static toJson overload below.
	 */
	String toJson ()
	{
		return toJson(this);
	}

	/**
	 * JsonSerializer supplies the map, and the callback fills it through serializeProperties.
	 */
	static String toJson (DataStatsCSOutboundRTPVideoStats csOutboundRTPVideoStats)
	{
		return JsonSerializer.serializeObject(csOutboundRTPVideoStats, new IAction2<DataStatsCSOutboundRTPVideoStats, HashMap<String, String>>() { public void invoke (DataStatsCSOutboundRTPVideoStats obj, HashMap<String, String> jsonObject)
		{
			obj.serializeProperties(jsonObject);
		}});
	}

	/**
	 * Encodes each element through the static toJson. getId returns the name of the method that
	 * the delegate wraps.
	 */
	static String toJsonArray (DataStatsCSOutboundRTPVideoStats[] csOutboundRTPVideoStats)
	{
		return JsonSerializer.serializeObjectArray(csOutboundRTPVideoStats, new IFunctionDelegate1<DataStatsCSOutboundRTPVideoStats, String>() {public String getId() { return "fm.icelink.callstats.DataStatsCSOutboundRTPVideoStats.toJson"; }  public String invoke (DataStatsCSOutboundRTPVideoStats csOutboundRTPVideoStats)
		{
			return DataStatsCSOutboundRTPVideoStats.toJson(csOutboundRTPVideoStats);
		}});
	}
}
