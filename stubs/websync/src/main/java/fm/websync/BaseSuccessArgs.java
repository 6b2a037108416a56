// Stand-in of the pub/sub signalling client: the base of success callback args.
package fm.websync;

public class BaseSuccessArgs extends BaseOutputArgs {
}
