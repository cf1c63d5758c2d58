package ir.normebex.mpl.pecpayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import ir.normebex.mpl.pecpayment.view.PaymentInitiator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentInitiatorTest {

    private HttpServer server;
    private KeyPair keys;

    // A fake of the gateway's two calls: token T-1 is an order of 120000 rials; PIN2 12345 pays it
    @Before
    public void startGateway() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8180), 0);
        server.createContext("/pec/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    JSONObject request = new JSONObject(read(exchange.getRequestBody()));
                    JSONObject answer = exchange.getRequestURI().getPath().endsWith("/token") ? token(request) : pay(request);
                    byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        server.start();
    }

    @After
    public void stopGateway() {
        server.stop(0);
    }

    private JSONObject token(JSONObject request) throws Exception {
        RSAPublicKey key = (RSAPublicKey) keys.getPublic();
        JSONObject payload = new JSONObject().put("amount", 120000).put("merchantName", "فروشگاه")
                .put("key", "<RSAKeyValue><Modulus>" + base64(key.getModulus()) + "</Modulus><Exponent>"
                        + base64(key.getPublicExponent()) + "</Exponent></RSAKeyValue>");
        return new JSONObject().put("resultCode", request.getString("Token").equals("T-1") ? 0 : 2)
                .put("title", "").put("message", "").put("payload", payload);
    }

    private JSONObject pay(JSONObject request) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        String pin2 = new String(cipher.doFinal(Base64.getDecoder().decode(request.getString("Pin2"))), StandardCharsets.UTF_8);
        boolean ok = pin2.equals("12345") && request.getString("CardNumber").equals("6037991234567890");
        JSONObject payload = new JSONObject().put("rows", new JSONArray()
                .put(new JSONObject().put("name", "مبلغ").put("value", "120000")));
        if (ok) {
            payload.put("enData", new JSONObject().put("orderId", request.getString("OrderID"))
                    .put("token", request.getString("Token")).put("referenceNumber", "900001").put("resCode", "0"));
        }
        return new JSONObject().put("resultCode", ok ? 0 : 55).put("title", ok ? "پرداخت موفق" : "پرداخت ناموفق")
                .put("message", ok ? "پرداخت انجام شد" : "رمز دوم نادرست است").put("payload", payload);
    }

    private static String base64(BigInteger value) {
        return Base64.getEncoder().encodeToString(value.toByteArray());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Starts the screen as the app does and waits for the order to show. */
    private PaymentInitiator start() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentInitiator.class);
        intent.putExtra("Type", "1");
        intent.putExtra("Token", "T-1");
        intent.putExtra("OrderID", "5001");
        intent.putExtra("TSPEnabled", 1);
        PaymentInitiator activity = Robolectric.buildActivity(PaymentInitiator.class, intent).setup().get();
        waitFor(activity.findViewById(R.id.pec_pay), true);
        return activity;
    }

    /** Types the card, then PIN2, CVV2 and expiry on the screen's keyboard, and pays. */
    private void pay(PaymentInitiator activity, String pin2) throws InterruptedException {
        TextView cardInput = activity.findViewById(R.id.pec_card_number);
        for (char digit : "6037991234567890".toCharArray()) {
            cardInput.append(String.valueOf(digit));
        }
        type(activity, R.id.password_field, pin2);
        type(activity, R.id.cvv2_field, "123");
        type(activity, R.id.year_field, "05");
        type(activity, R.id.month_field, "09");
        activity.findViewById(R.id.pec_pay).performClick();
        waitFor(activity.findViewById(R.id.pec_return), true);
    }

    private static void type(Activity activity, int field, String digits) {
        activity.findViewById(field).performClick();
        for (char digit : digits.toCharArray()) {
            activity.findViewById(activity.getResources().getIdentifier("t9_key_" + digit, "id", activity.getPackageName())).performClick();
        }
    }

    private static void waitFor(View view, boolean shown) throws InterruptedException {
        for (int i = 0; i < 500 && (view.isEnabled() && view.getVisibility() == View.VISIBLE) != shown; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheAmountAndAPaidOrderReturnsResultOneWithEnData() throws Exception {
        PaymentInitiator activity = start();
        assertTrue(((TextView) activity.findViewById(R.id.pec_amount)).getText().toString().contains("120,000"));

        pay(activity, "12345");

        assertEquals(1, shadowOf(activity).getResultCode());
        JSONObject enData = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("enData"));
        assertEquals("5001", enData.getString("orderId"));
        assertEquals("900001", enData.getString("referenceNumber"));
        activity.findViewById(R.id.pec_return).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPinShowsTheGatewaysErrorAndCancels() throws Exception {
        PaymentInitiator activity = start();

        pay(activity, "54321");

        assertTrue(((TextView) activity.findViewById(R.id.pec_status)).getText().toString().contains("رمز دوم نادرست است"));
        assertEquals(1, ((ListView) activity.findViewById(R.id.pec_result_list)).getAdapter().getCount());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
