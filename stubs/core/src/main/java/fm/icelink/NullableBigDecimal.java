// Stand-in of the core library's NullableBigDecimal.
package fm.icelink;

public class NullableBigDecimal extends Nullable<java.math.BigDecimal> {
	public NullableBigDecimal() {
		super(null);
	}

	public NullableBigDecimal(java.math.BigDecimal value) {
		super(value);
	}
}
