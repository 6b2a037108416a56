// Stand-in of the core library's NullableBoolean.
package fm.icelink;

public class NullableBoolean extends Nullable<Boolean> {
	public NullableBoolean() {
		super(null);
	}

	public NullableBoolean(Boolean value) {
		super(value);
	}
}
