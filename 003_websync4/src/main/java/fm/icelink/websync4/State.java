package fm.icelink.websync4;

/**
 * What a client keeps per joined conference: its connections and the unlink settings.
 */
class State
{
	private ConnectionCollection __connections;
	private boolean __unlinkExistingOnUserJoin;
	private boolean __unlinkOnUserLeave;
	private boolean __unlinkAllOnLeaveSuccess;

	public ConnectionCollection getConnections()
	{
		return __connections;
	}

	public void setConnections(ConnectionCollection value)
	{
		__connections = value;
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

	public boolean getUnlinkAllOnLeaveSuccess()
	{
		return __unlinkAllOnLeaveSuccess;
	}

	public void setUnlinkAllOnLeaveSuccess(boolean value)
	{
		__unlinkAllOnLeaveSuccess = value;
	}
}
