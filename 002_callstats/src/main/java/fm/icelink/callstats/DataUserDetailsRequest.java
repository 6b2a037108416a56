/*
 * Holds a request that adds an origin id and a user name to the fields of DataRequestBase, and
 * converts it to and from JSON. Parsing creates an empty instance through JsonSerializer and hands
 * each key with its raw value JSON to deserializeProperties. Serializing collects the key-to-JSON
 * entries that serializeProperties writes. Each key goes to the base class first, then this class
 * checks it against "originID" and "userName".
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

class DataUserDetailsRequest extends DataRequestBase
{
    // constructor

    public DataUserDetailsRequest()
    {
    }

    // instance fields

    private String _originId;
    private String _userName;

    // properties

    @Override
    protected void deserializeProperties(String keyName, String valueJson)
    {
        // Calling the base first lets it fill the shared request fields; the checks below then add
        // only this type's two keys.
        super.deserializeProperties(keyName, valueJson);
        if (keyName != null)
        {
            // The negated test routes "originID" to the else branch. Any other key falls through
            // to the "userName" check, and a key matching neither is ignored.
            if (!Global.equals(keyName, "originID"))
            {
                if (Global.equals(keyName, "userName")) {
                     setUserName(JsonSerializer.deserializeString(valueJson));
                }
            }
            else { 
                 setOriginId(JsonSerializer.deserializeString(valueJson));
            }
        }
    }

    // static methods

    static DataUserDetailsRequest fromJson(String requestJson)
    {
        return JsonSerializer.deserializeObject(requestJson, new IFunction0<DataUserDetailsRequest>() { public DataUserDetailsRequest invoke() {
            return new DataUserDetailsRequest();
        }}, new IAction3<DataUserDetailsRequest, String, String>() { public void invoke(DataUserDetailsRequest obj, String key, String valueJson) {
            obj.deserializeProperties(key, valueJson);
        }});
    }

    String getOriginId()
    {
        return _originId;
    }

    String getUserName()
    {
        return _userName;
    }

    @Override
    protected void serializeProperties(HashMap<String, String> jsonObject)
    {
        // Base fields are written first, then each of the two strings only when it is not null, so
        // an unset field is absent from the JSON rather than written as null.
        super.serializeProperties(jsonObject);
        if (getOriginId() != null)
        {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "originID", JsonSerializer.serializeString(getOriginId()));
        }
        if (getUserName() != null)
        {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "userName", JsonSerializer.serializeString(getUserName()));
        }
    }

    void setOriginId(String value)
    {
        _originId = value;
    }

    void setUserName(String value)
    {
        _userName = value;
    }

    String toJson()
    {
        return DataUserDetailsRequest.toJson(this);
    }

    static String toJson(DataUserDetailsRequest request)
    {
        return JsonSerializer.serializeObject(request, new IAction2<DataUserDetailsRequest, HashMap<String, String>>() { public void invoke(DataUserDetailsRequest obj, HashMap<String, String> jsonObject) {
            obj.serializeProperties(jsonObject);
            }});
    }
}
