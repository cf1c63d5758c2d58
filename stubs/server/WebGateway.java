// Stand-in of the app's own server, its web payment page (/api/v2/payment/{payment code}): the bank page the app opens in its WebView when the configuration's bank_payment is not "browser"; pays the open order with a seeded bank card.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static server.StandInServer.RANDOM;
import static server.StandInServer.digits;
import static server.StandInServer.rial;

class WebGateway implements HttpHandler {
    private static final String PREFIX = "/api/v2/payment/";

    private final Store s;
    /** The API's other payment/... calls (track, completeaction, delete) go on to it. */
    private final HttpHandler api;

    WebGateway(Store s, HttpHandler api) {
        this.s = s;
        this.api = api;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String code = ex.getRequestURI().getPath().substring(PREFIX.length()).replaceAll("/+$", "");
        if (!code.matches("\\d{1,9}")) {
            api.handle(ex);
            return;
        }
        Map<String, String> form = form(new String(StandInServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String html;
        synchronized (s) {
            Store.Tx tx = s.txByCode.get(Integer.parseInt(code));
            if (tx != null)
                Store.expire(tx);
            if (tx == null || tx.gateway == null)
                html = page("پرداخت", "<p>پرداختی با این کد یافت نشد</p>");
            else if ("POST".equals(ex.getRequestMethod()) && open(tx))
                html = pay(tx, form);
            else
                html = open(tx) ? form(tx, null) : result(tx);
        }
        byte[] out = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static boolean open(Store.Tx tx) {
        return "REQUEST".equals(tx.state) && !tx.paid;
    }

    private String pay(Store.Tx tx, Map<String, String> f) {
        String pan = digits(f.get("pan")) == null ? "" : digits(f.get("pan")).replaceAll("\\D", "");
        Store.Card card = s.cards.get(pan);
        int code = s.checkCard(card, digits(f.get("pin2")), digits(f.get("cvv2")), f.get("year"), f.get("month"), tx.amount);
        if (code != 0)
            return form(tx, Store.cardMessage(code));
        card.balance -= tx.amount;
        s.markPaid(tx, String.valueOf(100000000000L + (long) (RANDOM.nextDouble() * 899999999999L)), String.format("%06d", RANDOM.nextInt(1000000)));
        s.settle(tx);
        return result(tx);
    }

    private static String form(Store.Tx tx, String error) {
        return page("درگاه پرداخت", "<p>پذیرنده: " + tx.payee + "</p><p>" + tx.title + "</p><p>مبلغ: " + rial(tx.amount) + "</p>"
                + (error == null ? "" : "<p class=\"error\">" + error + "</p>")
                + "<form method=\"post\"><input name=\"pan\" placeholder=\"شماره کارت\"><input name=\"pin2\" type=\"password\" placeholder=\"رمز دوم\">"
                + "<input name=\"cvv2\" placeholder=\"CVV2\"><input name=\"month\" placeholder=\"ماه\"><input name=\"year\" placeholder=\"سال\">"
                + "<button type=\"submit\">پرداخت</button></form>");
    }

    /** The outcome; its button hands the app back the payment through the app's JavaScript bridge. */
    private static String result(Store.Tx tx) {
        return page("نتیجه پرداخت", "<p>" + tx.description + "</p><p>مبلغ: " + rial(tx.amount) + "</p>"
                + (tx.reference == null ? "" : "<p>شماره مرجع: " + tx.reference + "</p>")
                + "<button onclick=\"Android.Send_payment_code_result()\">بازگشت به برنامه</button>");
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body dir=\"rtl\"><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                try {
                    f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException | IllegalArgumentException e) {
                    // a malformed field is left out
                }
        }
        return f;
    }
}
