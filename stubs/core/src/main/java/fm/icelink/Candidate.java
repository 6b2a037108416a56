// Stand-in of the core library's Candidate: a UDP host address a peer can be reached at.
package fm.icelink;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class Candidate {
	private static final ObjectMapper __mapper = new ObjectMapper();

	private final String __address;
	private final int __port;
	private final long __priority;

	Candidate(String address, int port, long priority) {
		__address = address;
		__port = port;
		__priority = priority;
	}

	public String getAddress() {
		return __address;
	}

	public int getPort() {
		return __port;
	}

	long getPriority() {
		return __priority;
	}

	/**
	 * A candidate is raised when it is gathered, before any description carries it, so none has been
	 * sent with a description yet.
	 */
	public boolean getDispatched() {
		return false;
	}

	public String toJson() {
		ObjectNode json = __mapper.createObjectNode();
		json.put("address", __address);
		json.put("port", __port);
		json.put("priority", __priority);
		return json.toString();
	}

	/**
	 * Returns null when the text is not a candidate with an address and a port.
	 */
	public static Candidate fromJson(String json) {
		try {
			JsonNode node = __mapper.readTree(json);
			if (!node.path("address").isTextual() || !node.path("port").canConvertToInt()) {
				return null;
			}
			return new Candidate(node.path("address").asText(), node.path("port").asInt(), node.path("priority").asLong());
		} catch (Exception ex) {
			return null;
		}
	}
}
