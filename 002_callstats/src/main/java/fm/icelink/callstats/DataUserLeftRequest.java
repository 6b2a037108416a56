/*
 * Models the user-left request as the fields of DataRequestBase plus an origin id, converting it
 * to and from JSON. fromJson lets JsonSerializer create an empty instance and feed
 * deserializeProperties each key with its raw value JSON. toJson collects the key-to-JSON entries
 * that serializeProperties writes.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

class DataUserLeftRequest extends DataRequestBase
{
    // constructors

    public DataUserLeftRequest()
    {
    }

    // instance fields

    private String _originId;

    // properties

    @Override
    protected void deserializeProperties(String keyName, String valueJson)
    {
        // Every key reaches the base first. This class then picks out only "originID", and a null
        // key skips that check.
        super.deserializeProperties(keyName, valueJson);
        if (keyName != null)
        {
            if (Global.equals(keyName, "originID"))
            {
                setOriginId(JsonSerializer.deserializeString(valueJson));
            }
        }
    }

    // static methods

    static DataUserLeftRequest fromJson(String requestJson)
    {
        return JsonSerializer.deserializeObject(requestJson, new IFunction0<DataUserLeftRequest>() { public DataUserLeftRequest invoke() {
            return new DataUserLeftRequest();
        }}, new IAction3<DataUserLeftRequest, String, String>() { public void invoke(DataUserLeftRequest obj, String key, String valueJson) {
            obj.deserializeProperties(key, valueJson);
        }});
    }

    String getOriginId()
    {
        return _originId;
    }

    @Override
    protected void serializeProperties(HashMap<String, String> jsonObject)
    {
        // Base fields come before "originID", which is written as a JSON string only when set; an
        // unset id leaves the key out rather than writing null.
        super.serializeProperties(jsonObject);
        if (getOriginId() != null)
        {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "originID", JsonSerializer.serializeString(getOriginId()));
        }
    }

    void setOriginId(String value)
    {
        _originId = value;
    }

    static String toJson(DataUserLeftRequest request)
    {
        return JsonSerializer.serializeObject(request, new IAction2<DataUserLeftRequest, HashMap<String, String>>() { public void invoke(DataUserLeftRequest obj, HashMap<String, String> jsonObject) {
            obj.serializeProperties(jsonObject);
            }});
    }

    String toJson()
    {
        return DataUserLeftRequest.toJson(this);
    }
}
