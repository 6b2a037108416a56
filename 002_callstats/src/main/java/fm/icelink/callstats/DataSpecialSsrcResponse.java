/*
 * Holds a response whose only field is a message under the JSON key "msg". fromJson and toJson
 * pass JsonSerializer callbacks that route each key to deserializeProperties or fill a map in
 * serializeProperties.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;

import java.util.HashMap;

class DataSpecialSsrcResponse extends DataResponseBase
{
    public DataSpecialSsrcResponse()
    {
    }

    @Override
    protected void deserializeProperties(String keyName, String valueJson)
    {
        // Neither override here calls the DataResponseBase implementation, unlike the request
        // class, so only "msg" is read and written; any other key, or a null key, is ignored.
        if (keyName != null)
        {
            if (Global.equals(keyName, "msg"))
            {
                setMessage(JsonSerializer.deserializeString(valueJson));
            }
        }
    }

    /**
     * Creates an empty response and sets the message only if a "msg" key is present; otherwise
     * getMessage stays null.
     */
    static DataSpecialSsrcResponse fromJson(String responseJson)
    {
        return JsonSerializer.<DataSpecialSsrcResponse> deserializeObject(responseJson, new IFunction0<DataSpecialSsrcResponse>()
        {
            public DataSpecialSsrcResponse invoke()
            {
                return new DataSpecialSsrcResponse();
            }
        }, new IAction3<DataSpecialSsrcResponse, String, String>()
        {
            public void invoke(DataSpecialSsrcResponse obj, String key, String valueJson)
            {
                obj.deserializeProperties(key, valueJson);
            }
        });
    }

    String getMessage()
    {
        return _message;
    }
    private String _message;

    @Override
    protected void serializeProperties(HashMap<String, String> jsonObject)
    {
        // A null message leaves "msg" out of the map.
        if (getMessage() != null) HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "msg", JsonSerializer.serializeString(getMessage()));
    }

    void setMessage(String value)
    {
        _message = value;
    }

    static String toJson(DataSpecialSsrcResponse response)
    {
        return JsonSerializer.serializeObject(response, new IAction2<DataSpecialSsrcResponse, HashMap<String, String>>()
        {
            public void invoke(DataSpecialSsrcResponse obj, HashMap<String, String> jsonObject)
            {
                obj.serializeProperties(jsonObject);
            }
        });
    }

    String toJson()
    {
        return DataSpecialSsrcResponse.toJson(this);
    }
}
