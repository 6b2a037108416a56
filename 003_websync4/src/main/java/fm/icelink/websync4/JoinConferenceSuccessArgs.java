package fm.icelink.websync4;

import fm.websync.BaseSuccessArgs;
import fm.websync.chat.ChatUser;

/**
 * Arguments for a conference join that succeeded: the users already in the conference.
 */
public class JoinConferenceSuccessArgs extends BaseSuccessArgs
{
	String __conferenceChannel;
	ChatUser[] __users;

	public String getConferenceChannel()
	{
		return __conferenceChannel;
	}

	public ChatUser[] getUsers()
	{
		return __users;
	}
}
