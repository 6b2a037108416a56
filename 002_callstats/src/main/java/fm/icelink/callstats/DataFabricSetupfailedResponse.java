/*
 * Reads and writes the reply to a setup-failed report, which carries a single message under the
 * wire key "msg". Unlike the request classes, both property methods skip the DataResponseBase
 * versions, so only the message is read or written here. fromJson builds an empty instance and
 * sends each parsed property through deserializeProperties. toJson collects the output through
 * serializeProperties.
 */
package fm.icelink.callstats;

class DataFabricSetupfailedResponse extends DataResponseBase {

    private java.lang.String _message;

    java.lang.String getMessage()
    {
        return _message;
    }

    void setMessage(java.lang.String value)
    {
        _message = value;
    }

    public DataFabricSetupfailedResponse() { }

    /**
     * Only "msg" is recognized. A null name or any other key leaves the message unchanged, and the
     * superclass is never consulted.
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
     * A null message writes nothing, so an empty reply serializes with no "msg" key.
     */
    protected void serializeProperties(final java.util.HashMap<java.lang.String, java.lang.String> jsonObject) {
        if (getMessage() != null)
        {
            fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "msg", fm.icelink.JsonSerializer.serializeString(getMessage()));
        }
    }

    static DataFabricSetupfailedResponse fromJson(final java.lang.String json) {
        return fm.icelink.JsonSerializer.deserializeObject(json, new fm.icelink.IFunction0<DataFabricSetupfailedResponse>() {
            public DataFabricSetupfailedResponse invoke() {
                return new DataFabricSetupfailedResponse();
            }
        }, new fm.icelink.IAction3<DataFabricSetupfailedResponse, java.lang.String, java.lang.String>() {
            public void invoke(DataFabricSetupfailedResponse obj, java.lang.String name, java.lang.String value) {
                obj.deserializeProperties(name, value);
            }
        });
    }

    java.lang.String toJson() {
        return toJson(this);
    }

    static java.lang.String toJson(final DataFabricSetupfailedResponse request) {
        return fm.icelink.JsonSerializer.serializeObject(request, new fm.icelink.IAction2<DataFabricSetupfailedResponse, java.util.HashMap<java.lang.String, java.lang.String>>() {
            public void invoke(DataFabricSetupfailedResponse obj, java.util.HashMap<java.lang.String, java.lang.String> jsonObject) {
                obj.serializeProperties(jsonObject);
            }
        });
    }

}
