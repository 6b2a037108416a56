// Stand-in of the pub/sub signalling client: a record (key and value) bound to a client.
package fm.websync;

public class Record {
	private final String __key;
	private final String __value;

	public Record(String key, String value) {
		__key = key;
		__value = value;
	}

	public String getKey() {
		return __key;
	}

	public String getValue() {
		return __value;
	}
}
