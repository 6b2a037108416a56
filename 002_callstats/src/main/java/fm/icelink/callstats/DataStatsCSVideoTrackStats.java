/*
 * Adds frame width, frame height and frames sent to the media track statistics of
 * DataStatsCSMediaTrackStats and extends its JSON conversion. deserializeProperties and
 * serializeProperties both call the base class first, so inherited keys are handled there and this
 * class adds only its three keys. fromJson, toJson and the array helpers follow the same pattern
 * as the other statistics classes. A factory creates a blank instance that per-key callbacks fill,
 * or a per-object callback fills the output map.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.IFunctionDelegate1;
import fm.icelink.JsonSerializer;
import fm.icelink.NullableInteger;
import fm.icelink.NullableLong;

import java.util.ArrayList;
import java.util.HashMap;

class DataStatsCSVideoTrackStats extends DataStatsCSMediaTrackStats {

	/**
	* Video track statistics: frame size and number of frames sent.
	*/

	public DataStatsCSVideoTrackStats()
	{
		super();
	}

	private int _frameHeight;
	private long _framesSent;
	private int _frameWidth;

	/**
	 * Each key reaches the base class before any check here, so the base sees every key, including
	 * a null one. This class then handles only frameHeight, framesSent and frameWidth and ignores
	 * the rest.
	 */
	protected void deserializeProperties(String name, String valueJson) {
		super.deserializeProperties(name, valueJson);


		// By this point a null name has already been passed to the base class; here it is simply
		// skipped.
		if (name == null)
		{
			return;
		}

		if (Global.equals(name, "frameHeight"))
		{
			// The parsed NullableInteger is unwrapped to a primitive int for the setter.
			setFrameHeight(JsonSerializer.deserializeInteger(valueJson).getValue());
		}
		else if (Global.equals(name, "framesSent"))
		{
			setFramesSent(JsonSerializer.deserializeLong(valueJson).getValue());
		}
		else if (Global.equals(name, "frameWidth"))
		{
			setFrameWidth(JsonSerializer.deserializeInteger(valueJson).getValue());
		}
	}

	/**
	 * The factory must return this subclass, not the base, so that this override of
	 * deserializeProperties is the one called for each key.
	 */
	static DataStatsCSVideoTrackStats fromJson(String videoTrackStatsJson) {
		return JsonSerializer.deserializeObject(videoTrackStatsJson,
			new IFunction0<DataStatsCSVideoTrackStats>()
			{
				public DataStatsCSVideoTrackStats invoke()
				{
					return new DataStatsCSVideoTrackStats();
				}
			},
			new IAction3<DataStatsCSVideoTrackStats, String, String>()
			{
				public void invoke(DataStatsCSVideoTrackStats obj, String key, String valueJson)
				{
					obj.deserializeProperties(key, valueJson);
				}
			});
	}

	/**
	 * Each element's JSON text goes through fromJson; a null list from the serializer is returned
	 * as a null array.
	 */
	static DataStatsCSVideoTrackStats[] fromJsonArray(String videoTrackStats) {
		ArrayList<DataStatsCSVideoTrackStats> list = JsonSerializer.deserializeObjectArray(videoTrackStats,
			new IFunctionDelegate1<String, DataStatsCSVideoTrackStats>() {
				public String getId()
				{
					return "fm.icelink.callstats.DataStatsCSVideoTrackStats.fromJson";
				}

				public DataStatsCSVideoTrackStats invoke(String videoTrackStatsJson)
				{
					return DataStatsCSVideoTrackStats.fromJson(videoTrackStatsJson);
				}
			});
		if (list == null) { return null; }
		return list.toArray(new DataStatsCSVideoTrackStats[0]);
	}

	/**
	* The height of the video frames.
	*/
	public int getFrameHeight()
	{
		return _frameHeight;
	}

	/**
	* The number of frames sent.
	*/
	public long getFramesSent()
	{
		return _framesSent;
	}

	/**
	* The width of the video frames.
	*/
	public int getFrameWidth()
	{
		return _frameWidth;
	}

	/**
	 * Base properties are written first. The three video values are always added, so a width,
	 * height or frame count of zero still appears in the output.
	 */
	protected void serializeProperties(HashMap<String, String> jsonObject)	{
		super.serializeProperties(jsonObject);

		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "frameWidth", JsonSerializer.serializeInteger(new NullableInteger(getFrameWidth())));

		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "frameHeight", JsonSerializer.serializeInteger(new NullableInteger(getFrameHeight())));

		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "framesSent", JsonSerializer.serializeLong(new NullableLong(getFramesSent())));
	}

	/**
	* The height of the video frames.
	*/
	public void setFrameHeight(int value)
	{
		_frameHeight = value;
	}

	/**
	* The number of frames sent.
	*/
	public void setFramesSent(long value)
	{
		_framesSent = value;
	}

	/**
	* The width of the video frames.
	*/
	public void setFrameWidth(int value)
	{
		_frameWidth = value;
	}

	String toJson()
	{
		return toJson(this);
	}

	/**
	 * Because a subclass instance is passed in, serializeProperties resolves to this override,
	 * which also writes the base fields.
	 */
	static String toJson(DataStatsCSVideoTrackStats videoTrackStats) {
		return JsonSerializer.serializeObject(videoTrackStats,
			new IAction2<DataStatsCSVideoTrackStats, HashMap<String, String>>()
			{
				public void invoke(DataStatsCSVideoTrackStats obj, HashMap<String, String> jsonObject)
				{
					obj.serializeProperties(jsonObject);
				}
			});
	}

	static String toJsonArray(DataStatsCSVideoTrackStats[] videoTrackStats) {
		return JsonSerializer.serializeObjectArray(videoTrackStats,
			new IFunctionDelegate1<DataStatsCSVideoTrackStats, String>() {
				public String getId()
				{
					return "fm.icelink.callstats.DataStatsCSVideoTrackStats.toJson";
				}

				public String invoke(DataStatsCSVideoTrackStats videoTrackStats)
				{
					return DataStatsCSVideoTrackStats.toJson(videoTrackStats);
				}
			});
	}
}
