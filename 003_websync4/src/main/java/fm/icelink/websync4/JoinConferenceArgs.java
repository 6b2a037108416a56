package fm.icelink.websync4;

import fm.icelink.Connection;
import fm.icelink.IAction1;
import fm.icelink.IFunction1;
import fm.websync.BaseInputArgs;

/**
 * Arguments for joining a conference.
 */
public class JoinConferenceArgs extends BaseInputArgs
{
	private String __conferenceChannel;
	private IFunction1<PeerClient, Connection> __onRemoteClient;
	private IAction1<JoinConferenceSuccessArgs> __onSuccess;
	private IAction1<JoinConferenceFailureArgs> __onFailure;
	private IAction1<JoinConferenceReceiveArgs> __onReceive;
	private boolean __unlinkExistingOnUserJoin = true;
	private boolean __unlinkOnUserLeave = true;

	public JoinConferenceArgs(String conferenceChannel)
	{
		__conferenceChannel = conferenceChannel;
	}

	public String getConferenceChannel()
	{
		return __conferenceChannel;
	}

	public IFunction1<PeerClient, Connection> getOnRemoteClient()
	{
		return __onRemoteClient;
	}

	public void setOnRemoteClient(IFunction1<PeerClient, Connection> value)
	{
		__onRemoteClient = value;
	}

	public IAction1<JoinConferenceSuccessArgs> getOnSuccess()
	{
		return __onSuccess;
	}

	public void setOnSuccess(IAction1<JoinConferenceSuccessArgs> value)
	{
		__onSuccess = value;
	}

	public IAction1<JoinConferenceFailureArgs> getOnFailure()
	{
		return __onFailure;
	}

	public void setOnFailure(IAction1<JoinConferenceFailureArgs> value)
	{
		__onFailure = value;
	}

	public IAction1<JoinConferenceReceiveArgs> getOnReceive()
	{
		return __onReceive;
	}

	public void setOnReceive(IAction1<JoinConferenceReceiveArgs> value)
	{
		__onReceive = value;
	}

	public boolean getUnlinkExistingOnUserJoin()
	{
		return __unlinkExistingOnUserJoin;
	}

	public void setUnlinkExistingOnUserJoin(boolean value)
	{
		__unlinkExistingOnUserJoin = value;
	}

	public boolean getUnlinkOnUserLeave()
	{
		return __unlinkOnUserLeave;
	}

	public void setUnlinkOnUserLeave(boolean value)
	{
		__unlinkOnUserLeave = value;
	}
}
