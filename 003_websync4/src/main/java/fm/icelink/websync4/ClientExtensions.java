/*
 * Adds peer-to-peer conference signalling on top of a WebSync chat client. Joining subscribes to
 * the shared conference channel and to a per-client instance channel, and peers exchange session
 * descriptions and candidates by publishing to each other's instance channel, each message kind
 * under its own tag. A per-conference State is stored as a dynamic value on the client, keyed by
 * the conference channel name. Join stores it; leave, renegotiate and the stream-failure handler
 * read it back. Connections are built by getAndCacheConnection under one static lock, which asks
 * the application's OnRemoteClient callback for a connection, wires its handlers and registers it
 * in the State's collection. Offers and answers move through chained promise stages that end in a
 * publish, and competing offers are settled by comparing tiebreakers.
 */
package fm.icelink.websync4;

import fm.SingleAction;
import fm.icelink.ArrayExtensions;
import fm.icelink.Candidate;
import fm.icelink.Connection;
import fm.icelink.ConnectionState;
import fm.icelink.Future;
import fm.icelink.Global;
import fm.icelink.IAction1;
import fm.icelink.IAction2;
import fm.icelink.IFunction1;
import fm.icelink.Log;
import fm.icelink.LongExtensions;
import fm.icelink.Promise;
import fm.icelink.PromiseBase;
import fm.icelink.SessionDescription;
import fm.icelink.SignallingState;
import fm.icelink.StringExtensions;
import fm.icelink.Unhandled;
import fm.icelink.Utility;
import fm.websync.BaseFailureArgs;
import fm.websync.BaseReceiveArgs;
import fm.websync.BaseSuccessArgs;
import fm.websync.Client;
import fm.websync.PublishArgs;
import fm.websync.PublishFailureArgs;
import fm.websync.PublishSuccessArgs;
import fm.websync.PublishingClient;
import fm.websync.Record;
import fm.websync.StreamFailureArgs;
import fm.websync.SubscribeReceiveArgs;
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
import java.util.HashMap;

/**
 * Contains extensions methods for a WebSync client.
 */
public abstract class ClientExtensions
{

	/**
	 * Static monitor guarding connection creation in getAndCacheConnection, the stream-failure
	 * teardown in joinConference and the retry check in reconnectRemoteClient. It is shared by
	 * every client and conference in the process. reconnectRemoteClient re-enters it through
	 * getAndCacheConnection, which works because Java monitors are reentrant.
	 */
	private static Object __lock = new Object();

	/**
	 * Applies an answer to a connection that sent the offer. Success needs no further step, and a
	 * failure is only logged, so nothing is published back to the peer.
	 */
	private static void acceptAnswer(final Connection connection, final SessionDescription remoteDescription)
	{
		connection.setRemoteDescription(remoteDescription).then(new IAction1<SessionDescription>()
		{
			public void invoke(SessionDescription answer)
			{

			}
		}, new IAction1<Exception>()
		{
			public void invoke(Exception ex)
			{
				Log.error("Could not set remote answer.", ex);
			}
		});
	}

	/**
	 * Handles an incoming offer. competingOffer is true when this connection already holds its own
	 * local offer, meaning both sides offered. With no competition it answers through
	 * setRemoteDescription. With competition the larger tiebreaker keeps its offer. For example,
	 * local "b" against remote "a" gives compareTo > 0, so the remote offer is ignored. On the
	 * lower side the live connection is closed and the offer is answered on a freshly created
	 * connection. If either tiebreaker is null, the local side always yields.
	 */
	private static void acceptOfferCreateAnswerAndSend(final Connection connection, final Client client, final SessionDescription remoteDescription, final String userId, final String channel, boolean competingOffer, final HashMap<String, Record> boundRecords, final State state)
	{
		// Competing offers detected...
		if (competingOffer)
		{
			// Decide on winning connection.
			if
			(
				remoteDescription.getTieBreaker() == null ||
				connection.getTieBreaker() == null
			)
			{
				// Builds only the subject of the log sentence, naming which of the two tiebreakers
				// is null.
				String tieBreakerDescription = "";
				boolean remoteTieBreakerMissing = remoteDescription.getTieBreaker() == null;
				boolean localTieBreakerMissing = connection.getTieBreaker() == null;
				if (remoteTieBreakerMissing && localTieBreakerMissing)
				{
					tieBreakerDescription = "remote and local tiebreakers are ";
				}
				else if (remoteTieBreakerMissing)
				{
					tieBreakerDescription = "remote tiebreaker is ";
				}
				else
				{
					tieBreakerDescription = "local tiebreaker is ";
				}

				Log.error(StringExtensions.format("Received competing offer, but {0} null. Cannot resolve conflict. Will assume answering role.", tieBreakerDescription));

				// Removing the retriable marker before close stops reconnectRemoteClient from
				// rebuilding this connection, because it acts only while the marker is present.
				connection.unsetDynamicValue(_retriable);
				connection.close();

				// Create new connection, accept offer, create answer, and set local answer.
				createNewConnectionAndSend(userId, boundRecords, state, remoteDescription, client, channel);
			}
			// Compare tie breaker.
			else if
			(
				(
					Global.equals(connection.getState(), ConnectionState.New) ||
					Global.equals(connection.getState(), ConnectionState.Initializing) ||
					Global.equals(connection.getState(), ConnectionState.Connecting) ||
					Global.equals(connection.getState(), ConnectionState.Connected)
				) &&
				connection.getTieBreaker().compareTo(remoteDescription.getTieBreaker()) > 0
			)
			{
				// The remote offer is dropped and the local offer stays pending. This branch is
				// reached only for a connection in New through Connected; a failing or closed
				// connection falls to the else branch even if its tiebreaker is larger.
				Log.debug("Received competing offer, but won the tie breaker.");
			}
			// We lost the tie breaker.
			else
			{
				// Only a connection that is still alive gets closed here. In either case a new
				// connection is then created to answer the offer.
				if
				(
					!Global.equals(connection.getState(), ConnectionState.Failed) &&
					!Global.equals(connection.getState(), ConnectionState.Failing) &&
					!Global.equals(connection.getState(), ConnectionState.Closing) &&
					!Global.equals(connection.getState(), ConnectionState.Closed)
				)
				{
					Log.debug("Competing offer detected. Switching to answering role...");

					connection.unsetDynamicValue(_retriable);
					connection.close();
				}

				// Create new connection, accept offer, create answer, and set local answer.
				createNewConnectionAndSend(userId, boundRecords, state, remoteDescription, client, channel);
			}
		}
		// Answer.
		else
		{
			// Normal answer path on the existing connection: set remote, create answer, set local,
			// publish.
			setRemoteDescription(connection, remoteDescription, client, channel, userId);
		}
	}

	/**
	 * Chains createOffer, setLocalDescription and the publish in sendLocalDescription. Each stage
	 * has its own failure handler that logs a stage-specific message. The caller's promise is
	 * resolved with null once the publish succeeds, and it is rejected from the final failure
	 * handler. The same promise is returned, so renegotiation can hand in a promise it already
	 * tracks.
	 */
	private static Promise<SessionDescription> createAndSendOffer(final Connection connection, final Client client, final String channel, final String userId, final Promise<SessionDescription> promise)
	{
		connection.createOffer().then(new IFunction1<SessionDescription, Future<SessionDescription>>()
		{
			public Future<SessionDescription> invoke(SessionDescription offer)
			{
				return connection.setLocalDescription(offer);
			}
		},
		new IAction1<Exception>()
		{
			public void invoke(Exception ex)
			{
				Log.error(StringExtensions.format("Could not create local offer: {0}", ex.getMessage()), ex);
			}
		}).then(new IFunction1<SessionDescription, Future<SessionDescription>>()
		{
			public Future<SessionDescription> invoke(SessionDescription localDescription)
			{
				return sendLocalDescription(client, channel, userId, localDescription, new Promise<SessionDescription>());
			}
		},
		new IAction1<Exception>()
		{
			public void invoke(Exception ex)
			{
				Log.error(StringExtensions.format("Could not set local offer: {0}", ex.getMessage()), ex);
			}
		}).then(new IAction1<SessionDescription>()
		{
			public void invoke(SessionDescription localDescription)
			{
				promise.resolve(null);
			}
		},
		new IAction1<Exception>()
		{
			public void invoke(Exception ex)
			{
				Log.error(StringExtensions.format("Could not send local offer: {0}", ex.getMessage()), ex);

				promise.reject(ex);
			}
		});

		return promise;
	}

	/**
	 * Overload that creates a fresh promise; it is used for first offers, reconnects and immediate
	 * renegotiations.
	 */
	private static Promise<SessionDescription> createAndSendOffer(final Connection connection, final Client client, final String channel, final String userId)
	{
		Promise<SessionDescription> promise = new Promise<SessionDescription>();
		return createAndSendOffer(connection, client, channel, userId, promise);
	}

	/**
	 * Answers an offer on a new connection for the remote user. When getAndCacheConnection returns
	 * null, because the collection refused it or the application supplied no connection, the offer
	 * is dropped without any log entry.
	 */
	private static void createNewConnectionAndSend(String userId, HashMap<String, Record> boundRecords, State state, SessionDescription remoteDescription, Client client, String channel)
	{
		PeerClient remoteClient = PeerClient.createPeerClient(userId, boundRecords, state);
		Connection connection = getAndCacheConnection(remoteClient);
		if (connection != null)
		{
			setRemoteDescription(connection, remoteDescription, client, channel, userId);
		}
	}

	/**
	 * Sets up the candidate handler and stores the State before sending the chat join, so that any
	 * handler fired during or after the join can find them. Exceptions thrown while building the
	 * request are rethrown unchecked.
	 */
	private static Client doJoinConference(final Client client, final JoinConferenceArgs args, final State state)
	{
		try
		{
			final String clientId = client.getInstanceId().toString();
			final String instanceChannel = getInstanceChannel(args.getConferenceChannel(), clientId);

			// Publishes each new local candidate to the remote peer's instance channel. It skips
			// connections that carry no remote user id and candidates already marked as
			// dispatched.
			IAction2<Connection, Candidate> conferenceOnLocalCandidate = new IAction2<Connection, Candidate>()
			{
				public void invoke(Connection sender, Candidate candidate)
				{
					Object dynamicValue = sender.getDynamicValue(ConnectionCollection._remoteUserId);
					if (dynamicValue != null && !candidate.getDispatched())
					{
						final String remoteUserId = (String)dynamicValue;
						sendLocalCandidate(client, args.getConferenceChannel(), remoteUserId, candidate);
					}
				}
			};

			state.getConnections().addOnLocalCandidate(conferenceOnLocalCandidate);

			// Stored under the conference channel name; the join-failure handler and leave success
			// remove it again.
			client.setDynamicValue(args.getConferenceChannel(), state);

			// The conference channel carries application data and presence. The instance channel,
			// built from this client's instance id, receives the signalling that peers address to
			// this client.
			JoinArgs joinArgs = new JoinArgs
			(
				new String[]
				{
					args.getConferenceChannel(),
					instanceChannel
				},
				"fm.icelink.websync"
			);
			// The user id is the instance id, which is the same value peers put into the instance
			// channel path when they publish here. The nickname marks users of this signalling
			// scheme, and the receive, user-join and user-leave handlers filter on it.
			joinArgs.setUserId(clientId);
			joinArgs.setUserNickname("fm.icelink.websync");
			joinArgs.setRequestUrl(args.getRequestUrl());
			joinArgs.setSynchronous(args.getSynchronous());
			joinArgs.setDynamicProperties(args.getDynamicProperties());

			SingleAction<JoinFailureArgs> joinOnFailure = new SingleAction<JoinFailureArgs>()
			{
				public void invoke(final JoinFailureArgs e)
				{
					// Drops the State stored above, so a failed join leaves nothing for leave or
					// renegotiate to find.
					client.unsetDynamicValue(args.getConferenceChannel());
					raiseJoinFailure(args, e, args.getConferenceChannel());
				}
			};
			joinArgs.setOnFailure(joinOnFailure);

			SingleAction<JoinSuccessArgs> joinOnSuccess = new SingleAction<JoinSuccessArgs>()
			{
				public void invoke(JoinSuccessArgs e)
				{
					raiseJoinSuccess(args, e, args.getConferenceChannel(), e.getUsers());
				}
			};
			joinArgs.setOnSuccess(joinOnSuccess);

			// Routes incoming messages. Everything on the conference channel goes to the
			// application. On the instance channel, messages from users with this library's
			// nickname are dispatched by tag, and all other messages also go to the application.
			// Any exception, including one thrown by the application's OnReceive, is caught and
			// logged here.
			SingleAction<JoinReceiveArgs> joinOnReceive = new SingleAction<JoinReceiveArgs>()
			{
				public void invoke(JoinReceiveArgs e)
				{
					try
					{
						ChatUser publishingUser = e.getPublishingUser();
						if (publishingUser == null)
						{
							// These throws only reach the catch below, so a message without
							// publisher details is logged and ignored.
							throw new RuntimeException(new Exception("Publishing user is null."));
						}

						PublishingClient publishingClient = e.getPublishingClient();
						if (publishingClient == null)
						{
							throw new RuntimeException(new Exception("Publishing client is null."));
						}

						String remoteUserId = publishingUser.getUserId();
						HashMap<String, Record> remoteBoundRecords = publishingClient.getBoundRecords();

						if (Global.equals(e.getChannel(), args.getConferenceChannel()))
						{
							raiseJoinReceive(args, e, e.getChannel(), remoteUserId, remoteBoundRecords);
						}
						else if (Global.equals(publishingUser.getUserNickname(), "fm.icelink.websync"))
						{
							if (Global.equals(e.getTag(), "fm.icelink.websync.offeranswer"))
							{
								receiveRemoteDescription(e, state, remoteUserId, remoteBoundRecords, client, args.getConferenceChannel());
							}
							else if (Global.equals(e.getTag(), "fm.icelink.websync.candidate"))
							{
								receiveRemoteCandidate(e, state, remoteUserId, remoteBoundRecords);
							}
							else
							{
								raiseJoinReceive(args, e, e.getChannel(), remoteUserId, remoteBoundRecords);
							}
						}
						else
						{
							raiseJoinReceive(args, e, e.getChannel(), remoteUserId, remoteBoundRecords);
						}
					}
					catch (Exception ex)
					{
						Log.error("Unexpected exception in receive handler.", ex);
					}
				}
			};
			joinArgs.setOnReceive(joinOnReceive);

			// For each user join reported by the chat layer that carries this library's nickname,
			// this side takes the offering role: it creates a connection for the newcomer and
			// sends an offer.
			SingleAction<UserJoinArgs> joinOnUserJoin = new SingleAction<UserJoinArgs>()
			{
				public void invoke(UserJoinArgs e)
				{
					try
					{
						String remoteUserId = e.getJoinedUser().getUserId();
						HashMap<String, Record> remoteBoundRecords = e.getJoinedUser().getBoundRecords();

						if (Global.equals(e.getJoinedUser().getUserNickname(), "fm.icelink.websync"))
						{
							Connection connection = state.getConnections().getByRemoteUserId(remoteUserId);
							if (connection != null)
							{
								// An existing connection to the same user is either closed and
								// replaced, or kept unchanged with the join ignored, depending on
								// UnlinkExistingOnUserJoin.
								if (state.getUnlinkExistingOnUserJoin())
								{
									connection.unsetDynamicValue(_retriable);
									connection.close();
								}
								else
								{
									return;
								}
							}

							PeerClient remoteClient = PeerClient.createPeerClient(remoteUserId, remoteBoundRecords, state);
							connection = getAndCacheConnection(remoteClient);
							if (connection != null)
							{
								createAndSendOffer(connection, client, args.getConferenceChannel(), remoteUserId);
							}
						}
					}
					catch (Exception ex)
					{
						Log.error("Unexpected exception in user-join handler.", ex);
					}
				}
			};
			joinArgs.setOnUserJoin(joinOnUserJoin);

			SingleAction<UserLeaveArgs> joinOnUserLeave = new SingleAction<UserLeaveArgs>()
			{
				public void invoke(UserLeaveArgs e)
				{
					try
					{
						String remoteUserId = e.getLeftUser().getUserId();

						if (Global.equals(e.getLeftUser().getUserNickname(), "fm.icelink.websync"))
						{
							// Without UnlinkOnUserLeave the connection stays open after the peer
							// leaves the chat.
							if (state.getUnlinkOnUserLeave())
							{
								Connection connection = state.getConnections().getByRemoteUserId(remoteUserId);
								if (connection != null)
								{
									connection.unsetDynamicValue(_retriable);
									connection.close();
								}
							}
						}
					}
					catch (Exception ex)
					{
						Log.error("Unexpected exception in user-leave handler.", ex);
					}
				}
			};
			joinArgs.setOnUserLeave(joinOnUserLeave);

			// Carries any extension values from the conference args onto the chat join request.
			joinArgs.copyExtensions(args);
			fm.websync.chat.ClientExtensions.join(client, joinArgs);

			return client;
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * With no stored State, success is reported locally and no leave request is sent. Otherwise it
	 * leaves both channels joined earlier. On success it removes the State and, if requested,
	 * closes every connection. Exceptions thrown while building the request are rethrown
	 * unchecked.
	 */
	private static Client doLeaveConference(final Client client, final LeaveConferenceArgs args, final State state)
	{
		try
		{
			// conference has never been active.
			if (state == null)
			{
				LeaveSuccessArgs leaveSuccessArgs = new LeaveSuccessArgs();
				leaveSuccessArgs.setClient(client);
				leaveSuccessArgs.setDynamicProperties(args.getDynamicProperties());

				leaveSuccessArgs.copyExtensions(args);

				raiseLeaveSuccess(args, leaveSuccessArgs, args.getConferenceChannel());

				return client;
			}

			// Stored on the State because the success handler reads it when the leave completes,
			// not when the request is sent.
			state.setUnlinkAllOnLeaveSuccess(args.getUnlinkAllOnSuccess());

			// Leave the instance channel that joining built from getInstanceId.
			String clientId = client.getInstanceId().toString();
			// Must match the channel built in doJoinConference from the same conference channel
			// and instance id, or the instance subscription would remain.
			String instanceChannel = getInstanceChannel(args.getConferenceChannel(), clientId);

			LeaveArgs leaveArgs = new LeaveArgs
			(
				new String[]
				{
					args.getConferenceChannel(),
					instanceChannel
				},
				"fm.icelink.websync"
			);
			leaveArgs.setRequestUrl(args.getRequestUrl());
			leaveArgs.setSynchronous(args.getSynchronous());
			leaveArgs.setDynamicProperties(args.getDynamicProperties());

			SingleAction<LeaveFailureArgs> leaveOnFailure = new SingleAction<LeaveFailureArgs>()
			{
				public void invoke(LeaveFailureArgs e)
				{
					raiseLeaveFailure(args, e, args.getConferenceChannel());
				}
			};
			leaveArgs.setOnFailure(leaveOnFailure);

			SingleAction<LeaveSuccessArgs> leaveOnSuccess = new SingleAction<LeaveSuccessArgs>()
			{
				public void invoke(LeaveSuccessArgs e)
				{
					client.unsetDynamicValue(args.getConferenceChannel());

					if (state.getUnlinkAllOnLeaveSuccess())
					{
						// Clearing the retriable marker first stops reconnectRemoteClient from
						// reopening connections that the leave closed on purpose.
						for (Connection c : state.getConnections().getValues())
						{
							c.unsetDynamicValue(_retriable);
							c.close();
						}
					}

					raiseLeaveSuccess(args, e, args.getConferenceChannel());
				}
			};
			leaveArgs.setOnSuccess(leaveOnSuccess);

			leaveArgs.copyExtensions(args);
			fm.websync.chat.ClientExtensions.leave(client, leaveArgs);

			return client;
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Rejects the promise when the conference is not joined or there is nothing to renegotiate;
	 * otherwise it starts the sequential walk at index 0.
	 */
	private static void doRenegotiateConference(Client client, final State state, final Promise<Object> promise, Connection[] connections)
	{
		// With no State stored under the channel (never joined, or already left), the returned
		// promise is rejected.
		if (state == null)
		{
			promise.reject(new Exception("Conference has not been joined. Cannot renegotiate"));
			return;
		}

		if (state.getConnections() == null)
		{
			promise.reject(new Exception("No connections exist. Cannot renegotiate"));
		}
		else
		{
			// The channel comes from the join args kept in the collection, so offers go to the
			// same channel the conference was joined on.
			String conferenceChannel = state.getConnections().getJoinArgs().getConferenceChannel();
			final ArrayList<Future<SessionDescription>> individualPromises = new ArrayList<Future<SessionDescription>>();

			// A null array gives length 0 here and takes the rejection branch. A null element
			// instead throws inside renegotiateConnection, and that rejects the promise as well.
			if (ArrayExtensions.getLength(connections) > 0)
			{
				renegotiateConnection(0, client, conferenceChannel, promise, connections, individualPromises);
			}
			else
			{
				promise.reject(new Exception("No connections exist. Cannot renegotiate"));
			}
		}
	}

	/**
	 * Creates and registers at most one connection per call, all under the static lock. A
	 * tiebreaker is generated first and passed to checkForExistingConnection; when that returns
	 * false, no connection is made. The application callback supplies the connection, which then
	 * gets the tiebreaker and the state handlers. If the collection refuses it, it is closed and
	 * null is returned, so callers must handle null.
	 */
	private static Connection getAndCacheConnection(final PeerClient peerClient)
	{
		Connection connection = null;
		final State state = peerClient.getState();
		final JoinConferenceArgs joinArgs = state.getConnections().getJoinArgs();

		synchronized(__lock)
		{
			String tieBreaker = Utility.generateTieBreaker();
			if (!state.getConnections().checkForExistingConnection(peerClient.getInstanceId(), tieBreaker))
			{
				return connection;
			}

			connection = raiseJoinRemoteClient(joinArgs, peerClient, peerClient.getInstanceId());

			if (connection == null)
			{
				return connection;
			}

			connection.setTieBreaker(tieBreaker);

			// A return to Stable means a renegotiation queued while an exchange was in progress
			// can now send its offer.
			connection.addOnSignallingStateChange(new IAction1<Connection>()
			{
				public void invoke(Connection c)
				{
					if (Global.equals(c.getSignallingState(), SignallingState.Stable))
					{
						processReadyForRenegotiation(c);
					}
				}
			});

			// Reaching Connected also releases a queued renegotiation. Reaching Closed or Failed
			// removes the connection from the collection, so a later offer or join for that user
			// creates a new one.
			final IAction1<Connection> connectionOnStateChange = new IAction1<Connection>()
			{
				public void invoke(Connection sender)
				{
					if (Global.equals(sender.getState(), ConnectionState.Connected))
					{
						processReadyForRenegotiation(sender);
					}
					else if
					(
						Global.equals(sender.getState(), ConnectionState.Closed) ||
						Global.equals(sender.getState(), ConnectionState.Failed)
					)
					{
						peerClient.getState().getConnections().remove(sender);

						sender.unsetDynamicValue(_retriable);
					}
				}
			};
			connection.addOnStateChange(connectionOnStateChange);

			if (!state.getConnections().add(connection))
			{
				connection.close();
				connection = null;
			}
		}

		return connection;
	}

	/**
	 * Concatenates prefix, conference channel, a slash and the client id. For example, conference
	 * "/conf" and id "abc" give "/fm.icelink.websync.instance/conf/abc".
	 */
	private static String getInstanceChannel(String conferenceChannel, String clientId)
	{
		return StringExtensions.concat("/fm.icelink.websync.instance", conferenceChannel, "/", clientId);
	}

	/**
	 * Requests to join the specified conference.
	 * @param client The client.
	 * @param args The arguments.
	 * @return The client.
	 */
	public static Client joinConference(Client client, JoinConferenceArgs args)
	{
		// Only null or empty is rejected; any other string is used as the channel and as the
		// dynamic-value key.
		if (StringExtensions.isNullOrEmpty(args.getConferenceChannel()))
		{
			throw new RuntimeException(new Exception("Conference channel cannot be null."));
		}

		// A new State per call; the collection keeps the join args so later code can reach the
		// callbacks and channel.
		State state = new State();
		state.setConnections(new ConnectionCollection(args));
		state.setUnlinkExistingOnUserJoin(args.getUnlinkExistingOnUserJoin());
		state.setUnlinkOnUserLeave(args.getUnlinkOnUserLeave());

		// On stream failure, closes every connection of this conference and clears each retriable
		// marker, so none is reconnected. The State is looked up when the failure happens, so
		// after a successful leave has removed it, the handler does nothing. Each joinConference
		// call adds one more handler to the client.
		client.addOnStreamFailure(new SingleAction<StreamFailureArgs>()
		{
			public void invoke(StreamFailureArgs e)
			{
				synchronized(__lock)
				{
					State channelState = Global.tryCast(client.getDynamicValue(args.getConferenceChannel()), State.class);
					if (channelState != null)
					{
						for (Connection c : channelState.getConnections().getValues())
						{
							c.unsetDynamicValue(_retriable);
							c.close();
						}
					}
				}
			}
		});

		return doJoinConference(client, args, state);
	}

	/**
	 * Requests to leave the specified conference.
	 * @param client The client.
	 * @param args The arguments.
	 * @return The client.
	 */
	public static Client leaveConference(Client client, LeaveConferenceArgs args)
	{
		if (StringExtensions.isNullOrEmpty(args.getConferenceChannel()))
		{
			throw new RuntimeException(new Exception("Conference channel cannot be null."));
		}

		// A null client gives a null State, which takes the local-success path in
		// doLeaveConference.
		State state = client == null ? null : Global.tryCast(client.getDynamicValue(args.getConferenceChannel()), State.class);

		return doLeaveConference(client, args, state);
	}

	/**
	 * Parks a fresh promise on the connection together with the client and channel, and adds the
	 * same promise to the list that the aggregate waits on. processReadyForRenegotiation later
	 * passes it to createAndSendOffer, so the eventual offer settles it.
	 */
	private static void preparePendingRenegotiationPromise(Connection connection, Client client, String channel, ArrayList<Future<SessionDescription>> individualPromises, int index)
	{
		Promise<SessionDescription> promise = new Promise<SessionDescription>();
		connection.setDynamicValue("fm.icelink.pendingRenegotiationPromise", new PendingRenegotiationProperties(promise, client, channel));
		individualPromises.add(promise);
	}

	/**
	 * Runs from the signalling and state handlers. It takes the parked entry and clears it before
	 * sending, so one queued renegotiation produces one offer even if both events fire. A missing
	 * remote user id rejects the parked promise instead.
	 */
	private static void processReadyForRenegotiation(Connection connection)
	{
		Object dynamicValue = connection.getDynamicValue("fm.icelink.pendingRenegotiationPromise");
		if (dynamicValue != null)
		{
			PendingRenegotiationProperties props = (PendingRenegotiationProperties)dynamicValue;
			connection.setDynamicValue("fm.icelink.pendingRenegotiationPromise", null);

			String remoteUserId = (String)connection.getDynamicValue(ConnectionCollection._remoteUserId);
			if (remoteUserId != null)
			{
				createAndSendOffer(connection, props.getClient(), props.getChannel(), remoteUserId, props.getPendingPromise());
			}
			else
			{
				props.getPendingPromise().reject(new Exception("Remote User ID is not set for connection on renegotiation. Cannot signal."));
			}
		}
	}

	/**
	 * Each raise method maps WebSync callback args onto the conference args and calls the
	 * application callback only if one is set. Exceptions from the failure and success callbacks
	 * are logged, not propagated.
	 */
	private static void raiseJoinFailure(JoinConferenceArgs args, BaseFailureArgs e, String conferenceChannel)
	{
		if (args.getOnFailure() != null)
		{
			JoinConferenceFailureArgs joinConferenceFailureArgs = new JoinConferenceFailureArgs();
			joinConferenceFailureArgs.__conferenceChannel = conferenceChannel;
			joinConferenceFailureArgs.setClient(e.getClient());
			joinConferenceFailureArgs.setException(e.getException());
			joinConferenceFailureArgs.setTimestamp(e.getTimestamp());
			joinConferenceFailureArgs.setDynamicProperties(e.getDynamicProperties());

			joinConferenceFailureArgs.copyExtensions(e); 
			try
			{
				args.getOnFailure().invoke(joinConferenceFailureArgs);
			}
			catch (Exception ex)
			{
				Unhandled.logException(ex, "Client -> JoinConference -> OnFailure");
			}
		}
	}

	/**
	 * Unlike the other raise methods this one does not catch; an exception from OnReceive reaches
	 * the catch in the receive handler and is logged there.
	 */
	private static void raiseJoinReceive(JoinConferenceArgs args, BaseReceiveArgs e, String channel, String remoteUserId, HashMap<String, Record> remoteBoundRecords)
	{
		if (args.getOnReceive() != null)
		{
			JoinConferenceReceiveArgs joinConferenceReceiveArgs = new JoinConferenceReceiveArgs
			(
				channel,
				e.getDataJson(),
				e.getDataBytes(),
				e.getConnectionType(),
				e.getReconnectAfter()
			);
			joinConferenceReceiveArgs.__publishingPeer = new PeerClient(remoteUserId, remoteBoundRecords);
			joinConferenceReceiveArgs.setClient(e.getClient());
			joinConferenceReceiveArgs.setTimestamp(e.getTimestamp());
			joinConferenceReceiveArgs.setDynamicProperties(e.getDynamicProperties());

			joinConferenceReceiveArgs.copyExtensions(e);
			args.getOnReceive().invoke(joinConferenceReceiveArgs);
		}
	}

	/**
	 * Returns null when no OnRemoteClient callback is set, when the callback throws or when it
	 * returns null. A returned connection is tagged with the remote user id, which is used for
	 * lookups and signalling, and with the retriable marker.
	 */
	private static Connection raiseJoinRemoteClient(JoinConferenceArgs args, final PeerClient remoteClient, final String userId)
	{
		if (args.getOnRemoteClient() != null)
		{
			Connection concreteConnection = null;
			try
			{
				concreteConnection = args.getOnRemoteClient().invoke(remoteClient);
			}
			catch (Exception ex)
			{
				Unhandled.logException(ex, "Client -> JoinConference -> OnRemoteClient");
			}
			if (concreteConnection != null)
			{
				concreteConnection.setDynamicValue(ConnectionCollection._remoteUserId, userId);
				concreteConnection.setDynamicValue(_retriable, new Object());
			}
			return concreteConnection;
		}
		return null;
	}

	private static void raiseJoinSuccess(JoinConferenceArgs args, BaseSuccessArgs e, String conferenceChannel, ChatUser[] users)
	{
		if (args.getOnSuccess() != null)
		{
			JoinConferenceSuccessArgs joinConferenceSuccessArgs = new JoinConferenceSuccessArgs();
			joinConferenceSuccessArgs.__conferenceChannel = conferenceChannel;
			joinConferenceSuccessArgs.__users = users;
			joinConferenceSuccessArgs.setClient(e.getClient());
			joinConferenceSuccessArgs.setTimestamp(e.getTimestamp());
			joinConferenceSuccessArgs.setDynamicProperties(e.getDynamicProperties());

			joinConferenceSuccessArgs.copyExtensions(e); 
			try
			{
				args.getOnSuccess().invoke(joinConferenceSuccessArgs);
			}
			catch (Exception ex)
			{
				Unhandled.logException(ex, "Client -> JoinConference -> OnSuccess");
			}
		}
	}

	private static void raiseLeaveFailure(LeaveConferenceArgs args, BaseFailureArgs e, String conferenceChannel)
	{
		if (args.getOnFailure() != null)
		{
			LeaveConferenceFailureArgs leaveConferenceFailureArgs = new LeaveConferenceFailureArgs();
			leaveConferenceFailureArgs.__conferenceChannel = conferenceChannel;
			leaveConferenceFailureArgs.setClient(e.getClient());
			leaveConferenceFailureArgs.setException(e.getException());
			leaveConferenceFailureArgs.setTimestamp(e.getTimestamp());
			leaveConferenceFailureArgs.setDynamicProperties(e.getDynamicProperties());

			leaveConferenceFailureArgs.copyExtensions(e); 
			try
			{
				args.getOnFailure().invoke(leaveConferenceFailureArgs);
			}
			catch (Exception ex)
			{
				Unhandled.logException(ex, "Client -> LeaveConference -> OnFailure");
			}
		}
	}

	private static void raiseLeaveSuccess(LeaveConferenceArgs args, BaseSuccessArgs e, String conferenceChannel)
	{
		if (args.getOnSuccess() != null)
		{
			LeaveConferenceSuccessArgs leaveConferenceSuccessArgs = new LeaveConferenceSuccessArgs();
			leaveConferenceSuccessArgs.__conferenceChannel = conferenceChannel;
			leaveConferenceSuccessArgs.setClient(e.getClient());
			leaveConferenceSuccessArgs.setTimestamp(e.getTimestamp());
			leaveConferenceSuccessArgs.setDynamicProperties(e.getDynamicProperties());

			leaveConferenceSuccessArgs.copyExtensions(e); 
			try
			{
				args.getOnSuccess().invoke(leaveConferenceSuccessArgs);
			}
			catch (Exception ex)
			{
				Unhandled.logException(ex, "Client -> LeaveConference -> OnSuccess");
			}
		}
	}

	/**
	 * Parses a candidate and hands it to the connection for that user. If no connection exists
	 * yet, one is created, so a candidate can arrive before the offer. Returns false on parse
	 * failure or when no connection could be obtained.
	 */
	private static boolean receiveRemoteCandidate(SubscribeReceiveArgs e, State state, String remoteUserId, HashMap<String, Record> remoteBoundRecords)
	{
		ConnectionCollection connections = state.getConnections();

		final Candidate remoteCandidate = Candidate.fromJson(e.getDataJson());
		if (remoteCandidate == null)
		{
			Log.error(StringExtensions.format("{0}: Could not parse remote candidate: {1}", remoteUserId, e.getDataJson()));
			return false;
		}

		Connection connection = connections.getByRemoteUserId(remoteUserId);
		if (connection == null)
		{
			PeerClient remoteClient = PeerClient.createPeerClient(remoteUserId, remoteBoundRecords, state);
			connection = getAndCacheConnection(remoteClient);
		}
		if (connection != null)
		{
			connection.addRemoteCandidate(remoteCandidate).fail(new IAction1<Exception>()
			{
				public void invoke(Exception ex)
				{
					Log.error("Could not add remote candidate.", ex);
				}
			});
			return true;
		}

		return false;
	}

	/**
	 * Handles offers and answers by comparing session id and version. Say the current remote
	 * description has id 5 and version 2. A new offer with id 5 and version 2 or lower is stale
	 * and dropped. Version 3 reuses the connection. Id 6 counts as a reconnect: the old connection
	 * is closed and a new one made. With no current remote description, both values are -1 and the
	 * connection is reused.
	 */
	private static boolean receiveRemoteDescription(SubscribeReceiveArgs e, State state, String remoteUserId, HashMap<String, Record> remoteBoundRecords, Client client, String conferenceChannel)
	{
		SessionDescription remoteDescription = SessionDescription.fromJson(e.getDataJson());
		if (remoteDescription == null)
		{
			Log.error(StringExtensions.format("{0}: Could not parse remote description: {1}", remoteUserId, e.getDataJson()));
			return false;
		}
		Connection connection = state.getConnections().getByRemoteUserId(remoteUserId);

		if (remoteDescription.getIsOffer())
		{
			long newRemoteSessionId = remoteDescription.getSessionId();
			long newRemoteSessionVersion = remoteDescription.getSessionVersion();

			boolean reuseExisting = connection != null;
			if (connection != null)
			{
				long currentRemoteSessionId = connection.getRemoteDescription() == null ? -1 : connection.getRemoteDescription().getSessionId();
				long currentRemoteSessionVersion = connection.getRemoteDescription() == null ? -1 : connection.getRemoteDescription().getSessionVersion();
				
				// Remote client has joined with a different session.
				if (currentRemoteSessionId != -1 && currentRemoteSessionId != newRemoteSessionId)
				{
					Log.debug(StringExtensions.format("Received remote session description with id {0} and version {1}. Current remote description has id {2} and version {3}. This is re-connection request. Shutting down existing connection.", new Object[] { LongExtensions.toString(newRemoteSessionId), LongExtensions.toString(newRemoteSessionVersion), LongExtensions.toString(currentRemoteSessionId), LongExtensions.toString(currentRemoteSessionVersion) }));

					connection.unsetDynamicValue(_retriable);
					connection.close();
					connection = null;
					reuseExisting = false;
				}
				// Received remote description is stale.
				else if (currentRemoteSessionVersion != -1 && currentRemoteSessionVersion >= newRemoteSessionVersion)
				{
					Log.debug(StringExtensions.format("Received remote SDP description with id {0} and version {1}. Current remote description has id {2} and version {3}. Discarding stale request.", new Object[] { LongExtensions.toString(newRemoteSessionId), LongExtensions.toString(newRemoteSessionVersion), LongExtensions.toString(currentRemoteSessionId), LongExtensions.toString(currentRemoteSessionVersion) }));

					return false;
				}
			}

			// Reached when no connection existed or the old one was closed for a new session.
			if (!reuseExisting)
			{
				PeerClient remoteClient = PeerClient.createPeerClient(remoteUserId, remoteBoundRecords, state);
				connection = getAndCacheConnection(remoteClient);
			}
			if (connection != null)
			{
				// HaveLocalOffer means this side has its own offer outstanding, which makes the
				// incoming offer a competing one.
				boolean competingOffer = Global.equals(connection.getSignallingState(), SignallingState.HaveLocalOffer);
				acceptOfferCreateAnswerAndSend(connection, client, remoteDescription, remoteUserId, conferenceChannel, competingOffer, remoteBoundRecords, state);
				return true;
			}

			return false;
		}
		else
		{
			// An answer needs the connection that sent the offer; without one, the answer is
			// logged and discarded.
			if (connection == null)
			{
				Log.error(StringExtensions.format("Answer from user {0} received, but connection does not exist: {1}", remoteUserId, e.getDataJson()));
				return false;
			}

			acceptAnswer(connection, remoteDescription);
		}

		return true;
	}

	/**
	 * Reconnect the specified remote client.
	 * @param client The client.
	 * @param remoteClient The remote client.
	 * @param failedConnection The connection that failed.
	 */
	public static void reconnectRemoteClient(Client client, PeerClient remoteClient, Connection failedConnection)
	{
		synchronized (__lock)
		{
			if (failedConnection != null && failedConnection.getDynamicValue(_retriable) != null)
			{
				Connection connection = getAndCacheConnection(remoteClient);
				if (connection != null)
				{
					if (remoteClient.getState() != null)
					{
						String conferenceChannel = remoteClient.getState().getConnections().getJoinArgs().getConferenceChannel();
						createAndSendOffer(connection, client, conferenceChannel, remoteClient.getInstanceId());
					}
					else
					{
						Log.error("Cannot reconnect remote client. Null state.");
					}
				}
				else
				{
					Log.debug(StringExtensions.format("Will not reconnect connection {0} because associated websync client encountered stream failure.", failedConnection.getId()));
				}
			}
		}
	}

	/**
	 * Request to renegotiate the specified conference.
	 * @param client The client.
	 * @param conferenceChannel The conference channel.
	 * @param connection The connection to renegotiate.
	 * @return A future.
	 */
	public static Future<Object> renegotiate(Client client, String conferenceChannel, Connection connection)
	{
		// The returned future resolves with null once every offer has been published, or rejects
		// on the first failure reported by the aggregate.
		Promise<Object> promise = new Promise<Object>();

		if (StringExtensions.isNullOrEmpty(conferenceChannel))
		{
			// Unlike the other error cases, an empty channel throws at once rather than rejecting
			// the future.
			throw new RuntimeException(new Exception("Conference channel cannot be null."));
		}

		// A client that never joined this channel gives a null state, and the returned future then
		// rejects.
		State state = Global.tryCast(client.getDynamicValue(conferenceChannel), State.class);
		Connection[] connections = new Connection[] { connection };

		doRenegotiateConference(client, state, promise, connections);

		return promise;
	}

	/**
	 * Handles one connection, then moves on through resolveNextConnection. Connected and Stable
	 * sends an offer now. Connected but not Stable, or Connecting, parks a promise for the state
	 * handlers to release. The state is checked again after parking, because the transition may
	 * already have happened. In that case the parked entry is dropped and index is decremented, so
	 * the next step handles the same index again. For example, index 0 becomes -1,
	 * resolveNextConnection raises it back to 0, and the connection takes the immediate path. Any
	 * other state adds no promise.
	 */
	private static void renegotiateConnection(int index, final Client client, final String channel, final Promise<Object> promise, Connection[] connections, final ArrayList<Future<SessionDescription>> individualPromises)
	{
		try
		{
			Connection connection = connections[index];

			if (Global.equals(connection.getState(), ConnectionState.Connected))
			{
				if (Global.equals(connection.getSignallingState(), SignallingState.Stable))
				{
					// Clears any parked entry so an earlier queued renegotiation does not send a
					// second offer when the state handlers fire.
					connection.setDynamicValue("fm.icelink.pendingRenegotiationPromise", null);

					String remoteUserId = (String)connection.getDynamicValue(ConnectionCollection._remoteUserId);
					if (remoteUserId != null)
					{
						final Promise<SessionDescription> individualPromise = createAndSendOffer(connection, client, channel, remoteUserId);
						individualPromises.add(individualPromise);
					}
					else
					{
						Promise<SessionDescription> noRemoteUserPromise = new Promise<SessionDescription>();
						noRemoteUserPromise.reject(new Exception("Remote User ID is not set for connection on renegotiation. Cannot signal."));
						individualPromises.add(noRemoteUserPromise);
					}
				}
				else
				{
					preparePendingRenegotiationPromise(connection, client, channel, individualPromises, index);

					// Possibly changed already.
					if (Global.equals(connection.getSignallingState(), SignallingState.Stable))
					{
						connection.setDynamicValue("fm.icelink.pendingRenegotiationPromise", null);
						individualPromises.remove(individualPromises.size() - 1);

						// Process again.
						index--;
					}
				}
			}
			else if (Global.equals(connection.getState(), ConnectionState.Connecting))
			{
				preparePendingRenegotiationPromise(connection, client, channel, individualPromises, index);

				// Possibly changed already.
				if (Global.equals(connection.getState(), ConnectionState.Connected))
				{
					connection.setDynamicValue("fm.icelink.pendingRenegotiationPromise", null);
					individualPromises.remove(individualPromises.size() - 1);

					// Process again.
					index--;
				}
			}

			resolveNextConnection(index, client, channel, promise, connections, individualPromises);
		}
		catch (Exception ex)
		{
			promise.reject(ex);
		}
	}

	/**
	 * Advances the index and, past the last connection, waits on all collected promises to settle
	 * the caller's promise. The walk is sequential recursion, one level per connection.
	 */
	private static void resolveNextConnection(int index, final Client client, final String channel, final Promise<Object> promise, Connection[] connections, final ArrayList<Future<SessionDescription>> individualPromises)
	{
		index++;
		if (index >= ArrayExtensions.getLength(connections))
		{
			// Wait for all renegotiation requests to complete.
			PromiseBase.all(individualPromises.toArray(new Future[]{}))
				.then(new IAction1<SessionDescription>()
				{
					public void invoke(SessionDescription descriptions)
					{
						promise.resolve(null);
					}
				})
				.fail(new IAction1<Exception>()
				{
					public void invoke(Exception ex)
					{
						promise.reject(ex);
					}
				});
		}
		else
		{
			renegotiateConnection(index, client, channel, promise, connections, individualPromises);
		}
	}

	/**
	 * Publishes to the remote's instance channel, the one that peer subscribed to in its own join,
	 * under the candidate tag. A publish failure is only logged.
	 */
	private static void sendLocalCandidate(final Client client, final String conferenceChannel, String remoteUserId, Candidate localCandidate)
	{
		try
		{
			String instanceChannel = getInstanceChannel(conferenceChannel, remoteUserId);

			PublishArgs publishArgs = new PublishArgs
			(
				instanceChannel,
				localCandidate.toJson(),
				"fm.icelink.websync.candidate"
			);
			SingleAction<PublishFailureArgs> onFailure = new SingleAction<PublishFailureArgs>()
			{
				public void invoke(PublishFailureArgs e)
				{
					Log.error(StringExtensions.format("{0}: Could not publish local candidate.", conferenceChannel), e.getException());
				}
			};
			publishArgs.setOnFailure(onFailure);

			client.publish(publishArgs);
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Publishes an offer or answer to the remote's instance channel. The promise resolves with the
	 * description on publish success and rejects on an asynchronous publish failure or a
	 * synchronous exception. The promise is also returned, so it can serve as the next stage in a
	 * then chain.
	 */
	private static Future<SessionDescription> sendLocalDescription(final Client client, final String conferenceChannel, String remoteUserId, final SessionDescription localDescription, final Promise<SessionDescription> promise)
	{
		try
		{
			String instanceChannel = getInstanceChannel(conferenceChannel, remoteUserId);

			PublishArgs publishArgs = new PublishArgs
			(
				instanceChannel,
				localDescription.toJson(),
				"fm.icelink.websync.offeranswer"
			);
			SingleAction<PublishFailureArgs> onFailure = new SingleAction<PublishFailureArgs>()
			{
				public void invoke(PublishFailureArgs e)
				{
					Log.error(StringExtensions.format("{0}: Could not publish local description.", conferenceChannel), e.getException());

					promise.reject(e.getException());
				}
			};
			publishArgs.setOnFailure(onFailure);
			SingleAction<PublishSuccessArgs> onSuccess = new SingleAction<PublishSuccessArgs>()
			{
				public void invoke(PublishSuccessArgs e)
				{
					promise.resolve(localDescription);
				}
			};
			publishArgs.setOnSuccess(onSuccess);

			client.publish(publishArgs);
		}
		catch (Exception ex)
		{
			Log.error(StringExtensions.format("{0}: Could not publish local description.", conferenceChannel), ex);

			promise.reject(ex);
		}

		return promise;
	}

	/**
	 * Answer chain: set the remote offer, create an answer, set it locally, then publish it. Each
	 * failure handler only logs, and no promise is returned to the caller.
	 */
	private static void setRemoteDescription(final Connection connection, SessionDescription remoteDescription, final Client client, final String channel, final String userId)
	{
		connection.setRemoteDescription(remoteDescription).then(new IFunction1<SessionDescription, Future<SessionDescription>>()
		{
			public Future<SessionDescription> invoke(SessionDescription offer)
			{
				return connection.createAnswer();
			}
		},
		new IAction1<Exception>()
		{
			public void invoke(Exception ex)
			{
				Log.error("Could not set remote offer.");
			}
		}).then(new IFunction1<SessionDescription, Future<SessionDescription>>()
		{
			public Future<SessionDescription> invoke(SessionDescription answer)
			{
				return connection.setLocalDescription(answer);
			}
		},
		new IAction1<Exception>()
		{
			public void invoke(Exception ex)
			{
				Log.error("Could not create local answer.", ex);
			}
		}).then(new IFunction1<SessionDescription, Future<SessionDescription>>()
		{
			public Future<SessionDescription> invoke(SessionDescription localDescription)
			{
				return sendLocalDescription(client, channel, userId, localDescription, new Promise<SessionDescription>());
			}
		},
		new IAction1<Exception>()
		{
			public void invoke(Exception ex)
			{
				Log.error("Could not set local answer.", ex);
			}
		});
	}

	/**
	 * Dynamic-value key marking a connection as eligible for reconnection. raiseJoinRemoteClient
	 * sets it. It is removed before each deliberate close and when a connection reaches Closed or
	 * Failed. reconnectRemoteClient acts only while it is present.
	 */
	static String _retriable = "fm.icelink.retriableConnection";

}
