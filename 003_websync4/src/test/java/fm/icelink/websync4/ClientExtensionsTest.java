package fm.icelink.websync4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fm.icelink.Connection;
import fm.icelink.ConnectionState;
import fm.icelink.SignallingState;
import fm.icelink.StreamType;
import fm.icelink.Utility;
import fm.websync.Client;
import fm.websync.PublishArgs;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;

public class ClientExtensionsTest
{
	private static final String CHANNEL = "/room";

	/**
	 * A conference member as an application makes one: a connection per remote member, and a
	 * reconnect from its Failed handler when reconnecting is on.
	 */
	private static class Member
	{
		final Client client;
		final List<Connection> connections = new CopyOnWriteArrayList<Connection>();
		final List<JoinConferenceReceiveArgs> received = new CopyOnWriteArrayList<JoinConferenceReceiveArgs>();
		volatile JoinConferenceSuccessArgs joined;
		volatile boolean reconnect;
		volatile Runnable onReceive = () -> { };
		// While above zero, each read counts down and shows the connection one step short of ready.
		final AtomicInteger lagState = new AtomicInteger();
		final AtomicInteger lagSignalling = new AtomicInteger();

		Member(String url)
		{
			client = new Client(url);
			JoinConferenceArgs args = new JoinConferenceArgs(CHANNEL);
			args.setOnRemoteClient(peer ->
			{
				Connection connection = new Connection(StreamType.Audio)
				{
					@Override
					public ConnectionState getState()
					{
						return lagState.getAndUpdate(n -> Math.max(n - 1, 0)) > 0 ? ConnectionState.Connecting : super.getState();
					}

					@Override
					public SignallingState getSignallingState()
					{
						return lagSignalling.getAndUpdate(n -> Math.max(n - 1, 0)) > 0 ? SignallingState.HaveLocalOffer : super.getSignallingState();
					}
				};
				connection.addOnStateChange(c ->
				{
					if (reconnect && c.getState() == ConnectionState.Failed)
					{
						ClientExtensions.reconnectRemoteClient(client, peer, c);
					}
				});
				connections.add(connection);
				return connection;
			});
			args.setOnSuccess(e -> joined = e);
			args.setOnReceive(e ->
			{
				onReceive.run();
				received.add(e);
			});
			ClientExtensions.joinConference(client, args);
			waitUntil(() -> joined != null);
		}

		List<Connection> live()
		{
			List<Connection> live = new ArrayList<Connection>();
			for (Connection connection : connections)
			{
				if (connection.getState() != ConnectionState.Closing && connection.getState() != ConnectionState.Closed && connection.getState() != ConnectionState.Failed)
				{
					live.add(connection);
				}
			}
			return live;
		}

		boolean connected()
		{
			return live().size() == 1 && live().get(0).getState() == ConnectionState.Connected;
		}

		boolean allClosed()
		{
			for (Connection connection : connections)
			{
				if (connection.getState() != ConnectionState.Closed)
				{
					return false;
				}
			}
			return true;
		}
	}

	private static void waitUntil(BooleanSupplier condition)
	{
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException ex)
			{
				throw new RuntimeException(ex);
			}
		}
	}

	private static Member[] connectedPair()
	{
		String url = "test://" + UUID.randomUUID();
		Member a = new Member(url);
		Member b = new Member(url);
		waitUntil(() -> a.connected() && b.connected());
		return new Member[] { a, b };
	}

	@Test(timeout = 30000)
	public void joinConnectsMembersAndDeliversConferenceData()
	{
		Member[] pair = connectedPair();
		assertEquals(1, pair[1].joined.getUsers().length);
		assertEquals(pair[0].client.getInstanceId().toString(), pair[1].joined.getUsers()[0].getUserId());

		pair[0].client.publish(new PublishArgs(CHANNEL, "\"hello\"", null));
		waitUntil(() -> pair[1].received.size() == 1);
		assertEquals("\"hello\"", pair[1].received.get(0).getDataJson());
		assertEquals(pair[0].client.getInstanceId().toString(), pair[1].received.get(0).getPublishingPeer().getInstanceId());

		RuntimeException ex = assertThrows(RuntimeException.class, () -> ClientExtensions.joinConference(pair[0].client, new JoinConferenceArgs("")));
		assertEquals("Conference channel cannot be null.", ex.getCause().getMessage());
	}

	@Test(timeout = 30000)
	public void leaveClosesConnectionsOnBothSides()
	{
		Member[] pair = connectedPair();
		boolean[] left = new boolean[2];
		LeaveConferenceArgs args = new LeaveConferenceArgs(CHANNEL);
		args.setOnSuccess(e -> left[0] = true);
		ClientExtensions.leaveConference(pair[0].client, args);
		waitUntil(() -> left[0] && pair[0].allClosed() && pair[1].allClosed());

		// A channel never joined is left at once.
		LeaveConferenceArgs never = new LeaveConferenceArgs("/never");
		never.setOnSuccess(e -> left[1] = true);
		ClientExtensions.leaveConference(pair[0].client, never);
		assertTrue(left[1]);
	}

	@Test(timeout = 30000)
	public void renegotiateSendsANewOffer()
	{
		Member[] pair = connectedPair();
		long version = pair[1].live().get(0).getRemoteDescription().getSessionVersion();
		ClientExtensions.renegotiate(pair[0].client, CHANNEL, pair[0].live().get(0)).waitForResult();
		waitUntil(() -> pair[1].live().get(0).getRemoteDescription().getSessionVersion() > version);
		assertTrue(pair[0].connected() && pair[1].connected());

		assertThrows(RuntimeException.class, () -> ClientExtensions.renegotiate(pair[0].client, "/never", pair[0].live().get(0)).waitForResult());
	}

	@Test(timeout = 30000)
	public void renegotiationSettlesWhenTheConnectionTurnsReadyAsItIsParked()
	{
		Member[] pair = connectedPair();
		Connection connection = pair[0].live().get(0);
		pair[0].lagSignalling.set(1);
		ClientExtensions.renegotiate(pair[0].client, CHANNEL, connection).waitForResult();
		pair[0].lagState.set(2);
		ClientExtensions.renegotiate(pair[0].client, CHANNEL, connection).waitForResult();
	}

	@Test
	public void anExistingConnectionWithoutARemoteDescriptionGivesWay()
	{
		ConnectionCollection connections = new ConnectionCollection(new JoinConferenceArgs(CHANNEL));
		Connection connecting = new Connection(StreamType.Audio);
		connecting.setDynamicValue(ConnectionCollection._remoteUserId, "peer");
		connections.add(connecting);
		assertTrue(connections.checkForExistingConnection("peer", Utility.generateTieBreaker()));
		assertEquals(ConnectionState.Closed, connecting.getState());
	}

	@Test(timeout = 30000)
	public void failedConnectionIsReconnected()
	{
		Member[] pair = connectedPair();
		pair[0].reconnect = true;
		Connection failing = pair[0].live().get(0);
		pair[1].live().get(0).close();
		waitUntil(() -> failing.getState() == ConnectionState.Failed);
		waitUntil(() -> pair[0].connected() && pair[1].connected());
		assertEquals(2, pair[0].connections.size());
		assertEquals(2, pair[1].connections.size());
	}

	@Test(timeout = 30000)
	public void competingOffersSettleToOneConnectionEachSide()
	{
		Member[] pair = connectedPair();
		// Both offer before either offer arrives, since the second member's deliveries wait for
		// this handler.
		pair[1].onReceive = () ->
		{
			ClientExtensions.renegotiate(pair[0].client, CHANNEL, pair[0].live().get(0));
			ClientExtensions.renegotiate(pair[1].client, CHANNEL, pair[1].live().get(0));
		};
		pair[0].client.publish(new PublishArgs(CHANNEL, "\"go\"", null));
		waitUntil(() -> pair[0].connected() && pair[1].connected() && pair[0].connections.size() + pair[1].connections.size() == 3);
		assertEquals(pair[0].live().get(0).getLocalDescription().getSessionId(), pair[1].live().get(0).getRemoteDescription().getSessionId());
		assertEquals(pair[1].live().get(0).getLocalDescription().getSessionId(), pair[0].live().get(0).getRemoteDescription().getSessionId());
	}

	@Test(timeout = 30000)
	public void streamFailureClosesEveryConnection()
	{
		Member[] pair = connectedPair();
		pair[0].client.getServer().stop();
		waitUntil(() -> pair[0].allClosed() && pair[1].allClosed());
	}
}
