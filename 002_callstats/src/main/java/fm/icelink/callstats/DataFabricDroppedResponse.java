/*
 * Holds the "msg" string returned for a dropped-connection report and converts it to and from
 * JSON. Unlike the request classes, its overrides do not call the base class, so "msg" is the only
 * property read or written.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

/* package-private */ class DataFabricDroppedResponse extends DataResponseBase
{
	private String _message;

	/* package-private */ String getMessage()
	{
		return _message;
	}

	/* package-private */ void setMessage(String value)
	{
		_message = value;
	}

	public DataFabricDroppedResponse()
	{
	}

	/**
	 * The base class is not consulted, so every key except "msg" is ignored.
	 */
	protected void deserializeProperties(String propertyName, String valueJson)
	{
		if (propertyName != null)
		{
			if (Global.equals(propertyName, "msg"))
			{
				// The message is decoded from a JSON string value.
				setMessage(JsonSerializer.deserializeString(valueJson));
			}
		}
	}

	/* package-private */ static DataFabricDroppedResponse fromJson(String responseJson)
	{
		return JsonSerializer.deserializeObject(responseJson, new IFunction0<DataFabricDroppedResponse>()
		{
			public DataFabricDroppedResponse invoke()
			{
				return new DataFabricDroppedResponse();
			}
		}, new IAction3<DataFabricDroppedResponse, String, String>()
		{
			public void invoke(DataFabricDroppedResponse obj, String key, String valueJson)
			{
				obj.deserializeProperties(key, valueJson);
			}
		});
	}

	protected void serializeProperties(HashMap<String, String> jsonObject)
	{
		// With a null message nothing is added, so the result is an empty JSON object.
		if (getMessage() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "msg", JsonSerializer.serializeString(getMessage()));
		}
	}

	/* package-private */ static String toJson(DataFabricDroppedResponse response)
	{
		// The serializer supplies the map, and serializeProperties fills it.
		return JsonSerializer.serializeObject(response, new IAction2<DataFabricDroppedResponse, HashMap<String, String>>()
		{
			public void invoke(DataFabricDroppedResponse obj, HashMap<String, String> jsonObject)
			{
				obj.serializeProperties(jsonObject);
			}
		});
	}

	/* package-private */ String toJson()
	{
		// The instance form delegates to the static toJson.
		return DataFabricDroppedResponse.toJson(this);
	}
}
