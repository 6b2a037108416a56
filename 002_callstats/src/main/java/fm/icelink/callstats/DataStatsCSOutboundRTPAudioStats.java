/*
 * Outbound audio RTP stats that add only sent packet and byte counts to the base RTP fields, with
 * conversion to and from JSON. fromJson creates an instance through a factory and routes each
 * property through deserializeProperties, where the base class handles it first. toJson routes a
 * map through serializeProperties, again base first, so reading and writing use the same
 * "packetsSent" and "bytesSent" keys.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.IFunctionDelegate1;
import fm.icelink.JsonSerializer;
import fm.icelink.NullableLong;

import java.util.ArrayList;
import java.util.HashMap;

class DataStatsCSOutboundRTPAudioStats extends DataStatsCSRTPStats
{
	public DataStatsCSOutboundRTPAudioStats()
	{
	}

	/**
	 * The base class handles its keys first. Only the two sent counters are handled here, and any
	 * other key is ignored.
	 */
	@Override
	protected void deserializeProperties (String key, String valueJson)
	{
		super.deserializeProperties(key, valueJson);

		// The null check guards the Global.equals comparisons below. A null key is still passed to
		// the base call above but sets nothing here.
		if (key != null)
		{
			if (Global.equals(key, "packetsSent"))
			{
				setPacketsSent(JsonSerializer.deserializeLong(valueJson).getValue());
			}
			else if (Global.equals(key, "bytesSent"))
			{
				setBytesSent(JsonSerializer.deserializeLong(valueJson).getValue());
			}
		}
	}

	/**
	 * Starts from a fresh instance whose sent counters are zero, so keys absent from the JSON keep
	 * that value.
	 */
	static DataStatsCSOutboundRTPAudioStats fromJson (String csOutboundRTPAudioStatsJson)
	{
		return JsonSerializer.deserializeObject(csOutboundRTPAudioStatsJson, new IFunction0<DataStatsCSOutboundRTPAudioStats>() { public DataStatsCSOutboundRTPAudioStats invoke ()
		{
			return new DataStatsCSOutboundRTPAudioStats();
		}}, new IAction3<DataStatsCSOutboundRTPAudioStats, String, String>() { public void invoke (DataStatsCSOutboundRTPAudioStats obj, String key, String valueJson)
		{
			obj.deserializeProperties(key, valueJson);
		}});
	}

	/**
	 * Parses each array element with fromJson. A null result list is returned as null, not as an
	 * empty array.
	 */
	static DataStatsCSOutboundRTPAudioStats[] fromJsonArray (String csOutboundRTPAudioStatsJson)
	{
		ArrayList<DataStatsCSOutboundRTPAudioStats> list = JsonSerializer.deserializeObjectArray(csOutboundRTPAudioStatsJson, new IFunctionDelegate1<String, DataStatsCSOutboundRTPAudioStats>() {public String getId() { return "fm.icelink.callstats.DataStatsCSOutboundRTPAudioStats.fromJson"; }  public DataStatsCSOutboundRTPAudioStats invoke (String csOutboundRTPAudioStatsJson)
		{
			return DataStatsCSOutboundRTPAudioStats.fromJson(csOutboundRTPAudioStatsJson);
		}});
		return list == null ? null : list.toArray(new DataStatsCSOutboundRTPAudioStats[0]);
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

	private long _packetsSent;
	long getPacketsSent ()
	{
		return _packetsSent;
	}

	void setPacketsSent (long value)
	{
		_packetsSent = value;
	}

	/**
	 * Both counters are written on every call, zero included, after the base properties.
	 */
	@Override
	protected void serializeProperties (HashMap<String, String> jsonObject)
	{
		super.serializeProperties(jsonObject);

		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "packetsSent", JsonSerializer.serializeLong(new NullableLong(getPacketsSent())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "bytesSent", JsonSerializer.serializeLong(new NullableLong(getBytesSent())));
	}

	/**
	 * JsonSerializer supplies the map, and the callback only fills it through serializeProperties.
	 */
	static String toJson (DataStatsCSOutboundRTPAudioStats csOutboundRTPAudioStats)
	{
		return JsonSerializer.serializeObject(csOutboundRTPAudioStats, new IAction2<DataStatsCSOutboundRTPAudioStats, HashMap<String, String>>() { public void invoke (DataStatsCSOutboundRTPAudioStats obj, HashMap<String, String> jsonObject)
		{
			obj.serializeProperties(jsonObject);
		}});
	}

	String toJson ()
	{
		return toJson(this);
	}

	/**
	 * Encodes each element with the static toJson. getId returns the name of the method that the
	 * delegate wraps.
	 */
	static String toJsonArray (DataStatsCSOutboundRTPAudioStats[] csOutboundRTPAudioStats)
	{
		return JsonSerializer.serializeObjectArray(csOutboundRTPAudioStats, new IFunctionDelegate1<DataStatsCSOutboundRTPAudioStats, String>() {public String getId() { return "fm.icelink.callstats.DataStatsCSOutboundRTPAudioStats.toJson"; }  public String invoke (DataStatsCSOutboundRTPAudioStats csOutboundRTPAudioStats)
		{
			return DataStatsCSOutboundRTPAudioStats.toJson(csOutboundRTPAudioStats);
		}});
	}
}
