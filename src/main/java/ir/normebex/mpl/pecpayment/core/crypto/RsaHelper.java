package ir.normebex.mpl.pecpayment.core.crypto;

import java.io.StringReader;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * RSA public-key encryption utilities.
 */
public final class RsaHelper {

    /**
     * Encrypts the given string using RSA with the provided modulus and exponent.
     */
    public static String encrypt(String plaintext, String modulus, String exponent) {
        try {
            byte[] exponentBytes = android.util.Base64.decode(exponent, android.util.Base64.DEFAULT);
            byte[] modulusBytes  = android.util.Base64.decode(modulus, android.util.Base64.DEFAULT);

            BigInteger modulusBig  = new BigInteger(1, modulusBytes);
            BigInteger exponentBig = new BigInteger(1, exponentBytes);

            RSAPublicKeySpec keySpec    = new RSAPublicKeySpec(modulusBig, exponentBig);
            KeyFactory keyFactory       = KeyFactory.getInstance("RSA");
            PublicKey publicKey         = keyFactory.generatePublic(keySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypted = cipher.doFinal(plaintext.getBytes());

            return android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Parses an RSA public key from an XML string and returns a map containing
     * the {@code Modulus} and {@code Exponent} values.
     *
     * @param xml XML string with {@code <Modulus>} and {@code <Exponent>} elements
     * @return map with keys {@code "Modulus"} and {@code "Exponent"}
     */
    public static HashMap<String, String> parseRsaKey(String xml) {
        HashMap<String, String> result = new HashMap<>();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (tag.equals("Modulus")) {
                        result.put("Modulus", parser.nextText());
                    }
                    if (tag.equals("Exponent")) {
                        result.put("Exponent", parser.nextText());
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
