/*
 * Maps a response carrying a single message string to and from JSON. fromJson lets JsonSerializer
 * create an empty instance and pass each key with its raw value JSON to deserializeProperties,
 * which keeps only "msg". toJson collects what serializeProperties writes into a key-to-JSON map.
 * A null message is left out of the output, and a missing "msg" key leaves the message null, so
 * the two directions round-trip.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

class DataUserAliveResponse extends DataResponseBase
{
    // constructor

    public DataUserAliveResponse()
    {
    }

    // instance fields

    private String _message;

    // properties

    @Override
    protected void deserializeProperties(String keyName, String valueJson)
    {
        // A null key is skipped and any key other than "msg" is ignored, so extra fields in the
        // reply are dropped rather than stored.
        if (keyName != null)
        {
            if (Global.equals(keyName, "msg"))
            {
                setMessage(JsonSerializer.deserializeString(valueJson));
            }
        }
    }

    // static methods

    static DataUserAliveResponse fromJson(String responseJson)
    {
        return JsonSerializer.deserializeObject(responseJson, new IFunction0<DataUserAliveResponse>() { public DataUserAliveResponse invoke() {
            return new DataUserAliveResponse();
        }}, new IAction3<DataUserAliveResponse, String, String>() { public void invoke(DataUserAliveResponse obj, String key, String valueJson) {
            obj.deserializeProperties(key, valueJson);
        }});
    }

    String getMessage()
    {
        return _message;
    }

    @Override
    protected void serializeProperties(HashMap<String, String> jsonObject)
    {
        if (getMessage() != null)
        {
            // The map holds already-serialized values, so the message goes in as quoted JSON text.
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "msg", JsonSerializer.serializeString(getMessage()));
        }
    }

    void setMessage(String value)
    {
        _message = value;
    }

    static String toJson(DataUserAliveResponse response)
    {
        return JsonSerializer.serializeObject(response, new IAction2<DataUserAliveResponse, HashMap<String, String>>() { public void invoke(DataUserAliveResponse obj, HashMap<String, String> jsonObject) {
            obj.serializeProperties(jsonObject);
            }});
    }

    String toJson()
    {
        return DataUserAliveResponse.toJson(this);
    }
}
