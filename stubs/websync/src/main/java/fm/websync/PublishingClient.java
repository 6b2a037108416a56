// Stand-in of the pub/sub signalling client: the client that published a message, by its bound records.
package fm.websync;

import java.util.HashMap;

public class PublishingClient {
	private final HashMap<String, Record> __boundRecords;

	public PublishingClient(HashMap<String, Record> boundRecords) {
		__boundRecords = boundRecords;
	}

	public HashMap<String, Record> getBoundRecords() {
		return __boundRecords;
	}
}
