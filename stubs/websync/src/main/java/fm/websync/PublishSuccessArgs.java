// Stand-in of the pub/sub signalling client: args of a publish that succeeded.
package fm.websync;

public class PublishSuccessArgs extends BaseSuccessArgs {
}
