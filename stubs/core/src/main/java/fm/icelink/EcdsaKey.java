// Stand-in of the core library's EcdsaKey: an EC private key read from PKCS#8 PEM text.
package fm.icelink;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class EcdsaKey {
	private final ECPrivateKey __privateKey;

	public EcdsaKey(String pem) {
		try {
			String base64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
			__privateKey = (ECPrivateKey)KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(base64)));
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	ECPrivateKey getPrivateKey() {
		return __privateKey;
	}

	public boolean hasPrivate() {
		return __privateKey != null;
	}

	public EcdsaNamedCurve getNamedCurve() {
		int bits = __privateKey.getParams().getCurve().getField().getFieldSize();
		return bits == 256 ? EcdsaNamedCurve.P256 : bits == 384 ? EcdsaNamedCurve.P384 : null;
	}

	/**
	 * Turns a DER signature (SEQUENCE of INTEGER r, INTEGER s) into r and s of the same fixed
	 * length: 32 bytes each when both fit, as for P-256; 48 or 66 for the larger curves.
	 */
	public static boolean parseSignature(byte[] signature, Holder<byte[]> r, Holder<byte[]> s) {
		try {
			if (signature[0] != 0x30) {
				return false;
			}
			int offset = (signature[1] & 0x80) != 0 ? 2 + (signature[1] & 0x7f) : 2;
			byte[][] integers = new byte[2][];
			for (int i = 0; i < 2; i++) {
				if (signature[offset] != 0x02) {
					return false;
				}
				int length = signature[offset + 1] & 0xff;
				byte[] value = new byte[length];
				System.arraycopy(signature, offset + 2, value, 0, length);
				integers[i] = new BigInteger(1, value).toByteArray();
				offset += 2 + length;
			}
			int size = 32;
			while (size < Math.max(unsignedLength(integers[0]), unsignedLength(integers[1]))) {
				size = size == 32 ? 48 : 66;
			}
			r.setValue(fixed(integers[0], size));
			s.setValue(fixed(integers[1], size));
			return true;
		} catch (RuntimeException ex) {
			return false;
		}
	}

	private static int unsignedLength(byte[] value) {
		return value[0] == 0 ? value.length - 1 : value.length;
	}

	private static byte[] fixed(byte[] value, int size) {
		byte[] result = new byte[size];
		int length = unsignedLength(value);
		System.arraycopy(value, value.length - length, result, size - length, length);
		return result;
	}
}
