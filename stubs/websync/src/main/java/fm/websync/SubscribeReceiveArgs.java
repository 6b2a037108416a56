// Stand-in of the pub/sub signalling client: receive args of a subscription, with the channel.
package fm.websync;

public class SubscribeReceiveArgs extends BaseReceiveArgs {
	private final String __channel;

	public SubscribeReceiveArgs(String channel, String dataJson, byte[] dataBytes, String connectionType, Integer reconnectAfter) {
		super(dataJson, dataBytes, connectionType, reconnectAfter);
		__channel = channel;
	}

	public String getChannel() {
		return __channel;
	}
}
