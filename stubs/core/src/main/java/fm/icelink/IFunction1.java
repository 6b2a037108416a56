// Stand-in of the core library's IFunction1.
package fm.icelink;

public interface IFunction1<T, R> {
	R invoke(T p);
}
