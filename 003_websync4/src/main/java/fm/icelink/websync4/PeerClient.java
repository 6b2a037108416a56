package fm.icelink.websync4;

import fm.websync.Record;

import java.util.HashMap;

/**
 * A remote member of a conference: its instance id (the user id it joined with) and bound records.
 */
public class PeerClient
{
	private String __instanceId;
	private HashMap<String, Record> __boundRecords;
	private State __state;

	public PeerClient(String instanceId, HashMap<String, Record> boundRecords)
	{
		__instanceId = instanceId;
		__boundRecords = boundRecords;
	}

	static PeerClient createPeerClient(String instanceId, HashMap<String, Record> boundRecords, State state)
	{
		PeerClient peerClient = new PeerClient(instanceId, boundRecords);
		peerClient.__state = state;
		return peerClient;
	}

	public String getInstanceId()
	{
		return __instanceId;
	}

	public HashMap<String, Record> getBoundRecords()
	{
		return __boundRecords;
	}

	State getState()
	{
		return __state;
	}
}
