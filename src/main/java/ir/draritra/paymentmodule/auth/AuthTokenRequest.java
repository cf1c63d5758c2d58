package ir.draritra.paymentmodule.auth;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The session's credentials: the working key the server issued at registration, and a random key
 * made for this session, which registration sends as RandomKey. Card data (PIN, PAN, CVV2,
 * expiry) is encrypted under the working key, and the authenticated requests are signed with it.
 */
public class AuthTokenRequest {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String workingKey;
    private final String authToken;

    public AuthTokenRequest(String workingKey) {
        this.workingKey = workingKey;
        byte[] random = new byte[16];
        new SecureRandom().nextBytes(random);
        StringBuilder hex = new StringBuilder();
        for (byte b : random)
            hex.append(String.format("%02x", b));
        this.authToken = hex.toString();
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * AES-128/CBC/PKCS5 under the first 16 bytes of SHA-256(working key), a random IV in front,
     * Base64. Null when there is no value or no working key yet.
     */
    public String encrypt(String value) {
        if (value == null || workingKey == null || workingKey.length() == 0)
            return null;
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey(), "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * HMAC-SHA256 of a request body under the working key, Base64; null without a working key.
     */
    public String sign(String body) {
        if (workingKey == null || workingKey.length() == 0)
            return null;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(workingKey.getBytes(UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(body.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] aesKey() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(workingKey.getBytes(UTF_8));
        return Arrays.copyOf(digest, 16);
    }
}
