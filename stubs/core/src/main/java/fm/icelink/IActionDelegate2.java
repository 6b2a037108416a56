// Stand-in of the core library's IActionDelegate2.
package fm.icelink;

public interface IActionDelegate2<T1, T2> extends IAction2<T1, T2> {
	String getId();
}
