// Stand-in of the pub/sub signalling client: SingleAction, a callback taking one argument.
package fm;

public interface SingleAction<T> {
	void invoke(T p);
}
