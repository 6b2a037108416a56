// Stand-in of the pub/sub signalling client: chat join and leave on a client.
package fm.websync.chat;

import fm.websync.Client;

public class ClientExtensions {
	public static Client join(Client client, JoinArgs args) {
		client.getServer().join(client, args);
		return client;
	}

	public static Client leave(Client client, LeaveArgs args) {
		client.getServer().leave(client, args);
		return client;
	}
}
