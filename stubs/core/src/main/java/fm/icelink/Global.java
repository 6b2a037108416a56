// Stand-in of the core library's Global helpers.
package fm.icelink;

import java.util.List;
import java.util.Objects;

public class Global {
	public static boolean equals(Object a, Object b) {
		return Objects.equals(a, b);
	}

	public static <T> T tryCast(Object value, Class<T> type) {
		return type.isInstance(value) ? type.cast(value) : null;
	}

	public static <T1, T2> IAction2<T1, T2> findIActionDelegate2WithId(List<IAction2<T1, T2>> actions, String id) {
		for (IAction2<T1, T2> action : actions) {
			if (action instanceof IActionDelegate2 && Objects.equals(((IActionDelegate2<?, ?>)action).getId(), id)) {
				return action;
			}
		}
		return null;
	}
}
