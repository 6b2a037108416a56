// Stand-in of the core library's NullableLong.
package fm.icelink;

public class NullableLong extends Nullable<Long> {
	public NullableLong() {
		super(null);
	}

	public NullableLong(Long value) {
		super(value);
	}
}
