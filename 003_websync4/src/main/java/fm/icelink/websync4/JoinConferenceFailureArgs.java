package fm.icelink.websync4;

import fm.websync.BaseFailureArgs;

/**
 * Arguments for a conference join that failed.
 */
public class JoinConferenceFailureArgs extends BaseFailureArgs
{
	String __conferenceChannel;

	public String getConferenceChannel()
	{
		return __conferenceChannel;
	}
}
