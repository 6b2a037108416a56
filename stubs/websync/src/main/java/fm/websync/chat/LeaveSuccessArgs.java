// Stand-in of the pub/sub signalling client: args of a chat leave that succeeded.
package fm.websync.chat;

import fm.websync.BaseSuccessArgs;

public class LeaveSuccessArgs extends BaseSuccessArgs {
}
