/*
 * Reports that a connection was terminated, identified by origin, remote and connection ids, and
 * converts that report to and from JSON. deserializeProperties and serializeProperties each call
 * the DataRequestBase version first, so the base's shared fields travel alongside the three ids.
 * fromJson and the two toJson methods wire those property methods into JsonSerializer. Each id
 * uses an upper-case "ID" suffix on the wire, for example "remoteID".
 */
package fm.icelink.callstats;

class DataFabricTerminatedRequest extends DataRequestBase {

    private java.lang.String _connectionId;

    public java.lang.String getConnectionId()
    {
        return _connectionId;
    }

    public void setConnectionId(java.lang.String value)
    {
        _connectionId = value;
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

    private java.lang.String _remoteId;

    public java.lang.String getRemoteId()
    {
        return _remoteId;
    }

    public void setRemoteId(java.lang.String value)
    {
        _remoteId = value;
    }

    public DataFabricTerminatedRequest() { }

    /**
     * Every name reaches the base first, including null. The three ids are matched by their wire
     * keys, and a key matching none of them changes no field here.
     */
    protected void deserializeProperties(final java.lang.String propertyName, final java.lang.String value) {
        super.deserializeProperties(propertyName, value);

        if (propertyName != null)
        {
            if (fm.icelink.Global.equals(propertyName, "originID"))
            {
                setOriginId(fm.icelink.JsonSerializer.deserializeString(value));
            }
            else if (fm.icelink.Global.equals(propertyName, "remoteID"))
            {
                setRemoteId(fm.icelink.JsonSerializer.deserializeString(value));
            }
            else if (fm.icelink.Global.equals(propertyName, "connectionID"))
            {
                setConnectionId(fm.icelink.JsonSerializer.deserializeString(value));
            }
        }
    }

    /**
     * Each id is added only when it is set. A report with just a connection id of "c1" therefore
     * adds a single "connectionID" key after whatever the base wrote.
     */
    protected void serializeProperties(final java.util.HashMap<java.lang.String, java.lang.String> jsonObject) {
        super.serializeProperties(jsonObject);

        if (getOriginId() != null)
        {
            fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "originID", fm.icelink.JsonSerializer.serializeString(getOriginId()));
        }
        if (getRemoteId() != null)
        {
            fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "remoteID", fm.icelink.JsonSerializer.serializeString(getRemoteId()));
        }
        if (getConnectionId() != null)
        {
            fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "connectionID", fm.icelink.JsonSerializer.serializeString(getConnectionId()));
        }
    }

    /**
     * Builds the report through deserializeProperties for each parsed pair. Whatever
     * JsonSerializer does with malformed input is not handled here.
     */
    static DataFabricTerminatedRequest fromJson(final java.lang.String json) {
        return fm.icelink.JsonSerializer.deserializeObject(json, new fm.icelink.IFunction0<DataFabricTerminatedRequest>() {
            public DataFabricTerminatedRequest invoke() {
                return new DataFabricTerminatedRequest();
            }
        }, new fm.icelink.IAction3<DataFabricTerminatedRequest, java.lang.String, java.lang.String>() {
            public void invoke(DataFabricTerminatedRequest obj, java.lang.String name, java.lang.String value) {
                obj.deserializeProperties(name, value);
            }
        });
    }

    java.lang.String toJson() {
        return toJson(this);
    }

    /**
     * Shared by the instance toJson. The callback writes the base keys and the id keys into the
     * serializer's map.
     */
    static java.lang.String toJson(final DataFabricTerminatedRequest request) {
        return fm.icelink.JsonSerializer.serializeObject(request, new fm.icelink.IAction2<DataFabricTerminatedRequest, java.util.HashMap<java.lang.String, java.lang.String>>() {
            public void invoke(DataFabricTerminatedRequest obj, java.util.HashMap<java.lang.String, java.lang.String> jsonObject) {
                obj.serializeProperties(jsonObject);
            }
        });
    }
}
