// Stand-in of the core library's Utility: tie-breaker generation.
package fm.icelink;

import java.security.SecureRandom;
import java.util.HexFormat;

public class Utility {
	private static final SecureRandom __random = new SecureRandom();

	/**
	 * 32 random hex digits; equal length, so two tie-breakers compare by value as strings.
	 */
	public static String generateTieBreaker() {
		byte[] bytes = new byte[16];
		__random.nextBytes(bytes);
		return HexFormat.of().formatHex(bytes);
	}
}
