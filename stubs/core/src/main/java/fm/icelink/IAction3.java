// Stand-in of the core library's IAction3.
package fm.icelink;

public interface IAction3<T1, T2, T3> {
	void invoke(T1 p1, T2 p2, T3 p3);
}
