/*
 * Models the join-conference request: the fields of DataRequestBase plus an origin id and a nested
 * endpoint description, with conversion to and from JSON. Parsing goes through JsonSerializer,
 * which creates an empty instance and passes each key with its raw value JSON to
 * deserializeProperties. Serializing collects what serializeProperties writes. The endpoint object
 * is parsed and written by DataUserJoinconferenceEndPointInfo itself, so its JSON object appears
 * whole under one key.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

class DataUserJoinconferenceRequest extends DataRequestBase
{
    // constructor

    public DataUserJoinconferenceRequest()
    {
    }

    // instance fields

    private DataUserJoinconferenceEndPointInfo _endPointInfo;
    private String _originId;

    // properties

    @Override
    protected void deserializeProperties(String keyName, String valueJson)
    {
        // The base handles shared request keys first; this method then adds "originID" and
        // "endpointInfo" and ignores any other key.
        super.deserializeProperties(keyName, valueJson);
        if (keyName != null)
        {
            if (!Global.equals(keyName, "originID"))
            {
                if (Global.equals(keyName, "endpointInfo")) {
                     // Here valueJson is the whole nested object text, handed unchanged to the
                     // endpoint parser rather than decoded as a string.
                     setEndPointInfo(DataUserJoinconferenceEndPointInfo.fromJson(valueJson));
                }
            }
            else { 
                 setOriginId(JsonSerializer.deserializeString(valueJson));
            }
        }
    }

    // static methods

    static DataUserJoinconferenceRequest fromJson(String requestJson)
    {
        return JsonSerializer.deserializeObject(requestJson, new IFunction0<DataUserJoinconferenceRequest>() { public DataUserJoinconferenceRequest invoke() {
            return new DataUserJoinconferenceRequest();
        }}, new IAction3<DataUserJoinconferenceRequest, String, String>() { public void invoke(DataUserJoinconferenceRequest obj, String key, String valueJson) {
            obj.deserializeProperties(key, valueJson);
        }});
    }

    DataUserJoinconferenceEndPointInfo getEndPointInfo()
    {
        return _endPointInfo;
    }

    String getOriginId()
    {
        return _originId;
    }

    @Override
    protected void serializeProperties(HashMap<String, String> jsonObject)
    {
        super.serializeProperties(jsonObject);
        if (getOriginId() != null)
        {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "originID", JsonSerializer.serializeString(getOriginId()));
        }
        if (getEndPointInfo() != null)
        {
            // The endpoint's JSON is stored as is, not wrapped by serializeString, so it lands as
            // a nested object rather than a quoted string. A null endpoint leaves the key out.
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "endpointInfo", DataUserJoinconferenceEndPointInfo.toJson(getEndPointInfo()));
        }
    }

    void setEndPointInfo(DataUserJoinconferenceEndPointInfo value)
    {
        _endPointInfo = value;
    }

    void setOriginId(String value)
    {
        _originId = value;
    }

    String toJson()
    {
        return DataUserJoinconferenceRequest.toJson(this);
    }

    static String toJson(DataUserJoinconferenceRequest request)
    {
        return JsonSerializer.serializeObject(request, new IAction2<DataUserJoinconferenceRequest, HashMap<String, String>>() { public void invoke(DataUserJoinconferenceRequest obj, HashMap<String, String> jsonObject) {
            obj.serializeProperties(jsonObject);
            }});
    }
}
