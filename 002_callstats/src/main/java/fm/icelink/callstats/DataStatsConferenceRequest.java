/*
 * Builds the body of an outgoing conference statistics request on top of DataRequestBase.
 * serializeProperties adds the origin, remote and connection ids and the statistics array to the
 * base class properties, and toJson runs it through JsonSerializer. The class has no parsing side.
 */
package fm.icelink.callstats;

import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

class DataStatsConferenceRequest extends DataRequestBase {

	public DataStatsConferenceRequest()
	{
		super();
	}

	private String _connectionId;
	private String _originId;
	private String _remoteId;
	private DataStatsCSStatistics[] _statistics;

	/**
	*  Connection id for this statistics instance.
	*/
	public String getConnectionId()
	{
		return _connectionId;
	}

	/**
	*  Identifies the calling process.
	*/
	public String getOriginId()
	{
		return _originId;
	}

	/**
	*  Identifies the destination of the call.
	*/
	public String getRemoteId()
	{
		return _remoteId;
	}

	/**
	*  Statistics data for the media peer.
	*/
	public DataStatsCSStatistics[] getStatistics()
	{
		return _statistics;
	}

	/**
	 * Base properties go first. The JSON keys end in uppercase ID (originID, remoteID,
	 * connectionID), and the statistics array is written under stats, so the keys differ from the
	 * property names.
	 */
	protected void serializeProperties(HashMap<String, String> jsonObject)	{
		super.serializeProperties(jsonObject);

		// originID is written even when null, while the other three values are left out of the
		// output when null.
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "originID", JsonSerializer.serializeString(getOriginId()));

		if (getRemoteId() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "remoteID", JsonSerializer.serializeString(getRemoteId()));
		}

		if (getConnectionId() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "connectionID", JsonSerializer.serializeString(getConnectionId()));
		}

		if (getStatistics() != null)
		{
			// DataStatsCSStatistics.toJsonArray converts the array to JSON text one element at a
			// time.
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "stats", DataStatsCSStatistics.toJsonArray(getStatistics()));
		}
	}

	/**
	*  Connection id for this statistics instance.
	*/
	public void setConnectionId(String value)
	{
		_connectionId = value;
	}

	/**
	*  Identifies the calling process.
	*/
	public void setOriginId(String value)
	{
		_originId = value;
	}

	/**
	*  Identifies the destination of the call.
	*/
	public void setRemoteId(String value)
	{
		_remoteId = value;
	}

	/**
	*  Statistics data for the media peer.
	*/
	public void setStatistics(DataStatsCSStatistics[] value)
	{
		_statistics = value;
	}

	String toJson()
	{
		return toJson(this);
	}

	/**
	 * The callback puts this request's properties, including the base class's, into the map that
	 * becomes the JSON object.
	 */
	static String toJson(DataStatsConferenceRequest request) {
		return JsonSerializer.serializeObject(request,
			new IAction2<DataStatsConferenceRequest, HashMap<String, String>>()
			{
				public void invoke(DataStatsConferenceRequest obj, HashMap<String, String> jsonObject)
				{
					obj.serializeProperties(jsonObject);
				}
			});
	}
}
