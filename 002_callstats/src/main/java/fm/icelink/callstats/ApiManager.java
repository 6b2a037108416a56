/*
 * Turns the state and statistics of one peer connection into JSON events and posts them to a
 * remote stats and events web service with a bearer token. Each package-visible method reads data
 * from a Connection: states, ICE candidates, SDP ssrc attributes or stream statistics. It fills a
 * request object with the user, device and remote ids kept in fields, then hands its JSON to
 * postData. postData fetches or reuses an access token, takes the path from getEndpoint and the
 * host from the event type, and wraps the HTTP reply in a Result. joinConference has to succeed
 * first, because the ucId it stores is part of every other path getEndpoint builds.
 */
package fm.icelink.callstats;

import fm.icelink.ArrayListExtensions;
import fm.icelink.CandidatePairStats;
import fm.icelink.CandidateStats;
import fm.icelink.CodecStats;
import fm.icelink.Connection;
import fm.icelink.ConnectionState;
import fm.icelink.ConnectionStats;
import fm.icelink.DateExtensions;
import fm.icelink.EcdsaKey;
import fm.icelink.Global;
import fm.icelink.Guid;
import fm.icelink.HashMapExtensions;
import fm.icelink.HttpMethod;
import fm.icelink.HttpRequestArgs;
import fm.icelink.HttpResponseArgs;
import fm.icelink.HttpTransfer;
import fm.icelink.HttpTransferFactory;
import fm.icelink.ILog;
import fm.icelink.IceConnectionState;
import fm.icelink.IceGatheringState;
import fm.icelink.Log;
import fm.icelink.LongExtensions;
import fm.icelink.MediaReceiverStats;
import fm.icelink.MediaSenderStats;
import fm.icelink.MediaStreamStats;
import fm.icelink.MediaTrackStats;
import fm.icelink.NullableBoolean;
import fm.icelink.NullableDouble;
import fm.icelink.NullableInteger;
import fm.icelink.NullableLong;
import fm.icelink.SignallingState;
import fm.icelink.StringExtensions;
import fm.icelink.TransportStats;
import fm.icelink.UnixTimestamp;
import fm.icelink.sdp.MediaDescription;
import fm.icelink.sdp.MediaType;
import fm.icelink.sdp.rtp.SsrcAttribute;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * One instance carries one fixed set of ids: user, device, conference, remote peer and
 * application. It copies them into the requests it builds, so a different peer or conference needs
 * its own instance.
 */
class ApiManager {

	private String __userId;
	private String __deviceId;
	private String __confId;
	private String __remoteId;
	private String __applicationId;
	private String __ecdsaPublicKeyId;
	/**
	 * Stays null until joinConference gets a success reply. Events built before that are formatted
	 * with it still null.
	 */
	private String __ucId;
	/**
	 * Key that generateJwtToken passes to Utility.signJWT to sign the authorization code.
	 */
	private EcdsaKey __privateKey;
	/**
	 * Token lifetime in minutes; it is multiplied by 60 to get seconds, so 10 gives 600 seconds
	 * either side of now.
	 */
	private int __tokenValidity;
	/**
	 * Cached access token. It is replaced only when Utility.isExpired reports it expired and the
	 * auth request returns 200; a failed refresh leaves the old value in place.
	 */
	private String __accessToken;

	/**
	 * One transfer object serves both the token request and every event post, and each call on it
	 * blocks until a reply or error arrives.
	 */
	private HttpTransfer __httpClient = HttpTransferFactory.getHttpTransfer();

	private static ILog __log = Log.getLogger(Client.class);

	/**
	 * Only stores the values. Nothing is sent and no token is made until the first postData call.
	 */
	ApiManager(
		String userId,
		String deviceId,
		String confId,
		String remoteId,
		EcdsaKey key,
		String applicationId,
		String ecdsaPublicKeyId,
		int jwtTokenValidity) {

		__userId = userId;
		__deviceId = deviceId;
		__confId = confId;
		__remoteId = remoteId;
		__privateKey = key;
		__applicationId = applicationId;
		__ecdsaPublicKeyId = ecdsaPublicKeyId;
		__tokenValidity = jwtTokenValidity;

	}

	/**
	 * Sends a prepared statistics batch. A null argument gives an Error Result and no network
	 * call. Stats_Conference is the one type that postData sends to the stats host rather than the
	 * events host.
	 */
	private Result conferenceStats(DataStatsConferenceRequest eventData) {
		Result result;
		if (eventData != null) {
			result = postData(EventType.Stats_Conference, eventData.toJson());
		}
		else {
			result = new Result();
			result.setType(ResultType.Error);
			result.setResponse("Event data can't be empty");
		}
		return result;
	}

	/**
	 * Reads the connection state at call time and reports it as a lower-case word. A state not
	 * matched below leaves newState null, and the request is still sent with it. The Result is
	 * dropped, so a failed send shows up only in the log that postData writes.
	 */
	void fabricConnectionStateChange(Connection connection) {

		ConnectionState connectionState = connection.getState();
		String newState = null;

		if (connectionState == ConnectionState.Closed) {
			newState = "closed";
		}
		else if (connectionState == ConnectionState.Connected) {
			newState = "connected";
		}
		else if (connectionState == ConnectionState.Connecting) {
			newState = "connecting";
		}
		else if (connectionState == ConnectionState.Failed) {
			newState = "failed";
		}
		else if (connectionState == ConnectionState.Initializing) {
			// Initializing is reported under the word "new", not under its own name.
			newState = "new";
		}

		DataFabricStatechangeRequest eventData = new DataFabricStatechangeRequest();
		eventData.setLocalId(__userId);
		eventData.setDeviceId(__deviceId);
		eventData.setTimestamp(DateExtensions.getUtcNow());
		eventData.setRemoteId(__remoteId);
		eventData.setConnectionId(connection.getId());
		eventData.setNewState(newState);
		// Tells the receiver which state machine newState belongs to, since all four state
		// reporters share one request type and one endpoint.
		eventData.setChangedState(ChangedStateType.ConnectionState);

		// Return value ignored; callers of the state reporters get no success or failure signal.
		fabricState(eventData);

	}

	/**
	 * Same pattern as the connection-state reporter, over the seven ICE connection states.
	 * Completed and Connected are sent as separate words.
	 */
	void fabricIceConnectionStateChange(Connection connection) {

		IceConnectionState iceConnectionState = connection.getIceConnectionState();
		String newState = null;

		if (iceConnectionState == IceConnectionState.Checking) {
			newState = "checking";
		}
		else if (iceConnectionState == IceConnectionState.Closed) {
			newState = "closed";
		}
		else if (iceConnectionState == IceConnectionState.Completed) {
			newState = "completed";
		}
		else if (iceConnectionState == IceConnectionState.Connected) {
			newState = "connected";
		}
		else if (iceConnectionState == IceConnectionState.Disconnected) {
			newState = "disconnected";
		}
		else if (iceConnectionState == IceConnectionState.Failed) {
			newState = "failed";
		}
		else if (iceConnectionState == IceConnectionState.New) {
			newState = "new";
		}

		DataFabricStatechangeRequest eventData = new DataFabricStatechangeRequest();
		eventData.setLocalId(__userId);
		eventData.setDeviceId(__deviceId);
		eventData.setTimestamp(DateExtensions.getUtcNow());
		eventData.setRemoteId(__remoteId);
		eventData.setConnectionId(connection.getId());
		eventData.setNewState(newState);
		eventData.setChangedState(ChangedStateType.IceConnectionState);

		fabricState(eventData);

	}

	/**
	 * Maps the gathering state the same way. Here the set includes closing and failed, which the
	 * other state reporters do not have.
	 */
	void fabricIceGatheringStateChange(Connection connection) {

		IceGatheringState iceGatheringState = connection.getGatheringState();
		String newState = null;

		if (iceGatheringState == IceGatheringState.Closed) {
			newState = "closed";
		}
		else if (iceGatheringState == IceGatheringState.Closing) {
			newState = "closing";
		}
		else if (iceGatheringState == IceGatheringState.Complete) {
			newState = "complete";
		}
		else if (iceGatheringState == IceGatheringState.Failed) {
			newState = "failed";
		}
		else if (iceGatheringState == IceGatheringState.Gathering) {
			newState = "gathering";
		}
		else if (iceGatheringState == IceGatheringState.New) {
			newState = "new";
		}

		DataFabricStatechangeRequest eventData = new DataFabricStatechangeRequest();
		eventData.setLocalId(__userId);
		eventData.setDeviceId(__deviceId);
		eventData.setTimestamp(DateExtensions.getUtcNow());
		eventData.setRemoteId(__remoteId);
		eventData.setConnectionId(connection.getId());
		eventData.setNewState(newState);
		eventData.setChangedState(ChangedStateType.IceGatheringState);

		fabricState(eventData);

	}

	/**
	 * Posts a prepared setup request under Fabric_Setup, with the same null handling as the other
	 * senders.
	 */
	private Result fabricSetup(DataFabricSetupRequest eventData) {
		Result result;
		if (eventData != null) {
			result = postData(EventType.Fabric_Setup, eventData.toJson());
		}
		else {
			result = new Result();
			result.setType(ResultType.Error);
			result.setResponse("Event data can't be empty");
		}
		return result;
	}

	/**
	 * Blocks on waitForResult until the connection's stats are ready. It then flattens the local
	 * candidates, remote candidates and candidate pairs of each stream into three lists and sends
	 * them as one setup event. If two streams report the same candidate it is listed twice,
	 * because nothing here removes duplicates.
	 */
	void fabricSetUpEvent(Connection connection) {

		ArrayList<DataFabricCandidate> localCandidates = new ArrayList<DataFabricCandidate>();
		ArrayList<DataFabricCandidate> remoteCandidates = new ArrayList<DataFabricCandidate>();
		ArrayList<DataFabricCandidatePair> candidatePairs = new ArrayList<DataFabricCandidatePair>();

		ConnectionStats connectionStats = connection.getStats().waitForResult();
		for (MediaStreamStats mediaStreamStats : connectionStats.getMediaStreams()) {

			// Streams without transport stats add nothing, which avoids dereferencing a null
			// transport below.
			if (mediaStreamStats != null && mediaStreamStats.getTransport() != null) {

				TransportStats transportStats = mediaStreamStats.getTransport();

				for (CandidateStats localCandidate : transportStats.getLocalCandidates()) {
					DataFabricCandidate candidate = new DataFabricCandidate();
					candidate.setId(localCandidate.getId());
					// The type string marks the side. It is the only field that tells local
					// entries from remote ones once both lists are serialized.
					candidate.setType("local-candidate");
					candidate.setIP(localCandidate.getIPAddress());
					candidate.setPort(localCandidate.getPort());
					candidate.setCandidateType(localCandidate.getType());
					candidate.setProtocolType(localCandidate.getProtocol());
					localCandidates.add(candidate);
				}

				for (CandidateStats remoteCandidate : transportStats.getRemoteCandidates()) {
					DataFabricCandidate candidate = new DataFabricCandidate();
					candidate.setId(remoteCandidate.getId());
					candidate.setType("remote-candidate");
					candidate.setIP(remoteCandidate.getIPAddress());
					candidate.setPort(remoteCandidate.getPort());
					candidate.setCandidateType(remoteCandidate.getType());
					candidate.setProtocolType(remoteCandidate.getProtocol());
					remoteCandidates.add(candidate);
				}

				// Pairs refer to candidates only by id, so the receiver joins them to the
				// candidate lists through those ids.
				for (CandidatePairStats pair : transportStats.getCandidatePairs()) {
					DataFabricCandidatePair candidatePair = new DataFabricCandidatePair();
					candidatePair.setId(pair.getId());
					candidatePair.setLocalCandidateId(pair.getLocalCandidateId());
					candidatePair.setRemoteCandidateId(pair.getRemoteCandidateId());
					candidatePair.setState(pair.getState());
					candidatePair.setPriority(pair.getPriority());
					candidatePair.setNominated(pair.getNominated());
					candidatePairs.add(candidatePair);
				}

			}
		}

		DataFabricSetupRequest eventData = new DataFabricSetupRequest();
		eventData.setLocalId(__userId);
		// Origin id is sent as an explicit null.
		eventData.setOriginId(null);
		eventData.setDeviceId(__deviceId);
		eventData.setTimestamp(DateExtensions.getUtcNow());
		eventData.setRemoteId(__remoteId);
		eventData.setConnectionId(connection.getId());
		// Direction and endpoint type are fixed values, not read from the connection.
		eventData.setFabricTransmissionDirection("sendrecv");
		eventData.setRemoteEndpointType("peer");
		// Empty lists become empty arrays, not null, so a connection with no candidates still
		// sends a setup event.
		eventData.setLocalIceCandidates(localCandidates.toArray(new DataFabricCandidate[0]));
		eventData.setRemoteIceCandidates(remoteCandidates.toArray(new DataFabricCandidate[0]));
		eventData.setCandidatePairs(candidatePairs.toArray(new DataFabricCandidatePair[0]));

		fabricSetup(eventData);

	}

	/**
	 * Only stable, have-local-offer and have-remote-offer are mapped; any other signalling state
	 * is sent as a null newState.
	 */
	void fabricSignallingStateChange(Connection connection) {

		SignallingState signallingState = connection.getSignallingState();
		String newState = null;

		if (signallingState == SignallingState.Stable) {
			newState = "stable";
		}
		else if (signallingState == SignallingState.HaveLocalOffer) {
			newState = "have-local-offer";
		}
		else if (signallingState == SignallingState.HaveRemoteOffer) {
			newState = "have-remote-offer";
		}

		DataFabricStatechangeRequest eventData = new DataFabricStatechangeRequest();
		eventData.setLocalId(__userId);
		eventData.setDeviceId(__deviceId);
		eventData.setTimestamp(DateExtensions.getUtcNow());
		eventData.setRemoteId(__remoteId);
		eventData.setConnectionId(connection.getId());
		eventData.setNewState(newState);
		eventData.setChangedState(ChangedStateType.SignalingState);

		fabricState(eventData);

	}

	/**
	 * Common sender for the four state reporters. A null argument gives an Error Result and no
	 * network call.
	 */
	private Result fabricState(DataFabricStatechangeRequest eventData) {
		Result result;
		if (eventData != null) {
			result = postData(EventType.Fabric_State_Change, eventData.toJson());
		}
		else {
			result = new Result();
			result.setType(ResultType.Error);
			result.setResponse("Event data can't be empty");
		}
		return result;
	}

	/**
	 * Unlike the setup and state reporters, this returns the Result so the caller can see the
	 * outcome. The Result is null when postData got no response.
	 */
	Result fabricTerminated(Connection connection) {

		DataFabricTerminatedRequest eventData = new DataFabricTerminatedRequest();
		eventData.setLocalId(__userId);
		eventData.setDeviceId(__deviceId);
		eventData.setTimestamp(DateExtensions.getUtcNow());
		eventData.setRemoteId(__remoteId);
		eventData.setConnectionId(connection.getId());

		Result result;
		if (eventData != null) {
			result = postData(EventType.Fabric_Terminated, eventData.toJson());
		}
		else {
			result = new Result();
			result.setType(ResultType.Error);
			result.setResponse("Event data can't be empty");
		}
		return result;

	}

	/**
	 * Builds and signs the authorization code that is exchanged for an access token. All times are
	 * Unix seconds taken from one snapshot of now. With __tokenValidity 10, iat is now, exp is now
	 * + 600 and nbf is now − 600. A fresh GUID as jwtId makes every code distinct.
	 */
	private String generateJwtToken() {
		Date nowUtc = DateExtensions.getUtcNow();
		long issuedTime = UnixTimestamp.dateTimeToUnix(nowUtc);
		long expiryTime = UnixTimestamp.dateTimeToUnix(
			DateExtensions.addSeconds(nowUtc, __tokenValidity * 60));

		long notBeforeTime = UnixTimestamp.dateTimeToUnix(
			DateExtensions.addSeconds(nowUtc, -__tokenValidity * 60));

		DataJwtClaim jwtClaim = new DataJwtClaim();
		jwtClaim.setUserId(__userId);
		jwtClaim.setApplicationId(__applicationId);
		jwtClaim.setEcdsaPublicKeyId(__ecdsaPublicKeyId);
		jwtClaim.setJwtId(Guid.newGuid().toString());
		jwtClaim.setIssuedAt(issuedTime);
		jwtClaim.setNotBefore(notBeforeTime);
		jwtClaim.setExpiry(expiryTime);

		return Utility.signJWT(__privateKey, jwtClaim);
	}

	/**
	 * Returns the cached token and fetches a new one only when Utility.isExpired says so. If the
	 * fetch fails, the old value is returned, which is null if no fetch has ever succeeded, and
	 * the next post carries that value in its Authorization header.
	 */
	private String getAccessToken() {

		if (Utility.isExpired(__accessToken)) {

			String authCode = generateJwtToken();

			// Form-encoded body, with client_id made of the user id and application id joined by
			// "@". User "u1" and application "42" give client_id=u1@42.
			String content = StringExtensions.format(
				"grant_type=authorization_code&code={0}&client_id={1}@{2}",
				authCode,
				__userId,
				__applicationId);

			HttpRequestArgs requestArgs = new HttpRequestArgs();

			requestArgs.setTextContent(content);
			requestArgs.setMethod(HttpMethod.Post);
			requestArgs.setUrl(StringExtensions.format(
				"{0}{1}",
				"https://auth.callstats.io",
				"/authenticate"));
			// Same 15000 timeout as the event posts.
			requestArgs.setTimeout(15000);
			// The header is needed so that the auth service reads the body as form fields rather
			// than raw text.
			HashMapExtensions.set(
				HashMapExtensions.getItem(
					requestArgs.getHeaders()),
				"Content-Type",
				"application/x-www-form-urlencoded");

			// Synchronous call; the calling event method waits here for the token before its own
			// post can start.
			HttpResponseArgs httpResponse = __httpClient.sendText(requestArgs);

			// Only status 200 updates the token. Any other status logs the transfer exception,
			// which can be null for a plain error status.
			if (httpResponse.getStatusCode() == 200) {
				String responseRaw = httpResponse.getTextContent();
				// The access token is taken from the JSON body; its expiry is judged later by
				// Utility.isExpired on the next call.
				DataJwtToken jwtToken = DataJwtToken.fromJson(responseRaw);
				__accessToken = jwtToken.getAccessToken();
			}
			else {
				__log.error("Token Error : ", httpResponse.getException());
			}
		}

		return __accessToken;

	}

	/**
	 * Maps an event type to a path under the host that postData picks. Every path starts
	 * /v1/apps/{application}/conferences/{conference}, and all except the join path add /{ucId}
	 * and a suffix. For application "a", conference "c", ucId "u" and Fabric_State_Change, the
	 * result is /v1/apps/a/conferences/c/u/events/fabric/statechange. Types with an empty branch,
	 * and any type not listed, return null.
	 */
	private String getEndpoint(EventType eventType) {

		String endpoint = null;

		// The join path has no ucId segment, because the join reply is where the ucId comes from.
		if (eventType == EventType.User_Action_Join_Conference) {
			endpoint = StringExtensions.format(
				"/v1/apps/{0}/conferences/{1}",
				__applicationId,
				__confId);
		}
		else if (eventType == EventType.User_Action_Alive) {
			endpoint = StringExtensions.format(
				"/v1/apps/{0}/conferences/{1}/{2}/events/user/alive",
				__applicationId,
				__confId,
				__ucId);
		}
		else if (eventType == EventType.User_Action_Details) {
			endpoint = StringExtensions.format(
				"/v1/apps/{0}/conferences/{1}/{2}/events/userdetails",
				__applicationId,
				__confId,
				__ucId);
		}
		else if (eventType == EventType.User_Action_Left) {
			endpoint = StringExtensions.format(
				"/v1/apps/{0}/conferences/{1}/{2}/events/user/left",
				__applicationId,
				__confId,
				__ucId);
		}
		else if (eventType == EventType.User_Media_ConnectedDevices) {

		}
		else if (eventType == EventType.User_Media_Actions) {

		}
		else if (eventType == EventType.Fabric_Setup) {
			endpoint = StringExtensions.format(
				"/v1/apps/{0}/conferences/{1}/{2}/events/fabric/setup",
				__applicationId,
				__confId,
				__ucId);
		}
		else if (eventType == EventType.Fabric_Setup_Failed) {
			endpoint = StringExtensions.format(
				"/v1/apps/{0}/conferences/{1}/{2}/events/fabric/setupfailed",
				__applicationId,
				__confId,
				__ucId);
		}
		else if (eventType == EventType.Fabric_Terminated) {
			endpoint = StringExtensions.format(
				"/v1/apps/{0}/conferences/{1}/{2}/events/fabric/terminated",
				__applicationId,
				__confId,
				__ucId);
		}
		else if (eventType == EventType.Fabric_State_Change) {
			endpoint = StringExtensions.format(
				"/v1/apps/{0}/conferences/{1}/{2}/events/fabric/statechange",
				__applicationId,
				__confId,
				__ucId);
		}
		else if (eventType == EventType.Fabric_Dropped) {
			// Fabric_Dropped is sent to the status suffix, not one named after the event.
			endpoint = StringExtensions.format(
				"/v1/apps/{0}/conferences/{1}/{2}/events/fabric/status",
				__applicationId,
				__confId,
				__ucId);
		}
		else if (eventType == EventType.Fabric_Action) {
			endpoint = StringExtensions.format(
				"/v1/apps/{0}/conferences/{1}/{2}/events/fabric/actions",
				__applicationId,
				__confId,
				__ucId);
		}
		else if (eventType == EventType.Stats_Conference) {
			// Stats path; postData pairs it with the stats host instead of the events host.
			endpoint = StringExtensions.format(
				"/v1/apps/{0}/conferences/{1}/{2}/stats",
				__applicationId,
				__confId,
				__ucId);
		}
		else if (eventType == EventType.Stats_System) {
			endpoint = StringExtensions.format(
				"/v1/apps/{0}/conferences/{1}/{2}/stats/system",
				__applicationId,
				__confId,
				__ucId);
		}
		else if (eventType == EventType.Special_Feedback) {

		}
		else if (eventType == EventType.Special_Dominant_Speaker) {

		}
		else if (eventType == EventType.SSRC_Map) {
			endpoint = StringExtensions.format(
				"/v1/apps/{0}/conferences/{1}/{2}/events/ssrcmap",
				__applicationId,
				__confId,
				__ucId);
		}
		else if (eventType == EventType.SDP) {
			endpoint = StringExtensions.format(
				"/v1/apps/{0}/conferences/{1}/{2}/events/sdp",
				__applicationId,
				__confId,
				__ucId);
		}

		return endpoint;

	}

	/**
	 * Registers this user in the conference. On a success reply it parses the body and stores the
	 * ucId that all later event paths need. An error or null Result leaves __ucId unchanged, so
	 * the method can simply be called again.
	 */
	Result joinConference(DataUserJoinconferenceEndPointInfo endPointInfo) {

		Result result;

		DataUserJoinconferenceRequest eventData = new DataUserJoinconferenceRequest();
		eventData.setLocalId(__userId);
		eventData.setDeviceId(__deviceId);
		eventData.setTimestamp(DateExtensions.getUtcNow());
		eventData.setEndPointInfo(endPointInfo);

		if (eventData != null) {

			result = postData(EventType.User_Action_Join_Conference, eventData.toJson());

			// postData returns null when no response came (service down) or toJson yields null.
			if (result != null && Global.equals(result.getType(), ResultType.Success)) {
				DataUserJoinconferenceResponse resData =
					DataUserJoinconferenceResponse.fromJson(result.getResponse());
				// Overwrites any earlier ucId, so a second successful join moves all later events
				// to the new one.
				__ucId = resData.getUcId();
			}
		}
		else {
			result = new Result();
			result.setType(ResultType.Error);
			result.setResponse("Event data can't be empty");
		}
		return result;
	}

	/**
	 * Sends one event and builds its Result. It returns null when data is null or the transfer
	 * reported an exception. Otherwise the Result type is Success only for status 200, with the
	 * body as the response. Anything thrown, including during the token fetch, becomes an Error
	 * Result that carries the exception.
	 */
	private Result postData(EventType eventType, String data) {

		Result result = null;
		if (data == null) {
			return result;
		}

		try {
			// The token is fetched inside the try, so a failing auth request turns into an Error
			// Result instead of escaping to the caller.
			String accessToken = getAccessToken();
			String endpoint = getEndpoint(eventType);
			String url;

			// Only conference statistics go to the stats host. Every other type goes to the events
			// host, including types for which getEndpoint returned null.
			if (Global.equals(eventType, EventType.Stats_Conference)) {
				url = StringExtensions.concat("https://stats.callstats.io", endpoint);
			}
			else {
				url = StringExtensions.concat("https://events.callstats.io", endpoint);
			}

			HttpRequestArgs requestArgs = new HttpRequestArgs();

			requestArgs.setTextContent(data);
			requestArgs.setMethod(HttpMethod.Post);
			requestArgs.setUrl(url);
			requestArgs.setTimeout(15000);
			// Bearer header built from whatever getAccessToken returned.
			HashMapExtensions.set(
				HashMapExtensions.getItem(
					requestArgs.getHeaders()),
				"Authorization",
				StringExtensions.format(
					"Bearer {0}",
					accessToken));

			HttpResponseArgs httpResponse = __httpClient.sendText(requestArgs);

			// The request body is logged at verbose level after the send, so it appears even when
			// the send failed.
			__log.verbose(StringExtensions.format(
				"Url: {0} | Request: {1}",
				url,
				data));

			// A transport-level failure returns before the status is read, which is why callers
			// can see null here and not an Error Result.
			if (httpResponse.getException() != null) {
				__log.error(StringExtensions.format(
					"Url: {0} | Error: {1}",
					url,
					httpResponse.getException().getMessage()));
				return result;
			}

			String response = httpResponse.getTextContent();

			// A non-200 reply is logged as an error together with its body but still produces a
			// Result, typed Error just below.
			if (httpResponse.getStatusCode() != 200) {
				__log.error(StringExtensions.format(
					"Url: {0} | Response: {1}",
					url,
					response));
			}
			else {
				__log.debug(StringExtensions.format(
					"Url: {0} | Response: {1}",
					url,
					response));
			}

			result = new Result();
			result.setType(
				httpResponse.getStatusCode() == 200 ? ResultType.Success : ResultType.Error);
			result.setResponse(response);
		}
		catch (Exception ex) {

			__log.error("PostData error : ", ex);
			result = new Result();
			result.setType(ResultType.Error);
			result.setException(ex);
		}
		return result;
	}

	/**
	 * Reports, for each media stream and direction, the SSRC, cname, msid, mslabel and label.
	 * Receivers take their values from the remote SDP and senders from the local SDP. Both
	 * descriptions are read directly, so both must already be set before this is called.
	 */
	void specialSSRCMapEvent(Connection connection) {

		ArrayList<DataSpecialSsrcData> ssrcData = new ArrayList<DataSpecialSsrcData>();
		HashMap<String, String> localSDPData = specialSSRCSDPAttributes(connection, false);
		HashMap<String, String> remoteSDPData = specialSSRCSDPAttributes(connection, true);

		// Stats are awaited only after both SDP maps are built, so an SDP problem fails before any
		// waiting happens.
		ConnectionStats connectionStats = connection.getStats().waitForResult();

		for (MediaStreamStats mediaStreamStat : connectionStats.getMediaStreams()) {
			// The lower-cased media name is the key prefix. A lookup only hits keys whose SDP
			// media type is already lower case; a miss leaves that field null.
			String mediaType = StringExtensions.toLower(MediaType.fromStreamType(mediaStreamStat.getType()));

			// Inbound entries use the remote SDP and report type "remote", because the SSRC being
			// received was declared by the peer.
			if (mediaStreamStat.getReceiver() != null) {

				DataSpecialSsrcData specialSsrcData = new DataSpecialSsrcData();
				specialSsrcData.setSsrc(HashMapExtensions.getItem(remoteSDPData).get(
					StringExtensions.concat(mediaType, "-ssrc")));
				specialSsrcData.setCName(HashMapExtensions.getItem(remoteSDPData).get(
					StringExtensions.concat(mediaType, "-cname")));
				specialSsrcData.setStreamType("inbound");
				specialSsrcData.setReportType("remote");
				specialSsrcData.setMediaType(mediaType);
				specialSsrcData.setUserId(__userId);
				specialSsrcData.setMSid(HashMapExtensions.getItem(remoteSDPData).get(
					StringExtensions.concat(mediaType, "-msid")));
				specialSsrcData.setMSlabel(HashMapExtensions.getItem(remoteSDPData).get(
					StringExtensions.concat(mediaType, "-mslabel")));
				specialSsrcData.setLabel(HashMapExtensions.getItem(remoteSDPData).get(
					StringExtensions.concat(mediaType, "-label")));
				specialSsrcData.setLocalStartTime(mediaStreamStat.getTimestamp());

				ssrcData.add(specialSsrcData);
			}
			// A stream with both a receiver and a sender adds two entries, one per direction.
			if (mediaStreamStat.getSender() != null) {

				DataSpecialSsrcData specialSsrcData = new DataSpecialSsrcData();
				specialSsrcData.setSsrc(HashMapExtensions.getItem(localSDPData).get(
					StringExtensions.concat(mediaType, "-ssrc")));
				specialSsrcData.setCName(HashMapExtensions.getItem(localSDPData).get(
					StringExtensions.concat(mediaType, "-cname")));
				specialSsrcData.setStreamType("outbound");
				specialSsrcData.setReportType("local");
				specialSsrcData.setMediaType(mediaType);
				specialSsrcData.setUserId(__userId);
				specialSsrcData.setMSid(HashMapExtensions.getItem(localSDPData).get(
					StringExtensions.concat(mediaType, "-msid")));
				specialSsrcData.setMSlabel(HashMapExtensions.getItem(localSDPData).get(
					StringExtensions.concat(mediaType, "-mslabel")));
				specialSsrcData.setLabel(HashMapExtensions.getItem(localSDPData).get(
					StringExtensions.concat(mediaType, "-label")));
				// The start time is the timestamp of the stream stats, not the time the event is
				// sent.
				specialSsrcData.setLocalStartTime(mediaStreamStat.getTimestamp());

				ssrcData.add(specialSsrcData);
			}
		}

		DataSpecialSsrcRequest eventData = new DataSpecialSsrcRequest();
		eventData.setLocalId(__userId);
		eventData.setDeviceId(__deviceId);
		eventData.setTimestamp(DateExtensions.getUtcNow());
		eventData.setRemoteId(__remoteId);
		eventData.setConnectionId(connection.getId());
		eventData.setSsrcData(ssrcData.toArray(new DataSpecialSsrcData[0]));

		ssrcMap(eventData);

	}

	/**
	 * Flattens one SDP's ssrc attributes into keys such as "audio-ssrc" and "audio-cname", built
	 * from the media type as the SDP gives it. Only the first SSRC seen for each media type is
	 * kept. The cname, msid, mslabel and label values are added with no containsKey check.
	 */
	private HashMap<String, String> specialSSRCSDPAttributes(Connection connection, boolean isRemote) {

		HashMap<String, String> specialSDPData = new HashMap<String, String>();
		MediaDescription[] mediaDescriptions = isRemote ?
			connection.getRemoteDescription().getSdpMessage().getMediaDescriptions() :
			connection.getLocalDescription().getSdpMessage().getMediaDescriptions();

		for (MediaDescription mediaDescription : mediaDescriptions) {

			for (SsrcAttribute ssrc : mediaDescription.getSsrcAttributes()) {

				String key = StringExtensions.concat(mediaDescription.getMedia().getMediaType(), "-ssrc");

				// Guard so that the first SSRC wins. If video lists 111 and then 222, "video-ssrc"
				// stays "111".
				if (!specialSDPData.containsKey(key)) {

					HashMapExtensions.add(
						specialSDPData,
						key,
						LongExtensions.toString(ssrc.getSynchronizationSource()));
				}

				// Attribute names are compared exactly; names other than the four below are
				// ignored, though their SSRC still counts for the guard above.
				String name = ssrc.getName().toString();
				if (name.equals("cname")) {

					HashMapExtensions.add(
						specialSDPData,
						StringExtensions.concat(mediaDescription.getMedia().getMediaType(), "-cname"),
						ssrc.getValue());
				}
				else if (name.equals("msid")) {

					HashMapExtensions.add(
						specialSDPData,
						StringExtensions.concat(mediaDescription.getMedia().getMediaType(), "-msid"),
						ssrc.getValue());
				}
				else if (name.equals("mslabel")) {

					HashMapExtensions.add(
						specialSDPData,
						StringExtensions.concat(mediaDescription.getMedia().getMediaType(), "-mslabel"),
						ssrc.getValue());
				}
				else if (name.equals("label")) {

					HashMapExtensions.add(
						specialSDPData,
						StringExtensions.concat(mediaDescription.getMedia().getMediaType(), "-label"),
						ssrc.getValue());
				}
			}
		}

		return specialSDPData;

	}

	/**
	 * Posts the SSRC map request under SSRC_Map, with the same null handling as the other senders.
	 */
	private Result ssrcMap(DataSpecialSsrcRequest eventData) {
		Result result;
		if (eventData != null) {
			result = postData(EventType.SSRC_Map, eventData.toJson());
		}
		else {
			result = new Result();
			result.setType(ResultType.Error);
			result.setResponse("Event data can't be empty");
		}
		return result;
	}

	/**
	 * Waits for the stats and turns each stream into flat records. A receiver gives a track and an
	 * inbound-rtp record, and a sender gives a track and an outbound-rtp record, each followed by
	 * a codec record when a codec exists. A transport gives one transport record plus one record
	 * per local candidate, remote candidate and candidate pair. The batch is posted only when at
	 * least one record was made.
	 */
	void submitConferenceStats(Connection connection) {

		ArrayList<DataStatsCSStatistics> statisticsData = new ArrayList<DataStatsCSStatistics>();
		ConnectionStats connectionStats = connection.getStats().waitForResult();

		for (MediaStreamStats mediaStreamStat : connectionStats.getMediaStreams()) {
			String mediaType = StringExtensions.toLower(MediaType.fromStreamType(mediaStreamStat.getType()));

			if (mediaStreamStat.getReceiver() != null) {

				MediaReceiverStats receiver = mediaStreamStat.getReceiver();
				MediaTrackStats receiverTrack = receiver.getTrack();

				// Media types other than audio and video get no track or rtp record, but their
				// codec and transport records are still added.
				if (Global.equals(mediaType, "audio")) {

					// Audio tracks carry only received, decoded and dropped frame counts; the
					// video branch adds framesSent and frame size.
					DataStatsCSStatistics track = new DataStatsCSStatistics();
					track.setCsId(receiverTrack.getId());
					track.setCsTimestamp(receiverTrack.getTimestamp());
					track.setCsType("track");
					track.setKind("audio");
					track.setFramesReceived(
						new NullableLong(receiverTrack.getFramesReceived()));
					track.setFramesDecoded(
						new NullableLong(receiverTrack.getFramesDecoded()));
					track.setFramesDropped(
						new NullableLong(receiverTrack.getFramesDropped()));

					statisticsData.add(track);

					DataStatsCSStatistics inboundRtp = new DataStatsCSStatistics();
					inboundRtp.setCsId(receiver.getId());
					inboundRtp.setCsTimestamp(receiver.getTimestamp());
					inboundRtp.setCsType("inbound-rtp");
					inboundRtp.setSsrc(new NullableLong(receiver.getSynchronizationSource()));
					// isRemote is false because these counters are measured on this side, not
					// reported back by the peer.
					inboundRtp.setIsRemote(new NullableBoolean(false));
					inboundRtp.setMediaType(mediaType);
					inboundRtp.setTrackId(receiver.getTrack().getId());
					// The rtp records read the stream's transport id directly; unlike the
					// transport block below, there is no null check on it.
					inboundRtp.setTransportId(mediaStreamStat.getTransport().getId());
					// A missing codec gives a null codec id, and no codec record is added further
					// down.
					inboundRtp.setCodecId(receiver.getCodec() != null ? receiver.getCodec().getId() : null);
					inboundRtp.setPacketsReceived(
						new NullableLong(receiver.getPacketsReceived()));
					inboundRtp.setBytesReceived(new NullableLong(receiver.getBytesReceived()));
					inboundRtp.setPacketsLost(new NullableLong(receiver.getPacketsLost()));
					inboundRtp.setJitter(new NullableInteger(receiver.getJitter()));

					statisticsData.add(inboundRtp);

				}
				else if (Global.equals(mediaType, "video")) {

					DataStatsCSStatistics track = new DataStatsCSStatistics();
					track.setCsId(receiverTrack.getId());
					track.setCsTimestamp(receiverTrack.getTimestamp());
					track.setCsType("track");
					track.setKind("video");
					track.setFramesSent(new NullableLong(receiverTrack.getFramesSent()));
					track.setFrameHeight(new NullableInteger(receiverTrack.getFrameHeight()));
					track.setFrameWidth(new NullableInteger(receiverTrack.getFrameWidth()));
					track.setFramesReceived(
						new NullableLong(receiverTrack.getFramesReceived()));
					track.setFramesDecoded(
						new NullableLong(receiverTrack.getFramesDecoded()));
					track.setFramesDropped(
						new NullableLong(receiverTrack.getFramesDropped()));

					statisticsData.add(track);

					DataStatsCSStatistics inboundRtp = new DataStatsCSStatistics();
					inboundRtp.setCsId(receiver.getId());
					inboundRtp.setCsTimestamp(receiver.getTimestamp());
					inboundRtp.setCsType("inbound-rtp");
					inboundRtp.setSsrc(new NullableLong(receiver.getSynchronizationSource()));
					inboundRtp.setIsRemote(new NullableBoolean(false));
					inboundRtp.setMediaType(mediaType);
					inboundRtp.setTrackId(receiver.getTrack().getId());
					inboundRtp.setTransportId(mediaStreamStat.getTransport().getId());
					inboundRtp.setCodecId(receiver.getCodec() != null ? receiver.getCodec().getId() : null);

					// FIR, PLI and NACK counts and the SLI count are sent for video only.
					inboundRtp.setFirCount(new NullableLong(receiver.getFirCount()));
					inboundRtp.setPliCount(new NullableLong(receiver.getPliCount()));
					inboundRtp.setNackCount(new NullableLong(receiver.getNackCount()));
					inboundRtp.setPacketsReceived(
						new NullableLong(receiver.getPacketsReceived()));
					inboundRtp.setBytesReceived(new NullableLong(receiver.getBytesReceived()));
					inboundRtp.setPacketsLost(new NullableLong(receiver.getPacketsLost()));
					inboundRtp.setJitter(new NullableInteger(receiver.getJitter()));
					inboundRtp.setSliCount(new NullableLong(receiver.getSliCount()));

					statisticsData.add(inboundRtp);
				}

				CodecStats codecStat = receiver.getCodec();

				if (codecStat != null) {
					DataStatsCSStatistics codec = new DataStatsCSStatistics();
					codec.setCsId(codecStat.getId());
					codec.setCsTimestamp(codecStat.getTimestamp());
					codec.setCsType("codec");
					// The MIME type is the media name plus the lower-cased codec name, so codec
					// "OPUS" on an audio stream gives "audio/opus".
					codec.setMimeType(StringExtensions.concat(
						mediaType,
						"/",
						StringExtensions.toLower(codecStat.getName())));
					codec.setCodecType(codecStat.getCodecType());
					codec.setPayloadType(new NullableInteger(codecStat.getPayloadType()));
					codec.setClockRate(new NullableInteger(codecStat.getClockRate()));

					statisticsData.add(codec);
				}
			}
			if (mediaStreamStat.getSender() != null) {
				MediaSenderStats sender = mediaStreamStat.getSender();
				MediaTrackStats senderTrack = sender.getTrack();

				if (mediaType.equals("audio")) {

					DataStatsCSStatistics track = new DataStatsCSStatistics();
					track.setCsId(senderTrack.getId());
					track.setCsTimestamp(senderTrack.getTimestamp());
					track.setCsType("track");
					track.setKind("audio");
					track.setFramesReceived(
						new NullableLong(senderTrack.getFramesReceived()));
					track.setFramesDecoded(
						new NullableLong(senderTrack.getFramesDecoded()));
					track.setFramesDropped(
						new NullableLong(senderTrack.getFramesDropped()));

					statisticsData.add(track);

					// Outbound record mirrors the inbound one, with sent counters and no loss or
					// jitter fields.
					DataStatsCSStatistics outboundRtp = new DataStatsCSStatistics();
					outboundRtp.setCsId(sender.getId());
					outboundRtp.setCsTimestamp(sender.getTimestamp());
					outboundRtp.setCsType("outbound-rtp");
					outboundRtp.setSsrc(new NullableLong(sender.getSynchronizationSource()));
					outboundRtp.setIsRemote(new NullableBoolean(false));
					outboundRtp.setMediaType(mediaType);
					outboundRtp.setCodecId(sender.getCodec() != null ? sender.getCodec().getId() : null);
					outboundRtp.setTrackId(sender.getTrack().getId());
					outboundRtp.setTransportId(mediaStreamStat.getTransport().getId());
					outboundRtp.setPacketsSent(new NullableLong(sender.getPacketsSent()));
					outboundRtp.setBytesSent(new NullableLong(sender.getBytesSent()));

					statisticsData.add(outboundRtp);
					
				}
				else if (mediaType.equals("video")) {

					DataStatsCSStatistics track = new DataStatsCSStatistics();
					track.setCsId(senderTrack.getId());
					track.setCsTimestamp(senderTrack.getTimestamp());
					track.setCsType("track");
					track.setKind("video");
					track.setFramesSent(new NullableLong(senderTrack.getFramesSent()));
					track.setFrameHeight(new NullableInteger(senderTrack.getFrameHeight()));
					track.setFrameWidth(new NullableInteger(senderTrack.getFrameWidth()));
					track.setFramesReceived(
						new NullableLong(senderTrack.getFramesReceived()));
					track.setFramesDecoded(
						new NullableLong(senderTrack.getFramesDecoded()));
					track.setFramesDropped(
						new NullableLong(senderTrack.getFramesDropped()));

					statisticsData.add(track);

					DataStatsCSStatistics outboundRtp = new DataStatsCSStatistics();
					outboundRtp.setCsId(sender.getId());
					outboundRtp.setCsTimestamp(sender.getTimestamp());
					outboundRtp.setCsType("outbound-rtp");
					outboundRtp.setSsrc(new NullableLong(sender.getSynchronizationSource()));
					outboundRtp.setIsRemote(new NullableBoolean(false));
					outboundRtp.setMediaType(mediaType);
					outboundRtp.setCodecId(sender.getCodec() != null ? sender.getCodec().getId() : null);
					// Video senders add the same FIR, PLI and NACK counters as video receivers,
					// but no SLI count.
					outboundRtp.setFirCount(new NullableLong(sender.getFirCount()));
					outboundRtp.setPliCount(new NullableLong(sender.getPliCount()));
					outboundRtp.setNackCount(new NullableLong(sender.getNackCount()));
					outboundRtp.setTrackId(sender.getTrack().getId());
					outboundRtp.setTransportId(mediaStreamStat.getTransport().getId());
					outboundRtp.setPacketsSent(new NullableLong(sender.getPacketsSent()));
					outboundRtp.setBytesSent(new NullableLong(sender.getBytesSent()));

					statisticsData.add(outboundRtp);
				}

				CodecStats codecStat = sender.getCodec();

				if (codecStat != null) {
					DataStatsCSStatistics codec = new DataStatsCSStatistics();
					codec.setCsId(codecStat.getId());
					codec.setCsTimestamp(codecStat.getTimestamp());
					codec.setCsType("codec");
					codec.setMimeType(StringExtensions.concat(
						mediaType,
						"/",
						StringExtensions.toLower(codecStat.getName())));
					codec.setCodecType(codecStat.getCodecType());
					codec.setPayloadType(new NullableInteger(codecStat.getPayloadType()));
					codec.setClockRate(new NullableInteger(codecStat.getClockRate()));

					statisticsData.add(codec);

				}
			}

			TransportStats transportStat = mediaStreamStat.getTransport();

			if (transportStat != null) {
				DataStatsCSStatistics transport = new DataStatsCSStatistics();
				transport.setCsId(transportStat.getId());
				transport.setCsTimestamp(transportStat.getTimestamp());
				transport.setCsType("transport");
				transport.setBytesSent(new NullableLong(transportStat.getBytesSent()));
				transport.setBytesReceived(
					new NullableLong(transportStat.getBytesReceived()));
				// A null active pair sends a null selected pair id instead of failing.
				transport.setSelectedCandidatePairId(
					transportStat.getActiveCandidatePair() != null ?
						transportStat.getActiveCandidatePair().getId() :
						null);
				// Certificate ids are the first and last 11 characters of the fingerprint.
				transport.setLocalCertificateId(
					transportStat.getLocalCertificate() != null ?
						StringExtensions.concat(StringExtensions.substring(
							transportStat.getLocalCertificate().getFingerprint(),
							0,
							11), "......", transportStat.getLocalCertificate()
								.getFingerprint()
								.substring(StringExtensions.getLength(
									transportStat.getLocalCertificate()
										.getFingerprint()) -
									11)) :
						null);
				// Remote certificate id in the same 11 + "......" + 11 form; a fingerprint of any
				// length gives 28 characters. A fingerprint shorter than 11 characters makes
				// substring throw.
				transport.setRemoteCertificateId(
					transportStat.getRemoteCertificate() != null ?
						StringExtensions.concat(StringExtensions.substring(
							transportStat.getRemoteCertificate().getFingerprint(),
							0,
							11), "......", transportStat.getRemoteCertificate()
								.getFingerprint()
								.substring(StringExtensions.getLength(
									transportStat.getRemoteCertificate()
										.getFingerprint()) -
									11)) :
						null);

				statisticsData.add(transport);

				// Each candidate carries the id of its transport so the receiver can group it
				// under the transport record above.
				for (CandidateStats localCandidate : transportStat.getLocalCandidates()) {

					DataStatsCSStatistics candidate = new DataStatsCSStatistics();
					candidate.setCsId(localCandidate.getId());
					candidate.setCsTimestamp(localCandidate.getTimestamp());
					candidate.setCsType("local-candidate");
					candidate.setTransportId(transportStat.getId());
					candidate.setIsRemote(new NullableBoolean(false));
					candidate.setIP(localCandidate.getIPAddress());
					candidate.setPort(new NullableInteger(localCandidate.getPort()));
					candidate.setProtocolType(localCandidate.getProtocol());
					candidate.setCandidateType(localCandidate.getType());
					candidate.setPriority(new NullableLong(localCandidate.getPriority()));

					statisticsData.add(candidate);
				}

				// Remote candidates are marked isRemote true, the only flag that separates them
				// from local ones apart from the type string.
				for (CandidateStats remoteCandidate : transportStat.getRemoteCandidates()) {
					DataStatsCSStatistics candidate = new DataStatsCSStatistics();
					candidate.setCsId(remoteCandidate.getId());
					candidate.setCsTimestamp(remoteCandidate.getTimestamp());
					candidate.setCsType("remote-candidate");
					candidate.setTransportId(transportStat.getId());
					candidate.setIsRemote(new NullableBoolean(true));
					candidate.setIP(remoteCandidate.getIPAddress());
					candidate.setPort(new NullableInteger(remoteCandidate.getPort()));
					candidate.setProtocolType(remoteCandidate.getProtocol());
					candidate.setCandidateType(remoteCandidate.getType());
					candidate.setPriority(new NullableLong(remoteCandidate.getPriority()));

					statisticsData.add(candidate);
				}

				// Pair records link to the candidate records through the local and remote
				// candidate ids.
				for (CandidatePairStats candidatePair : transportStat.getCandidatePairs()) {

					DataStatsCSStatistics candidate = new DataStatsCSStatistics();
					candidate.setCsId(candidatePair.getId());
					candidate.setCsTimestamp(candidatePair.getTimestamp());
					candidate.setCsType("candidate-pair");
					candidate.setTransportId(transportStat.getId());
					candidate.setLocalCandidateId(candidatePair.getLocalCandidateId());
					candidate.setRemoteCandidateId(candidatePair.getRemoteCandidateId());
					candidate.setState(candidatePair.getState());
					candidate.setPriority(
						new NullableLong(candidatePair.getPriority()));
					candidate.setNominated(
						new NullableBoolean(candidatePair.getNominated()));
					candidate.setBytesSent(
						new NullableLong(candidatePair.getBytesSent()));
					candidate.setBytesReceived(
						new NullableLong(candidatePair.getBytesReceived()));
					candidate.setTotalRoundTripTime(
						new NullableDouble(candidatePair.getTotalRoundTripTime()));
					candidate.setCurrentRoundTripTime(
						new NullableDouble(candidatePair.getCurrentRoundTripTime()));
					// Requests received and responses sent are fixed at zero, not read from the
					// pair.
					candidate.setRequestsReceived(
						new NullableLong(0L));
					candidate.setRequestsSent(
						new NullableLong(candidatePair.getRequestsSent()));
					candidate.setResponsesReceived(
						new NullableLong(candidatePair.getResponsesReceived()));
					candidate.setResponsesSent(
						new NullableLong(0L));
					candidate.setConsentRequestsSent(
						new NullableLong(candidatePair.getConsentRequestsSent()));
					statisticsData.add(candidate);
				}
			}
		}

		DataStatsConferenceRequest eventData = new DataStatsConferenceRequest();
		eventData.setLocalId(__userId);
		eventData.setRemoteId(__remoteId);
		eventData.setDeviceId(__deviceId);
		eventData.setTimestamp(DateExtensions.getUtcNow());
		eventData.setConnectionId(connection.getId());
		// The array is attached before the count check, so the request is built even when nothing
		// will be sent.
		eventData.setStatistics(statisticsData.toArray(new DataStatsCSStatistics[0]));

		// A connection with no streams, or none that produced a record, sends nothing.
		if (ArrayListExtensions.getCount(statisticsData) > 0) {
			conferenceStats(eventData);
		}

	}

	/**
	 * Keep-alive for the joined user. The path uses the stored ucId, so it belongs after a
	 * successful joinConference.
	 */
	Result userAlive() {
		DataUserAliveRequest eventData = new DataUserAliveRequest();
		eventData.setLocalId(__userId);
		eventData.setDeviceId(__deviceId);
		eventData.setTimestamp(DateExtensions.getUtcNow());

		Result result;
		if (eventData != null) {
			result = postData(EventType.User_Action_Alive, eventData.toJson());
		}
		else {
			result = new Result();
			result.setType(ResultType.Error);
			result.setResponse("Event data can't be empty");
		}
		return result;
	}

	/**
	 * Posts a prepared user-details request with the same null handling as the other senders.
	 */
	private Result userDetails(DataUserDetailsRequest eventData) {
		Result result;
		if (eventData != null) {
			result = postData(EventType.User_Action_Details, eventData.toJson());
		}
		else {
			result = new Result();
			result.setType(ResultType.Error);
			result.setResponse("Event data can't be empty");
		}
		return result;
	}

	/**
	 * Tells the service the user left, using the same ucId path as the other events; the stored
	 * ucId is not cleared afterwards.
	 */
	Result userLeft() {
		DataUserLeftRequest eventData = new DataUserLeftRequest();
		eventData.setLocalId(__userId);
		eventData.setDeviceId(__deviceId);
		eventData.setTimestamp(DateExtensions.getUtcNow());

		Result result;
		if (eventData != null) {
			result = postData(EventType.User_Action_Left, eventData.toJson());
		}
		else {
			result = new Result();
			result.setType(ResultType.Error);
			result.setResponse("Event data can't be empty");
		}
		return result;
	}
}
