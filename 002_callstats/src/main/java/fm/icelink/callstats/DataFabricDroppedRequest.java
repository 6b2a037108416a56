/*
 * Carries a dropped-connection request: identifiers, ICE connection states before and after, and
 * the candidate pair in use. It converts to and from JSON on top of the request base class.
 * deserializeProperties lets the base class see each key first and then maps this class's own keys
 * into the setters. serializeProperties writes those fields back under the same keys, skipping
 * nulls. The nested candidate pair is handled by DataFabricCandidatePair's own JSON methods.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

/* package-private */ class DataFabricDroppedRequest extends DataRequestBase
{
	private long _delay;

	public long getDelay()
	{
		return _delay;
	}

	public void setDelay(long value)
	{
		_delay = value;
	}

	private String _originId;

	public String getOriginId()
	{
		return _originId;
	}

	public void setOriginId(String value)
	{
		_originId = value;
	}

	private String _remoteId;

	public String getRemoteId()
	{
		return _remoteId;
	}

	public void setRemoteId(String value)
	{
		_remoteId = value;
	}

	private String _connectionId;

	public String getConnectionId()
	{
		return _connectionId;
	}

	public void setConnectionId(String value)
	{
		_connectionId = value;
	}

	/**
	 * The candidate pair holds its own properties and is written as a nested JSON object.
	 */
	private DataFabricCandidatePair _currentIceCandidatePair;

	public DataFabricCandidatePair getCurrentIceCandidatePair()
	{
		return _currentIceCandidatePair;
	}

	public void setCurrentIceCandidatePair(DataFabricCandidatePair value)
	{
		_currentIceCandidatePair = value;
	}

	private String _currentIceConnectionState;

	public String getCurrentIceConnectionState()
	{
		return _currentIceConnectionState;
	}

	public void setCurrentIceConnectionState(String value)
	{
		_currentIceConnectionState = value;
	}

	private String _previousIceConnectionState;

	public String getPreviousIceConnectionState()
	{
		return _previousIceConnectionState;
	}

	public void setPreviousIceConnectionState(String value)
	{
		_previousIceConnectionState = value;
	}

	public DataFabricDroppedRequest()
	{
	}

	/**
	 * The JSON key names differ from the accessor names: "originID" for OriginId and
	 * "currIceConnectionState" for CurrentIceConnectionState. Keys that match none of the six
	 * branches are ignored here.
	 */
	protected void deserializeProperties(String propertyName, String valueJson)
	{
		super.deserializeProperties(propertyName, valueJson);

		if (propertyName != null)
		{
			if (Global.equals(propertyName, "originID"))
			{
				setOriginId(JsonSerializer.deserializeString(valueJson));
			}
			else if (Global.equals(propertyName, "remoteID"))
			{
				setRemoteId(JsonSerializer.deserializeString(valueJson));
			}
			else if (Global.equals(propertyName, "connectionID"))
			{
				setConnectionId(JsonSerializer.deserializeString(valueJson));
			}
			else if (Global.equals(propertyName, "currIceCandidatePair"))
			{
				// The raw value is a nested object, so it is parsed with the pair's fromJson
				// instead of as a string.
				setCurrentIceCandidatePair(DataFabricCandidatePair.fromJson(valueJson));
			}
			else if (Global.equals(propertyName, "currIceConnectionState"))
			{
				setCurrentIceConnectionState(JsonSerializer.deserializeString(valueJson));
			}
			else if (Global.equals(propertyName, "prevIceConnectionState"))
			{
				setPreviousIceConnectionState(JsonSerializer.deserializeString(valueJson));
			}
		}
	}

	/* package-private */ static DataFabricDroppedRequest fromJson(String requestJson)
	{
		// A new empty request is created, and then each key is applied through
		// deserializeProperties.
		return JsonSerializer.deserializeObject(requestJson, new IFunction0<DataFabricDroppedRequest>()
		{
			public DataFabricDroppedRequest invoke()
			{
				return new DataFabricDroppedRequest();
			}
		}, new IAction3<DataFabricDroppedRequest, String, String>()
		{
			public void invoke(DataFabricDroppedRequest obj, String key, String valueJson)
			{
				obj.deserializeProperties(key, valueJson);
			}
		});
	}

	protected void serializeProperties(HashMap<String, String> jsonObject)
	{
		// The base properties are written first, and this class's keys are added to the same map.
		super.serializeProperties(jsonObject);

		// Each field is written only when it is non-null. An unset field is left out of the object
		// instead of being written as null.
		if (getOriginId() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "originID", JsonSerializer.serializeString(getOriginId()));
		}
		if (getRemoteId() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "remoteID", JsonSerializer.serializeString(getRemoteId()));
		}
		if (getConnectionId() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "connectionID", JsonSerializer.serializeString(getConnectionId()));
		}
		if (getCurrentIceCandidatePair() != null)
		{
			// The pair is stored as its own JSON text, so the nested object is written with the
			// same keys that fromJson reads back.
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "currIceCandidatePair", DataFabricCandidatePair.toJson(getCurrentIceCandidatePair()));
		}
		if (getCurrentIceConnectionState() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "currIceConnectionState", JsonSerializer.serializeString(getCurrentIceConnectionState()));
		}
		if (getPreviousIceConnectionState() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "prevIceConnectionState", JsonSerializer.serializeString(getPreviousIceConnectionState()));
		}
	}

	/* package-private */ String toJson()
	{
		// The instance form delegates to the static toJson, so both produce the same output.
		return DataFabricDroppedRequest.toJson(this);
	}

	/* package-private */ static String toJson(DataFabricDroppedRequest request)
	{
		return JsonSerializer.serializeObject(request, new IAction2<DataFabricDroppedRequest, HashMap<String, String>>()
		{
			public void invoke(DataFabricDroppedRequest obj, HashMap<String, String> jsonObject)
			{
				obj.serializeProperties(jsonObject);
			}
		});
	}
}
