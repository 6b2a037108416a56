// Stand-in of the core library's NullableDouble.
package fm.icelink;

public class NullableDouble extends Nullable<Double> {
	public NullableDouble() {
		super(null);
	}

	public NullableDouble(Double value) {
		super(value);
	}
}
