/*
 * Parses and writes the reply to a state-change report: one message under the wire key "msg".
 * Neither property method calls DataResponseBase, so base fields are neither read nor written by
 * this class. fromJson creates the object and routes each property through deserializeProperties.
 * toJson does the reverse through serializeProperties.
 */
package fm.icelink.callstats;

class DataFabricStatechangeResponse extends DataResponseBase {

    private java.lang.String _message;

    java.lang.String getMessage()
    {
        return _message;
    }

    void setMessage(java.lang.String value)
    {
        _message = value;
    }

    public DataFabricStatechangeResponse() { }

    /**
     * Only the "msg" key sets anything. A null name or any other key is ignored, and the
     * superclass never sees the property.
     */
    protected void deserializeProperties(final java.lang.String propertyName, final java.lang.String value) {
        if (propertyName != null)
        {
            if (fm.icelink.Global.equals(propertyName, "msg"))
            {
                setMessage(fm.icelink.JsonSerializer.deserializeString(value));
            }
        }
    }

    /**
     * When the message is null the map gets no entry, and the JSON contains only what the
     * serializer adds by itself.
     */
    protected void serializeProperties(final java.util.HashMap<java.lang.String, java.lang.String> jsonObject) {
        if (getMessage() != null)
        {
            fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "msg", fm.icelink.JsonSerializer.serializeString(getMessage()));
        }
    }

    /**
     * Every parsed pair goes through deserializeProperties on the new instance, so only "msg"
     * survives parsing.
     */
    static DataFabricStatechangeResponse fromJson(final java.lang.String json) {
        return fm.icelink.JsonSerializer.deserializeObject(json, new fm.icelink.IFunction0<DataFabricStatechangeResponse>() {
            public DataFabricStatechangeResponse invoke() {
                return new DataFabricStatechangeResponse();
            }
        }, new fm.icelink.IAction3<DataFabricStatechangeResponse, java.lang.String, java.lang.String>() {
            public void invoke(DataFabricStatechangeResponse obj, java.lang.String name, java.lang.String value) {
                obj.deserializeProperties(name, value);
            }
        });
    }

    java.lang.String toJson() {
        return toJson(this);
    }

    static java.lang.String toJson(final DataFabricStatechangeResponse request) {
        return fm.icelink.JsonSerializer.serializeObject(request, new fm.icelink.IAction2<DataFabricStatechangeResponse, java.util.HashMap<java.lang.String, java.lang.String>>() {
            public void invoke(DataFabricStatechangeResponse obj, java.util.HashMap<java.lang.String, java.lang.String> jsonObject) {
                obj.serializeProperties(jsonObject);
            }
        });
    }

}
