// Stand-in of the core library's IActionDelegate1.
package fm.icelink;

public interface IActionDelegate1<T> extends IAction1<T> {
	String getId();
}
