/*
 * Holds the reply to a join-conference request, which adds a "ucID" string to the fields of
 * DataResponseBase, and maps it to and from JSON. JsonSerializer creates an empty instance and
 * passes each key with its raw value JSON to deserializeProperties. toJson collects the entries
 * that serializeProperties writes. This class hands every key to the base class in both directions
 * before handling its own field.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

class DataUserJoinconferenceResponse extends DataResponseBase
{
    // constructor

    public DataUserJoinconferenceResponse()
    {
    }

    // instance fields

    private String _ucId;

    // properties

    @Override
    protected void deserializeProperties(String keyName, String valueJson)
    {
        // The base sees each key first, so shared response fields are filled. Only "ucID" is read
        // here; other keys are left to the base or ignored.
        super.deserializeProperties(keyName, valueJson);
        if (keyName != null)
        {
            if (Global.equals(keyName, "ucID"))
            {
                setUcId(JsonSerializer.deserializeString(valueJson));
            }
        }
    }

    // static methods

    static DataUserJoinconferenceResponse fromJson(String responseJson)
    {
        return JsonSerializer.deserializeObject(responseJson, new IFunction0<DataUserJoinconferenceResponse>() { public DataUserJoinconferenceResponse invoke() {
            return new DataUserJoinconferenceResponse();
        }}, new IAction3<DataUserJoinconferenceResponse, String, String>() { public void invoke(DataUserJoinconferenceResponse obj, String key, String valueJson) {
            obj.deserializeProperties(key, valueJson);
        }});
    }

    public String getUcId()
    {
        return _ucId;
    }

    @Override
    protected void serializeProperties(HashMap<String, String> jsonObject)
    {
        super.serializeProperties(jsonObject);
        if (getUcId() != null)
        {
            // A null id omits the key, so a reply parsed without "ucID" serializes back without
            // it.
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "ucID", JsonSerializer.serializeString(getUcId()));
        }
    }

    public void setUcId(String value)
    {
        _ucId = value;
    }

    static String toJson(DataUserJoinconferenceResponse response)
    {
        return JsonSerializer.serializeObject(response, new IAction2<DataUserJoinconferenceResponse, HashMap<String, String>>() { public void invoke(DataUserJoinconferenceResponse obj, HashMap<String, String> jsonObject) {
            obj.serializeProperties(jsonObject);
            }});
    }

    String toJson()
    {
        return DataUserJoinconferenceResponse.toJson(this);
    }
}
