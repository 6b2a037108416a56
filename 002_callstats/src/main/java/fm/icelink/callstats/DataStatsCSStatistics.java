/*
 * Holds one flat statistics record and turns it into a JSON object string. Its fields cover ICE
 * candidates, candidate pairs, transports, codecs, RTP streams and certificates. Callers fill only
 * the fields relevant to the record through the setters, then call toJson or toJsonArray. Those
 * hand the instance to JsonSerializer, which calls back into serializeProperties with a
 * String-to-String map to fill. Wrapper fields are written only when getHasValue() is true and
 * string fields only when non-null. The timestamp, protocol, candidateType, state and codecType
 * keys are written on every call, with fallbacks supplied by the private converter methods.
 */
package fm.icelink.callstats;

import fm.icelink.CandidatePairState;
import fm.icelink.CandidateType;
import fm.icelink.CodecType;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IFunctionDelegate1;
import fm.icelink.JsonSerializer;
import fm.icelink.NullableBoolean;
import fm.icelink.NullableDouble;
import fm.icelink.NullableInteger;
import fm.icelink.NullableLong;
import fm.icelink.ProtocolType;

import java.util.Date;
import java.util.HashMap;

/**
 * One class carries every property any record kind may need; the caller-supplied csType string,
 * written as the JSON type key, is what tells records apart, and unset properties simply do not
 * appear in the output.
 */
class DataStatsCSStatistics
{
    /**
     * Maps a pair state to its JSON name. Any value without a branch, including null from a _state
     * that was never set, becomes "unknown", so the state key always gets a string. Casing is not
     * uniform: InProgress becomes "inprogress" but ConnectivityLost becomes "connectivityLost".
     */
    private String candidatePairStateToString(CandidatePairState type) {
        if (type == CandidatePairState.New) {
            return "new";
        } else if (type == CandidatePairState.Waiting) {
            return "waiting";
        } else if (type == CandidatePairState.InProgress) {
            return "inprogress";
        } else if (type == CandidatePairState.Succeeded) {
            return "succeeded";
        } else if (type == CandidatePairState.Failed) {
            return "failed";
        } else if (type == CandidatePairState.Closed) {
            return "closed";
        } else if (type == CandidatePairState.ConnectivityLost) {
            return "connectivityLost";
        } else {
            return "unknown";
        }
    }

    /**
     * The explicit Unknown branch and the fallback both return "unknown". An unset _candidateType
     * (null) and CandidateType.Unknown therefore serialize identically, as does any constant that
     * has no branch here.
     */
    private String candidateTypeToString(CandidateType type) {
        if (type == CandidateType.Host) {
            return "host";
        } else if (type == CandidateType.ServerReflexive) {
            return "serverReflexive";
        } else if (type == CandidateType.Relayed) {
            return "relayed";
        } else if (type == CandidateType.PeerReflexive) {
            return "peerReflexive";
        } else if (type == CandidateType.Unknown) {
            return "unknown";
        } else {
            return "unknown";
        }
    }

    /**
     * Unlike the other converters, this returns null rather than "unknown" for anything that is
     * neither Encode nor Decode, including a _codecType that was never set. That null is then
     * passed straight to JsonSerializer.serializeString for the codecType key.
     */
    private String codecTypeToString(CodecType type) {
        if (type == CodecType.Encode) {
            return "encode";
        } else if (type == CodecType.Decode) {
            return "decode";
        } else {
            return null;
        }
    }

    /**
     * Gives every Nullable wrapper field an empty instance, so serializeProperties can call
     * getHasValue() on each one without a null check and omits them until a setter supplies a
     * filled wrapper. String and enum fields are left null and are handled by null checks or
     * converter fallbacks instead.
     */
    public DataStatsCSStatistics() {
        _audioLevel = new NullableLong();
        _bytesReceived = new NullableLong();
        _bytesSent = new NullableLong();
        _clockRate = new NullableInteger();
        _consentRequestsSent = new NullableLong();
        // Because the timestamp key is written unconditionally, a record that never gets
        // setCsTimestamp reports the moment this constructor ran.
        _csTimestamp = new Date();
        _currentRoundTripTime = new NullableDouble();
        _firCount = new NullableLong();
        _fractionLost = new NullableInteger();
        _frameHeight = new NullableInteger();
        _framesDecoded = new NullableLong();
        _framesDropped = new NullableLong();
        _framesReceived = new NullableLong();
        _framesSent = new NullableLong();
        _frameWidth = new NullableInteger();
        _isRemote = new NullableBoolean();
        _jitter = new NullableInteger();
        _nackCount = new NullableLong();
        _nominated = new NullableBoolean();
        _packetsLost = new NullableLong();
        _packetsReceived = new NullableLong();
        _packetsSent = new NullableLong();
        _payloadType = new NullableInteger();
        _pliCount = new NullableLong();
        _port = new NullableInteger();
        _priority = new NullableLong();
        _qpSum = new NullableLong();
        _requestsReceived = new NullableLong();
        _requestsSent = new NullableLong();
        _responsesReceived = new NullableLong();
        _responsesSent = new NullableLong();
        _sliCount = new NullableLong();
        _ssrc = new NullableLong();
        _totalRoundTripTime = new NullableDouble();
    }

    public NullableLong getAudioLevel() { return _audioLevel; }
    /**
     * Wrapper fields like this one are replaced, not mutated, by their setters.
     * serializeProperties dereferences each wrapper, so a setter must be given a wrapper object
     * (an empty one to clear the value), never null.
     */
    private NullableLong _audioLevel;

    public NullableLong getBytesReceived() { return _bytesReceived; }
    private NullableLong _bytesReceived;

    public NullableLong getBytesSent() { return _bytesSent; }
    private NullableLong _bytesSent;

    CandidateType getCandidateType() { return _candidateType; }
    /**
     * Null until setCandidateType runs; the candidateType key is still written in that case, as
     * "unknown".
     */
    private CandidateType _candidateType;

    NullableInteger getClockRate() { return _clockRate; }
    private NullableInteger _clockRate;

    String getCodecId() { return _codecId; }
    private String _codecId;

    CodecType getCodecType() { return _codecType; }
    /**
     * Null until setCodecType runs; codecTypeToString turns anything other than Encode or Decode
     * into null before it is serialized.
     */
    private CodecType _codecType;

    public NullableLong getConsentRequestsSent() { return _consentRequestsSent; }
    private NullableLong _consentRequestsSent;

    public String getCsId() { return _csId; }
    /**
     * Written under the JSON key "id", not "csId", and only when non-null.
     */
    private String _csId;

    public Date getCsTimestamp() { return _csTimestamp; }
    /**
     * Holds the Date object itself; it is read only when serializing, so a caller that mutates the
     * Date it passed in changes the emitted timestamp.
     */
    private Date _csTimestamp;

    String getCsType() { return _csType; }
    /**
     * Written under the JSON key "type" when non-null.
     */
    private String _csType;

    public NullableDouble getCurrentRoundTripTime() { return _currentRoundTripTime; }
    private NullableDouble _currentRoundTripTime;

    NullableLong getFirCount() { return _firCount; }
    private NullableLong _firCount;

    NullableInteger getFractionLost() { return _fractionLost; }
    private NullableInteger _fractionLost;

    public NullableInteger getFrameHeight() { return _frameHeight; }
    private NullableInteger _frameHeight;

    public NullableLong getFramesDecoded() { return _framesDecoded; }
    private NullableLong _framesDecoded;

    public NullableLong getFramesDropped() { return _framesDropped; }
    private NullableLong _framesDropped;

    public NullableLong getFramesReceived() { return _framesReceived; }
    private NullableLong _framesReceived;

    public NullableLong getFramesSent() { return _framesSent; }
    private NullableLong _framesSent;

    public NullableInteger getFrameWidth() { return _frameWidth; }
    private NullableInteger _frameWidth;

    public String getIP() { return _ip; }
    /**
     * The accessors use the name IP, but the JSON key written is lower-case "ip".
     */
    private String _ip;

    NullableBoolean getIsRemote() { return _isRemote; }
    private NullableBoolean _isRemote;

    NullableInteger getJitter() { return _jitter; }
    private NullableInteger _jitter;

    public String getKind() { return _kind; }
    private String _kind;

    public String getLocalCandidateId() { return _localCandidateId; }
    private String _localCandidateId;

    public String getLocalCertificateId() { return _localCertificateId; }
    private String _localCertificateId;

    String getMediaType() { return _mediaType; }
    private String _mediaType;

    String getMimeType() { return _mimeType; }
    private String _mimeType;

    NullableLong getNackCount() { return _nackCount; }
    private NullableLong _nackCount;

    public NullableBoolean getNominated() { return _nominated; }
    private NullableBoolean _nominated;

    NullableLong getPacketsLost() { return _packetsLost; }
    private NullableLong _packetsLost;

    NullableLong getPacketsReceived() { return _packetsReceived; }
    private NullableLong _packetsReceived;

    NullableLong getPacketsSent() { return _packetsSent; }
    private NullableLong _packetsSent;

    NullableInteger getPayloadType() { return _payloadType; }
    private NullableInteger _payloadType;

    NullableLong getPliCount() { return _pliCount; }
    private NullableLong _pliCount;

    NullableInteger getPort() { return _port; }
    private NullableInteger _port;

    NullableLong getPriority() { return _priority; }
    private NullableLong _priority;

    ProtocolType getProtocolType() { return _protocolType; }
    /**
     * Null until setProtocolType runs; the protocol key is written regardless, falling back to
     * "unknown".
     */
    private ProtocolType _protocolType;

    NullableLong getQpSum() { return _qpSum; }
    private NullableLong _qpSum;

    public String getRemoteCandidateId() { return _remoteCandidateId; }
    private String _remoteCandidateId;

    public String getRemoteCertificateId() { return _remoteCertificateId; }
    private String _remoteCertificateId;

    public NullableLong getRequestsReceived() { return _requestsReceived; }
    private NullableLong _requestsReceived;

    public NullableLong getRequestsSent() { return _requestsSent; }
    private NullableLong _requestsSent;

    public NullableLong getResponsesReceived() { return _responsesReceived; }
    private NullableLong _responsesReceived;

    public NullableLong getResponsesSent() { return _responsesSent; }
    private NullableLong _responsesSent;

    public String getSelectedCandidatePairId() { return _selectedCandidatePairId; }
    private String _selectedCandidatePairId;

    NullableLong getSliCount() { return _sliCount; }
    private NullableLong _sliCount;

    NullableLong getSsrc() { return _ssrc; }
    private NullableLong _ssrc;

    public CandidatePairState getState() { return _state; }
    /**
     * Null until setState runs; the state key is written regardless, falling back to "unknown".
     */
    private CandidatePairState _state;

    public NullableDouble getTotalRoundTripTime() { return _totalRoundTripTime; }
    private NullableDouble _totalRoundTripTime;

    String getTrackId() { return _trackId; }
    private String _trackId;

    String getTransportId() { return _transportId; }
    private String _transportId;

    /**
     * Same fallback pattern as candidateTypeToString: Udp, Tcp and Tls get their lower-case names,
     * while Unknown, null and any other value give "unknown".
     */
    private String protocolTypeToString(ProtocolType type) {
        if (type == ProtocolType.Udp) {
            return "udp";
        } else if (type == ProtocolType.Tcp) {
            return "tcp";
        } else if (type == ProtocolType.Tls) {
            return "tls";
        } else if (type == ProtocolType.Unknown) {
            return "unknown";
        } else {
            return "unknown";
        }
    }

    /**
     * Fills jsonObject with this record's properties, each value already rendered as JSON text by
     * the JsonSerializer method matching the field type. Absent values produce no key at all
     * rather than a JSON null. Example: a fresh record given only setCsId("x") and a filled
     * bytesSent wrapper yields exactly id, timestamp, protocol, candidateType, state, bytesSent
     * and codecType. The protocol, candidateType and state values are "unknown", and codecType
     * comes from a null string.
     */
    void serializeProperties(HashMap<String,String> jsonObject) {
        if (getCsId() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "id",JsonSerializer.serializeString(getCsId()));
        }
        // Written every time with no presence check, relying on _csTimestamp being non-null;
        // Utility.dateTimeToCallStatsMillis converts the Date into the stored value.
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "timestamp",Utility.dateTimeToCallStatsMillis(getCsTimestamp()));
        if (getCsType() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "type",JsonSerializer.serializeString(getCsType()));
        }
        // Wrapper-backed keys are gated on getHasValue() rather than on the number, so an
        // explicitly set zero is written while a never-set value is left out.
        if (getPriority().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "priority",JsonSerializer.serializeLong(getPriority()));
        }
        if (getTransportId() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "transportId",JsonSerializer.serializeString(getTransportId()));
        }
        if (getIsRemote().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "isRemote",JsonSerializer.serializeBoolean(getIsRemote()));
        }
        if (getIP() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "ip",JsonSerializer.serializeString(getIP()));
        }
        if (getPort().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "port",JsonSerializer.serializeInteger(getPort()));
        }
        // Like candidateType and state below, protocol has no presence check; the converter's
        // "unknown" fallback guarantees a string even when the enum field is null.
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "protocol",JsonSerializer.serializeString(protocolTypeToString(getProtocolType())));
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "candidateType",JsonSerializer.serializeString(candidateTypeToString(getCandidateType())));
        if (getLocalCandidateId() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "localCandidateId",JsonSerializer.serializeString(getLocalCandidateId()));
        }
        if (getRemoteCandidateId() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "remoteCandidateId",JsonSerializer.serializeString(getRemoteCandidateId()));
        }
        // Always written; a pair whose state was never set shows "unknown" here rather than
        // missing the key.
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "state",JsonSerializer.serializeString(candidatePairStateToString(getState())));
        if (getNominated().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "nominated",JsonSerializer.serializeBoolean(getNominated()));
        }
        // Example: setBytesSent with a wrapper holding 0 produces bytesSent, while the empty
        // wrapper from the constructor produces no bytesSent key.
        if (getBytesSent().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "bytesSent",JsonSerializer.serializeLong(getBytesSent()));
        }
        if (getBytesReceived().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "bytesReceived",JsonSerializer.serializeLong(getBytesReceived()));
        }
        if (getTotalRoundTripTime().getHasValue()) {
            // Round-trip times are NullableDouble and go through serializeDouble, unlike the
            // integer-valued counters around them.
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "totalRoundTripTime",JsonSerializer.serializeDouble(getTotalRoundTripTime()));
        }
        if (getCurrentRoundTripTime().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "currentRoundTripTime",JsonSerializer.serializeDouble(getCurrentRoundTripTime()));
        }
        if (getRequestsReceived().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "requestsReceived",JsonSerializer.serializeLong(getRequestsReceived()));
        }
        if (getRequestsSent().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "requestsSent",JsonSerializer.serializeLong(getRequestsSent()));
        }
        if (getResponsesReceived().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "responsesReceived",JsonSerializer.serializeLong(getResponsesReceived()));
        }
        if (getResponsesSent().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "responsesSent",JsonSerializer.serializeLong(getResponsesSent()));
        }
        if (getConsentRequestsSent().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "consentRequestsSent",JsonSerializer.serializeLong(getConsentRequestsSent()));
        }
        if (getKind() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "kind",JsonSerializer.serializeString(getKind()));
        }
        if (getFramesReceived().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "framesReceived",JsonSerializer.serializeLong(getFramesReceived()));
        }
        if (getFramesDecoded().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "framesDecoded",JsonSerializer.serializeLong(getFramesDecoded()));
        }
        if (getFramesDropped().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "framesDropped",JsonSerializer.serializeLong(getFramesDropped()));
        }
        // audioLevel is stored as a NullableLong, so it is serialized with serializeLong, not as a
        // floating-point value.
        if (getAudioLevel().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "audioLevel",JsonSerializer.serializeLong(getAudioLevel()));
        }
        // Frame dimensions are NullableInteger and use serializeInteger, while frame counters
        // beside them use serializeLong.
        if (getFrameWidth().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "frameWidth",JsonSerializer.serializeInteger(getFrameWidth()));
        }
        if (getFrameHeight().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "frameHeight",JsonSerializer.serializeInteger(getFrameHeight()));
        }
        if (getFramesSent().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "framesSent",JsonSerializer.serializeLong(getFramesSent()));
        }
        if (getSsrc().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "ssrc",JsonSerializer.serializeLong(getSsrc()));
        }
        if (getMediaType() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "mediaType",JsonSerializer.serializeString(getMediaType()));
        }
        if (getTrackId() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "trackId",JsonSerializer.serializeString(getTrackId()));
        }
        if (getCodecId() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "codecId",JsonSerializer.serializeString(getCodecId()));
        }
        if (getPacketsLost().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "packetsLost",JsonSerializer.serializeLong(getPacketsLost()));
        }
        // jitter and fractionLost are NullableInteger and use serializeInteger, whereas packet
        // counts and feedback counts such as firCount use serializeLong.
        if (getJitter().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "jitter",JsonSerializer.serializeInteger(getJitter()));
        }
        if (getPacketsReceived().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "packetsReceived",JsonSerializer.serializeLong(getPacketsReceived()));
        }
        if (getFractionLost().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "fractionLost",JsonSerializer.serializeInteger(getFractionLost()));
        }
        if (getFirCount().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "firCount",JsonSerializer.serializeLong(getFirCount()));
        }
        if (getPliCount().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "pliCount",JsonSerializer.serializeLong(getPliCount()));
        }
        if (getNackCount().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "nackCount",JsonSerializer.serializeLong(getNackCount()));
        }
        if (getQpSum().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "qpSum",JsonSerializer.serializeLong(getQpSum()));
        }
        if (getSliCount().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "sliCount",JsonSerializer.serializeLong(getSliCount()));
        }
        if (getPacketsSent().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "packetsSent",JsonSerializer.serializeLong(getPacketsSent()));
        }
        if (getSelectedCandidatePairId() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "selectedCandidatePairId",JsonSerializer.serializeString(getSelectedCandidatePairId()));
        }
        if (getLocalCertificateId() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "localCertificateId",JsonSerializer.serializeString(getLocalCertificateId()));
        }
        if (getRemoteCertificateId() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "remoteCertificateId",JsonSerializer.serializeString(getRemoteCertificateId()));
        }
        // Written even when codecTypeToString returns null, so every record carries a codecType
        // key; the JSON produced for a null string depends on JsonSerializer.serializeString.
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "codecType",JsonSerializer.serializeString(codecTypeToString(getCodecType())));
        if (getPayloadType().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "payloadType",JsonSerializer.serializeInteger(getPayloadType()));
        }
        if (getMimeType() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "mimeType",JsonSerializer.serializeString(getMimeType()));
        }
        // clockRate is the last key written; like the other wrapper keys it is skipped when its
        // wrapper has no value.
        if (getClockRate().getHasValue()) {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "clockRate",JsonSerializer.serializeInteger(getClockRate()));
        }
    }

    /**
     * Each setter stores the object it is given without copying it; to clear a wrapper-backed
     * property, pass an empty wrapper, because serializeProperties calls getHasValue() on it.
     */
    public void setAudioLevel(NullableLong audioLevel) { _audioLevel = audioLevel; }

    void setBytesReceived(NullableLong bytesReceived) { _bytesReceived = bytesReceived; }

    void setBytesSent(NullableLong bytesSent) { _bytesSent = bytesSent; }

    void setCandidateType(CandidateType candidateType) { _candidateType = candidateType; }

    void setClockRate(NullableInteger clockRate) { _clockRate = clockRate; }

    void setCodecId(String codecId) { _codecId = codecId; }

    void setCodecType(CodecType codecType) { _codecType = codecType; }

    public void setConsentRequestsSent(NullableLong consentRequestsSent) { _consentRequestsSent = consentRequestsSent; }

    public void setCsId(String csId) { _csId = csId; }

    /**
     * Stores the caller's Date directly; passing null here would leave the unconditional timestamp
     * step with no Date to convert.
     */
    public void setCsTimestamp(Date csTimestamp) { _csTimestamp = csTimestamp; }

    void setCsType(String csType) { _csType = csType; }

    void setCurrentRoundTripTime(NullableDouble currentRoundTripTime) { _currentRoundTripTime = currentRoundTripTime; }

    void setFirCount(NullableLong firCount) { _firCount = firCount; }

    void setFractionLost(NullableInteger fractionLost) { _fractionLost = fractionLost; }

    public void setFrameHeight(NullableInteger frameHeight) { _frameHeight = frameHeight; }

    public void setFramesDecoded(NullableLong framesDecoded) { _framesDecoded = framesDecoded; }

    public void setFramesDropped(NullableLong framesDropped) { _framesDropped = framesDropped; }

    public void setFramesReceived(NullableLong framesReceived) { _framesReceived = framesReceived; }

    public void setFramesSent(NullableLong framesSent) { _framesSent = framesSent; }

    public void setFrameWidth(NullableInteger frameWidth) { _frameWidth = frameWidth; }

    public void setIP(String ip) { _ip = ip; }

    void setIsRemote(NullableBoolean isRemote) { _isRemote = isRemote; }

    void setJitter(NullableInteger jitter) { _jitter = jitter; }

    public void setKind(String kind) { _kind = kind; }

    void setLocalCandidateId(String localCandidateId) { _localCandidateId = localCandidateId; }

    public void setLocalCertificateId(String localCertificateId) { _localCertificateId = localCertificateId; }

    void setMediaType(String mediaType) { _mediaType = mediaType; }

    void setMimeType(String mimeType) { _mimeType = mimeType; }

    void setNackCount(NullableLong nackCount) { _nackCount = nackCount; }

    void setNominated(NullableBoolean nominated) { _nominated = nominated; }

    void setPacketsLost(NullableLong packetsLost) { _packetsLost = packetsLost; }

    void setPacketsReceived(NullableLong packetsReceived) { _packetsReceived = packetsReceived; }

    void setPacketsSent(NullableLong packetsSent) { _packetsSent = packetsSent; }

    void setPayloadType(NullableInteger payloadType) { _payloadType = payloadType; }

    void setPliCount(NullableLong pliCount) { _pliCount = pliCount; }

    void setPort(NullableInteger port) { _port = port; }

    void setPriority(NullableLong priority) { _priority = priority; }

    void setProtocolType(ProtocolType protocolType) { _protocolType = protocolType; }

    void setQpSum(NullableLong qpSum) { _qpSum = qpSum; }

    void setRemoteCandidateId(String remoteCandidateId) { _remoteCandidateId = remoteCandidateId; }

    public void setRemoteCertificateId(String remoteCertificateId) { _remoteCertificateId = remoteCertificateId; }

    public void setRequestsReceived(NullableLong requestsReceived) { _requestsReceived = requestsReceived; }

    public void setRequestsSent(NullableLong requestsSent) { _requestsSent = requestsSent; }

    public void setResponsesReceived(NullableLong responsesReceived) { _responsesReceived = responsesReceived; }

    public void setResponsesSent(NullableLong responsesSent) { _responsesSent = responsesSent; }

    public void setSelectedCandidatePairId(String selectedCandidatePairId) { _selectedCandidatePairId = selectedCandidatePairId; }

    void setSliCount(NullableLong sliCount) { _sliCount = sliCount; }

    void setSsrc(NullableLong ssrc) { _ssrc = ssrc; }

    void setState(CandidatePairState state) { _state = state; }

    void setTotalRoundTripTime(NullableDouble totalRoundTripTime) { _totalRoundTripTime = totalRoundTripTime; }

    void setTrackId(String trackId) { _trackId = trackId; }

    void setTransportId(String transportId) { _transportId = transportId; }

    /**
     * Delegates map creation and string assembly to JsonSerializer.serializeObject. The callback
     * fills the map it receives by running serializeProperties on the obj argument serializeObject
     * passes in.
     */
    static String toJson(final DataStatsCSStatistics iceCandidateStats){
        return JsonSerializer.serializeObject(iceCandidateStats, new IAction2<DataStatsCSStatistics, HashMap<String, String>>() {
            public void invoke(DataStatsCSStatistics obj, HashMap<String, String> jsonObject) {
                obj.serializeProperties(jsonObject);
            }
        });
    }

    /**
     * Instance form that forwards to the static toJson, so both produce the same string for the
     * same record.
     */
    String toJson()
    {
        return toJson(this);
    }

    /**
     * Builds a JSON array by letting JsonSerializer.serializeObjectArray apply the delegate below
     * to each element, reusing the single-record toJson for every one.
     */
    static String toJsonArray(DataStatsCSStatistics[] iceCandidateStats) {
        return JsonSerializer.serializeObjectArray(iceCandidateStats, new IFunctionDelegate1<DataStatsCSStatistics, String>() {
            // Names the delegate with the fully qualified name of the static toJson method it
            // wraps.
            public String getId() {
                return "fm.icelink.callstats.DataStatsCSStatistics.toJson";
            }
            // Per-element conversion; each array entry is serialized exactly as a standalone
            // toJson call would serialize it.
            public String invoke(DataStatsCSStatistics iceCandidateStats) {
                return DataStatsCSStatistics.toJson(iceCandidateStats);
            }});
    }
}
