// Stand-in of the pub/sub signalling client: args of a lost stream to the server.
package fm.websync;

public class StreamFailureArgs extends BaseFailureArgs {
}
