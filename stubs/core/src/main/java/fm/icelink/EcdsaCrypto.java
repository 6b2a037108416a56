// Stand-in of the core library's EcdsaCrypto: SHA-256 with ECDSA, DER signatures.
package fm.icelink;

import java.security.Signature;

public class EcdsaCrypto {
	public static byte[] sign(byte[] data, EcdsaKey key) {
		try {
			Signature signature = Signature.getInstance("SHA256withECDSA");
			signature.initSign(key.getPrivateKey());
			signature.update(data);
			return signature.sign();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
