/*
 * Describes one state change on a connection, identified by origin, remote and connection ids, and
 * converts it to and from JSON in the same way as the other request types. The kind of state that
 * changed is held as a ChangedStateType enum and crosses the wire as a name string through the two
 * private mapping methods. The previous and new state values stay plain strings and are never
 * checked against any list. fromJson feeds each property through deserializeProperties after the
 * base class sees it. toJson writes the base keys first and then this class's keys.
 */
package fm.icelink.callstats;

class DataFabricStatechangeRequest extends DataRequestBase {

    private java.lang.String _connectionId;

    public java.lang.String getConnectionId()
    {
        return _connectionId;
    }

    public void setConnectionId(java.lang.String value)
    {
        _connectionId = value;
    }

    /**
     * This is the only field held as an enum rather than a string. It is null until it is set or
     * read from JSON.
     */
    private fm.icelink.callstats.ChangedStateType _changedState;

    public fm.icelink.callstats.ChangedStateType getChangedState()
    {
        return _changedState;
    }

    public void setChangedState(fm.icelink.callstats.ChangedStateType value)
    {
        _changedState = value;
    }

    /**
     * Stored exactly as received. No mapping or validation is applied, unlike the changed-state
     * kind.
     */
    private java.lang.String _newState;

    public java.lang.String getNewState()
    {
        return _newState;
    }

    public void setNewState(java.lang.String value)
    {
        _newState = value;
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

    /**
     * Travels under the key "prevState". Like the new state, it is a free-form string.
     */
    private java.lang.String _previousState;

    public java.lang.String getPreviousState()
    {
        return _previousState;
    }

    public void setPreviousState(java.lang.String value)
    {
        _previousState = value;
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

    /**
     * Maps the wire name to the enum. A null value, as written for a changed state never set,
     * gives null.
     */
    private fm.icelink.callstats.ChangedStateType changedStateFromString(final java.lang.String stateName) {
        if (stateName == null)
        {
            return null;
        }
        else if ((stateName.equals("connectionState")))
        {
            return fm.icelink.callstats.ChangedStateType.ConnectionState;
        }
        else if ((stateName.equals("iceConnectionState")))
        {
            return fm.icelink.callstats.ChangedStateType.IceConnectionState;
        }
        else if ((stateName.equals("iceGatheringState")))
        {
            return fm.icelink.callstats.ChangedStateType.IceGatheringState;
        }
        else if ((stateName.equals("signalingState")))
        {
            return fm.icelink.callstats.ChangedStateType.SignalingState;
        }
        else
        {
            // Unknown names fall back to the connection state.
            return fm.icelink.callstats.ChangedStateType.ConnectionState;
        }
    }

    /**
     * Does the reverse of changedStateFromString for each of the four known constants. For null,
     * or any other constant, it returns null, and serializeProperties passes that null straight to
     * serializeString.
     */
    private java.lang.String changedStateToString(final fm.icelink.callstats.ChangedStateType stateType) {
        if (stateType == fm.icelink.callstats.ChangedStateType.SignalingState)
        {
            return "signalingState";
        }
        else if (stateType == fm.icelink.callstats.ChangedStateType.ConnectionState)
        {
            return "connectionState";
        }
        else if (stateType == fm.icelink.callstats.ChangedStateType.IceConnectionState)
        {
            return "iceConnectionState";
        }
        else if (stateType == fm.icelink.callstats.ChangedStateType.IceGatheringState)
        {
            return "iceGatheringState";
        }
        else
        {
            return null;
        }
    }

    public DataFabricStatechangeRequest() { }

    /**
     * The base class sees every name first, then this class matches its six keys. The ids and the
     * two state strings are stored after string decoding.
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
            else if (fm.icelink.Global.equals(propertyName, "prevState"))
            {
                setPreviousState(fm.icelink.JsonSerializer.deserializeString(value));
            }
            else if (fm.icelink.Global.equals(propertyName, "newState"))
            {
                setNewState(fm.icelink.JsonSerializer.deserializeString(value));
            }
            else if (fm.icelink.Global.equals(propertyName, "changedState"))
            {
                // The value is decoded to a string and then mapped to the enum, so
                // "iceConnectionState" becomes IceConnectionState. Because unknown names fall
                // back, reading "foo" and writing the result back produces "connectionState", not
                // "foo".
                setChangedState(changedStateFromString(fm.icelink.JsonSerializer.deserializeString(value)));
            }
        }
    }

    /**
     * The string fields follow the rule of writing only non-null values. The changed-state key is
     * the exception and is written every time.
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
        if (getPreviousState() != null)
        {
            fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "prevState", fm.icelink.JsonSerializer.serializeString(getPreviousState()));
        }
        if (getNewState() != null)
        {
            fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "newState", fm.icelink.JsonSerializer.serializeString(getNewState()));
        }
        // Written without a null check. An unset changed state therefore produces a "changedState"
        // key whose value is serializeString's output for null, rather than no key at all.
        fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "changedState", fm.icelink.JsonSerializer.serializeString(changedStateToString(getChangedState())));
    }

    static DataFabricStatechangeRequest fromJson(final java.lang.String json) {
        return fm.icelink.JsonSerializer.deserializeObject(json, new fm.icelink.IFunction0<DataFabricStatechangeRequest>() {
            public DataFabricStatechangeRequest invoke() {
                return new DataFabricStatechangeRequest();
            }
        }, new fm.icelink.IAction3<DataFabricStatechangeRequest, java.lang.String, java.lang.String>() {
            public void invoke(DataFabricStatechangeRequest obj, java.lang.String name, java.lang.String value) {
                obj.deserializeProperties(name, value);
            }
        });
    }

    java.lang.String toJson() {
        return toJson(this);
    }

    static java.lang.String toJson(final DataFabricStatechangeRequest request) {
        return fm.icelink.JsonSerializer.serializeObject(request, new fm.icelink.IAction2<DataFabricStatechangeRequest, java.util.HashMap<java.lang.String, java.lang.String>>() {
            public void invoke(DataFabricStatechangeRequest obj, java.util.HashMap<java.lang.String, java.lang.String> jsonObject) {
                obj.serializeProperties(jsonObject);
            }
        });
    }
}
