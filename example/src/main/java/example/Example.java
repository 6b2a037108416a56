package example;

import fm.icelink.Connection;
import fm.icelink.ConnectionState;
import fm.icelink.EcdsaKey;
import fm.icelink.IAction1;
import fm.icelink.IFunction1;
import fm.icelink.JsonSerializer;
import fm.icelink.SignallingState;
import fm.icelink.StreamType;
import fm.icelink.websync4.ClientExtensions;
import fm.icelink.websync4.JoinConferenceArgs;
import fm.icelink.websync4.JoinConferenceReceiveArgs;
import fm.icelink.websync4.JoinConferenceSuccessArgs;
import fm.icelink.websync4.LeaveConferenceArgs;
import fm.icelink.websync4.LeaveConferenceSuccessArgs;
import fm.icelink.websync4.PeerClient;
import fm.websync.Client;
import fm.websync.PublishArgs;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Two members join a conference on the in-process signalling server, connect to each other, report
 * their connections to the call-statistics service, exchange a text, renegotiate and leave.
 * Run from the repository root (the private key is read from there).
 */
public class Example
{
	static final String URL = "http://localhost/websync.ashx";
	static final String KEY = "stubs/stats-service/src/main/resources/example-private-key.pem";

	static fm.icelink.callstats.Client stats;
	static String channel;
	static Connection[] connections = new Connection[2];
	static CountDownLatch connected = new CountDownLatch(2);
	static CountDownLatch received = new CountDownLatch(1);
	static CountDownLatch answered = new CountDownLatch(1);
	static CountDownLatch closed = new CountDownLatch(2);
	static volatile Connection renegotiating;

	public static void main(String[] args) throws Exception
	{
		channel = args.length > 0 ? args[0] : "/example";
		String text = args.length > 1 ? args[1] : "hello";

		fm.icelink.audioprocessing.Utility.initialize().waitForResult();
		System.out.println("Audio processing is ready.");

		stats = new fm.icelink.callstats.Client(new EcdsaKey(Files.readString(Paths.get(KEY))), "example-app", "example-key");

		Client[] clients = { new Client(URL), new Client(URL) };
		for (int i = 0; i < 2; i++)
		{
			join(clients[i], i);
		}
		await(connected, "both connections to connect");

		clients[0].publish(new PublishArgs(channel, JsonSerializer.serializeString(text), "example"));
		await(received, "the text to arrive");

		renegotiating = connections[0];
		ClientExtensions.renegotiate(clients[0], channel, renegotiating).waitForResult();
		System.out.println("Renegotiation resolved.");
		await(answered, "the renegotiation answer");

		for (int i = 0; i < 2; i++)
		{
			final String name = name(i);
			LeaveConferenceArgs leaveArgs = new LeaveConferenceArgs(channel);
			leaveArgs.setOnSuccess(new IAction1<LeaveConferenceSuccessArgs>()
			{
				public void invoke(LeaveConferenceSuccessArgs e)
				{
					System.out.println(name + " left " + channel + ".");
				}
			});
			ClientExtensions.leaveConference(clients[i], leaveArgs);
		}
		await(closed, "both connections to close");
		System.exit(0);
	}

	static void join(final Client client, final int index) throws InterruptedException
	{
		final String name = name(index);
		final String userId = client.getInstanceId().toString();
		final CountDownLatch joined = new CountDownLatch(1);
		JoinConferenceArgs args = new JoinConferenceArgs(channel);
		args.setOnSuccess(new IAction1<JoinConferenceSuccessArgs>()
		{
			public void invoke(JoinConferenceSuccessArgs e)
			{
				System.out.println(name + " (" + userId + ") joined " + channel + "; members already there: " + e.getUsers().length);
				joined.countDown();
			}
		});
		args.setOnRemoteClient(new IFunction1<PeerClient, Connection>()
		{
			public Connection invoke(PeerClient peer)
			{
				final String label = name + " -> " + peer.getInstanceId();
				Connection connection = new Connection(StreamType.Audio, StreamType.Video);
				connections[index] = connection;
				// Added here, before any offer or answer is set, so that the statistics client
				// sees every state change. It signs in and joins over HTTP before it returns.
				// The service's conference id is a path segment, so it takes no slashes.
				stats.addConnection(connection, userId, "device-" + (index + 1), channel.replace("/", ""), peer.getInstanceId());
				connection.addOnSignallingStateChange(new IAction1<Connection>()
				{
					public void invoke(Connection c)
					{
						System.out.println(label + ": signalling " + c.getSignallingState());
						if (c == renegotiating && c.getSignallingState() == SignallingState.Stable)
						{
							answered.countDown();
						}
					}
				});
				connection.addOnStateChange(new IAction1<Connection>()
				{
					public void invoke(Connection c)
					{
						System.out.println(label + ": " + c.getState());
						if (c.getState() == ConnectionState.Connected)
						{
							connected.countDown();
						}
						else if (c.getState() == ConnectionState.Closed || c.getState() == ConnectionState.Failed)
						{
							closed.countDown();
						}
					}
				});
				return connection;
			}
		});
		args.setOnReceive(new IAction1<JoinConferenceReceiveArgs>()
		{
			public void invoke(JoinConferenceReceiveArgs e)
			{
				System.out.println(name + " received " + JsonSerializer.deserializeString(e.getDataJson()) + " on " + e.getChannel() + " from " + e.getPublishingPeer().getInstanceId());
				received.countDown();
			}
		});
		ClientExtensions.joinConference(client, args);
		await(joined, name + " to join");
	}

	static String name(int index)
	{
		return "client " + (index + 1);
	}

	static void await(CountDownLatch latch, String what) throws InterruptedException
	{
		if (!latch.await(30, TimeUnit.SECONDS))
		{
			System.out.println("Gave up waiting for " + what + ".");
			System.exit(1);
		}
	}
}
