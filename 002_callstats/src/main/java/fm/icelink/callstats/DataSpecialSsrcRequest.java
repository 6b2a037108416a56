/*
 * Carries a request body with origin, remote and connection identifiers plus an array of
 * DataSpecialSsrcData entries, and converts it to and from a JSON object. Reading goes through
 * fromJson, which hands JsonSerializer a factory for an empty instance and a callback that passes
 * each key and its raw value JSON to deserializeProperties. Writing goes through toJson, whose
 * callback fills a string map in serializeProperties. Both overrides call the DataRequestBase
 * implementation first, so base-class fields travel in the same object.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

class DataSpecialSsrcRequest extends DataRequestBase
{
    public DataSpecialSsrcRequest()
    {
    }

    @Override
    protected void deserializeProperties(String keyName, String valueJson)
    {
        // The base class sees every key first; this class then checks the four keys it owns, and
        // any other key is left to the base alone.
        super.deserializeProperties(keyName, valueJson);

        // A null key is skipped here after the base has already been handed it.
        if (keyName != null)
        {
            // Key names are matched case-sensitively and use an uppercase ID, e.g. "originID",
            // while the accessors say Id; serializeProperties writes back the same spellings.
            if (Global.equals(keyName, "originID"))
            {
                setOriginId(JsonSerializer.deserializeString(valueJson));
            }
            else if (Global.equals(keyName, "remoteID"))
            {
                setRemoteId(JsonSerializer.deserializeString(valueJson));
            }
            else if (Global.equals(keyName, "connectionID"))
            {
                setConnectionId(JsonSerializer.deserializeString(valueJson));
            }
            else if (Global.equals(keyName, "ssrcData"))
            {
                // The whole ssrcData value, a JSON array string, is parsed by
                // DataSpecialSsrcData.fromJsonArray into the array stored here.
                setSsrcData(DataSpecialSsrcData.fromJsonArray(valueJson));
            }
        }
    }

    /**
     * Builds an empty request through the factory, then lets the callback feed each key and value
     * JSON to deserializeProperties; fields whose keys are absent keep their null defaults.
     */
    static DataSpecialSsrcRequest fromJson(String requestJson)
    {
        return JsonSerializer.<DataSpecialSsrcRequest> deserializeObject(requestJson, new IFunction0<DataSpecialSsrcRequest>()
        {
            public DataSpecialSsrcRequest invoke()
            {
                return new DataSpecialSsrcRequest();
            }
        }, new IAction3<DataSpecialSsrcRequest, String, String>()
        {
            public void invoke(DataSpecialSsrcRequest obj, String key, String valueJson)
            {
                obj.deserializeProperties(key, valueJson);
            }
        });
    }

    public String getConnectionId()
    {
        return _connectionId;
    }
    private String _connectionId;

    public String getOriginId()
    {
        return _originId;
    }
    private String _originId;

    public String getRemoteId()
    {
        return _remoteId;
    }
    private String _remoteId;

    public DataSpecialSsrcData[] getSsrcData()
    {
        return _ssrcData;
    }
    private DataSpecialSsrcData[] _ssrcData;

    @Override
    protected void serializeProperties(HashMap<String, String> jsonObject)
    {
        // Base-class properties go into the same map before the ones below.
        super.serializeProperties(jsonObject);

        // The three identifiers are written only when non-null, so an unset one is left out of the
        // JSON instead of appearing as null.
        if (getOriginId() != null) HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "originID", JsonSerializer.serializeString(getOriginId()));
        if (getRemoteId() != null) HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "remoteID", JsonSerializer.serializeString(getRemoteId()));
        if (getConnectionId() != null) HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "connectionID", JsonSerializer.serializeString(getConnectionId()));
        // ssrcData has no null check and is set on every call, unlike the identifiers above; its
        // text comes from DataSpecialSsrcData.toJsonArray.
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "ssrcData", DataSpecialSsrcData.toJsonArray(getSsrcData()));
    }

    public void setConnectionId(String value)
    {
        _connectionId = value;
    }

    public void setOriginId(String value)
    {
        _originId = value;
    }

    public void setRemoteId(String value)
    {
        _remoteId = value;
    }

    public void setSsrcData(DataSpecialSsrcData[] value)
    {
        _ssrcData = value;
    }

    static String toJson(DataSpecialSsrcRequest request)
    {
        return JsonSerializer.serializeObject(request, new IAction2<DataSpecialSsrcRequest, HashMap<String, String>>()
        {
            public void invoke(DataSpecialSsrcRequest obj, HashMap<String, String> jsonObject)
            {
                obj.serializeProperties(jsonObject);
            }
        });
    }

    String toJson()
    {
        return DataSpecialSsrcRequest.toJson(this);
    }
}
