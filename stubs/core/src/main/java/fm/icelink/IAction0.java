// Stand-in of the core library's IAction0.
package fm.icelink;

public interface IAction0 {
	void invoke();
}
