/*
 * Holds one transport's statistics and converts them to and from the JSON text used for callstats.
 * fromJson creates an empty instance and hands each JSON key, with its raw value text, to
 * deserializeProperties, which sets the matching field. toJson goes the other way through
 * serializeProperties, which fills a map of keys to JSON-encoded values. The array helpers apply
 * the single-object methods to each element. Both directions share the same key names, so renaming
 * a key in only one method breaks the round trip.
 */
package fm.icelink.callstats;

import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.IFunctionDelegate1;
import fm.icelink.JsonSerializer;
import fm.icelink.NullableLong;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

class DataStatsCSTransportStats {

	/**
	* Transport statistics: bytes sent and received, plus the ids of the
	* selected candidate pair and of the local and remote certificates.
	*/

	public DataStatsCSTransportStats()
	{
	}

	private long _bytesReceived;
	private long _bytesSent;
	/**
	 * Read from and written to the JSON key id, not csId.
	 */
	private String _csId;
	/**
	 * Starts as the creation time, so an instance whose timestamp is never set still writes one,
	 * because serializeProperties emits timestamp unconditionally.
	 */
	private Date _csTimestamp = new Date();
	private String _localCertificateId;
	private String _remoteCertificateId;
	private String _selectedCandidatePairId;

	/**
	 * Names are matched exactly and case-sensitively, and names that match no branch are ignored,
	 * so extra keys in the input are skipped. name is dereferenced directly, so it must not be
	 * null.
	 */
	void deserializeProperties(String name, String valueJson) {

		if (name.equals("bytesReceived"))
		{
			// valueJson is the raw JSON text of the value; it is parsed here into a NullableLong
			// and unwrapped to a primitive for the setter.
			setBytesReceived(JsonSerializer.deserializeLong(valueJson).getValue());
		}
		else if (name.equals("bytesSent"))
		{
			setBytesSent(JsonSerializer.deserializeLong(valueJson).getValue());
		}
		else if (name.equals("id"))
		{
			setCsId(JsonSerializer.deserializeString(valueJson));
		}
		else if (name.equals("timestamp"))
		{
			// The timestamp is passed as unparsed JSON text to Utility.callStatsMillisToDateTime,
			// the counterpart of the dateTimeToCallStatsMillis call in serializeProperties.
			setCsTimestamp(Utility.callStatsMillisToDateTime(valueJson));
		}
		else if (name.equals("localCertificateId"))
		{
			setLocalCertificateId(JsonSerializer.deserializeString(valueJson));
		}
		else if (name.equals("remoteCertificateId"))
		{
			setRemoteCertificateId(JsonSerializer.deserializeString(valueJson));
		}
		else if (name.equals("selectedCandidatePairId"))
		{
			setSelectedCandidatePairId(JsonSerializer.deserializeString(valueJson));
		}
	}

	/**
	 * The first callback supplies the blank instance that the serializer fills; the second is
	 * called once for each key and value found in the object.
	 */
	static DataStatsCSTransportStats fromJson(String iceTransportStatsJson) {
		return JsonSerializer.deserializeObject(iceTransportStatsJson,
			new IFunction0<DataStatsCSTransportStats>()
			{
				public DataStatsCSTransportStats invoke()
				{
					return new DataStatsCSTransportStats();
				}
			},
			new IAction3<DataStatsCSTransportStats, String, String>()
			{
				public void invoke(DataStatsCSTransportStats obj, String key, String valueJson)
				{
					obj.deserializeProperties(key, valueJson);
				}
			});
	}

	/**
	 * Each element of the JSON array is passed to fromJson as its own piece of JSON text.
	 */
	static DataStatsCSTransportStats[] fromJsonArray(String iceTransportStats) {
		ArrayList<DataStatsCSTransportStats> list = JsonSerializer.deserializeObjectArray(iceTransportStats,
			new IFunctionDelegate1<String, DataStatsCSTransportStats>() {
				public String getId()
				{
					return "fm.icelink.callstats.DataStatsCSTransportStats.fromJson";
				}

				public DataStatsCSTransportStats invoke(String iceTransportStatsJson)
				{
					return DataStatsCSTransportStats.fromJson(iceTransportStatsJson);
				}
			});
		// A null list from the serializer is passed on as null rather than turned into an empty
		// array.
		if (list == null) { return null; }
		return list.toArray(new DataStatsCSTransportStats[0]);
	}

	/**
	* The number of bytes received on this transport.
	*/
	public long getBytesReceived()
	{
		return _bytesReceived;
	}

	/**
	* The number of bytes sent on this transport.
	*/
	public long getBytesSent()
	{
		return _bytesSent;
	}

	/**
	*  The id
	*/
	public String getCsId()
	{
		return _csId;
	}

	/**
	* The timestamp
	*/
	public Date getCsTimestamp()
	{
		return _csTimestamp;
	}

	/**
	*  The id of the local certificate.
	*/
	public String getLocalCertificateId()
	{
		return _localCertificateId;
	}

	/**
	*  The id of the remote certificate.
	*/
	public String getRemoteCertificateId()
	{
		return _remoteCertificateId;
	}

	/**
	*  The id of the selected candidate pair.
	*/
	public String getSelectedCandidatePairId()
	{
		return _selectedCandidatePairId;
	}

	/**
	 * Values stored in jsonObject are already JSON-encoded text. The optional string ids are
	 * written only when non-null, so an absent id leaves its key out of the output. The timestamp
	 * and both byte counts are always written.
	 */
	void serializeProperties(HashMap<String, String> jsonObject)	{
		if (getCsId() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "id", JsonSerializer.serializeString(getCsId()));
		}

		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "timestamp", Utility.dateTimeToCallStatsMillis(getCsTimestamp()));

		// The primitive is wrapped in a NullableLong that always holds a value, so bytesSent
		// appears even when zero; for example, a fresh instance writes bytesSent as 0.
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "bytesSent", JsonSerializer.serializeLong(new NullableLong(getBytesSent())));

		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "bytesReceived", JsonSerializer.serializeLong(new NullableLong(getBytesReceived())));

		if (getSelectedCandidatePairId() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "selectedCandidatePairId", JsonSerializer.serializeString(getSelectedCandidatePairId()));
		}

		if (getLocalCertificateId() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "localCertificateId", JsonSerializer.serializeString(getLocalCertificateId()));
		}

		if (getRemoteCertificateId() != null)
		{
			HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "remoteCertificateId", JsonSerializer.serializeString(getRemoteCertificateId()));
		}
	}

	/**
	* The number of bytes received on this transport.
	*/
	public void setBytesReceived(long value)
	{
		_bytesReceived = value;
	}

	/**
	* The number of bytes sent on this transport.
	*/
	public void setBytesSent(long value)
	{
		_bytesSent = value;
	}

	/**
	*  The id
	*/
	public void setCsId(String value)
	{
		_csId = value;
	}

	/**
	* The timestamp
	*/
	public void setCsTimestamp(Date value)
	{
		_csTimestamp = value;
	}

	/**
	*  The id of the local certificate.
	*/
	public void setLocalCertificateId(String value)
	{
		_localCertificateId = value;
	}

	/**
	*  The id of the remote certificate.
	*/
	public void setRemoteCertificateId(String value)
	{
		_remoteCertificateId = value;
	}

	/**
	*  The id of the selected candidate pair.
	*/
	public void setSelectedCandidatePairId(String value)
	{
		_selectedCandidatePairId = value;
	}

	/**
	 * The callback lets JsonSerializer collect this class's properties by calling
	 * serializeProperties on the object being written.
	 */
	static String toJson(DataStatsCSTransportStats iceTransportStats) {
		return JsonSerializer.serializeObject(iceTransportStats,
			new IAction2<DataStatsCSTransportStats, HashMap<String, String>>()
			{
				public void invoke(DataStatsCSTransportStats obj, HashMap<String, String> jsonObject)
				{
					obj.serializeProperties(jsonObject);
				}
			});
	}

	String toJson()
	{
		return toJson(this);
	}

	/**
	 * Each element is turned into JSON text by the static toJson, and the serializer joins the
	 * results into one JSON array.
	 */
	static String toJsonArray(DataStatsCSTransportStats[] iceTransportStats) {
		return JsonSerializer.serializeObjectArray(iceTransportStats,
			new IFunctionDelegate1<DataStatsCSTransportStats, String>() {
				public String getId()
				{
					return "fm.icelink.callstats.DataStatsCSTransportStats.toJson";
				}

				public String invoke(DataStatsCSTransportStats iceTransportStats)
				{
					return DataStatsCSTransportStats.toJson(iceTransportStats);
				}
			});
	}
}
