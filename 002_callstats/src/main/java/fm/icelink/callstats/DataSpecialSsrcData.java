/*
 * Carries per-stream fields under the keys ssrc, cname, streamType, reportType, mediaType, userId,
 * msid, mslabel, label and localStartTime, and converts single instances or arrays of them to and
 * from JSON. Single-object conversion uses JsonSerializer callbacks into serializeProperties and
 * deserializeProperties. The array forms wrap the single-object toJson and fromJson in delegates
 * that JsonSerializer applies to each element.
 */
package fm.icelink.callstats;

import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.IFunctionDelegate1;
import fm.icelink.JsonSerializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

class DataSpecialSsrcData {
	private String _ssrc;

	public String getSsrc() {
		return _ssrc;
	}
	public void setSsrc(String value) {
		_ssrc = value;
	}

	private String _cName;

	public String getCName() {
		return _cName;
	}
	public void setCName(String value) {
		_cName = value;
	}

	private String _streamType;

	public String getStreamType() {
		return _streamType;
	}
	public void setStreamType(String value) {
		_streamType = value;
	}

	private String _reportType;

	public String getReportType() {
		return _reportType;
	}
	public void setReportType(String value) {
		_reportType = value;
	}

	private String _mediaType;

	public String getMediaType() {
		return _mediaType;
	}
	public void setMediaType(String value) {
		_mediaType = value;
	}

	private String _userId;

	public String getUserId() {
		return _userId;
	}
	public void setUserId(String value) {
		_userId = value;
	}

	private String _mSid;

	public String getMSid() {
		return _mSid;
	}
	public void setMSid(String value) {
		_mSid = value;
	}

	private String _mSlabel;

	public String getMSlabel() {
		return _mSlabel;
	}
	public void setMSlabel(String value) {
		_mSlabel = value;
	}

	private String _label;

	public String getLabel() {
		return _label;
	}
	public void setLabel(String value) {
		_label = value;
	}

	/**
	 * The constructor sets this to the construction time, so it has a value even when the JSON has
	 * no localStartTime.
	 */
	private Date _localStartTime;

	public Date getLocalStartTime() {
		return _localStartTime;
	}
	public void setLocalStartTime(Date value) {
		_localStartTime = value;
	}

	public DataSpecialSsrcData() {
		_localStartTime = new Date();
	}

	/**
	 * Each recognized key sets one field. Matching uses String.equals and is case-sensitive: msid
	 * and mslabel are all lowercase, while streamType and userId are camel case. Any other key is
	 * ignored.
	 */
	void deserializeProperties(String name, String valueJson) {
		if (name.equals("ssrc")) {
			setSsrc(JsonSerializer.deserializeString(valueJson));
		}
		else if (name.equals("cname")) {
			setCName(JsonSerializer.deserializeString(valueJson));
		}
		else if (name.equals("streamType")) {
			setStreamType(JsonSerializer.deserializeString(valueJson));
		}
		else if (name.equals("reportType")) {
			setReportType(JsonSerializer.deserializeString(valueJson));
		}
		else if (name.equals("mediaType")) {
			setMediaType(JsonSerializer.deserializeString(valueJson));
		}
		else if (name.equals("userId")) {
			setUserId(JsonSerializer.deserializeString(valueJson));
		}
		else if (name.equals("msid")) {
			setMSid(JsonSerializer.deserializeString(valueJson));
		}
		else if (name.equals("mslabel")) {
			setMSlabel(JsonSerializer.deserializeString(valueJson));
		}
		else if (name.equals("label")) {
			setLabel(JsonSerializer.deserializeString(valueJson));
		}
		else if (name.equals("localStartTime")) {
			// The start time uses Utility.callStatsMillisToDateTime instead of JsonSerializer,
			// matching the Utility conversion used when writing.
			setLocalStartTime(Utility.callStatsMillisToDateTime(valueJson));
		}
	}

	/**
	 * The factory callback creates a blank instance. Fields missing from the JSON stay null,
	 * except localStartTime, which keeps the time the instance was created.
	 */
	static DataSpecialSsrcData fromJson(String ssrcDataJson) {
		return JsonSerializer.deserializeObject(
			ssrcDataJson, 
			new IFunction0<DataSpecialSsrcData>() {
				public DataSpecialSsrcData invoke() {
					return new DataSpecialSsrcData();
				}
			}, 
			new IAction3<DataSpecialSsrcData, String, String>() {
				public void invoke(DataSpecialSsrcData obj, String key, String valueJson) {
					obj.deserializeProperties(key, valueJson);
				}
			}
		);
	}

	/**
	 * Parses a JSON array by having JsonSerializer call fromJson once for each element string. The
	 * delegate's getId returns a fixed name string alongside that call.
	 */
	static DataSpecialSsrcData[] fromJsonArray(String ssrcDataJson) {
		ArrayList<DataSpecialSsrcData> list = JsonSerializer.deserializeObjectArray(
				ssrcDataJson,
				new IFunctionDelegate1<String, DataSpecialSsrcData>() {
					public String getId() {
						return "fm.icelink.callstats.DataSpecialSsrcData.fromJson";
					}
			
					public DataSpecialSsrcData invoke(String ssrcDataJson) {
						return DataSpecialSsrcData.fromJson(ssrcDataJson);
					}
				});
		// A null list from the serializer is returned as a null array rather than an empty one, so
		// callers must check for null.
		if (list == null) {
			return null;
		}
		// Copies the list into a typed array. The zero-length seed array lets toArray allocate one
		// of the right size; for example, 3 parsed entries give a length-3 array.
		return list.toArray(new DataSpecialSsrcData[0]);
	}

	/**
	 * The nine string fields are written only when non-null. localStartTime is always written
	 * through Utility.dateTimeToCallStatsMillis.
	 */
	void serializeProperties(HashMap<String, String> jsonObject) {
		if (getSsrc() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "ssrc", JsonSerializer.serializeString(getSsrc()));
		}
		if (getCName() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "cname", JsonSerializer.serializeString(getCName()));
		}
		if (getStreamType() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "streamType", JsonSerializer.serializeString(getStreamType()));
		}
		if (getReportType() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "reportType", JsonSerializer.serializeString(getReportType()));
		}
		if (getMediaType() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "mediaType", JsonSerializer.serializeString(getMediaType()));
		}
		if (getUserId() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "userId", JsonSerializer.serializeString(getUserId()));
		}
		if (getMSid() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "msid", JsonSerializer.serializeString(getMSid()));
		}
		if (getMSlabel() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "mslabel", JsonSerializer.serializeString(getMSlabel()));
		}
		if (getLabel() != null) {
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "label", JsonSerializer.serializeString(getLabel()));
		}
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "localStartTime", Utility.dateTimeToCallStatsMillis(getLocalStartTime()));
	}

	String toJson() {
		return DataSpecialSsrcData.toJson(this);
	}

	/**
	 * Passes JsonSerializer a callback that fills the supplied map through serializeProperties.
	 */
	static String toJson(DataSpecialSsrcData ssrcData) {
		return JsonSerializer.serializeObject(
			ssrcData, 
			new IAction2<DataSpecialSsrcData, HashMap<String, String>>() {
				public void invoke(DataSpecialSsrcData obj, HashMap<String, String> jsonObject) {
					obj.serializeProperties(jsonObject);
				}
			}
		);
	}

	/**
	 * Serializes the array by having JsonSerializer call toJson on each element through the
	 * delegate, mirroring fromJsonArray.
	 */
	static String toJsonArray(DataSpecialSsrcData[] ssrcData) {
		return JsonSerializer.serializeObjectArray(ssrcData, new IFunctionDelegate1<DataSpecialSsrcData, String>() {
			public String getId() {
				return "fm.icelink.callstats.DataSpecialSsrcData.toJson";
			}
	
			public String invoke(DataSpecialSsrcData ssrcData) {
				return DataSpecialSsrcData.toJson(ssrcData);
			}
		});
	}
}
