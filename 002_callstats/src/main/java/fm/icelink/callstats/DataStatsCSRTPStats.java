/*
 * Holds the fields common to RTP stream statistics records and converts them to and from a map of
 * property names to JSON value text. deserializeProperties takes one name/value pair at a time and
 * stores the parsed value through the matching setter. serializeProperties writes every field back
 * under the same keys. Timestamps are converted between Date and milliseconds through Utility
 * rather than JsonSerializer, so the two directions stay symmetric only while both Utility
 * conversions agree.
 */
package fm.icelink.callstats;

import fm.icelink.HashMapExtensions;
import fm.icelink.JsonSerializer;
import fm.icelink.NullableBigDecimal;
import fm.icelink.NullableBoolean;
import fm.icelink.NullableLong;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

abstract class DataStatsCSRTPStats {
protected DataStatsCSRTPStats() {
    super();
}
/**
 * Compares propertyName case-sensitively against a fixed set of keys, with at most one branch
 * taken per call. A name outside the set falls through every branch and changes nothing, so a
 * caller can offer each property it reads without filtering first. For ssrc, isRemote, packetsLost
 * and jitter, the nullable result is unwrapped with getValue before being stored in the field.
 */
protected void deserializeProperties(String propertyName, String valueJson) {
    if(propertyName.equals("id")) {
        this.setCsId(JsonSerializer.deserializeString(valueJson));
    }
    else {
        if(propertyName.equals("timestamp")) {
            // The timestamp arrives as millisecond JSON text and is turned into a Date by Utility,
            // mirroring the conversion used when serializing.
            this.setCsTimestamp(Utility.callStatsMillisToDateTime(valueJson));
        }
        else {
            if(propertyName.equals("type")) {
                this.setCsType(JsonSerializer.deserializeString(valueJson));
            }
            else {
                if(propertyName.equals("ssrc")) {
                    // Stored as a primitive long, so the field cannot distinguish an absent ssrc
                    // from one parsed as zero.
                    this.setSsrc(JsonSerializer.deserializeLong(valueJson).getValue());
                }
                else {
                    if(propertyName.equals("isRemote")) {
                        this.setIsRemote(JsonSerializer.deserializeBoolean(valueJson).getValue());
                    }
                    else {
                        if(propertyName.equals("mediaType")) {
                            this.setMediaType(JsonSerializer.deserializeString(valueJson));
                        }
                        else {
                            if(propertyName.equals("trackId")) {
                                this.setTrackId(JsonSerializer.deserializeString(valueJson));
                            }
                            else {
                                if(propertyName.equals("transportId")) {
                                    this.setTransportId(JsonSerializer.deserializeString(valueJson));
                                }
                                else {
                                    if(propertyName.equals("codecId")) {
                                        this.setCodecId(JsonSerializer.deserializeString(valueJson));
                                    }
                                    else {
                                        if(propertyName.equals("packetsLost")) {
                                            this.setPacketsLost(JsonSerializer.deserializeLong(valueJson).getValue());
                                        }
                                        else {
                                            if(propertyName.equals("jitter")) {
                                                this.setJitter(JsonSerializer.deserializeDecimal(valueJson).getValue());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
private String _codecId;
String getCodecId() {
    return _codecId;
}
private String _csId;
public String getCsId() {
    return _csId;
}
/**
 * Initialized to the construction time, so serializing an object that never received a timestamp
 * still writes a value for it.
 */
private Date _csTimestamp = new Date();
public Date getCsTimestamp() {
    return _csTimestamp;
}
private String _csType;
public String getCsType() {
    return _csType;
}
private boolean _isRemote;
boolean getIsRemote() {
    return _isRemote;
}
/**
 * Starts at zero, so an object that never received a jitter value serializes it as zero.
 */
private BigDecimal _jitter = new BigDecimal(0);
BigDecimal getJitter() {
    return _jitter;
}
private String _mediaType;
String getMediaType() {
    return _mediaType;
}
private long _packetsLost;
long getPacketsLost() {
    return _packetsLost;
}
private long _ssrc;
long getSsrc() {
    return _ssrc;
}
private String _trackId;
String getTrackId() {
    return _trackId;
}
private String _transportId;
String getTransportId() {
    return _transportId;
}
/**
 * Only id and type are left out when null. Every other key is written on each call, including
 * string fields that were never set, whose null is handed to serializeString as is. Primitive
 * fields are wrapped in the nullable types that the serializer methods take.
 */
protected void serializeProperties(HashMap<String, String> jsonObject) {
    if(this.getCsId() != null) {
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "id", JsonSerializer.serializeString(this.getCsId()));
    }
    // Written without a null check, so a null passed earlier to setCsTimestamp reaches
    // dateTimeToCallStatsMillis here.
    HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "timestamp", Utility.dateTimeToCallStatsMillis(this.getCsTimestamp()));
    if(this.getCsType() != null) {
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "type", JsonSerializer.serializeString(this.getCsType()));
    }
    // An ssrc that was never set is written as zero, since the primitive field defaults to zero.
    HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "ssrc", JsonSerializer.serializeLong(new NullableLong(this.getSsrc())));
    HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "isRemote", JsonSerializer.serializeBoolean(new NullableBoolean(this.getIsRemote())));
    HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "mediaType", JsonSerializer.serializeString(this.getMediaType()));
    HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "trackId", JsonSerializer.serializeString(this.getTrackId()));
    HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "transportId", JsonSerializer.serializeString(this.getTransportId()));
    HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "codecId", JsonSerializer.serializeString(this.getCodecId()));
    HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "packetsLost", JsonSerializer.serializeLong(new NullableLong(this.getPacketsLost())));
    HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "jitter", JsonSerializer.serializeDecimal(new NullableBigDecimal(this.getJitter())));
}
void setCodecId(String value) {
    _codecId = value;
}
public void setCsId(String value) {
    _csId = value;
}
/**
 * Accepts null without a check; see serializeProperties, which writes the timestamp
 * unconditionally.
 */
public void setCsTimestamp(Date value) {
    _csTimestamp = value;
}
public void setCsType(String value) {
    _csType = value;
}
void setIsRemote(boolean value) {
    _isRemote = value;
}
/**
 * Accepts null without a check, replacing the zero default; serializeProperties then wraps that
 * null in a NullableBigDecimal.
 */
void setJitter(BigDecimal value) {
    _jitter = value;
}
void setMediaType(String value) {
    _mediaType = value;
}
void setPacketsLost(long value) {
    _packetsLost = value;
}
void setSsrc(long value) {
    _ssrc = value;
}
void setTrackId(String value) {
    _trackId = value;
}
void setTransportId(String value) {
    _transportId = value;
}
}
