/*
 * Reads and writes a candidate pair as JSON. It adds no properties of its own, so every key is
 * handled by the base class. The static fromJson and toJson methods plug deserializeProperties and
 * serializeProperties into the JSON serializer, and the array methods apply them to each element.
 */
package fm.icelink.callstats;

import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.IFunctionDelegate1;
import fm.icelink.JsonSerializer;

import java.util.ArrayList;
import java.util.HashMap;

/* package-private */ class DataFabricCandidatePair extends DataCandidatePairBase
{
	public DataFabricCandidatePair()
	{
	}

	/**
	 * The override only forwards to the base class, so the pair accepts exactly the keys that the
	 * base class understands.
	 */
	protected void deserializeProperties(String key, String valueJson)
	{
		super.deserializeProperties(key, valueJson);
	}

	/* package-private */ static DataFabricCandidatePair fromJson(String candidatePairJson)
	{
		// The factory supplies a fresh pair, and the action fills it one key at a time.
		return JsonSerializer.deserializeObject(candidatePairJson, new IFunction0<DataFabricCandidatePair>()
		{
			public DataFabricCandidatePair invoke()
			{
				return new DataFabricCandidatePair();
			}
		}, new IAction3<DataFabricCandidatePair, String, String>()
		{
			public void invoke(DataFabricCandidatePair obj, String key, String valueJson)
			{
				obj.deserializeProperties(key, valueJson);
			}
		});
	}

	/* package-private */ static DataFabricCandidatePair[] fromJsonArray(String candidatePairsJson)
	{
		// Each element of the JSON array is parsed by fromJson in turn.
		ArrayList<DataFabricCandidatePair> result = JsonSerializer.deserializeObjectArray(candidatePairsJson, new IFunctionDelegate1<String, DataFabricCandidatePair>()
		{
			public String getId()
			{
				return "fm.icelink.callstats.DataFabricCandidatePair.fromJson";
			}

			public DataFabricCandidatePair invoke(String candidatePairJson)
			{
				return DataFabricCandidatePair.fromJson(candidatePairJson);
			}
		});

		// A null result from the serializer becomes a null array, not an empty one.
		if (result == null)
		{
			return null;
		}

		return result.toArray(new DataFabricCandidatePair[0]);
	}

	protected void serializeProperties(HashMap<String, String> jsonObject)
	{
		// The override only forwards to the base class, so the output contains only the base
		// class's properties.
		super.serializeProperties(jsonObject);
	}

	/* package-private */ static String toJson(DataFabricCandidatePair candidatePair)
	{
		return JsonSerializer.serializeObject(candidatePair, new IAction2<DataFabricCandidatePair, HashMap<String, String>>()
		{
			public void invoke(DataFabricCandidatePair obj, HashMap<String, String> jsonObject)
			{
				obj.serializeProperties(jsonObject);
			}
		});
	}

	/* package-private */ static String toJsonArray(DataFabricCandidatePair[] candidatePairs)
	{
		// Each pair is serialized by the static toJson before the results are joined into an
		// array.
		return JsonSerializer.serializeObjectArray(candidatePairs, new IFunctionDelegate1<DataFabricCandidatePair, String>()
		{
			public String getId()
			{
				return "fm.icelink.callstats.DataFabricCandidatePair.toJson";
			}

			public String invoke(DataFabricCandidatePair candidatePair)
			{
				return DataFabricCandidatePair.toJson(candidatePair);
			}
		});
	}
}
