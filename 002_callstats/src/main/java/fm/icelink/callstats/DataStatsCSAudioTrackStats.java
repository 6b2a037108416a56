/*
 * Extends the media track statistics with one audio level value, and converts single objects or
 * arrays of them to and from JSON. fromJson builds an empty instance and routes each key to
 * deserializeProperties, which lets DataStatsCSMediaTrackStats read its own keys before picking
 * out "audioLevel". serializeProperties writes the base fields and then the level. The array
 * methods wrap the single-object methods in delegates that JsonSerializer applies to each element.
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

class DataStatsCSAudioTrackStats extends DataStatsCSMediaTrackStats
{
    public DataStatsCSAudioTrackStats()
    {
    }

    @Override
    protected void deserializeProperties(String keyName, String valueJson)
    {
        super.deserializeProperties(keyName, valueJson);

        if (keyName != null)
        {
            if (Global.equals(keyName, "audioLevel"))
            {
                // The parsed NullableLong is unwrapped with getValue into the primitive field.
                setAudioLevel(JsonSerializer.deserializeLong(valueJson).getValue());
            }
        }
    }

    static DataStatsCSAudioTrackStats fromJson(String audioTrackStatsJson)
    {
        return JsonSerializer.<DataStatsCSAudioTrackStats> deserializeObject(audioTrackStatsJson, new IFunction0<DataStatsCSAudioTrackStats>()
        {
            public DataStatsCSAudioTrackStats invoke()
            {
                return new DataStatsCSAudioTrackStats();
            }
        }, new IAction3<DataStatsCSAudioTrackStats, String, String>()
        {
            public void invoke(DataStatsCSAudioTrackStats obj, String key, String valueJson)
            {
                obj.deserializeProperties(key, valueJson);
            }
        });
    }

    /**
     * Parses a JSON array by handing each element's JSON to fromJson; for example, an array of two
     * objects gives a length-two array in the same order.
     */
    static DataStatsCSAudioTrackStats[] fromJsonArray(String audioTrackStats)
    {
        ArrayList<DataStatsCSAudioTrackStats> list = JsonSerializer.<DataStatsCSAudioTrackStats> deserializeObjectArray(audioTrackStats, new IFunctionDelegate1<String, DataStatsCSAudioTrackStats>()
        {
            public String getId()
            {
                return "fm.icelink.callstats.DataStatsCSAudioTrackStats.fromJson";
            }

            public DataStatsCSAudioTrackStats invoke(String audioTrackStatsJson)
            {
                return DataStatsCSAudioTrackStats.fromJson(audioTrackStatsJson);
            }
        });
        // A null list from the serializer is passed on as a null array, not an empty one.
        if (list == null) return null;
        // The zero-length array only tells toArray the element type; toArray allocates one sized
        // to the list.
        return list.toArray(new DataStatsCSAudioTrackStats[0]);
    }

    public long getAudioLevel()
    {
        return _audioLevel;
    }
    /**
     * Primitive, so it defaults to 0 and cannot record absence; an instance never given a level
     * still writes 0.
     */
    private long _audioLevel;

    @Override
    protected void serializeProperties(HashMap<String, String> jsonObject)
    {
        super.serializeProperties(jsonObject);

        // Written unconditionally, wrapped in NullableLong for the serializer, so "audioLevel"
        // appears in every output.
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "audioLevel", JsonSerializer.serializeLong(new NullableLong(getAudioLevel())));
    }

    public void setAudioLevel(long value)
    {
        _audioLevel = value;
    }

    static String toJson(DataStatsCSAudioTrackStats audioTrackStats)
    {
        return JsonSerializer.serializeObject(audioTrackStats, new IAction2<DataStatsCSAudioTrackStats, HashMap<String, String>>()
        {
            public void invoke(DataStatsCSAudioTrackStats obj, HashMap<String, String> jsonObject)
            {
                obj.serializeProperties(jsonObject);
            }
        });
    }

    String toJson()
    {
        return DataStatsCSAudioTrackStats.toJson(this);
    }

    /**
     * Mirror of fromJsonArray: each element is turned into text by toJson through the delegate
     * passed to serializeObjectArray.
     */
    static String toJsonArray(DataStatsCSAudioTrackStats[] audioTrackStats)
    {
        return JsonSerializer.<DataStatsCSAudioTrackStats> serializeObjectArray(audioTrackStats, new IFunctionDelegate1<DataStatsCSAudioTrackStats, String>()
        {
            public String getId()
            {
                return "fm.icelink.callstats.DataStatsCSAudioTrackStats.toJson";
            }

            public String invoke(DataStatsCSAudioTrackStats audioTrackStats)
            {
                return DataStatsCSAudioTrackStats.toJson(audioTrackStats);
            }
        });
    }
}
