/*
 * Provides static helpers for base64url without padding, for Date values written as millisecond
 * strings with a fraction, and for compact JWTs. signJWT encodes a header and claim with
 * base64UrlEncode and signs them with a P-256 key. isExpired reverses that encoding with
 * base64UrlDecode to read the expiry. No state is kept between calls.
 */
package fm.icelink.callstats;

import fm.icelink.ArrayExtensions;
import fm.icelink.Base64;
import fm.icelink.BitAssistant;
import fm.icelink.DateExtensions;
import fm.icelink.EcdsaCrypto;
import fm.icelink.EcdsaKey;
import fm.icelink.EcdsaNamedCurve;
import fm.icelink.Encoding;
import fm.icelink.Global;
import fm.icelink.Holder;
import fm.icelink.LongExtensions;
import fm.icelink.ParseAssistant;
import fm.icelink.StringExtensions;
import fm.icelink.UnixTimestamp;

import java.util.Date;

abstract class Utility {

    /**
     * Turns base64url back into standard base64 by mapping '-' and '_' to '+' and '/', then
     * padding to a multiple of four; for example, a 6-character input gets '==' to reach 8.
     */
    static byte[] base64UrlDecode(String input) {
        // Replace non-url compatible chars with base64 standard chars
        input = input.replace("-", "+").replace("_", "/");

        // Pad with trailing '='s
        switch (StringExtensions.getLength(input) % 4) {
            case 0:
                break; // No pad chars in this case
            case 2:
                input = StringExtensions.concat(input, "==");
                break; // Two pad chars
            case 3:
                input = StringExtensions.concat(input, "=");
                break; // One pad char
            // A remainder of 1 cannot come from valid base64, since one leftover character carries
            // only six bits.
            default:
                throw new RuntimeException(new Exception("Illegal base64url string!"));
        }

        // Standard base64 decoder
        return Base64.decode(input);
    }

    static String base64UrlEncode(byte[] input) {
        // Splitting on '=' and keeping the first piece drops the padding; for example, two bytes
        // encode to four characters ending in '=', which become three.
        String output = StringExtensions.split(Base64.encode(input), new char[] { '=' })[0]; // Remove any trailing '='s
        output = output.replace("+", "-"); // replace all '+' with '-'
        output = output.replace("/", "_"); // replace all '/' with '_'
        return output;
    }

    /**
     * Takes a millisecond count with an optional fraction; for example, '1500000000123.456' keeps
     * '1500000000123', and the fraction is discarded rather than rounded.
     */
    static Date callStatsMillisToDateTime(String unixTimeStamp) {
        // Drop the fractional part after the '.'
        String millis = StringExtensions.split(unixTimeStamp, new char[] { '.' })[0];
        return UnixTimestamp.unixMillisToDateTime(ParseAssistant.parseLongValue(millis));
    }

    /**
     * Writes the form that callStatsMillisToDateTime reads, always ending in '.000' because the
     * conversion yields whole milliseconds.
     */
    static String dateTimeToCallStatsMillis(Date datetime) {
        return StringExtensions.concat(LongExtensions.toString(UnixTimestamp.dateTimeToUnixMillis(datetime)), ".000");
    }

    /**
     * Decodes the second dot-separated segment as UTF-8 JSON claims and compares its expiry with
     * the current UTC time in seconds. A null or empty token, or an empty claims segment, counts
     * as expired, and so does the exact expiry second.
     */
    static boolean isExpired(String jwtToken) {
        if (StringExtensions.isNullOrEmpty(jwtToken))
            return true;

        String claims = StringExtensions.split(jwtToken, new char[] { '.' })[1];
        if (StringExtensions.isNullOrEmpty(claims))
            return true;

        DataJwtClaim jwtClaim = DataJwtClaim.fromJson(Encoding.getUtf8().getString(Utility.base64UrlDecode(claims)));
        long currentTime = UnixTimestamp.dateTimeToUnix(DateExtensions.getUtcNow());
        if (currentTime >= jwtClaim.getExpiry())
            return true;

        return false;
    }

    /**
     * Signs the UTF-8 bytes of header.claims with a P-256 private key and appends the base64url
     * signature as the third part of the token.
     */
    static String signJWT(EcdsaKey privateKey, DataJwtClaim claim) {
        try {
            // JWT header
            DataJwtHeader header = new DataJwtHeader();
            header.setAlgorithm("ES256");
            header.setType("JWT");

            // requestJson: { "alg": "ES256", "typ": "JWT" }
            byte[] headerBytes = Encoding.getUtf8().getBytes(DataJwtHeader.toJson(header));
            byte[] claimBytes = Encoding.getUtf8().getBytes(DataJwtClaim.toJson(claim));
            String jwtToken = StringExtensions.concat(base64UrlEncode(headerBytes), ".", base64UrlEncode(claimBytes));
            byte[] jwtTokenBytes = Encoding.getUtf8().getBytes(jwtToken);
            byte[] signedHash;
            byte[] r = null;
            byte[] s = null;

            if (privateKey == null || !privateKey.hasPrivate())
                throw new RuntimeException(new Exception("Private key is missing."));
            if (!Global.equals(privateKey.getNamedCurve(), EcdsaNamedCurve.P256))
                throw new RuntimeException(new Exception("Unsupported named curve."));

            signedHash = EcdsaCrypto.sign(jwtTokenBytes, privateKey);
            Holder<byte[]> rfield = new Holder<byte[]>(r);
            Holder<byte[]> sfield = new Holder<byte[]>(s);

            // parseSignature returns r and s through the Holder out-parameters; false means the
            // signed bytes could not be split.
            boolean ret = EcdsaKey.parseSignature(signedHash, rfield, sfield);
            r = rfield.getValue();
            s = sfield.getValue();
            if (!ret)
                throw new RuntimeException(new Exception("Invalid signature."));

            // ES256 in a JWS expects r and s joined raw, r first, not an encoded signature
            // structure.
            byte[] signature = new byte[ArrayExtensions.getLength(r) + ArrayExtensions.getLength(s)];
            BitAssistant.copy(r, 0, signature, 0, ArrayExtensions.getLength(r));
            BitAssistant.copy(s, 0, signature, ArrayExtensions.getLength(r), ArrayExtensions.getLength(s));
            jwtToken = StringExtensions.concat(jwtToken, ".", base64UrlEncode(signature));
            return jwtToken;
        } catch (Exception exception) {
            // The key and signature checks throw inside the try, so they land here too and are
            // wrapped once more.
            throw new RuntimeException(exception);
        }
    }

}
