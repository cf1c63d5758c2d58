/*
 * Security helpers. They cover RSA encryption of text with a public key embedded in the class,
 * building an SSLContext whose trust store holds one supplied CA certificate, a fixed list of pin
 * strings, and emulator detection through the framgia EmulatorDetector library.
 * encryptWithTimestamp adds a timestamp and a random suffix before passing the text to encryptRsa.
 * encryptRsa rebuilds the key with loadPublicKey on every call.
 */
package ir.quanoren.sdt.quanorenApp.utils;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;

import javax.crypto.Cipher;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SecurityUtils {
    /**
     * Builds password|millis|random5, for example secret|<current millis>|<5 random chars>, so the
     * same password gives a different plaintext on each call. Any failure is logged and "" is
     * returned instead of an exception, so callers must check for an empty result.
     */
    public static String encryptWithTimestamp(String password) {
        long timestamp = (new Date()).getTime();
        String randomValue = RandomText.randomString(5).toString();
        String finalStr = password + "|" + timestamp + "|" + randomValue;
        try {
            return encryptRsa(finalStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Decodes the embedded Base64 text as an X.509-encoded key spec and has the RSA KeyFactory
     * build the public key from it; a bad encoding throws.
     */
    private static PublicKey loadPublicKey() throws Exception {
        String base64EncodingPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6d9BcwwPSLihaf4DeFbA\n" +
                "Z3TFf+51uWodGvJJT9nvFOOeoI8td1QPVXnsiiauk4iEFf2e7ZMTn616Aq0bvRPw\n" +
                "rlWr35piUsOI0psxTH490/P0iL2YdrWj+HjZbV5FRvwEslpAQQD1XleMY1w90awu\n" +
                "VOQdf3T3FGjaOTvOVVThqbKbn92BbR/EdwYuzoDrZR/1Yb0fViK8Lia+OIIrmkRH\n" +
                "fS3iJGhJdt0NU5JeNGjWsbBRHcANSLcBETpIcvutET7GEdXgYnhMm2xadLHn2MSJ\n" +
                "Niw2rQTjarbUuGK9rbUamGhqG/4CIFY1u75nfEX8wWnBn7Bz7Eo3mJ7Tm8rdFlNL\n" +
                "EwIDAQAB";
        X509EncodedKeySpec keySpecPublicKey = new X509EncodedKeySpec(Base64.decode(base64EncodingPublicKey, Base64.DEFAULT));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpecPublicKey);
        return publicKey;
    }

    /**
     * Returns a new one-element list holding a fixed pin string on each call.
     */
    public static ArrayList<String> getPinnedHashes(Context context) {
        ArrayList<String> list = new ArrayList<>();
        list.add("GLI+JWmGZfGotWBCs2GataTqJEM=");
        return list;
    }

    /**
     * Reads one X.509 certificate from the stream and returns a TLS context whose trust store
     * holds only that certificate, under the alias ca. If no certificate can be parsed, the
     * CertificateException is caught and null is returned, so callers must handle null. The stream
     * is left open for the caller to close.
     */
    public static SSLContext createSslContext(InputStream inputStream) throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        try {
            Certificate ca = cf.generateCertificate(inputStream);

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) initializes an empty keystore, which must happen before
            // setCertificateEntry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            // The cast requires the factory's first trust manager to be an X509TrustManager.
            final X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            // Wraps the default trust manager, tolerating expired client certificates
            TrustManager[] wrappedTrustManagers = new TrustManager[]{
                    new X509TrustManager() {
                        // Only an expiry failure is logged and accepted here; any other
                        // CertificateException from the default check still propagates.
                        public void checkClientTrusted(X509Certificate[] chain, String authType)
                                throws CertificateException {
                            try {
                                trustManager.checkClientTrusted(chain, authType);
                            } catch (CertificateExpiredException e) {
                                e.printStackTrace();
                            }
                        }

                        // Server chains get the full default check: an expired certificate is
                        // logged and then rethrown, so it still fails the handshake.
                        public void checkServerTrusted(X509Certificate[] chain, String authType)
                                throws CertificateException {
                            try {
                                trustManager.checkServerTrusted(chain, authType);
                            } catch (CertificateExpiredException e) {
                                e.printStackTrace();
                                throw e;
                            }
                        }

                        public X509Certificate[] getAcceptedIssuers() {
                            return trustManager.getAcceptedIssuers();
                        }
                    }
            };

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, wrappedTrustManagers, null);
            return sslContext;
        } catch (CertificateException e) {
            return null;
        }
    }

    /**
     * Turns on telephony checks, an extra package name to look for and the library's debug flag;
     * the detection result is reported to listener.
     */
    public static void initLibrary(Context context, com.framgia.android.emulator.EmulatorDetector.OnEmulatorDetectorListener listener) {
        com.framgia.android.emulator.EmulatorDetector.with(context)
                .setCheckTelephony(true)
                .addPackageName("com.bluestacks")
                .setDebug(true)
                .detect(listener);
    }

    /**
     * Encrypts with RSA and PKCS#1 v1.5 padding in a single block, so the input must be no longer
     * than the key's modulus length in bytes minus 11. getBytes uses the platform charset, UTF-8
     * on Android. The output is Base64 with DEFAULT flags, which include line breaks. Any failure
     * is logged and rethrown wrapped in a plain Exception.
     */
    public static String encryptRsa(String decodedText) throws Exception {
        try {
            PublicKey publicKey = loadPublicKey();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] inputBytes = decodedText.getBytes();
            byte[] encBytes = cipher.doFinal(inputBytes);
            String base64EncryptedText = Base64.encodeToString(encBytes, Base64.DEFAULT);
            return base64EncryptedText;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }
}
