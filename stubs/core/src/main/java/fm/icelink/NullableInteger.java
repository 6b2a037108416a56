// Stand-in of the core library's NullableInteger.
package fm.icelink;

public class NullableInteger extends Nullable<Integer> {
	public NullableInteger() {
		super(null);
	}

	public NullableInteger(Integer value) {
		super(value);
	}
}
