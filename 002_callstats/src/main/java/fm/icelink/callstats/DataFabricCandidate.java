/*
 * Converts a candidate to and from a JSON object, adding a "transport" property to whatever the
 * base class reads and writes. fromJson creates an empty instance and passes each key and raw
 * value to deserializeProperties, which lets the base class see the key first and then maps
 * "transport" to a ProtocolType. serializeProperties writes the same properties back, and the
 * array methods apply the single-object methods to each element.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.IFunctionDelegate1;
import fm.icelink.JsonSerializer;
import fm.icelink.ProtocolType;

import java.util.ArrayList;
import java.util.HashMap;

/* package-private */ class DataFabricCandidate extends DataCandidateBase
{
	public DataFabricCandidate()
	{
	}

	/**
	 * The base class handles its own keys first. This class reacts only to "transport", so other
	 * keys pass through without changing the protocol type.
	 */
	protected void deserializeProperties(String propertyName, String valueJson)
	{
		super.deserializeProperties(propertyName, valueJson);

		if (propertyName != null)
		{
			if (Global.equals(propertyName, "transport"))
			{
				// The value is decoded as a JSON string and then mapped. For example, a raw value
				// of "tls" in quotes yields ProtocolType.Tls.
				setProtocolType(this.protocolTypeFromString(JsonSerializer.deserializeString(valueJson)));
			}
		}
	}

	/* package-private */ static DataFabricCandidate fromJson(String candidateJson)
	{
		return JsonSerializer.deserializeObject(candidateJson, new IFunction0<DataFabricCandidate>()
		{
			public DataFabricCandidate invoke()
			{
				return new DataFabricCandidate();
			}
		}, new IAction3<DataFabricCandidate, String, String>()
		{
			public void invoke(DataFabricCandidate obj, String key, String valueJson)
			{
				obj.deserializeProperties(key, valueJson);
			}
		});
	}

	/* package-private */ static DataFabricCandidate[] fromJsonArray(String candidatesJson)
	{
		// Each element of the JSON array is parsed separately by fromJson.
		ArrayList<DataFabricCandidate> result = JsonSerializer.deserializeObjectArray(candidatesJson, new IFunctionDelegate1<String, DataFabricCandidate>()
		{
			public String getId()
			{
				return "fm.icelink.callstats.DataFabricCandidate.fromJson";
			}

			public DataFabricCandidate invoke(String candidateJson)
			{
				return DataFabricCandidate.fromJson(candidateJson);
			}
		});

		// A null result from the serializer is returned as null, not as an empty array, so callers
		// must check for null.
		if (result == null)
		{
			return null;
		}

		// The list is copied into a correctly typed array, and element order is kept.
		return result.toArray(new DataFabricCandidate[0]);
	}

	private ProtocolType _protocolType;

	/* package-private */ ProtocolType getProtocolType()
	{
		return _protocolType;
	}

	private ProtocolType protocolTypeFromString(String typeString)
	{
		// Any string other than the four known names, such as "quic", falls through to Unknown.
		// Reading and then writing that value gives "unknown", not the original text.
		if (typeString.equals("udp"))
		{
			return ProtocolType.Udp;
		}
		else if (typeString.equals("tcp"))
		{
			return ProtocolType.Tcp;
		}
		else if (typeString.equals("tls"))
		{
			return ProtocolType.Tls;
		}
		else if (typeString.equals("unknown"))
		{
			return ProtocolType.Unknown;
		}
		else
		{
			return ProtocolType.Unknown;
		}
	}

	private String protocolTypeToString(ProtocolType type)
	{
		// This is the reverse of protocolTypeFromString, so every enum value named here
		// round-trips to the same string.
		if (type == ProtocolType.Udp)
		{
			return "udp";
		}
		else if (type == ProtocolType.Tcp)
		{
			return "tcp";
		}
		else if (type == ProtocolType.Tls)
		{
			return "tls";
		}
		else if (type == ProtocolType.Unknown)
		{
			return "unknown";
		}
		else
		{
			// Only a null protocol type reaches this branch.
			return null;
		}
	}

	protected void serializeProperties(HashMap<String, String> jsonObject)
	{
		super.serializeProperties(jsonObject);

		// "transport" is written only when the protocol type is set.
		if (getProtocolType() != null)
		{
			// The mapped name is stored as an encoded JSON string. For example, Udp is stored as
			// "udp" with quotes.
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "transport", JsonSerializer.serializeString(this.protocolTypeToString(getProtocolType())));
		}
	}

	/* package-private */ void setProtocolType(ProtocolType value)
	{
		_protocolType = value;
	}

	/* package-private */ String toJson()
	{
		// The instance form delegates to the static serializer, so both produce the same output.
		return DataFabricCandidate.toJson(this);
	}

	/* package-private */ static String toJson(DataFabricCandidate candidate)
	{
		return JsonSerializer.serializeObject(candidate, new IAction2<DataFabricCandidate, HashMap<String, String>>()
		{
			public void invoke(DataFabricCandidate obj, HashMap<String, String> jsonObject)
			{
				obj.serializeProperties(jsonObject);
			}
		});
	}

	/* package-private */ static String toJsonArray(DataFabricCandidate[] candidates)
	{
		// Each array element is serialized by the static toJson, and the results are combined into
		// one JSON array.
		return JsonSerializer.serializeObjectArray(candidates, new IFunctionDelegate1<DataFabricCandidate, String>()
		{
			public String getId()
			{
				return "fm.icelink.callstats.DataFabricCandidate.toJson";
			}

			public String invoke(DataFabricCandidate candidate)
			{
				return DataFabricCandidate.toJson(candidate);
			}
		});
	}
}
