// Stand-in of the core library's Holder: an out parameter.
package fm.icelink;

public class Holder<T> {
	private T __value;

	public Holder(T value) {
		__value = value;
	}

	public T getValue() {
		return __value;
	}

	public void setValue(T value) {
		__value = value;
	}
}
