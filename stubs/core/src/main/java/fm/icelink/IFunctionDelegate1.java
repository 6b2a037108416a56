// Stand-in of the core library's IFunctionDelegate1.
package fm.icelink;

public interface IFunctionDelegate1<T, R> extends IFunction1<T, R> {
	String getId();
}
