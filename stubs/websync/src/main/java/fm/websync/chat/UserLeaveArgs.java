// Stand-in of the pub/sub signalling client: notice to a member that a user left.
package fm.websync.chat;

import fm.websync.BaseOutputArgs;

public class UserLeaveArgs extends BaseOutputArgs {
	private final ChatUser __leftUser;

	public UserLeaveArgs(ChatUser leftUser) {
		__leftUser = leftUser;
	}

	public ChatUser getLeftUser() {
		return __leftUser;
	}
}
