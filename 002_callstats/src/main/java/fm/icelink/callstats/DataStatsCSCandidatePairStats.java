/*
 * Holds candidate-pair statistics (identifiers, state, priority, nomination, byte counts, request
 * and response counts, round-trip times) and converts them to and from a flat JSON object or an
 * array of them. It extends no base class, so deserializeProperties and serializeProperties handle
 * every key themselves. Reading runs each key through one if-else chain; the state string goes
 * through candidatePairStateFromString and the timestamp through
 * Utility.callStatsMillisToDateTime. Writing always emits the timestamp, the state and every
 * numeric and boolean field, but skips null string identifiers.
 */
package fm.icelink.callstats;

import fm.icelink.CandidatePairState;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.IFunctionDelegate1;
import fm.icelink.JsonSerializer;
import fm.icelink.NullableBoolean;
import fm.icelink.NullableDouble;
import fm.icelink.NullableLong;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

class DataStatsCSCandidatePairStats
{
    /**
     * Maps a state string to CandidatePairState; matching is exact and case-sensitive, so
     * "connectivityLost" needs its capital L. A null input gives null, and any unrecognised string
     * becomes Waiting.
     */
    private CandidatePairState candidatePairStateFromString(String stateString)
    {
        if (stateString == null)
        {
            return null;
        }
        if (stateString.equals("new"))
        {
            return CandidatePairState.New;
        }
        else if (stateString.equals("waiting"))
        {
            return CandidatePairState.Waiting;
        }
        else if (stateString.equals("inprogress"))
        {
            return CandidatePairState.InProgress;
        }
        else if (stateString.equals("succeeded"))
        {
            return CandidatePairState.Succeeded;
        }
        else if (stateString.equals("failed"))
        {
            return CandidatePairState.Failed;
        }
        else if (stateString.equals("closed"))
        {
            return CandidatePairState.Closed;
        }
        else if (stateString.equals("connectivityLost"))
        {
            return CandidatePairState.ConnectivityLost;
        }
        return CandidatePairState.Waiting;
    }

    /**
     * Inverse of candidatePairStateFromString with the same exact spellings; a null state, or one
     * not listed, gives null. Round-trip example: reading "CLOSED" finds no exact match and yields
     * Waiting, which is then written back as "waiting".
     */
    private String candidatePairStateToString(CandidatePairState state)
    {
        if (state == CandidatePairState.New)
        {
            return "new";
        }
        else if (state == CandidatePairState.Waiting)
        {
            return "waiting";
        }
        else if (state == CandidatePairState.InProgress)
        {
            return "inprogress";
        }
        else if (state == CandidatePairState.Succeeded)
        {
            return "succeeded";
        }
        else if (state == CandidatePairState.Failed)
        {
            return "failed";
        }
        else if (state == CandidatePairState.Closed)
        {
            return "closed";
        }
        else if (state == CandidatePairState.ConnectivityLost)
        {
            return "connectivityLost";
        }
        return null;
    }

    public DataStatsCSCandidatePairStats()
    {
    }

    /**
     * propertyName must be non-null, since equals is called on it directly; a name matching no
     * branch falls through and is ignored.
     */
    void deserializeProperties(String propertyName, String valueJson)
    {
        if (propertyName.equals("id"))
        {
            setCsId(JsonSerializer.deserializeString(valueJson));
        }
        else if (propertyName.equals("timestamp"))
        {
            // The raw JSON text, not a deserialized string, goes to the Utility converter, which
            // pairs with dateTimeToCallStatsMillis in serializeProperties.
            setCsTimestamp(Utility.callStatsMillisToDateTime(valueJson));
        }
        else if (propertyName.equals("transportId"))
        {
            setTransportId(JsonSerializer.deserializeString(valueJson));
        }
        else if (propertyName.equals("localCandidateId"))
        {
            setLocalCandidateId(JsonSerializer.deserializeString(valueJson));
        }
        else if (propertyName.equals("remoteCandidateId"))
        {
            setRemoteCandidateId(JsonSerializer.deserializeString(valueJson));
        }
        else if (propertyName.equals("state"))
        {
            // The JSON string is unwrapped first, then mapped, so an unknown state string is
            // stored as Waiting.
            setState(candidatePairStateFromString(JsonSerializer.deserializeString(valueJson)));
        }
        else if (propertyName.equals("priorty"))
        {
            // The key is spelled "priorty" here and in serializeProperties; changing it in only
            // one place would lose the priority on a round trip.
            setPriority(JsonSerializer.deserializeLong(valueJson).getValue());
        }
        else if (propertyName.equals("nominated"))
        {
            // getValue unwraps each Nullable result into a primitive field; every numeric key
            // below follows the same pattern.
            setNominated(JsonSerializer.deserializeBoolean(valueJson).getValue());
        }
        else if (propertyName.equals("bytesSent"))
        {
            setBytesSent(JsonSerializer.deserializeLong(valueJson).getValue());
        }
        else if (propertyName.equals("bytesReceived"))
        {
            setBytesReceived(JsonSerializer.deserializeLong(valueJson).getValue());
        }
        else if (propertyName.equals("totalRoundTripTime"))
        {
            // The round-trip times are doubles; the other counters are longs.
            setTotalRoundTripTime(JsonSerializer.deserializeDouble(valueJson).getValue());
        }
        else if (propertyName.equals("currentRoundTripTime"))
        {
            setCurrentRoundTripTime(JsonSerializer.deserializeDouble(valueJson).getValue());
        }
        else if (propertyName.equals("requestsReceived"))
        {
            setRequestsReceived(JsonSerializer.deserializeLong(valueJson).getValue());
        }
        else if (propertyName.equals("requestsSent"))
        {
            setRequestsSent(JsonSerializer.deserializeLong(valueJson).getValue());
        }
        else if (propertyName.equals("responsesReceived"))
        {
            setResponsesReceived(JsonSerializer.deserializeLong(valueJson).getValue());
        }
        else if (propertyName.equals("responsesSent"))
        {
            setResponsesSent(JsonSerializer.deserializeLong(valueJson).getValue());
        }
        else if (propertyName.equals("consentRequestsSent"))
        {
            setConsentRequestsSent(JsonSerializer.deserializeLong(valueJson).getValue());
        }
    }

    /**
     * Builds an empty instance through the factory and lets the callback feed each key and raw
     * value JSON to deserializeProperties; fields whose keys are missing keep their defaults.
     */
    static DataStatsCSCandidatePairStats fromJson(String csCandidatePairStatsJson)
    {
        return JsonSerializer.<DataStatsCSCandidatePairStats> deserializeObject(csCandidatePairStatsJson, new IFunction0<DataStatsCSCandidatePairStats>()
        {
            public DataStatsCSCandidatePairStats invoke()
            {
                return new DataStatsCSCandidatePairStats();
            }
        }, new IAction3<DataStatsCSCandidatePairStats, String, String>()
        {
            public void invoke(DataStatsCSCandidatePairStats obj, String key, String valueJson)
            {
                obj.deserializeProperties(key, valueJson);
            }
        });
    }

    /**
     * Parses an array by applying fromJson to each element, giving a new array of the same length
     * and order.
     */
    static DataStatsCSCandidatePairStats[] fromJsonArray(String csCandidatePairStatsJson)
    {
        ArrayList<DataStatsCSCandidatePairStats> list = JsonSerializer.<DataStatsCSCandidatePairStats> deserializeObjectArray(csCandidatePairStatsJson, new IFunctionDelegate1<String, DataStatsCSCandidatePairStats>()
        {
            public String getId()
            {
                return "fm.icelink.callstats.DataStatsCSCandidatePairStats.fromJson";
            }

            public DataStatsCSCandidatePairStats invoke(String csCandidatePairStatsJson)
            {
                return DataStatsCSCandidatePairStats.fromJson(csCandidatePairStatsJson);
            }
        });
        // A null list from the serializer is returned as null rather than an empty array.
        if (list == null) return null;
        return list.toArray(new DataStatsCSCandidatePairStats[0]);
    }

    public long getBytesReceived()
    {
        return _bytesReceived;
    }
    private long _bytesReceived;

    public long getBytesSent()
    {
        return _bytesSent;
    }
    private long _bytesSent;

    public long getConsentRequestsSent()
    {
        return _consentRequestsSent;
    }
    private long _consentRequestsSent;

    /**
     * The Cs-prefixed accessors hold the values read from and written to the "id" and "timestamp"
     * keys.
     */
    String getCsId()
    {
        return _csId;
    }
    private String _csId;

    Date getCsTimestamp()
    {
        return _csTimestamp;
    }
    /**
     * Defaults to the construction time, so an object whose JSON had no timestamp, or one built in
     * code without setCsTimestamp, reports when it was created.
     */
    private Date _csTimestamp = new Date();

    public double getCurrentRoundTripTime()
    {
        return _currentRoundTripTime;
    }
    private double _currentRoundTripTime;

    public String getLocalCandidateId()
    {
        return _localCandidateId;
    }
    private String _localCandidateId;

    public boolean getNominated()
    {
        return _nominated;
    }
    /**
     * Primitive numeric and boolean fields default to 0, 0.0 or false and are always serialized,
     * so a key missing from the input comes back out as that default.
     */
    private boolean _nominated;

    public long getPriority()
    {
        return _priority;
    }
    private long _priority;

    public String getRemoteCandidateId()
    {
        return _remoteCandidateId;
    }
    private String _remoteCandidateId;

    public long getRequestsReceived()
    {
        return _requestsReceived;
    }
    private long _requestsReceived;

    public long getRequestsSent()
    {
        return _requestsSent;
    }
    private long _requestsSent;

    public long getResponsesReceived()
    {
        return _responsesReceived;
    }
    private long _responsesReceived;

    public long getResponsesSent()
    {
        return _responsesSent;
    }
    private long _responsesSent;

    public CandidatePairState getState()
    {
        return _state;
    }
    /**
     * May be null, both before setState is called and after a null state string is read;
     * serializeProperties passes it through candidatePairStateToString either way.
     */
    private CandidatePairState _state;

    public double getTotalRoundTripTime()
    {
        return _totalRoundTripTime;
    }
    private double _totalRoundTripTime;

    public String getTransportId()
    {
        return _transportId;
    }
    private String _transportId;

    void serializeProperties(HashMap<String, String> jsonObject)
    {
        // Only the string identifiers are null-checked; every other key below is written on each
        // call.
        if (getCsId() != null) HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "id", JsonSerializer.serializeString(getCsId()));
        // The Utility converter's result is stored directly, without serializeString, unlike the
        // identifiers.
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "timestamp", Utility.dateTimeToCallStatsMillis(getCsTimestamp()));
        if (getTransportId() != null) HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "transportId", JsonSerializer.serializeString(getTransportId()));
        if (getLocalCandidateId() != null) HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "localCandidateId", JsonSerializer.serializeString(getLocalCandidateId()));
        if (getRemoteCandidateId() != null) HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "remoteCandidateId", JsonSerializer.serializeString(getRemoteCandidateId()));
        // state is written on every call; when candidatePairStateToString returns null, that null
        // is what serializeString receives.
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "state", JsonSerializer.serializeString(candidatePairStateToString(getState())));
        // Same "priorty" spelling that deserializeProperties expects.
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "priorty", JsonSerializer.serializeLong(new NullableLong(getPriority())));
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "nominated", JsonSerializer.serializeBoolean(new NullableBoolean(getNominated())));
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "bytesSent", JsonSerializer.serializeLong(new NullableLong(getBytesSent())));
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "bytesReceived", JsonSerializer.serializeLong(new NullableLong(getBytesReceived())));
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "totalRoundTripTime", JsonSerializer.serializeDouble(new NullableDouble(getTotalRoundTripTime())));
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "currentRoundTripTime", JsonSerializer.serializeDouble(new NullableDouble(getCurrentRoundTripTime())));
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "requestsReceived", JsonSerializer.serializeLong(new NullableLong(getRequestsReceived())));
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "requestsSent", JsonSerializer.serializeLong(new NullableLong(getRequestsSent())));
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "responsesReceived", JsonSerializer.serializeLong(new NullableLong(getResponsesReceived())));
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "responsesSent", JsonSerializer.serializeLong(new NullableLong(getResponsesSent())));
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "consentRequestsSent", JsonSerializer.serializeLong(new NullableLong(getConsentRequestsSent())));
    }

    void setBytesReceived(long value)
    {
        _bytesReceived = value;
    }

    void setBytesSent(long value)
    {
        _bytesSent = value;
    }

    public void setConsentRequestsSent(long value)
    {
        _consentRequestsSent = value;
    }

    void setCsId(String value)
    {
        _csId = value;
    }

    /**
     * Accepts any value; serializeProperties hands whatever is stored here to
     * Utility.dateTimeToCallStatsMillis.
     */
    void setCsTimestamp(Date value)
    {
        _csTimestamp = value;
    }

    void setCurrentRoundTripTime(double value)
    {
        _currentRoundTripTime = value;
    }

    void setLocalCandidateId(String value)
    {
        _localCandidateId = value;
    }

    void setNominated(boolean value)
    {
        _nominated = value;
    }

    void setPriority(long value)
    {
        _priority = value;
    }

    void setRemoteCandidateId(String value)
    {
        _remoteCandidateId = value;
    }

    public void setRequestsReceived(long value)
    {
        _requestsReceived = value;
    }

    public void setRequestsSent(long value)
    {
        _requestsSent = value;
    }

    public void setResponsesReceived(long value)
    {
        _responsesReceived = value;
    }

    public void setResponsesSent(long value)
    {
        _responsesSent = value;
    }

    void setState(CandidatePairState value)
    {
        _state = value;
    }

    void setTotalRoundTripTime(double value)
    {
        _totalRoundTripTime = value;
    }

    void setTransportId(String value)
    {
        _transportId = value;
    }

    /**
     * Fills a string map through serializeProperties and lets JsonSerializer build the object text
     * from it.
     */
    static String toJson(DataStatsCSCandidatePairStats csCandidatePairStats)
    {
        return JsonSerializer.serializeObject(csCandidatePairStats, new IAction2<DataStatsCSCandidatePairStats, HashMap<String, String>>()
        {
            public void invoke(DataStatsCSCandidatePairStats obj, HashMap<String, String> jsonObject)
            {
                obj.serializeProperties(jsonObject);
            }
        });
    }

    /**
     * Writes an array by applying toJson to each element through the delegate given to
     * serializeObjectArray.
     */
    static String toJsonArray(DataStatsCSCandidatePairStats[] csCandidatePairStats)
    {
        return JsonSerializer.<DataStatsCSCandidatePairStats> serializeObjectArray(csCandidatePairStats, new IFunctionDelegate1<DataStatsCSCandidatePairStats, String>()
        {
            public String getId()
            {
                return "fm.icelink.callstats.DataStatsCSCandidatePairStats.toJson";
            }

            public String invoke(DataStatsCSCandidatePairStats csCandidatePairStats)
            {
                return DataStatsCSCandidatePairStats.toJson(csCandidatePairStats);
            }
        });
    }
}
