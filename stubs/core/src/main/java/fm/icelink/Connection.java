// Stand-in of the core library's Connection: a peer connection without media; real signalling and UDP checks.
package fm.icelink;

import fm.icelink.sdp.MediaDescription;
import fm.icelink.sdp.MediaType;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * On its first local description it binds one UDP socket and raises it as a host candidate. With
 * both descriptions and a remote candidate it sends a check every 300 ms and answers the peer's
 * checks; the first answer makes it Connected. Checks carry both sides' ICE ufrags from the SDP, so
 * stray packets are ignored. 3.5 s without an answer (and at least 5 checks unanswered) make it
 * Failed. Events are raised in order on one event thread per connection, outside its lock; while an
 * event's handlers run, the state getters called on that thread return the states as they were when
 * the event was raised, so quick changes in a row are each seen once.
 */
public class Connection {
	private static final long __checkIntervalNanos = 300_000_000L;
	private static final long __consentTimeoutNanos = 3_500_000_000L;
	private static final int __minUnansweredChecks = 5;
	/** Host candidate priority for component 1: type preference 126, local preference 65535. */
	private static final long __hostPriority = (126L << 24) + (65535L << 8) + 255;
	private static final SecureRandom __random = new SecureRandom();

	private final Object __lock = new Object();
	private final String __id = Guid.newGuid().toString();
	private final StreamType[] __streamTypes;
	private final long[] __ssrcs;
	private final long __sessionId = __random.nextLong() & Long.MAX_VALUE;
	private final String __iceUfrag = randomHex(4, "");
	/**
	 * In this stub these are random bytes laid out like a fingerprint, and no certificate or DTLS
	 * handshake is behind them; an SDP fingerprint attribute normally holds the hash of the
	 * certificate that the DTLS handshake uses.
	 */
	private final String __fingerprint = randomHex(32, ":");
	private final String __cname = randomHex(8, "");
	private final String __streamLabel = Guid.newGuid().toString();
	private final Map<String, Object> __dynamicValues = Collections.synchronizedMap(new HashMap<String, Object>());
	private final ThreadPoolExecutor __events;
	private final ThreadLocal<States> __raising = new ThreadLocal<States>();
	private final CopyOnWriteArrayList<IAction1<Connection>> __onStateChange = new CopyOnWriteArrayList<IAction1<Connection>>();
	private final CopyOnWriteArrayList<IAction1<Connection>> __onSignallingStateChange = new CopyOnWriteArrayList<IAction1<Connection>>();
	private final CopyOnWriteArrayList<IAction1<Connection>> __onGatheringStateChange = new CopyOnWriteArrayList<IAction1<Connection>>();
	private final CopyOnWriteArrayList<IAction1<Connection>> __onIceConnectionStateChange = new CopyOnWriteArrayList<IAction1<Connection>>();
	private final CopyOnWriteArrayList<IAction2<Connection, Candidate>> __onLocalCandidate = new CopyOnWriteArrayList<IAction2<Connection, Candidate>>();

	private String __tieBreaker = Utility.generateTieBreaker();
	private long __sessionVersion;
	private ConnectionState __state = ConnectionState.New;
	private SignallingState __signallingState = SignallingState.Stable;
	private IceConnectionState __iceConnectionState = IceConnectionState.New;
	private IceGatheringState __gatheringState = IceGatheringState.New;
	private SessionDescription __localDescription;
	private SessionDescription __remoteDescription;
	private DatagramSocket __socket;
	private Candidate __localCandidate;
	private final ArrayList<Candidate> __remoteCandidates = new ArrayList<Candidate>();

	// Connectivity checks, all to the latest remote candidate.
	private CandidatePairState __pairState = CandidatePairState.New;
	private long __lastHeard;
	private int __unansweredChecks;
	private long __lastTransactionId;
	/** Send time of the latest checks by transaction id. */
	private final LinkedHashMap<Long, Long> __pendingChecks = new LinkedHashMap<Long, Long>() {
		protected boolean removeEldestEntry(Map.Entry<Long, Long> eldest) {
			return size() > 32;
		}
	};
	private long __requestsSent;
	private long __consentRequestsSent;
	private long __responsesReceived;
	private long __bytesSent;
	private long __bytesReceived;
	private double __totalRoundTripTime;
	private double __currentRoundTripTime;

	public Connection(StreamType... streamTypes) {
		__streamTypes = streamTypes.clone();
		__ssrcs = new long[streamTypes.length];
		for (int i = 0; i < __ssrcs.length; i++) {
			__ssrcs[i] = (__random.nextInt() & 0x7FFFFFFFL) + 1;
		}
		__events = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
			Thread thread = new Thread(r, "fm.icelink.Connection.events");
			thread.setDaemon(true);
			return thread;
		});
		__events.allowCoreThreadTimeOut(true);
	}

	public String getId() {
		return __id;
	}

	public ConnectionState getState() {
		States raising = __raising.get();
		if (raising != null) {
			return raising.state();
		}
		synchronized (__lock) {
			return __state;
		}
	}

	public SignallingState getSignallingState() {
		States raising = __raising.get();
		if (raising != null) {
			return raising.signallingState();
		}
		synchronized (__lock) {
			return __signallingState;
		}
	}

	public IceConnectionState getIceConnectionState() {
		States raising = __raising.get();
		if (raising != null) {
			return raising.iceConnectionState();
		}
		synchronized (__lock) {
			return __iceConnectionState;
		}
	}

	public IceGatheringState getGatheringState() {
		States raising = __raising.get();
		if (raising != null) {
			return raising.gatheringState();
		}
		synchronized (__lock) {
			return __gatheringState;
		}
	}

	public String getTieBreaker() {
		synchronized (__lock) {
			return __tieBreaker;
		}
	}

	public void setTieBreaker(String value) {
		synchronized (__lock) {
			__tieBreaker = value;
		}
	}

	public Object getDynamicValue(String key) {
		return __dynamicValues.get(key);
	}

	public void setDynamicValue(String key, Object value) {
		__dynamicValues.put(key, value);
	}

	public boolean unsetDynamicValue(String key) {
		return __dynamicValues.remove(key) != null;
	}

	public SessionDescription getLocalDescription() {
		synchronized (__lock) {
			return __localDescription;
		}
	}

	public SessionDescription getRemoteDescription() {
		synchronized (__lock) {
			return __remoteDescription;
		}
	}

	public void addOnStateChange(IAction1<Connection> value) {
		if (value != null) {
			__onStateChange.add(value);
		}
	}

	public void addOnSignallingStateChange(IAction1<Connection> value) {
		if (value != null) {
			__onSignallingStateChange.add(value);
		}
	}

	public void addOnGatheringStateChange(IAction1<Connection> value) {
		if (value != null) {
			__onGatheringStateChange.add(value);
		}
	}

	public void addOnIceConnectionStateChange(IAction1<Connection> value) {
		if (value != null) {
			__onIceConnectionStateChange.add(value);
		}
	}

	public void addOnLocalCandidate(IAction2<Connection, Candidate> value) {
		if (value != null) {
			__onLocalCandidate.add(value);
		}
	}

	/**
	 * A delegate removes the handler registered with the same id, even if it is another instance.
	 */
	public void removeOnLocalCandidate(IAction2<Connection, Candidate> value) {
		if (value instanceof IActionDelegate2) {
			String id = ((IActionDelegate2<?, ?>)value).getId();
			for (IAction2<Connection, Candidate> handler : __onLocalCandidate) {
				if (handler instanceof IActionDelegate2 && Objects.equals(((IActionDelegate2<?, ?>)handler).getId(), id)) {
					__onLocalCandidate.remove(handler);
					return;
				}
			}
		}
		__onLocalCandidate.remove(value);
	}

	public Future<SessionDescription> createOffer() {
		return createDescription(true);
	}

	/**
	 * Rejects unless a remote offer is set and not yet answered.
	 */
	public Future<SessionDescription> createAnswer() {
		return createDescription(false);
	}

	public Future<SessionDescription> setLocalDescription(SessionDescription description) {
		Exception error;
		synchronized (__lock) {
			error = setDescription(description, true);
		}
		return settled(description, error);
	}

	public Future<SessionDescription> setRemoteDescription(SessionDescription description) {
		Exception error;
		synchronized (__lock) {
			error = setDescription(description, false);
		}
		return settled(description, error);
	}

	public Future<Candidate> addRemoteCandidate(Candidate candidate) {
		Exception error = null;
		synchronized (__lock) {
			if (isEnded()) {
				error = new Exception("Connection is closed.");
			} else if (candidate == null) {
				error = new Exception("Candidate is null.");
			} else {
				addRemote(candidate);
				startChecksIfReady();
			}
		}
		return settled(candidate, error);
	}

	/**
	 * Closing, then Closed; the socket, ICE and gathering are closed. Does nothing once closed or failed.
	 */
	public void close() {
		synchronized (__lock) {
			if (isEnded()) {
				return;
			}
			setState(ConnectionState.Closing);
			if (__socket != null) {
				__socket.close();
			}
			if (__pairState != CandidatePairState.New) {
				__pairState = CandidatePairState.Closed;
			}
			setIceConnectionState(IceConnectionState.Closed);
			setGatheringState(IceGatheringState.Closed);
			setState(ConnectionState.Closed);
		}
	}

	/**
	 * Already resolved when returned.
	 */
	public Future<ConnectionStats> getStats() {
		ConnectionStats stats;
		synchronized (__lock) {
			stats = buildStats();
		}
		return settled(stats, null);
	}

	private static <T> Future<T> settled(T value, Exception error) {
		Promise<T> promise = new Promise<T>();
		if (error != null) {
			promise.reject(error);
		} else {
			promise.resolve(value);
		}
		return promise;
	}

	private static String randomHex(int byteCount, String delimiter) {
		byte[] bytes = new byte[byteCount];
		__random.nextBytes(bytes);
		return HexFormat.ofDelimiter(delimiter).withUpperCase().formatHex(bytes);
	}

	/**
	 * Under the lock. Checks go to the latest remote candidate.
	 */
	private void addRemote(Candidate candidate) {
		for (Candidate remote : __remoteCandidates) {
			if (remote.getAddress().equals(candidate.getAddress()) && remote.getPort() == candidate.getPort()) {
				return;
			}
		}
		__remoteCandidates.add(candidate);
	}

	private boolean isEnded() {
		return __state == ConnectionState.Closing || __state == ConnectionState.Closed || __state == ConnectionState.Failed;
	}

	private Future<SessionDescription> createDescription(boolean offer) {
		SessionDescription description = null;
		Exception error = null;
		synchronized (__lock) {
			if (isEnded()) {
				error = new Exception("Connection is closed.");
			} else if (!offer && __signallingState != SignallingState.HaveRemoteOffer) {
				error = new Exception("Cannot create an answer without a remote offer.");
			} else {
				description = new SessionDescription(offer, buildSdp(++__sessionVersion));
			}
		}
		return settled(description, error);
	}

	/**
	 * Under the lock. An offer is refused while the other side's offer is pending; an answer needs
	 * the other side's offer.
	 */
	private Exception setDescription(SessionDescription description, boolean local) {
		if (isEnded()) {
			return new Exception("Connection is closed.");
		}
		if (description == null) {
			return new Exception("Description is null.");
		}
		SignallingState otherOffer = local ? SignallingState.HaveRemoteOffer : SignallingState.HaveLocalOffer;
		if (description.getIsOffer() == (__signallingState == otherOffer)) {
			return new Exception(description.getIsOffer() ? "Cannot set an offer while the other side's offer is pending." : "Cannot set an answer without the other side's offer.");
		}
		DatagramSocket socket = null;
		if (local && __socket == null) {
			try {
				socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
			} catch (IOException ex) {
				return ex;
			}
		}
		if (local) {
			__localDescription = description;
		} else {
			// A new ICE ufrag is a new peer session: checks start over with its candidates.
			if (__remoteDescription != null && !Objects.equals(__remoteDescription.getIceUfrag(), description.getIceUfrag())) {
				__lastHeard = System.nanoTime();
				__unansweredChecks = 0;
				__pendingChecks.clear();
			}
			__remoteDescription = description;
			for (Candidate candidate : description.getCandidates()) {
				addRemote(candidate);
			}
		}
		setSignallingState(!description.getIsOffer() ? SignallingState.Stable : local ? SignallingState.HaveLocalOffer : SignallingState.HaveRemoteOffer);
		if (__state == ConnectionState.New) {
			setState(ConnectionState.Initializing);
		}
		if (socket != null) {
			gather(socket);
		}
		startChecksIfReady();
		return null;
	}

	/**
	 * Under the lock: takes the bound socket, raises it as the one host candidate and starts the
	 * thread that sends and answers checks.
	 */
	private void gather(DatagramSocket socket) {
		setGatheringState(IceGatheringState.Gathering);
		__socket = socket;
		final Candidate candidate = new Candidate("127.0.0.1", socket.getLocalPort(), __hostPriority);
		__localCandidate = candidate;
		raise(() -> {
			for (IAction2<Connection, Candidate> handler : __onLocalCandidate) {
				try {
					handler.invoke(this, candidate);
				} catch (Exception ex) {
					Unhandled.logException(ex, "Connection -> OnLocalCandidate");
				}
			}
		});
		setGatheringState(IceGatheringState.Complete);
		Thread thread = new Thread(() -> run(socket), "fm.icelink.Connection.checks");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Under the lock. A re-offer on a connection already checking or connected changes nothing here.
	 */
	private void startChecksIfReady() {
		if (__iceConnectionState == IceConnectionState.New && __socket != null && __localDescription != null && __remoteDescription != null && !__remoteCandidates.isEmpty()) {
			__lastHeard = System.nanoTime();
			__pairState = CandidatePairState.InProgress;
			setIceConnectionState(IceConnectionState.Checking);
			setState(ConnectionState.Connecting);
			sendCheck();
		}
	}

	/**
	 * Under the lock. Packet: "fm.icelink.check <transaction id> <peer's ufrag> <own ufrag>".
	 */
	private void sendCheck() {
		long transactionId = ++__lastTransactionId;
		// Checks here are plain text datagrams, not the STUN Binding requests that ICE
		// connectivity checks use, so only a peer running this same code answers them.
		byte[] data = ("fm.icelink.check " + transactionId + " " + __remoteDescription.getIceUfrag() + " " + __iceUfrag).getBytes(StandardCharsets.UTF_8);
		// Each check here goes to the remote candidate added last; ICE instead pairs every local
		// candidate with every remote one and checks the pairs in priority order.
		Candidate remote = __remoteCandidates.get(__remoteCandidates.size() - 1);
		try {
			__socket.send(new DatagramPacket(data, data.length, new InetSocketAddress(remote.getAddress(), remote.getPort())));
		} catch (IOException ex) {
			return;
		}
		__pendingChecks.put(transactionId, System.nanoTime());
		__bytesSent += data.length;
		__unansweredChecks++;
		if (__iceConnectionState == IceConnectionState.Connected) {
			__consentRequestsSent++;
		} else {
			__requestsSent++;
		}
	}

	private void run(DatagramSocket socket) {
		byte[] buffer = new byte[512];
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		long nextTick = System.nanoTime();
		while (!socket.isClosed()) {
			long now = System.nanoTime();
			if (now - nextTick >= 0) {
				tick(now);
				nextTick = now + __checkIntervalNanos;
			}
			try {
				socket.setSoTimeout((int)Math.max(1, (nextTick - now) / 1_000_000));
				packet.setLength(buffer.length);
				socket.receive(packet);
				receive(packet);
			} catch (SocketTimeoutException ex) {
				// time for the next check
			} catch (IOException ex) {
				// socket closed: the loop ends
			}
		}
	}

	private void tick(long now) {
		synchronized (__lock) {
			if (__iceConnectionState != IceConnectionState.Checking && __iceConnectionState != IceConnectionState.Connected) {
				return;
			}
			if (now - __lastHeard > __consentTimeoutNanos && __unansweredChecks >= __minUnansweredChecks) {
				__pairState = CandidatePairState.Failed;
				__socket.close();
				setIceConnectionState(IceConnectionState.Failed);
				setState(ConnectionState.Failed);
				return;
			}
			sendCheck();
		}
	}

	/**
	 * Answers the peer's checks ("fm.icelink.reply" with the same transaction id) and takes the
	 * answers to its own; anything not addressed from the peer's ufrag to this one is ignored.
	 */
	private void receive(DatagramPacket packet) {
		String[] parts = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split(" ");
		if (parts.length != 4) {
			return;
		}
		synchronized (__lock) {
			if (isEnded() || __localDescription == null || __remoteDescription == null || !parts[2].equals(__iceUfrag) || !parts[3].equals(__remoteDescription.getIceUfrag())) {
				return;
			}
			if (parts[0].equals("fm.icelink.check")) {
				__bytesReceived += packet.getLength();
				byte[] reply = ("fm.icelink.reply " + parts[1] + " " + parts[3] + " " + parts[2]).getBytes(StandardCharsets.UTF_8);
				try {
					__socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
					__bytesSent += reply.length;
				} catch (IOException ex) {
					// the peer checks again
				}
			} else if (parts[0].equals("fm.icelink.reply")) {
				Long sent;
				try {
					sent = __pendingChecks.remove(Long.parseLong(parts[1]));
				} catch (NumberFormatException ex) {
					return;
				}
				if (sent == null) {
					return;
				}
				long now = System.nanoTime();
				__bytesReceived += packet.getLength();
				__responsesReceived++;
				__currentRoundTripTime = (now - sent) / 1e9;
				__totalRoundTripTime += __currentRoundTripTime;
				__lastHeard = now;
				__unansweredChecks = 0;
				if (__iceConnectionState == IceConnectionState.Checking) {
					__pairState = CandidatePairState.Succeeded;
					setIceConnectionState(IceConnectionState.Connected);
					setState(ConnectionState.Connected);
				}
			}
		}
	}

	private record States(ConnectionState state, SignallingState signallingState, IceConnectionState iceConnectionState, IceGatheringState gatheringState) {
	}

	/**
	 * Under the lock: queues the event with the current states; the event thread raises it outside
	 * the lock.
	 */
	private void raise(IAction0 dispatch) {
		States states = new States(__state, __signallingState, __iceConnectionState, __gatheringState);
		__events.execute(() -> {
			__raising.set(states);
			try {
				dispatch.invoke();
			} finally {
				__raising.remove();
			}
		});
	}

	private void raise(CopyOnWriteArrayList<IAction1<Connection>> handlers, String name) {
		raise(() -> {
			for (IAction1<Connection> handler : handlers) {
				try {
					handler.invoke(this);
				} catch (Exception ex) {
					Unhandled.logException(ex, "Connection -> " + name);
				}
			}
		});
	}

	private void setState(ConnectionState value) {
		if (__state != value) {
			__state = value;
			raise(__onStateChange, "OnStateChange");
		}
	}

	private void setSignallingState(SignallingState value) {
		if (__signallingState != value) {
			__signallingState = value;
			raise(__onSignallingStateChange, "OnSignallingStateChange");
		}
	}

	private void setGatheringState(IceGatheringState value) {
		if (__gatheringState != value) {
			__gatheringState = value;
			raise(__onGatheringStateChange, "OnGatheringStateChange");
		}
	}

	private void setIceConnectionState(IceConnectionState value) {
		if (__iceConnectionState != value) {
			__iceConnectionState = value;
			raise(__onIceConnectionStateChange, "OnIceConnectionStateChange");
		}
	}

	private static String codecName(StreamType type) {
		return type == StreamType.Audio ? "opus" : "VP8";
	}

	private static int payloadType(StreamType type) {
		return type == StreamType.Audio ? 111 : 96;
	}

	private static int clockRate(StreamType type) {
		return type == StreamType.Audio ? 48000 : 90000;
	}

	/**
	 * Under the lock: session-level tie-breaker, ICE ufrag and fingerprint, then one m= section per
	 * media kind with its codec and one SSRC.
	 */
	private String buildSdp(long version) {
		StringBuilder sdp = new StringBuilder();
		sdp.append("v=0\r\n");
		sdp.append("o=- ").append(__sessionId).append(' ').append(version).append(" IN IP4 127.0.0.1\r\n");
		sdp.append("s=-\r\nt=0 0\r\n");
		if (__tieBreaker != null) {
			sdp.append("a=tie-breaker:").append(__tieBreaker).append("\r\n");
		}
		sdp.append("a=ice-ufrag:").append(__iceUfrag).append("\r\n");
		sdp.append("a=fingerprint:sha-256 ").append(__fingerprint).append("\r\n");
		if (__localCandidate != null) {
			sdp.append("a=candidate:1 1 udp ").append(__localCandidate.getPriority()).append(" 127.0.0.1 ").append(__localCandidate.getPort()).append(" typ host\r\n");
		}
		for (int i = 0; i < __streamTypes.length; i++) {
			StreamType type = __streamTypes[i];
			String kind = MediaType.fromStreamType(type);
			String track = __streamLabel + "-" + kind;
			sdp.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(payloadType(type)).append("\r\n");
			sdp.append("c=IN IP4 0.0.0.0\r\n");
			sdp.append("a=rtpmap:").append(payloadType(type)).append(' ').append(codecName(type)).append('/').append(clockRate(type)).append(type == StreamType.Audio ? "/2" : "").append("\r\n");
			sdp.append("a=sendrecv\r\n");
			sdp.append("a=ssrc:").append(__ssrcs[i]).append(" cname:").append(__cname).append("\r\n");
			sdp.append("a=ssrc:").append(__ssrcs[i]).append(" msid:").append(__streamLabel).append(' ').append(track).append("\r\n");
			sdp.append("a=ssrc:").append(__ssrcs[i]).append(" mslabel:").append(__streamLabel).append("\r\n");
			sdp.append("a=ssrc:").append(__ssrcs[i]).append(" label:").append(track).append("\r\n");
		}
		return sdp.toString();
	}

	/**
	 * Under the lock: the first SSRC of the remote m= section of that kind, 0 if there is none.
	 */
	private long remoteSsrc(String kind) {
		if (__remoteDescription != null) {
			for (MediaDescription mediaDescription : __remoteDescription.getSdpMessage().getMediaDescriptions()) {
				if (mediaDescription.getMedia().getMediaType().equals(kind) && mediaDescription.getSsrcAttributes().length > 0) {
					return mediaDescription.getSsrcAttributes()[0].getSynchronizationSource();
				}
			}
		}
		return 0;
	}

	private static CandidateStats candidateStats(String id, Date timestamp, Candidate candidate) {
		return new CandidateStats(id, timestamp, candidate.getAddress(), candidate.getPort(), CandidateType.Host, ProtocolType.Udp, candidate.getPriority());
	}

	/**
	 * Under the lock.
	 */
	private ConnectionStats buildStats() {
		Date now = new Date();
		ArrayList<CandidateStats> localCandidates = new ArrayList<CandidateStats>();
		if (__localCandidate != null) {
			localCandidates.add(candidateStats("candidate-local-" + __localCandidate.getPort(), now, __localCandidate));
		}
		ArrayList<CandidateStats> remoteCandidates = new ArrayList<CandidateStats>();
		for (Candidate candidate : __remoteCandidates) {
			remoteCandidates.add(candidateStats("candidate-remote-" + candidate.getAddress() + "-" + candidate.getPort(), now, candidate));
		}
		CandidatePairStats pair = null;
		if (!localCandidates.isEmpty() && !remoteCandidates.isEmpty()) {
			// RFC 8445 pair priority with this side as the controlling agent.
			long g = __localCandidate.getPriority();
			long d = __remoteCandidates.get(__remoteCandidates.size() - 1).getPriority();
			long priority = (Math.min(g, d) << 32) + 2 * Math.max(g, d) + (g > d ? 1 : 0);
			pair = new CandidatePairStats("pair-" + localCandidates.get(0).getId() + "-" + remoteCandidates.get(remoteCandidates.size() - 1).getId(), now,
				localCandidates.get(0).getId(), remoteCandidates.get(remoteCandidates.size() - 1).getId(), __pairState, priority, __pairState == CandidatePairState.Succeeded,
				__bytesSent, __bytesReceived, __totalRoundTripTime, __currentRoundTripTime, __requestsSent, __responsesReceived, __consentRequestsSent);
		}
		String remoteFingerprint = __remoteDescription == null ? null : __remoteDescription.getFingerprint();
		TransportStats transport = new TransportStats("transport-" + __id, now, __bytesSent, __bytesReceived,
			localCandidates.toArray(new CandidateStats[0]), remoteCandidates.toArray(new CandidateStats[0]),
			pair == null ? new CandidatePairStats[0] : new CandidatePairStats[] { pair }, __pairState == CandidatePairState.Succeeded ? pair : null,
			new CertificateStats(__fingerprint), remoteFingerprint == null ? null : new CertificateStats(remoteFingerprint));
		MediaStreamStats[] streams = new MediaStreamStats[__streamTypes.length];
		for (int i = 0; i < streams.length; i++) {
			StreamType type = __streamTypes[i];
			String kind = MediaType.fromStreamType(type);
			MediaSenderStats sender = new MediaSenderStats("sender-" + kind, now, __ssrcs[i],
				new CodecStats("codec-" + kind + "-send", now, codecName(type), CodecType.Encode, payloadType(type), clockRate(type)),
				new MediaTrackStats("track-" + kind + "-local", now));
			MediaReceiverStats receiver = new MediaReceiverStats("receiver-" + kind, now, remoteSsrc(kind),
				new CodecStats("codec-" + kind + "-receive", now, codecName(type), CodecType.Decode, payloadType(type), clockRate(type)),
				new MediaTrackStats("track-" + kind + "-remote", now));
			streams[i] = new MediaStreamStats(now, type, transport, sender, receiver);
		}
		return new ConnectionStats(streams);
	}
}
