package fm.icelink.websync4;

import fm.websync.SubscribeReceiveArgs;

/**
 * Arguments for data received on a conference, with the peer that published it.
 */
public class JoinConferenceReceiveArgs extends SubscribeReceiveArgs
{
	PeerClient __publishingPeer;

	public JoinConferenceReceiveArgs(String channel, String dataJson, byte[] dataBytes, String connectionType, Integer reconnectAfter)
	{
		super(channel, dataJson, dataBytes, connectionType, reconnectAfter);
	}

	public PeerClient getPublishingPeer()
	{
		return __publishingPeer;
	}
}
