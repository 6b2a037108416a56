// Stand-in of the pub/sub signalling client: args of a chat join that succeeded, with the users already there.
package fm.websync.chat;

import fm.websync.BaseSuccessArgs;

public class JoinSuccessArgs extends BaseSuccessArgs {
	private final ChatUser[] __users;

	public JoinSuccessArgs(ChatUser[] users) {
		__users = users;
	}

	public ChatUser[] getUsers() {
		return __users;
	}
}
