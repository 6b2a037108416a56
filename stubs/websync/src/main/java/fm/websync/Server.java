// Stand-in of the pub/sub signalling client: the in-process server that the clients of one request URL share.
package fm.websync;

import fm.SingleAction;
import fm.websync.chat.ChatUser;
import fm.websync.chat.JoinArgs;
import fm.websync.chat.JoinFailureArgs;
import fm.websync.chat.JoinReceiveArgs;
import fm.websync.chat.JoinSuccessArgs;
import fm.websync.chat.LeaveArgs;
import fm.websync.chat.LeaveFailureArgs;
import fm.websync.chat.LeaveSuccessArgs;
import fm.websync.chat.UserJoinArgs;
import fm.websync.chat.UserLeaveArgs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Clients that use the same request URL share one in-process Server, held in a static map, so
 * every publish, join and leave is handled in memory and no connection is opened, unlike the real
 * client, which sends each request over the network to the server at that URL.
 */
public class Server {
	private static final HashMap<String, Server> __servers = new HashMap<String, Server>();
	private static final String __userIdKey = "userId";
	private static final String __userNicknameKey = "userNickname";

	private final String __requestUrl;
	private final Object __lock = new Object();
	private final ArrayList<Client> __clients = new ArrayList<Client>();
	// Channel to its members, each with the join args that it joined with.
	private final HashMap<String, LinkedHashMap<Client, JoinArgs>> __channels = new HashMap<String, LinkedHashMap<Client, JoinArgs>>();
	private boolean __stopped;

	private Server(String requestUrl) {
		__requestUrl = requestUrl;
	}

	/**
	 * The running server for the request URL, made on first use (and again after a stop).
	 */
	public static Server get(String requestUrl) {
		synchronized (__servers) {
			Server server = __servers.get(requestUrl);
			if (server == null) {
				server = new Server(requestUrl);
				__servers.put(requestUrl, server);
			}
			return server;
		}
	}

	static Server connect(String requestUrl, Client client) {
		synchronized (__servers) {
			Server server = get(requestUrl);
			synchronized (server.__lock) {
				server.__clients.add(client);
			}
			return server;
		}
	}

	/**
	 * Drops every subscription, raises stream failure on each client and fails their later requests.
	 */
	public void stop() {
		synchronized (__servers) {
			__servers.remove(__requestUrl, this);
		}
		synchronized (__lock) {
			if (__stopped) {
				return;
			}
			__stopped = true;
			__channels.clear();
			for (Client client : __clients) {
				client.raiseStreamFailure(new Exception("The server stopped."));
			}
		}
	}

	void publish(final Client publisher, final PublishArgs args) {
		synchronized (__lock) {
			if (__stopped) {
				fail(publisher, args.getOnFailure(), new PublishFailureArgs(), args);
				return;
			}
			HashMap<String, Record> records = publisher.copyBoundRecords();
			final PublishingClient publishingClient = new PublishingClient(records);
			final ChatUser publishingUser = chatUser(records);
			LinkedHashMap<Client, JoinArgs> members = __channels.get(args.getChannel());
			if (members != null) {
				for (Map.Entry<Client, JoinArgs> member : members.entrySet()) {
					if (member.getKey() != publisher) {
						JoinReceiveArgs e = new JoinReceiveArgs(args.getChannel(), args.getDataJson(), args.getTag(), publishingClient, publishingUser);
						raise(member.getKey(), member.getValue().getOnReceive(), e, member.getValue());
					}
				}
			}
			raise(publisher, args.getOnSuccess(), new PublishSuccessArgs(), args);
		}
	}

	public void join(Client client, JoinArgs args) {
		synchronized (__lock) {
			if (__stopped) {
				fail(client, args.getOnFailure(), new JoinFailureArgs(), args);
				return;
			}
			client.bindRecord(new Record(__userIdKey, args.getUserId()));
			client.bindRecord(new Record(__userNicknameKey, args.getUserNickname()));
			// Each other member once, with the first channel it shares with the joiner.
			LinkedHashMap<Client, String> others = new LinkedHashMap<Client, String>();
			for (String channel : args.getChannels()) {
				LinkedHashMap<Client, JoinArgs> members = __channels.computeIfAbsent(channel, key -> new LinkedHashMap<Client, JoinArgs>());
				for (Client member : members.keySet()) {
					if (member != client) {
						others.putIfAbsent(member, channel);
					}
				}
				members.put(client, args);
			}
			ChatUser joinedUser = chatUser(client.copyBoundRecords());
			ArrayList<ChatUser> users = new ArrayList<ChatUser>();
			for (Map.Entry<Client, String> other : others.entrySet()) {
				users.add(chatUser(other.getKey().copyBoundRecords()));
				JoinArgs otherArgs = __channels.get(other.getValue()).get(other.getKey());
				raise(other.getKey(), otherArgs.getOnUserJoin(), new UserJoinArgs(joinedUser), otherArgs);
			}
			raise(client, args.getOnSuccess(), new JoinSuccessArgs(users.toArray(new ChatUser[0])), args);
		}
	}

	public void leave(Client client, LeaveArgs args) {
		synchronized (__lock) {
			Exception exception = __stopped ? new Exception("The server stopped.") : null;
			for (String channel : args.getChannels()) {
				LinkedHashMap<Client, JoinArgs> members = __channels.get(channel);
				if (exception == null && (members == null || !members.containsKey(client))) {
					exception = new Exception("The client is not on channel " + channel + ".");
				}
			}
			if (exception != null) {
				fail(client, args.getOnFailure(), new LeaveFailureArgs(), args, exception);
				return;
			}
			LinkedHashMap<Client, JoinArgs> others = new LinkedHashMap<Client, JoinArgs>();
			for (String channel : args.getChannels()) {
				LinkedHashMap<Client, JoinArgs> members = __channels.get(channel);
				if (members == null) {
					continue;
				}
				members.remove(client);
				for (Map.Entry<Client, JoinArgs> member : members.entrySet()) {
					others.putIfAbsent(member.getKey(), member.getValue());
				}
				if (members.isEmpty()) {
					__channels.remove(channel);
				}
			}
			ChatUser leftUser = chatUser(client.copyBoundRecords());
			for (Map.Entry<Client, JoinArgs> other : others.entrySet()) {
				raise(other.getKey(), other.getValue().getOnUserLeave(), new UserLeaveArgs(leftUser), other.getValue());
			}
			raise(client, args.getOnSuccess(), new LeaveSuccessArgs(), args);
		}
	}

	private static ChatUser chatUser(HashMap<String, Record> records) {
		Record userId = records.get(__userIdKey);
		Record nickname = records.get(__userNicknameKey);
		if (userId == null) {
			return null;
		}
		return new ChatUser(userId.getValue(), nickname == null ? null : nickname.getValue(), records);
	}

	private static <T extends BaseFailureArgs> void fail(Client client, SingleAction<T> action, T e, Extensible input) {
		fail(client, action, e, input, new Exception("The server stopped."));
	}

	private static <T extends BaseFailureArgs> void fail(Client client, SingleAction<T> action, T e, Extensible input, Exception exception) {
		e.setException(exception);
		raise(client, action, e, input);
	}

	// Queues the callback on the client's own thread, so each client gets its callbacks in order.
	private static <T extends BaseOutputArgs> void raise(Client client, final SingleAction<T> action, final T e, Extensible input) {
		if (action == null) {
			return;
		}
		e.setClient(client);
		e.setTimestamp(new Date());
		e.setDynamicProperties(input.getDynamicProperties());
		e.copyExtensions(input);
		client.dispatch(() -> action.invoke(e));
	}
}
