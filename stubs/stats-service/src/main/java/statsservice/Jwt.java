// Stand-in of the remote call-statistics service: ES256 JSON Web Tokens and the little JSON they carry.
package statsservice;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;

/**
 * Signs and verifies compact JWTs (header.claims.signature, base64url without padding) with
 * ES256 on P-256: SHA-256 with ECDSA, the signature carried as r followed by s, 32 bytes each.
 */
final class Jwt {

	private static final int PART_LENGTH = 32;
	/** The JDK's ECDSA that takes and gives r followed by s rather than DER. */
	private static final String ALGORITHM = "SHA256withECDSAinP1363Format";
	private static final ObjectMapper MAPPER = new ObjectMapper().enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);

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
		Signature signature = Signature.getInstance(ALGORITHM);
		signature.initSign(key);
		signature.update(signed.getBytes(StandardCharsets.US_ASCII));
		return signed + "." + encode(signature.sign());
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
		Map<String, Object> header = readPart(parts[0]);
		if (!"ES256".equals(header.get("alg"))) {
			throw new IllegalArgumentException("alg is not ES256");
		}
		Map<String, Object> claims = readPart(parts[1]);
		byte[] rs = decode(parts[2]);
		if (rs.length != 2 * PART_LENGTH) {
			throw new IllegalArgumentException("signature is not 64 bytes of r and s");
		}
		Signature signature = Signature.getInstance(ALGORITHM);
		signature.initVerify(key);
		signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
		if (!signature.verify(rs)) {
			throw new IllegalArgumentException("bad signature");
		}
		return new Parsed(header, claims);
	}

	/** The JSON object in a base64url part of a token. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> readPart(String part) {
		Map<String, Object> object;
		try {
			object = MAPPER.readValue(new String(decode(part), StandardCharsets.UTF_8), Map.class);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException("bad JSON: " + e.getOriginalMessage());
		}
		if (object == null) {
			throw new IllegalArgumentException("bad JSON: not an object");
		}
		return object;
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
}
