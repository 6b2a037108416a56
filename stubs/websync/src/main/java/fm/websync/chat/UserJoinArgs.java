// Stand-in of the pub/sub signalling client: notice to a member that a user joined.
package fm.websync.chat;

import fm.websync.BaseOutputArgs;

public class UserJoinArgs extends BaseOutputArgs {
	private final ChatUser __joinedUser;

	public UserJoinArgs(ChatUser joinedUser) {
		__joinedUser = joinedUser;
	}

	public ChatUser getJoinedUser() {
		return __joinedUser;
	}
}
