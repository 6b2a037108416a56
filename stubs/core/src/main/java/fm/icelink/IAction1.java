// Stand-in of the core library's IAction1.
package fm.icelink;

public interface IAction1<T> {
	void invoke(T p);
}
