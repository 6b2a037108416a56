/*
 * Serializes and parses a request that adds no fields of its own beyond those of DataRequestBase.
 * fromJson has JsonSerializer build an empty instance and feed it each key with its raw value
 * JSON. toJson has JsonSerializer collect the entries written by serializeProperties. Both
 * overrides defer to the base class, so the JSON shape is whatever the base reads and writes.
 */
package fm.icelink.callstats;

import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

class DataUserAliveRequest extends DataRequestBase
{
    // constructor

    public DataUserAliveRequest()
    {
    }

    // properties

    @Override
    protected void deserializeProperties(String key, String valueJson)
    {
        // Every key goes to the base class, which decides which keys it recognises.
        super.deserializeProperties(key, valueJson);
    }

    // static methods

    static DataUserAliveRequest fromJson(String requestJson)
    {
        return JsonSerializer.deserializeObject(requestJson, new IFunction0<DataUserAliveRequest>() { public DataUserAliveRequest invoke() {
            return new DataUserAliveRequest();
        }}, new IAction3<DataUserAliveRequest, String, String>() { public void invoke(DataUserAliveRequest obj, String key, String valueJson) {
            obj.deserializeProperties(key, valueJson);
        }});
    }

    @Override
    protected void serializeProperties(HashMap<String, String> jsonObject)
    {
        super.serializeProperties(jsonObject);
    }

    String toJson()
    {
        return DataUserAliveRequest.toJson(this);
    }

    static String toJson(DataUserAliveRequest request)
    {
        return JsonSerializer.serializeObject(request, new IAction2<DataUserAliveRequest, HashMap<String, String>>() { public void invoke(DataUserAliveRequest obj, HashMap<String, String> jsonObject) {
            obj.serializeProperties(jsonObject);
            }});
    }
}
