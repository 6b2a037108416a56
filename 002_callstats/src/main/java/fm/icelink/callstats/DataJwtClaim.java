/*
 * Holds the claims of a token, including user, application and key ids, and converts them to and
 * from JSON. Field names are mapped to short wire keys, with "jti", "iat", "nbf" and "exp" for the
 * token id and the three times. Unlike the request and response types, it has no base class. Its
 * property methods are package-private rather than overrides, and they are reached only through
 * fromJson and toJson. The string claims are omitted when null, while the three time claims are
 * primitive longs that are always written.
 */
package fm.icelink.callstats;

class DataJwtClaim {

    private java.lang.String _applicationId;

    java.lang.String getApplicationId()
    {
        return _applicationId;
    }

    void setApplicationId(java.lang.String value)
    {
        _applicationId = value;
    }

    private java.lang.String _ecdsaPublicKeyId;

    java.lang.String getEcdsaPublicKeyId()
    {
        return _ecdsaPublicKeyId;
    }

    void setEcdsaPublicKeyId(java.lang.String value)
    {
        _ecdsaPublicKeyId = value;
    }

    /**
     * A primitive long, so it cannot be absent: it reads as 0 until it is set or parsed. The same
     * holds for the issued-at and not-before times.
     */
    private long _expiry;

    long getExpiry()
    {
        return _expiry;
    }

    void setExpiry(long value)
    {
        _expiry = value;
    }

    private long _issuedAt;

    long getIssuedAt()
    {
        return _issuedAt;
    }

    void setIssuedAt(long value)
    {
        _issuedAt = value;
    }

    private java.lang.String _jwtId;

    java.lang.String getJwtId()
    {
        return _jwtId;
    }

    void setJwtId(java.lang.String value)
    {
        _jwtId = value;
    }

    private long _notBefore;

    long getNotBefore()
    {
        return _notBefore;
    }

    void setNotBefore(long value)
    {
        _notBefore = value;
    }

    private java.lang.String _userId;

    java.lang.String getUserId()
    {
        return _userId;
    }

    void setUserId(java.lang.String value)
    {
        _userId = value;
    }

    public DataJwtClaim() { }

    /**
     * The name must not be null, because propertyName.equals is called on it directly, unlike the
     * null-guarded matching in the request types. Matching uses String.equals, so case must match
     * exactly, and unmatched keys are ignored.
     */
    void deserializeProperties(final java.lang.String propertyName, final java.lang.String value) {
        if (propertyName.equals("userID"))
        {
            setUserId(fm.icelink.JsonSerializer.deserializeString(value));
        }
        else if (propertyName.equals("appID"))
        {
            setApplicationId(fm.icelink.JsonSerializer.deserializeString(value));
        }
        else if (propertyName.equals("keyID"))
        {
            setEcdsaPublicKeyId(fm.icelink.JsonSerializer.deserializeString(value));
        }
        else if (propertyName.equals("jti"))
        {
            setJwtId(fm.icelink.JsonSerializer.deserializeString(value));
        }
        else if (propertyName.equals("iat"))
        {
            // deserializeLong returns a NullableLong, and getValue unwraps it into the primitive
            // field. The same path is used for "nbf" and "exp" below.
            setIssuedAt(fm.icelink.JsonSerializer.deserializeLong(value).getValue());
        }
        else if (propertyName.equals("nbf"))
        {
            setNotBefore(fm.icelink.JsonSerializer.deserializeLong(value).getValue());
        }
        else if (propertyName.equals("exp"))
        {
            setExpiry(fm.icelink.JsonSerializer.deserializeLong(value).getValue());
        }
    }

    /**
     * Writes the four string claims only when they are non-null, then always writes the three time
     * claims.
     */
    void serializeProperties(final java.util.HashMap<java.lang.String, java.lang.String> jsonObject) {
        if (getUserId() != null)
        {
            fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "userID", fm.icelink.JsonSerializer.serializeString(getUserId()));
        }
        if (getApplicationId() != null)
        {
            fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "appID", fm.icelink.JsonSerializer.serializeString(getApplicationId()));
        }
        if (getEcdsaPublicKeyId() != null)
        {
            fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "keyID", fm.icelink.JsonSerializer.serializeString(getEcdsaPublicKeyId()));
        }
        if (getJwtId() != null)
        {
            fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "jti", fm.icelink.JsonSerializer.serializeString(getJwtId()));
        }
        // Each time value is wrapped in a NullableLong that always holds a value. As a result, an
        // unset claim goes out as 0 instead of being left out, for example "iat" with the value 0.
        fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "iat", fm.icelink.JsonSerializer.serializeLong(new fm.icelink.NullableLong(getIssuedAt())));
        fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "nbf", fm.icelink.JsonSerializer.serializeLong(new fm.icelink.NullableLong(getNotBefore())));
        fm.icelink.HashMapExtensions.set(fm.icelink.HashMapExtensions.getItem(jsonObject), "exp", fm.icelink.JsonSerializer.serializeLong(new fm.icelink.NullableLong(getExpiry())));
    }

    /**
     * Creates an empty claim set and applies deserializeProperties to each parsed pair. Absent
     * time keys leave those fields at 0.
     */
    static DataJwtClaim fromJson(final java.lang.String json) {
        return fm.icelink.JsonSerializer.deserializeObject(json, new fm.icelink.IFunction0<DataJwtClaim>() {
            public DataJwtClaim invoke() {
                return new DataJwtClaim();
            }
        }, new fm.icelink.IAction3<DataJwtClaim, java.lang.String, java.lang.String>() {
            public void invoke(DataJwtClaim obj, java.lang.String name, java.lang.String value) {
                obj.deserializeProperties(name, value);
            }
        });
    }

    java.lang.String toJson() {
        return toJson(this);
    }

    /**
     * Serves the instance toJson. JsonSerializer gathers the keys that serializeProperties writes
     * for the given claim set.
     */
    static java.lang.String toJson(final DataJwtClaim request) {
        return fm.icelink.JsonSerializer.serializeObject(request, new fm.icelink.IAction2<DataJwtClaim, java.util.HashMap<java.lang.String, java.lang.String>>() {
            public void invoke(DataJwtClaim obj, java.util.HashMap<java.lang.String, java.lang.String> jsonObject) {
                obj.serializeProperties(jsonObject);
            }
        });
    }

}
