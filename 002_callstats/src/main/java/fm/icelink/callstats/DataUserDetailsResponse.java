/*
 * Carries the message string returned for a user details request and maps it to and from JSON.
 * JsonSerializer builds an empty instance and passes each key with its raw value JSON to
 * deserializeProperties, which reads only "msg". Serialization goes the other way, through
 * serializeProperties into a key-to-JSON map.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

class DataUserDetailsResponse extends DataResponseBase
{
    // constructor

    public DataUserDetailsResponse()
    {
    }

    // instance fields

    private String _message;

    // properties

    @Override
    protected void deserializeProperties(String keyName, String valueJson)
    {
        // Null and unrecognized keys are skipped without error, so extra fields in the reply are
        // dropped.
        if (keyName != null)
        {
            if (Global.equals(keyName, "msg"))
            {
                setMessage(JsonSerializer.deserializeString(valueJson));
            }
        }
    }

    // static methods

    static DataUserDetailsResponse fromJson(String responseJson)
    {
        return JsonSerializer.deserializeObject(responseJson, new IFunction0<DataUserDetailsResponse>() { public DataUserDetailsResponse invoke() {
            return new DataUserDetailsResponse();
        }}, new IAction3<DataUserDetailsResponse, String, String>() { public void invoke(DataUserDetailsResponse obj, String key, String valueJson) {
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
        // A null message writes nothing and leaves the map empty; parsing such output back leaves
        // the message null.
        if (getMessage() != null)
        {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "msg", JsonSerializer.serializeString(getMessage()));
        }
    }

    void setMessage(String value)
    {
        _message = value;
    }

    static String toJson(DataUserDetailsResponse response)
    {
        return JsonSerializer.serializeObject(response, new IAction2<DataUserDetailsResponse, HashMap<String, String>>() { public void invoke(DataUserDetailsResponse obj, HashMap<String, String> jsonObject) {
            obj.serializeProperties(jsonObject);
            }});
    }

    String toJson()
    {
        return DataUserDetailsResponse.toJson(this);
    }
}
