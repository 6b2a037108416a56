// Stand-in of the core library's BitAssistant.
package fm.icelink;

public class BitAssistant {
	public static void copy(byte[] source, int sourceIndex, byte[] destination, int destinationIndex, int length) {
		System.arraycopy(source, sourceIndex, destination, destinationIndex, length);
	}
}
