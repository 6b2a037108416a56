/*
 * Carries the message string of the reply to a user-left request and converts it to and from JSON.
 * JsonSerializer creates an empty instance and passes each key with its raw value JSON to
 * deserializeProperties, where only "msg" is kept. toJson gathers the entries that
 * serializeProperties writes into a key-to-JSON map.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

class DataUserLeftResponse extends DataResponseBase
{
    // constructors

    public DataUserLeftResponse()
    {
    }

    // instance fields

    private String _message;

    // properties

    @Override
    protected void deserializeProperties(String keyName, String valueJson)
    {
        // A null key or any name other than "msg" is passed over, so fields this class does not
        // model are dropped when parsing.
        if (keyName != null)
        {
            if (Global.equals(keyName, "msg"))
            {
                setMessage(JsonSerializer.deserializeString(valueJson));
            }
        }
    }

    // static methods

    static DataUserLeftResponse fromJson(String responseJson)
    {
        return JsonSerializer.deserializeObject(responseJson, new IFunction0<DataUserLeftResponse>() { public DataUserLeftResponse invoke() {
            return new DataUserLeftResponse();
        }}, new IAction3<DataUserLeftResponse, String, String>() { public void invoke(DataUserLeftResponse obj, String key, String valueJson) {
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
            // serializeString turns the message into quoted JSON text before it goes in the map; a
            // null message writes no entry at all.
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "msg", JsonSerializer.serializeString(getMessage()));
        }
    }

    void setMessage(String value)
    {
        _message = value;
    }

    static String toJson(DataUserLeftResponse response)
    {
        return JsonSerializer.serializeObject(response, new IAction2<DataUserLeftResponse, HashMap<String, String>>() { public void invoke(DataUserLeftResponse obj, HashMap<String, String> jsonObject) {
            obj.serializeProperties(jsonObject);
            }});
    }

    String toJson()
    {
        return DataUserLeftResponse.toJson(this);
    }
}
