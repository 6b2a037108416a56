/*
 * Parses the reply to a conference statistics request, keeping only its msg text, and can write it
 * back to JSON. fromJson creates a blank response and passes each key to deserializeProperties;
 * toJson does the reverse through serializeProperties.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

class DataStatsConferenceResponse extends DataResponseBase {

	public DataStatsConferenceResponse()
	{
		super();
	}

	private String _message;

	/**
	 * Only msg is read, and every other key, as well as a null name, is ignored. The base class is
	 * not called, so base properties are not parsed here.
	 */
	protected void deserializeProperties(String name, String valueJson) {

		if (name == null)
		{
			return;
		}

		if (Global.equals(name, "msg"))
		{
			setMessage(JsonSerializer.deserializeString(valueJson));
		}
	}

	static DataStatsConferenceResponse fromJson(String responseJson) {
		return JsonSerializer.deserializeObject(responseJson,
			new IFunction0<DataStatsConferenceResponse>()
			{
				public DataStatsConferenceResponse invoke()
				{
					return new DataStatsConferenceResponse();
				}
			},
			new IAction3<DataStatsConferenceResponse, String, String>()
			{
				public void invoke(DataStatsConferenceResponse obj, String key, String valueJson)
				{
					obj.deserializeProperties(key, valueJson);
				}
			});
	}

	/**
	*  Any accompanying message on a callstats response, if applicable.
	*/
	String getMessage()
	{
		return _message;
	}

	/**
	 * Writes only msg, and only when it is set. The base class is not called, so its properties
	 * are not written, and an instance with no message contributes no keys.
	 */
	protected void serializeProperties(HashMap<String, String> jsonObject)	{
		if (getMessage() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "msg", JsonSerializer.serializeString(getMessage()));
		}
	}

	/**
	*  Any accompanying message on a callstats response, if applicable.
	*/
	void setMessage(String value)
	{
		_message = value;
	}

	static String toJson(DataStatsConferenceResponse response) {
		return JsonSerializer.serializeObject(response,
			new IAction2<DataStatsConferenceResponse, HashMap<String, String>>()
			{
				public void invoke(DataStatsConferenceResponse obj, HashMap<String, String> jsonObject)
				{
					obj.serializeProperties(jsonObject);
				}
			});
	}

	String toJson()
	{
		return toJson(this);
	}
}
