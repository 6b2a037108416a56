/*
 * Defines two outcome kinds with codes 1 and 2. A map filled once when the class loads turns a
 * code back into its constant.
 */
package fm.icelink.callstats;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

enum ResultType {

	Success(1),

	Error(2);

	private ResultType(int value) {
		this.value = value;
	}

	private final int value;

	public int getAssignedValue() {
		return this.value;
	}

	private static final Map<Integer, ResultType> lookup = new HashMap<Integer, ResultType>();

	static {
		for (ResultType s : EnumSet.allOf(ResultType.class))
			lookup.put(s.getAssignedValue(), s);
	}

	/**
	 * Any code other than 1 or 2 yields null.
	 */
	public static ResultType getByAssignedValue(int value) {
		return lookup.get(value);
	}

}
