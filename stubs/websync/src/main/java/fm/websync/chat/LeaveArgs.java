// Stand-in of the pub/sub signalling client: what a chat leave names (channels) and its callbacks.
package fm.websync.chat;

import fm.SingleAction;
import fm.websync.BaseInputArgs;

public class LeaveArgs extends BaseInputArgs {
	private final String[] __channels;
	private final String __tag;
	private SingleAction<LeaveSuccessArgs> __onSuccess;
	private SingleAction<LeaveFailureArgs> __onFailure;

	public LeaveArgs(String[] channels, String tag) {
		__channels = channels;
		__tag = tag;
	}

	public String[] getChannels() {
		return __channels;
	}

	public String getTag() {
		return __tag;
	}

	public SingleAction<LeaveSuccessArgs> getOnSuccess() {
		return __onSuccess;
	}

	public void setOnSuccess(SingleAction<LeaveSuccessArgs> value) {
		__onSuccess = value;
	}

	public SingleAction<LeaveFailureArgs> getOnFailure() {
		return __onFailure;
	}

	public void setOnFailure(SingleAction<LeaveFailureArgs> value) {
		__onFailure = value;
	}
}
