/*
 * Reads and writes the reply to a termination report, whose only content is a message under "msg".
 * Both property methods ignore DataResponseBase entirely. fromJson creates an instance and applies
 * deserializeProperties to each parsed property. toJson uses serializeProperties to build the
 * output.
 */
package fm.icelink.callstats;

class DataFabricTerminatedResponse extends DataResponseBase {

    private java.lang.String _message;

    java.lang.String getMessage()
    {
        return _message;
    }

    void setMessage(java.lang.String value)
    {
        _message = value;
    }

    public DataFabricTerminatedResponse() { }

    /**
     * Sets the message only for the key "msg". Every other key, and a null name, is dropped
     * without reaching the superclass.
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
     * A missing message leaves the map untouched, so nothing is emitted for it.
     */
    protected void serializeProperties(final java.util.HashMap<java.lang.String, java.lang.String> jsonObject) {
        if (getMessage() != null)
        {
            fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "msg", fm.icelink.JsonSerializer.serializeString(getMessage()));
        }
    }

    static DataFabricTerminatedResponse fromJson(final java.lang.String json) {
        return fm.icelink.JsonSerializer.deserializeObject(json, new fm.icelink.IFunction0<DataFabricTerminatedResponse>() {
            public DataFabricTerminatedResponse invoke() {
                return new DataFabricTerminatedResponse();
            }
        }, new fm.icelink.IAction3<DataFabricTerminatedResponse, java.lang.String, java.lang.String>() {
            public void invoke(DataFabricTerminatedResponse obj, java.lang.String name, java.lang.String value) {
                obj.deserializeProperties(name, value);
            }
        });
    }

    java.lang.String toJson() {
        return toJson(this);
    }

    static java.lang.String toJson(final DataFabricTerminatedResponse request) {
        return fm.icelink.JsonSerializer.serializeObject(request, new fm.icelink.IAction2<DataFabricTerminatedResponse, java.util.HashMap<java.lang.String, java.lang.String>>() {
            public void invoke(DataFabricTerminatedResponse obj, java.util.HashMap<java.lang.String, java.lang.String> jsonObject) {
                obj.serializeProperties(jsonObject);
            }
        });
    }
}
