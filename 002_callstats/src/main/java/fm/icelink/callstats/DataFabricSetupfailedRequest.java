/*
 * Holds the details of a failed fabric setup and converts them to and from a flat JSON object
 * whose values are already-encoded JSON strings. fromJson creates an empty instance and passes
 * each parsed property name and raw value to deserializeProperties. That method first gives every
 * name to DataRequestBase, then matches the five fields handled here. toJson runs the same path in
 * reverse through serializeProperties: the base writes its keys, then this class adds its own. One
 * wire name differs from its Java name: the origin id travels as "originID".
 */
package fm.icelink.callstats;

class DataFabricSetupfailedRequest extends DataRequestBase {

    private java.lang.String _message;

    public java.lang.String getMessage()
    {
        return _message;
    }

    public void setMessage(java.lang.String value)
    {
        _message = value;
    }

    private java.lang.String _name;

    public java.lang.String getName()
    {
        return _name;
    }

    public void setName(java.lang.String value)
    {
        _name = value;
    }

    private java.lang.String _originId;

    public java.lang.String getOriginId()
    {
        return _originId;
    }

    public void setOriginId(java.lang.String value)
    {
        _originId = value;
    }

    private java.lang.String _reason;

    public java.lang.String getReason()
    {
        return _reason;
    }

    public void setReason(java.lang.String value)
    {
        _reason = value;
    }

    private java.lang.String _stack;

    public java.lang.String getStack()
    {
        return _stack;
    }

    public void setStack(java.lang.String value)
    {
        _stack = value;
    }

    public DataFabricSetupfailedRequest() { }

    /**
     * Runs once for each property that fromJson parses. The base call comes first and is made for
     * every name, including null, so shared request fields are filled even when nothing below
     * matches. The null check only guards the matching here. A name that none of these branches
     * match leaves this class's fields unchanged. Each value is decoded from its JSON string form
     * before it is stored.
     */
    protected void deserializeProperties(final java.lang.String propertyName, final java.lang.String value) {
        super.deserializeProperties(propertyName, value);

        if (propertyName != null)
        {
            if (fm.icelink.Global.equals(propertyName, "originID"))
            {
                setOriginId(fm.icelink.JsonSerializer.deserializeString(value));
            }
            else if (fm.icelink.Global.equals(propertyName, "reason"))
            {
                setReason(fm.icelink.JsonSerializer.deserializeString(value));
            }
            else if (fm.icelink.Global.equals(propertyName, "name"))
            {
                setName(fm.icelink.JsonSerializer.deserializeString(value));
            }
            else if (fm.icelink.Global.equals(propertyName, "message"))
            {
                setMessage(fm.icelink.JsonSerializer.deserializeString(value));
            }
            else if (fm.icelink.Global.equals(propertyName, "stack"))
            {
                setStack(fm.icelink.JsonSerializer.deserializeString(value));
            }
        }
    }

    /**
     * Adds keys after the base class has written its own into the same map. Each field is written
     * only when it is non-null, so an unset field is missing from the output rather than present
     * as null. For example, an origin id of "abc" is stored under "originID" in its serialized
     * string form.
     */
    protected void serializeProperties(final java.util.HashMap<java.lang.String, java.lang.String> jsonObject) {
        super.serializeProperties(jsonObject);

        if (getOriginId() != null)
        {
            fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "originID", fm.icelink.JsonSerializer.serializeString(getOriginId()));
        }
        if (getReason() != null)
        {
            fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "reason", fm.icelink.JsonSerializer.serializeString(getReason()));
        }
        if (getName() != null)
        {
            fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "name", fm.icelink.JsonSerializer.serializeString(getName()));
        }
        if (getMessage() != null)
        {
            fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "message", fm.icelink.JsonSerializer.serializeString(getMessage()));
        }
        if (getStack() != null)
        {
            fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "stack", fm.icelink.JsonSerializer.serializeString(getStack()));
        }
    }

    /**
     * The factory supplies the empty object that JsonSerializer fills. The callback sends each
     * name and value pair through deserializeProperties, so the base and this class both see every
     * property.
     */
    static DataFabricSetupfailedRequest fromJson(final java.lang.String json) {
        return fm.icelink.JsonSerializer.deserializeObject(json, new fm.icelink.IFunction0<DataFabricSetupfailedRequest>() {
            public DataFabricSetupfailedRequest invoke() {
                return new DataFabricSetupfailedRequest();
            }
        }, new fm.icelink.IAction3<DataFabricSetupfailedRequest, java.lang.String, java.lang.String>() {
            public void invoke(DataFabricSetupfailedRequest obj, java.lang.String name, java.lang.String value) {
                obj.deserializeProperties(name, value);
            }
        });
    }

    java.lang.String toJson() {
        return toJson(this);
    }

    /**
     * The instance toJson delegates here. The callback lets JsonSerializer collect the map entries
     * that serializeProperties writes for the given request.
     */
    static java.lang.String toJson(final DataFabricSetupfailedRequest request) {
        return fm.icelink.JsonSerializer.serializeObject(request, new fm.icelink.IAction2<DataFabricSetupfailedRequest, java.util.HashMap<java.lang.String, java.lang.String>>() {
            public void invoke(DataFabricSetupfailedRequest obj, java.util.HashMap<java.lang.String, java.lang.String> jsonObject) {
                obj.serializeProperties(jsonObject);
            }
        });
    }
}
