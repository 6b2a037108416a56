// Stand-in of the pub/sub signalling client: the base of receive callback args, with the data received.
package fm.websync;

public class BaseReceiveArgs extends BaseOutputArgs {
	private final String __dataJson;
	private final byte[] __dataBytes;
	private final String __connectionType;
	private final Integer __reconnectAfter;

	public BaseReceiveArgs(String dataJson, byte[] dataBytes, String connectionType, Integer reconnectAfter) {
		__dataJson = dataJson;
		__dataBytes = dataBytes;
		__connectionType = connectionType;
		__reconnectAfter = reconnectAfter;
	}

	public String getDataJson() {
		return __dataJson;
	}

	public byte[] getDataBytes() {
		return __dataBytes;
	}

	public String getConnectionType() {
		return __connectionType;
	}

	public Integer getReconnectAfter() {
		return __reconnectAfter;
	}
}
