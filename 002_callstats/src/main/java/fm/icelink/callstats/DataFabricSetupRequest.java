/*
 * Carries a setup request: peer and connection identifiers, three timing values, transmission
 * direction, endpoint type, and the local and remote ICE candidates and candidate pairs. It
 * converts to and from JSON on top of the request base class. deserializeProperties lets the base
 * class see each key first and then sends the recognised keys to the setters. Arrays are parsed
 * through DataFabricCandidate and DataFabricCandidatePair. serializeProperties writes the same
 * keys back: string and array fields only when non-null, the three long fields every time.
 */
package fm.icelink.callstats;

import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;
import fm.icelink.NullableLong;

import java.util.HashMap;

/* package-private */ class DataFabricSetupRequest extends DataRequestBase
{
	private String _originId;

	/* package-private */ String getOriginId()
	{
		return _originId;
	}

	/* package-private */ void setOriginId(String value)
	{
		_originId = value;
	}

	private String _remoteId;

	/* package-private */ String getRemoteId()
	{
		return _remoteId;
	}

	/* package-private */ void setRemoteId(String value)
	{
		_remoteId = value;
	}

	/**
	 * This is a primitive long, so it defaults to 0 when the JSON never supplies "delay".
	 */
	private long _delay;

	/* package-private */ long getDelay()
	{
		return _delay;
	}

	/* package-private */ void setDelay(long value)
	{
		_delay = value;
	}

	private String _connectionId;

	/* package-private */ String getConnectionId()
	{
		return _connectionId;
	}

	/* package-private */ void setConnectionId(String value)
	{
		_connectionId = value;
	}

	/**
	 * Like the other two timing fields, this is always serialized, even when it was never set.
	 */
	private long _iceGatheringDelay;

	/* package-private */ long getIceGatheringDelay()
	{
		return _iceGatheringDelay;
	}

	/* package-private */ void setIceGatheringDelay(long value)
	{
		_iceGatheringDelay = value;
	}

	private long _iceConnectivityDelay;

	/* package-private */ long getIceConnectivityDelay()
	{
		return _iceConnectivityDelay;
	}

	/* package-private */ void setIceConnectivityDelay(long value)
	{
		_iceConnectivityDelay = value;
	}

	private String _fabricTransmissionDirection;

	/* package-private */ String getFabricTransmissionDirection()
	{
		return _fabricTransmissionDirection;
	}

	/* package-private */ void setFabricTransmissionDirection(String value)
	{
		_fabricTransmissionDirection = value;
	}

	private String _remoteEndpointType;

	/* package-private */ String getRemoteEndpointType()
	{
		return _remoteEndpointType;
	}

	/* package-private */ void setRemoteEndpointType(String value)
	{
		_remoteEndpointType = value;
	}

	/**
	 * This array holds the parsed candidate objects, not JSON text. It is converted element by
	 * element when serialized.
	 */
	private DataFabricCandidate[] _localIceCandidates;

	/* package-private */ DataFabricCandidate[] getLocalIceCandidates()
	{
		return _localIceCandidates;
	}

	/* package-private */ void setLocalIceCandidates(DataFabricCandidate[] value)
	{
		_localIceCandidates = value;
	}

	private DataFabricCandidate[] _remoteIceCandidates;

	/* package-private */ DataFabricCandidate[] getRemoteIceCandidates()
	{
		return _remoteIceCandidates;
	}

	/* package-private */ void setRemoteIceCandidates(DataFabricCandidate[] value)
	{
		_remoteIceCandidates = value;
	}

	/**
	 * The JSON key for this field is "iceCandidatePairs", not "candidatePairs".
	 */
	private DataFabricCandidatePair[] _candidatePairs;

	/* package-private */ DataFabricCandidatePair[] getCandidatePairs()
	{
		return _candidatePairs;
	}

	/* package-private */ void setCandidatePairs(DataFabricCandidatePair[] value)
	{
		_candidatePairs = value;
	}

	public DataFabricSetupRequest()
	{
	}

	/**
	 * The key must be non-null, because equals is called on it directly after the base class has
	 * run. Unrecognised keys fall through every branch and are ignored.
	 */
	protected void deserializeProperties(String propertyName, String valueJson)
	{
		super.deserializeProperties(propertyName, valueJson);

		if (propertyName.equals("originID"))
		{
			setOriginId(JsonSerializer.deserializeString(valueJson));
		}
		else if (propertyName.equals("remoteID"))
		{
			setRemoteId(JsonSerializer.deserializeString(valueJson));
		}
		else if (propertyName.equals("delay"))
		{
			// The parsed NullableLong is unwrapped to a primitive. For example, a raw value of 250
			// sets the delay to 250.
			setDelay(JsonSerializer.deserializeLong(valueJson).getValue());
		}
		else if (propertyName.equals("connectionID"))
		{
			setConnectionId(JsonSerializer.deserializeString(valueJson));
		}
		else if (propertyName.equals("iceGatheringDelay"))
		{
			setIceGatheringDelay(JsonSerializer.deserializeLong(valueJson).getValue());
		}
		else if (propertyName.equals("iceConnectivityDelay"))
		{
			setIceConnectivityDelay(JsonSerializer.deserializeLong(valueJson).getValue());
		}
		else if (propertyName.equals("fabricTransmissionDirection"))
		{
			setFabricTransmissionDirection(JsonSerializer.deserializeString(valueJson));
		}
		else if (propertyName.equals("remoteEndpointType"))
		{
			setRemoteEndpointType(JsonSerializer.deserializeString(valueJson));
		}
		else if (propertyName.equals("localIceCandidates"))
		{
			// The raw value is a JSON array, and each element becomes a DataFabricCandidate.
			setLocalIceCandidates(DataFabricCandidate.fromJsonArray(valueJson));
		}
		else if (propertyName.equals("remoteIceCandidates"))
		{
			setRemoteIceCandidates(DataFabricCandidate.fromJsonArray(valueJson));
		}
		else if (propertyName.equals("iceCandidatePairs"))
		{
			// The pairs array is read under the key "iceCandidatePairs".
			setCandidatePairs(DataFabricCandidatePair.fromJsonArray(valueJson));
		}
	}

	/* package-private */ static DataFabricSetupRequest fromJson(String requestJson)
	{
		// A new empty request is created, and then each key is applied through
		// deserializeProperties.
		return JsonSerializer.deserializeObject(requestJson, new IFunction0<DataFabricSetupRequest>()
		{
			public DataFabricSetupRequest invoke()
			{
				return new DataFabricSetupRequest();
			}
		}, new IAction3<DataFabricSetupRequest, String, String>()
		{
			public void invoke(DataFabricSetupRequest obj, String key, String valueJson)
			{
				obj.deserializeProperties(key, valueJson);
			}
		});
	}

	protected void serializeProperties(HashMap<String, String> jsonObject)
	{
		// The base properties go in first, and the keys below are added to the same map.
		super.serializeProperties(jsonObject);

		if (getOriginId() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "originID", JsonSerializer.serializeString(getOriginId()));
		}
		if (getRemoteId() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "remoteID", JsonSerializer.serializeString(getRemoteId()));
		}
		// The long is wrapped in a NullableLong for the serializer and always written. A request
		// whose delay was never set sends "delay" as 0.
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "delay", JsonSerializer.serializeLong(new NullableLong(getDelay())));
		if (getConnectionId() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "connectionID", JsonSerializer.serializeString(getConnectionId()));
		}
		// Both ICE timing values are also always written, so an unset value goes out as 0.
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "iceGatheringDelay", JsonSerializer.serializeLong(new NullableLong(getIceGatheringDelay())));
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "iceConnectivityDelay", JsonSerializer.serializeLong(new NullableLong(getIceConnectivityDelay())));
		if (getFabricTransmissionDirection() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "fabricTransmissionDirection", JsonSerializer.serializeString(getFabricTransmissionDirection()));
		}
		if (getRemoteEndpointType() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "remoteEndpointType", JsonSerializer.serializeString(getRemoteEndpointType()));
		}
		if (getLocalIceCandidates() != null)
		{
			// The candidate arrays are written only when non-null. Each element is serialized
			// through DataFabricCandidate.toJsonArray.
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "localIceCandidates", DataFabricCandidate.toJsonArray(getLocalIceCandidates()));
		}
		if (getRemoteIceCandidates() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "remoteIceCandidates", DataFabricCandidate.toJsonArray(getRemoteIceCandidates()));
		}
		if (getCandidatePairs() != null)
		{
			// This uses the same key that deserializeProperties reads, so the pairs round-trip.
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "iceCandidatePairs", DataFabricCandidatePair.toJsonArray(getCandidatePairs()));
		}
	}

	/* package-private */ static String toJson(DataFabricSetupRequest request)
	{
		return JsonSerializer.serializeObject(request, new IAction2<DataFabricSetupRequest, HashMap<String, String>>()
		{
			public void invoke(DataFabricSetupRequest obj, HashMap<String, String> jsonObject)
			{
				obj.serializeProperties(jsonObject);
			}
		});
	}

	/* package-private */ String toJson()
	{
		// The instance form delegates to the static toJson, so both produce the same output.
		return DataFabricSetupRequest.toJson(this);
	}
}
