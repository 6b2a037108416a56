// Stand-in of the pub/sub signalling client: a message received on a joined channel, with tag and publisher.
package fm.websync.chat;

import fm.websync.PublishingClient;
import fm.websync.SubscribeReceiveArgs;

public class JoinReceiveArgs extends SubscribeReceiveArgs {
	private final String __tag;
	private final PublishingClient __publishingClient;
	private final ChatUser __publishingUser;

	public JoinReceiveArgs(String channel, String dataJson, String tag, PublishingClient publishingClient, ChatUser publishingUser) {
		super(channel, dataJson, null, "in-process", null);
		__tag = tag;
		__publishingClient = publishingClient;
		__publishingUser = publishingUser;
	}

	public String getTag() {
		return __tag;
	}

	public PublishingClient getPublishingClient() {
		return __publishingClient;
	}

	public ChatUser getPublishingUser() {
		return __publishingUser;
	}
}
