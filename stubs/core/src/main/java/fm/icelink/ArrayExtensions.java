// Stand-in of the core library's ArrayExtensions.
package fm.icelink;

public class ArrayExtensions {
	public static int getLength(Object[] array) {
		return array.length;
	}

	public static int getLength(byte[] array) {
		return array.length;
	}
}
