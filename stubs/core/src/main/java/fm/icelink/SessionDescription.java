// Stand-in of the core library's SessionDescription: an offer or answer and its SDP text.
package fm.icelink;

import java.util.ArrayList;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import fm.icelink.sdp.Message;

public class SessionDescription {
	private static final ObjectMapper __mapper = new ObjectMapper();

	private final boolean __isOffer;
	private final String __sdp;
	private final Message __sdpMessage;
	private long __sessionId = -1;
	private long __sessionVersion = -1;
	private String __tieBreaker;
	private String __iceUfrag;
	private String __fingerprint;
	private final ArrayList<Candidate> __candidates = new ArrayList<Candidate>();

	/**
	 * Parses the SDP text; throws IllegalArgumentException when it has no valid o= line.
	 */
	SessionDescription(boolean isOffer, String sdp) {
		__isOffer = isOffer;
		__sdp = sdp;
		__sdpMessage = Message.parse(sdp);
		for (String line : sdp.split("\r?\n")) {
			if (line.startsWith("o=")) {
				// o=<username> <session id> <session version> <net type> <address type> <address>
				String[] origin = line.substring(2).split(" ");
				if (origin.length < 3) {
					throw new IllegalArgumentException("Malformed o= line.");
				}
				__sessionId = Long.parseLong(origin[1]);
				__sessionVersion = Long.parseLong(origin[2]);
			} else if (line.startsWith("a=tie-breaker:")) {
				__tieBreaker = line.substring(14);
			} else if (line.startsWith("a=ice-ufrag:")) {
				__iceUfrag = line.substring(12);
			} else if (line.startsWith("a=candidate:")) {
				// a=candidate:<foundation> <component> udp <priority> <address> <port> typ host
				String[] candidate = line.substring(12).split(" ");
				__candidates.add(new Candidate(candidate[4], Integer.parseInt(candidate[5]), Long.parseLong(candidate[3])));
			} else if (line.startsWith("a=fingerprint:")) {
				String[] fingerprint = line.substring(14).split(" ");
				__fingerprint = fingerprint[fingerprint.length - 1];
			}
		}
		if (__sessionId < 0) {
			throw new IllegalArgumentException("Missing o= line.");
		}
	}

	public boolean getIsOffer() {
		return __isOffer;
	}

	public Message getSdpMessage() {
		return __sdpMessage;
	}

	public long getSessionId() {
		return __sessionId;
	}

	public long getSessionVersion() {
		return __sessionVersion;
	}

	public String getTieBreaker() {
		return __tieBreaker;
	}

	String getIceUfrag() {
		return __iceUfrag;
	}

	/**
	 * The candidates gathered before the description was created.
	 */
	ArrayList<Candidate> getCandidates() {
		return __candidates;
	}

	/**
	 * The certificate fingerprint as colon-separated hex, without the hash name.
	 */
	String getFingerprint() {
		return __fingerprint;
	}

	public String toJson() {
		ObjectNode json = __mapper.createObjectNode();
		json.put("type", __isOffer ? "offer" : "answer");
		json.put("sdp", __sdp);
		return json.toString();
	}

	/**
	 * Returns null when the text is not an offer or answer with valid SDP.
	 */
	public static SessionDescription fromJson(String json) {
		try {
			JsonNode node = __mapper.readTree(json);
			String type = node.path("type").asText();
			JsonNode sdp = node.path("sdp");
			if (!sdp.isTextual() || !(type.equals("offer") || type.equals("answer"))) {
				return null;
			}
			return new SessionDescription(type.equals("offer"), sdp.asText());
		} catch (Exception ex) {
			return null;
		}
	}
}
