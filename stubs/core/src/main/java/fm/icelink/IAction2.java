// Stand-in of the core library's IAction2.
package fm.icelink;

public interface IAction2<T1, T2> {
	void invoke(T1 p1, T2 p2);
}
