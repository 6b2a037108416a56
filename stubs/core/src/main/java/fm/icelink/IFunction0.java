// Stand-in of the core library's IFunction0.
package fm.icelink;

public interface IFunction0<R> {
	R invoke();
}
