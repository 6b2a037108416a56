package fm.icelink.websync4;

import fm.icelink.Promise;
import fm.icelink.SessionDescription;
import fm.websync.Client;

/**
 * A renegotiation parked on a connection until it is ready: the promise to settle and where to signal.
 */
class PendingRenegotiationProperties
{
	private Promise<SessionDescription> __pendingPromise;
	private Client __client;
	private String __channel;

	public PendingRenegotiationProperties(Promise<SessionDescription> pendingPromise, Client client, String channel)
	{
		__pendingPromise = pendingPromise;
		__client = client;
		__channel = channel;
	}

	public Promise<SessionDescription> getPendingPromise()
	{
		return __pendingPromise;
	}

	public Client getClient()
	{
		return __client;
	}

	public String getChannel()
	{
		return __channel;
	}
}
