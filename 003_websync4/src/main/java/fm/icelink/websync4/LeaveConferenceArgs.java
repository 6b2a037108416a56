package fm.icelink.websync4;

import fm.icelink.IAction1;
import fm.websync.BaseInputArgs;

/**
 * Arguments for leaving a conference.
 */
public class LeaveConferenceArgs extends BaseInputArgs
{
	private String __conferenceChannel;
	private boolean __unlinkAllOnSuccess = true;
	private IAction1<LeaveConferenceSuccessArgs> __onSuccess;
	private IAction1<LeaveConferenceFailureArgs> __onFailure;

	public LeaveConferenceArgs(String conferenceChannel)
	{
		__conferenceChannel = conferenceChannel;
	}

	public String getConferenceChannel()
	{
		return __conferenceChannel;
	}

	public boolean getUnlinkAllOnSuccess()
	{
		return __unlinkAllOnSuccess;
	}

	public void setUnlinkAllOnSuccess(boolean value)
	{
		__unlinkAllOnSuccess = value;
	}

	public IAction1<LeaveConferenceSuccessArgs> getOnSuccess()
	{
		return __onSuccess;
	}

	public void setOnSuccess(IAction1<LeaveConferenceSuccessArgs> value)
	{
		__onSuccess = value;
	}

	public IAction1<LeaveConferenceFailureArgs> getOnFailure()
	{
		return __onFailure;
	}

	public void setOnFailure(IAction1<LeaveConferenceFailureArgs> value)
	{
		__onFailure = value;
	}
}
