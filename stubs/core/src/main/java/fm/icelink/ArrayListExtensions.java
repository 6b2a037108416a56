// Stand-in of the core library's ArrayListExtensions.
package fm.icelink;

import java.util.ArrayList;

public class ArrayListExtensions {
	public static int getCount(ArrayList<?> list) {
		return list.size();
	}
}
