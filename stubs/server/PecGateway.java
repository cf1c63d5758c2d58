// Stand-in of the app's own server, its PEC payment gateway part (/pec/token, /pec/pay): settles the online orders the API opens, with the seeded bank cards.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;

import static server.StandInServer.RANDOM;
import static server.StandInServer.Req;
import static server.StandInServer.digits;
import static server.StandInServer.jDate;
import static server.StandInServer.jTime;
import static server.StandInServer.o;
import static server.StandInServer.rial;

class PecGateway implements HttpHandler {
    /** The gateway's key pair, made at start: the app encrypts PIN2 and CVV2 with its public half; DataSign is signed with it. */
    static final KeyPair KEYS;

    static {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            KEYS = g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private final Store s;

    PecGateway(Store s) {
        this.s = s;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/pec/".length()).replaceAll("/+$", "");
        JsonObject answer;
        try {
            JsonElement body = new JsonParser().parse(new String(StandInServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            JsonObject b = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            synchronized (s) {
                if (path.equals("token"))
                    answer = token(b);
                else if (path.equals("pay"))
                    answer = pay(b);
                else
                    answer = o("resultCode", -1, "title", "خطا", "message", "مسیر یافت نشد", "payload", null);
            }
        } catch (RuntimeException e) {
            answer = o("resultCode", -1, "title", "خطا", "message", "درخواست نامعتبر است", "payload", null);
        }
        StandInServer.send(ex, 200, answer);
    }

    /** The open order of a token, or null when the token is unknown, paid, expired or not this gateway's. */
    private Store.Tx order(JsonObject b) {
        Store.Tx tx = s.txByToken.get(Req.str(b, "Token"));
        if (tx != null)
            Store.expire(tx);
        if (tx == null || !tx.orderId.equals(Req.str(b, "OrderID")) || !"pec".equals(tx.gateway) || tx.paid || !"REQUEST".equals(tx.state))
            return null;
        return tx;
    }

    private static JsonObject refused(int code, String message, List<JsonObject> rows) {
        return o("resultCode", code, "title", "تراکنش ناموفق", "message", message, "payload", rows == null ? null : o("rows", rows));
    }

    private JsonObject token(JsonObject b) {
        Store.Tx tx = order(b);
        if (tx == null)
            return refused(2, "توکن پرداخت نامعتبر است یا قبلا استفاده شده است", null);
        RSAPublicKey pub = (RSAPublicKey) KEYS.getPublic();
        String key = "<RSAKeyValue><Modulus>" + unsigned(pub.getModulus()) + "</Modulus><Exponent>" + unsigned(pub.getPublicExponent()) + "</Exponent></RSAKeyValue>";
        return o("resultCode", 0, "title", "پرداخت", "message", "اطلاعات کارت خود را وارد کنید",
                "payload", o("amount", tx.amount, "merchantName", tx.payee, "key", key));
    }

    private static String unsigned(BigInteger n) {
        byte[] bytes = n.toByteArray();
        if (bytes.length > 1 && bytes[0] == 0)
            bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static String decrypt(String value) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, KEYS.getPrivate());
            return new String(c.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return null;
        }
    }

    private JsonObject pay(JsonObject b) {
        Store.Tx tx = order(b);
        if (tx == null)
            return refused(2, "توکن پرداخت نامعتبر است یا قبلا استفاده شده است", null);
        String pan = digits(Req.str(b, "CardNumber"));
        Store.Card card = pan == null ? null : s.cards.get(pan.replaceAll("\\D", ""));
        int code = s.checkCard(card, decrypt(Req.str(b, "Pin2")), decrypt(Req.str(b, "Cvv2")),
                Req.str(b, "ExpireYear"), Req.str(b, "ExpireMonth"), tx.amount);
        List<JsonObject> rows = new ArrayList<>();
        rows.add(o("name", "پذیرنده", "value", tx.payee));
        rows.add(o("name", "مبلغ", "value", rial(tx.amount)));
        if (pan != null && pan.length() == 16)
            rows.add(o("name", "شماره کارت", "value", pan.substring(0, 6) + "******" + pan.substring(12)));
        rows.add(o("name", "شماره سفارش", "value", tx.orderId));
        if (code != 0) {
            rows.add(o("name", "علت", "value", Store.cardMessage(code)));
            return refused(code, Store.cardMessage(code), rows);
        }
        card.balance -= tx.amount;
        s.markPaid(tx, String.valueOf(100000000000L + (long) (RANDOM.nextDouble() * 899999999999L)), String.format("%06d", RANDOM.nextInt(1000000)));
        tx.dataSign = sign(tx);
        long now = System.currentTimeMillis();
        rows.add(o("name", "شماره مرجع", "value", tx.reference));
        rows.add(o("name", "شماره پیگیری", "value", tx.trace));
        rows.add(o("name", "تاریخ", "value", jDate(now) + " " + jTime(now)));
        JsonObject enData = o("DataSign", tx.dataSign, "orderId", tx.orderId, "PayData", card.masked(), "PayInfo", jDate(now) + " " + jTime(now),
                "referenceNumber", tx.reference, "resCode", "0", "token", tx.token, "traceNo", tx.trace, "transactionId", String.valueOf(tx.code));
        return o("resultCode", 0, "title", "پرداخت موفق", "message", "پرداخت با موفقیت انجام شد", "payload", o("rows", rows, "enData", enData));
    }

    private static String signed(Store.Tx tx) {
        return tx.orderId + "|" + tx.token + "|" + tx.reference + "|" + tx.trace + "|" + tx.amount + "|" + tx.code;
    }

    private static String sign(Store.Tx tx) {
        try {
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initSign(KEYS.getPrivate());
            sig.update(signed(tx).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sig.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The DataSign the app returns is the gateway's signature over this order's payment. */
    static boolean verify(Store.Tx tx, String dataSign) {
        if (dataSign == null || tx.reference == null)
            return false;
        try {
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initVerify(KEYS.getPublic());
            sig.update(signed(tx).getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.getMimeDecoder().decode(dataSign));
        } catch (Exception e) {
            return false;
        }
    }
}
