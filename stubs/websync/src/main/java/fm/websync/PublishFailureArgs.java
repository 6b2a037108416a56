// Stand-in of the pub/sub signalling client: args of a publish that failed.
package fm.websync;

public class PublishFailureArgs extends BaseFailureArgs {
}
