// Stand-in of the core library's nullable values: a value and whether it has one.
package fm.icelink;

public class Nullable<T> {
	private final T __value;

	public Nullable(T value) {
		__value = value;
	}

	public T getValue() {
		return __value;
	}

	public boolean getHasValue() {
		return __value != null;
	}
}
