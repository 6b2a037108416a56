// Stand-in of the pub/sub signalling client: args of a chat leave that failed.
package fm.websync.chat;

import fm.websync.BaseFailureArgs;

public class LeaveFailureArgs extends BaseFailureArgs {
}
