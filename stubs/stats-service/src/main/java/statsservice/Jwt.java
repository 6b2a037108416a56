// Stand-in of the remote call-statistics service: ES256 JSON Web Tokens and the little JSON they carry.
package statsservice;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Signs and verifies compact JWTs (header.claims.signature, base64url without padding) with
 * ES256 on P-256: SHA-256 with ECDSA, the signature carried as r followed by s, 32 bytes each.
 */
final class Jwt {

	private static final int PART_LENGTH = 32;

	private Jwt() {
	}

	/** Header and claims of a token whose signature has been checked. */
	static final class Parsed {
		final Map<String, Object> header;
		final Map<String, Object> claims;

		Parsed(Map<String, Object> header, Map<String, Object> claims) {
			this.header = header;
			this.claims = claims;
		}
	}

	/** Signs the claims JSON with ES256 and returns the compact token. */
	static String sign(String claimsJson, PrivateKey key) throws GeneralSecurityException {
		String signed = encode("{\"alg\":\"ES256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "." + encode(claimsJson.getBytes(StandardCharsets.UTF_8));
		Signature signature = Signature.getInstance("SHA256withECDSA");
		signature.initSign(key);
		signature.update(signed.getBytes(StandardCharsets.US_ASCII));
		return signed + "." + encode(derToRs(signature.sign()));
	}

	/**
	 * Parses the token and checks its ES256 signature with the key.
	 * Throws IllegalArgumentException with a reason when the token is malformed or the signature is wrong.
	 */
	static Parsed verify(String token, PublicKey key) throws GeneralSecurityException {
		String[] parts = token.split("\\.", -1);
		if (parts.length != 3) {
			throw new IllegalArgumentException("token is not header.claims.signature");
		}
		Map<String, Object> header = parseObject(new String(decode(parts[0]), StandardCharsets.UTF_8));
		if (!"ES256".equals(header.get("alg"))) {
			throw new IllegalArgumentException("alg is not ES256");
		}
		Map<String, Object> claims = parseObject(new String(decode(parts[1]), StandardCharsets.UTF_8));
		byte[] rs = decode(parts[2]);
		if (rs.length != 2 * PART_LENGTH) {
			throw new IllegalArgumentException("signature is not 64 bytes of r and s");
		}
		Signature signature = Signature.getInstance("SHA256withECDSA");
		signature.initVerify(key);
		signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
		if (!signature.verify(rsToDer(rs))) {
			throw new IllegalArgumentException("bad signature");
		}
		return new Parsed(header, claims);
	}

	static String encode(byte[] bytes) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}

	static byte[] decode(String text) {
		if (text.indexOf('=') >= 0) {
			throw new IllegalArgumentException("base64url with padding");
		}
		try {
			return Base64.getUrlDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("bad base64url");
		}
	}

	/** Raw r||s to the DER SEQUENCE { INTEGER r, INTEGER s } that the JDK verifier takes. */
	static byte[] rsToDer(byte[] rs) {
		byte[] r = derInteger(Arrays.copyOfRange(rs, 0, PART_LENGTH));
		byte[] s = derInteger(Arrays.copyOfRange(rs, PART_LENGTH, 2 * PART_LENGTH));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x30);
		writeLength(out, r.length + s.length);
		out.writeBytes(r);
		out.writeBytes(s);
		return out.toByteArray();
	}

	/** The DER signature the JDK signer makes to raw r||s, each left-padded to 32 bytes. */
	static byte[] derToRs(byte[] der) {
		int[] at = { 0 };
		if (der[at[0]++] != 0x30) {
			throw new IllegalArgumentException("signature is not a DER sequence");
		}
		readLength(der, at);
		byte[] rs = new byte[2 * PART_LENGTH];
		for (int i = 0; i < 2; i++) {
			if (der[at[0]++] != 0x02) {
				throw new IllegalArgumentException("signature part is not a DER integer");
			}
			int length = readLength(der, at);
			byte[] value = new BigInteger(1, Arrays.copyOfRange(der, at[0], at[0] + length)).toByteArray();
			at[0] += length;
			int skip = value.length > PART_LENGTH ? value.length - PART_LENGTH : 0;
			System.arraycopy(value, skip, rs, (i + 1) * PART_LENGTH - (value.length - skip), value.length - skip);
		}
		return rs;
	}

	private static byte[] derInteger(byte[] unsigned) {
		// BigInteger gives the shortest two's complement form: leading zeros dropped, a zero added before a high bit.
		byte[] value = new BigInteger(1, unsigned).toByteArray();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x02);
		writeLength(out, value.length);
		out.writeBytes(value);
		return out.toByteArray();
	}

	private static void writeLength(ByteArrayOutputStream out, int length) {
		if (length < 0x80) {
			out.write(length);
		} else {
			out.write(0x81);
			out.write(length);
		}
	}

	private static int readLength(byte[] der, int[] at) {
		int length = der[at[0]++] & 0xff;
		if (length == 0x81) {
			length = der[at[0]++] & 0xff;
		} else if (length > 0x81) {
			throw new IllegalArgumentException("DER length too long");
		}
		return length;
	}

	/** Writes a JSON string literal. */
	static String quote(String value) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : value.toCharArray()) {
			switch (c) {
			case '"':
				out.append("\\\"");
				break;
			case '\\':
				out.append("\\\\");
				break;
			case '\n':
				out.append("\\n");
				break;
			case '\r':
				out.append("\\r");
				break;
			case '\t':
				out.append("\\t");
				break;
			default:
				if (c < 0x20) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
		}
		return out.append('"').toString();
	}

	/**
	 * Parses a flat JSON object: strings become String, numbers Long (whole seconds), true and
	 * false Boolean, null null. Nested objects and arrays are refused.
	 */
	static Map<String, Object> parseObject(String json) {
		int[] at = { 0 };
		Map<String, Object> object = new LinkedHashMap<>();
		expect(json, at, '{');
		if (peek(json, at) == '}') {
			at[0]++;
		} else {
			while (true) {
				skipSpace(json, at);
				String name = parseString(json, at);
				expect(json, at, ':');
				object.put(name, parseValue(json, at));
				char c = next(json, at);
				if (c == '}') {
					break;
				}
				if (c != ',') {
					throw new IllegalArgumentException("bad JSON: expected , or }");
				}
			}
		}
		skipSpace(json, at);
		if (at[0] != json.length()) {
			throw new IllegalArgumentException("bad JSON: text after the object");
		}
		return object;
	}

	private static Object parseValue(String json, int[] at) {
		char c = peek(json, at);
		if (c == '"') {
			return parseString(json, at);
		}
		int start = at[0];
		while (at[0] < json.length() && ",}] \t\r\n".indexOf(json.charAt(at[0])) < 0) {
			at[0]++;
		}
		String word = json.substring(start, at[0]);
		switch (word) {
		case "true":
			return Boolean.TRUE;
		case "false":
			return Boolean.FALSE;
		case "null":
			return null;
		default:
			try {
				return new BigDecimal(word).longValue();
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("bad JSON value: " + word);
			}
		}
	}

	private static String parseString(String json, int[] at) {
		expect(json, at, '"');
		StringBuilder out = new StringBuilder();
		while (true) {
			if (at[0] >= json.length()) {
				throw new IllegalArgumentException("bad JSON: unterminated string");
			}
			char c = json.charAt(at[0]++);
			if (c == '"') {
				return out.toString();
			}
			if (c != '\\') {
				out.append(c);
				continue;
			}
			if (at[0] >= json.length()) {
				throw new IllegalArgumentException("bad JSON: unterminated string");
			}
			char e = json.charAt(at[0]++);
			switch (e) {
			case 'b':
				out.append('\b');
				break;
			case 'f':
				out.append('\f');
				break;
			case 'n':
				out.append('\n');
				break;
			case 'r':
				out.append('\r');
				break;
			case 't':
				out.append('\t');
				break;
			case 'u':
				if (at[0] + 4 > json.length()) {
					throw new IllegalArgumentException("bad JSON: short \\u escape");
				}
				out.append((char) Integer.parseInt(json.substring(at[0], at[0] + 4), 16));
				at[0] += 4;
				break;
			default:
				out.append(e);
			}
		}
	}

	private static void expect(String json, int[] at, char expected) {
		if (next(json, at) != expected) {
			throw new IllegalArgumentException("bad JSON: expected " + expected);
		}
	}

	private static char next(String json, int[] at) {
		char c = peek(json, at);
		at[0]++;
		return c;
	}

	private static char peek(String json, int[] at) {
		skipSpace(json, at);
		if (at[0] >= json.length()) {
			throw new IllegalArgumentException("bad JSON: unexpected end");
		}
		return json.charAt(at[0]);
	}

	private static void skipSpace(String json, int[] at) {
		while (at[0] < json.length() && Character.isWhitespace(json.charAt(at[0]))) {
			at[0]++;
		}
	}
}
