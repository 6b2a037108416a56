/*
 * Abstract base holding track-level fields: id, timestamp, type, kind and frame counts. It also
 * holds the per-key read and write logic, which subclasses extend by calling super. Reading
 * receives one key and JSON value at a time. Writing adds entries to a shared map, skipping null
 * strings but always emitting the timestamp and the counts.
 */
package fm.icelink.callstats;

import fm.icelink.HashMapExtensions;
import fm.icelink.JsonSerializer;
import fm.icelink.NullableLong;

import java.util.Date;
import java.util.HashMap;

abstract class DataStatsCSMediaTrackStats
{
	protected DataStatsCSMediaTrackStats()
	{
	}

	/**
	 * Matches each incoming key case-sensitively. Unknown keys fall through with no effect, so a
	 * subclass can pass every key here before handling its own.
	 */
	protected void deserializeProperties (String key, String valueJson)
	{
		switch (key)
		{
			case "id":
				setCsId(JsonSerializer.deserializeString(valueJson));
				break;
			case "timestamp":
				// The timestamp arrives as a millisecond value and is turned into a Date by
				// Utility rather than by JsonSerializer.
				setCsTimestamp(Utility.callStatsMillisToDateTime(valueJson));
				break;
			case "type":
				setType(JsonSerializer.deserializeString(valueJson));
				break;
			case "kind":
				setKind(JsonSerializer.deserializeString(valueJson));
				break;
			case "framesReceived":
				setFramesReceived(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
			case "framesDecoded":
				setFramesDecoded(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
			case "framesDropped":
				setFramesDropped(JsonSerializer.deserializeLong(valueJson).getValue());
				break;
		}
	}

	private String _csId;
	public String getCsId ()
	{
		return _csId;
	}

	public void setCsId (String value)
	{
		_csId = value;
	}

	/**
	 * Starts at the object's creation time, so a parsed object with no "timestamp" key keeps that
	 * time and later serializes it.
	 */
	private Date _csTimestamp = new Date();
	public Date getCsTimestamp ()
	{
		return _csTimestamp;
	}

	public void setCsTimestamp (Date value)
	{
		_csTimestamp = value;
	}

	private long _framesDecoded;
	public long getFramesDecoded ()
	{
		return _framesDecoded;
	}

	public void setFramesDecoded (long value)
	{
		_framesDecoded = value;
	}

	private long _framesDropped;
	public long getFramesDropped ()
	{
		return _framesDropped;
	}

	public void setFramesDropped (long value)
	{
		_framesDropped = value;
	}

	private long _framesReceived;
	public long getFramesReceived ()
	{
		return _framesReceived;
	}

	public void setFramesReceived (long value)
	{
		_framesReceived = value;
	}

	private String _kind;
	public String getKind ()
	{
		return _kind;
	}

	public void setKind (String value)
	{
		_kind = value;
	}

	private String _type;
	public String getType ()
	{
		return _type;
	}

	public void setType (String value)
	{
		_type = value;
	}

	/**
	 * String fields are written only when non-null, so a missing id, type or kind leaves its key
	 * out instead of writing a JSON null.
	 */
	protected void serializeProperties (HashMap<String, String> jsonObject)
	{
		if (getCsId() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "id", JsonSerializer.serializeString(getCsId()));
		}

		// Always written, converted back to milliseconds by Utility. Its result goes into the map
		// as-is, without JsonSerializer.
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "timestamp", Utility.dateTimeToCallStatsMillis(getCsTimestamp()));
		if (getType() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "type", JsonSerializer.serializeString(getType()));
		}

		if (getKind() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "kind", JsonSerializer.serializeString(getKind()));
		}

		// Frame counts are always written and default to zero when never set.
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "framesReceived", JsonSerializer.serializeLong(new NullableLong(getFramesReceived())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "framesDecoded", JsonSerializer.serializeLong(new NullableLong(getFramesDecoded())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "framesDropped", JsonSerializer.serializeLong(new NullableLong(getFramesDropped())));
	}
}
