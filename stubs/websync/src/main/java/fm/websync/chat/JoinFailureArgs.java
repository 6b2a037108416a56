// Stand-in of the pub/sub signalling client: args of a chat join that failed.
package fm.websync.chat;

import fm.websync.BaseFailureArgs;

public class JoinFailureArgs extends BaseFailureArgs {
}
