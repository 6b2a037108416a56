/*
 * Groups the per-kind WebRTC statistics of one report into arrays and converts the group to and
 * from JSON. deserializeProperties passes each known key's raw array text to that element class's
 * fromJsonArray. serializeProperties writes each array back through the matching toJsonArray, so
 * this class only routes data between the element classes. Seven arrays take part in JSON. The
 * inbound and outbound RTP audio and video arrays have fields, getters and setters, but these
 * methods neither read nor write them.
 */
package fm.icelink.callstats;

import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.IFunctionDelegate1;
import fm.icelink.JsonSerializer;

import java.util.ArrayList;
import java.util.HashMap;

class DataStatsCSWebRTCStats {

	/**
	* A collection of WebRTC statistics grouped by kind: candidates,
	* candidate pairs, tracks, transports, codecs and RTP streams.
	*/

	public DataStatsCSWebRTCStats()
	{
	}

	private DataStatsCSAudioTrackStats[] _audioTrackStats;
	private DataStatsCSCandidatePairStats[] _candidatePairStats;
	private DataStatsCSCodecStats[] _codecStats;
	private DataStatsCSInboundRTPAudioStats[] _inboundRTPAudioStats;
	private DataStatsCSInboundRTPVideoStats[] _inboundRTPVideoStats;
	/**
	 * Local and remote ICE candidates share one element type and are told apart only by the field
	 * and JSON key they are stored under.
	 */
	private DataStatsCSCandidateStats[] _localIceCandidateStats;
	private DataStatsCSOutboundRTPAudioStats[] _outboundRTPAudioStats;
	private DataStatsCSOutboundRTPVideoStats[] _outboundRTPVideoStats;
	private DataStatsCSCandidateStats[] _remoteIceCandidateStats;
	private DataStatsCSTransportStats[] _transportStats;
	private DataStatsCSVideoTrackStats[] _videoTrackStats;

	/**
	 * Key names are matched exactly and unknown keys are ignored. A null name is dereferenced
	 * directly, so callers must pass a name. Each array is replaced wholesale, so if a key appears
	 * twice the last array wins.
	 */
	void deserializeProperties(String name, String valueJson) {

		if (name.equals("localIceCandidateStats"))
		{
			// The value is JSON array text that the element class parses element by element; a
			// null result from fromJsonArray is stored as is.
			setLocalIceCandidateStats(DataStatsCSCandidateStats.fromJsonArray(valueJson));
		}
		else if (name.equals("remoteIceCandidateStats"))
		{
			setRemoteIceCandidateStats(DataStatsCSCandidateStats.fromJsonArray(valueJson));
		}
		else if (name.equals("candidatePairStats"))
		{
			setCandidatePairStats(DataStatsCSCandidatePairStats.fromJsonArray(valueJson));
		}
		else if (name.equals("audioTrackStats"))
		{
			setAudioTrackStats(DataStatsCSAudioTrackStats.fromJsonArray(valueJson));
		}
		else if (name.equals("videoTrackStats"))
		{
			setVideoTrackStats(DataStatsCSVideoTrackStats.fromJsonArray(valueJson));
		}
		else if (name.equals("transportStats"))
		{
			setTransportStats(DataStatsCSTransportStats.fromJsonArray(valueJson));
		}
		else if (name.equals("codecStats"))
		{
			setCodecStats(DataStatsCSCodecStats.fromJsonArray(valueJson));
		}
	}

	/**
	 * Builds a blank instance and lets the serializer call deserializeProperties for every key in
	 * the object.
	 */
	static DataStatsCSWebRTCStats fromJson(String webRTCStatsJson) {
		return JsonSerializer.deserializeObject(webRTCStatsJson,
			new IFunction0<DataStatsCSWebRTCStats>()
			{
				public DataStatsCSWebRTCStats invoke()
				{
					return new DataStatsCSWebRTCStats();
				}
			},
			new IAction3<DataStatsCSWebRTCStats, String, String>()
			{
				public void invoke(DataStatsCSWebRTCStats obj, String key, String valueJson)
				{
					obj.deserializeProperties(key, valueJson);
				}
			});
	}

	/**
	 * Parses a JSON array of whole reports, running each element's text through fromJson.
	 */
	static DataStatsCSWebRTCStats[] fromJsonArray(String webRTCStatsJson) {
		ArrayList<DataStatsCSWebRTCStats> list = JsonSerializer.deserializeObjectArray(webRTCStatsJson,
			new IFunctionDelegate1<String, DataStatsCSWebRTCStats>() {
				public String getId()
				{
					return "fm.icelink.callstats.DataStatsCSWebRTCStats.fromJson";
				}

				public DataStatsCSWebRTCStats invoke(String webRTCStatsJson)
				{
					return DataStatsCSWebRTCStats.fromJson(webRTCStatsJson);
				}
			});
		// A null list becomes a null array, not an empty one.
		if (list == null) { return null; }
		return list.toArray(new DataStatsCSWebRTCStats[0]);
	}

	DataStatsCSAudioTrackStats[] getAudioTrackStats()
	{
		return _audioTrackStats;
	}

	DataStatsCSCandidatePairStats[] getCandidatePairStats()
	{
		return _candidatePairStats;
	}

	DataStatsCSCodecStats[] getCodecStats()
	{
		return _codecStats;
	}

	/**
	 * deserializeProperties never sets this array, so it stays null unless setInboundRTPAudioStats
	 * is called.
	 */
	DataStatsCSInboundRTPAudioStats[] getInboundRTPAudioStats()
	{
		return _inboundRTPAudioStats;
	}

	DataStatsCSInboundRTPVideoStats[] getInboundRTPVideoStats()
	{
		return _inboundRTPVideoStats;
	}

	DataStatsCSCandidateStats[] getLocalIceCandidateStats()
	{
		return _localIceCandidateStats;
	}

	/**
	*  The outgoing audio stats
	*/
	DataStatsCSOutboundRTPAudioStats[] getOutboundRTPAudioStats()
	{
		return _outboundRTPAudioStats;
	}

	/**
	*  The outgoing video stats
	*/
	DataStatsCSOutboundRTPVideoStats[] getOutboundRTPVideoStats()
	{
		return _outboundRTPVideoStats;
	}

	DataStatsCSCandidateStats[] getRemoteIceCandidateStats()
	{
		return _remoteIceCandidateStats;
	}

	DataStatsCSTransportStats[] getTransportStats()
	{
		return _transportStats;
	}

	DataStatsCSVideoTrackStats[] getVideoTrackStats()
	{
		return _videoTrackStats;
	}

	/**
	 * All seven keys are written even when an array is null, and
	 * JsonSerializer.serializeObjectArray decides what a null array becomes. Deserialization
	 * matches keys by name, so the order of these writes does not affect reading them back.
	 */
	void serializeProperties(HashMap<String, String> jsonObject)	{
		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "localIceCandidateStats", DataStatsCSCandidateStats.toJsonArray(getLocalIceCandidateStats()));

		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "remoteIceCandidateStats", DataStatsCSCandidateStats.toJsonArray(getRemoteIceCandidateStats()));

		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "candidatePairStats", DataStatsCSCandidatePairStats.toJsonArray(getCandidatePairStats()));

		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "audioTrackStats", DataStatsCSAudioTrackStats.toJsonArray(getAudioTrackStats()));

		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "videoTrackStats", DataStatsCSVideoTrackStats.toJsonArray(getVideoTrackStats()));

		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "transportStats", DataStatsCSTransportStats.toJsonArray(getTransportStats()));

		HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "codecStats", DataStatsCSCodecStats.toJsonArray(getCodecStats()));
	}

	void setAudioTrackStats(DataStatsCSAudioTrackStats[] value)
	{
		_audioTrackStats = value;
	}

	void setCandidatePairStats(DataStatsCSCandidatePairStats[] value)
	{
		_candidatePairStats = value;
	}

	void setCodecStats(DataStatsCSCodecStats[] value)
	{
		_codecStats = value;
	}

	void setInboundRTPAudioStats(DataStatsCSInboundRTPAudioStats[] value)
	{
		_inboundRTPAudioStats = value;
	}

	void setInboundRTPVideoStats(DataStatsCSInboundRTPVideoStats[] value)
	{
		_inboundRTPVideoStats = value;
	}

	void setLocalIceCandidateStats(DataStatsCSCandidateStats[] value)
	{
		_localIceCandidateStats = value;
	}

	/**
	*  The outgoing audio stats
	*/
	void setOutboundRTPAudioStats(DataStatsCSOutboundRTPAudioStats[] value)
	{
		_outboundRTPAudioStats = value;
	}

	/**
	*  The outgoing video stats
	*/
	void setOutboundRTPVideoStats(DataStatsCSOutboundRTPVideoStats[] value)
	{
		_outboundRTPVideoStats = value;
	}

	void setRemoteIceCandidateStats(DataStatsCSCandidateStats[] value)
	{
		_remoteIceCandidateStats = value;
	}

	void setTransportStats(DataStatsCSTransportStats[] value)
	{
		_transportStats = value;
	}

	void setVideoTrackStats(DataStatsCSVideoTrackStats[] value)
	{
		_videoTrackStats = value;
	}

	String toJson()
	{
		return toJson(this);
	}

	/**
	 * The callback fills the map for this one object, and the serializer builds the JSON object
	 * text from that map.
	 */
	static String toJson(DataStatsCSWebRTCStats webRTCStats) {
		return JsonSerializer.serializeObject(webRTCStats,
			new IAction2<DataStatsCSWebRTCStats, HashMap<String, String>>()
			{
				public void invoke(DataStatsCSWebRTCStats obj, HashMap<String, String> jsonObject)
				{
					obj.serializeProperties(jsonObject);
				}
			});
	}

	/**
	 * Each report becomes JSON text through the static toJson, and the results form one array.
	 */
	static String toJsonArray(DataStatsCSWebRTCStats[] webRTCStats) {
		return JsonSerializer.serializeObjectArray(webRTCStats,
			new IFunctionDelegate1<DataStatsCSWebRTCStats, String>() {
				public String getId()
				{
					return "fm.icelink.callstats.DataStatsCSWebRTCStats.toJson";
				}

				public String invoke(DataStatsCSWebRTCStats webRTCStats)
				{
					return DataStatsCSWebRTCStats.toJson(webRTCStats);
				}
			});
	}
}
