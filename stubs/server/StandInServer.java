// Stand-in of the app's own server (and of the PEC gateway): a small local HTTP server that answers from what it holds in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;

/**
 * Listens on http://127.0.0.1:8180/: the app's API under /api/v2/ (AccountApi, PaymentApi, ServiceApi), the PEC
 * gateway under /pec/ (PecGateway), the web payment page under /api/v2/payment/{code} (WebGateway) and plain placeholder images under /files/. start() is idempotent.
 */
public class StandInServer {
    public static final int PORT = 8180;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";

    /**
     * The RSA key whose public half the app encrypts its secrets with (SecurityUtils.encryptWithTimestamp:
     * "value|timestamp|random", RSA/ECB/PKCS1Padding, Base64). The app's SecurityUtils must carry APP_PUBLIC_KEY.
     */
    public static final String APP_PUBLIC_KEY = ""
            + "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6d9BcwwPSLihaf4DeFbAZ3TFf+51uWodGvJJT9nvFOOeoI8td1QPVXns"
            + "iiauk4iEFf2e7ZMTn616Aq0bvRPwrlWr35piUsOI0psxTH490/P0iL2YdrWj+HjZbV5FRvwEslpAQQD1XleMY1w90awuVOQdf3T3"
            + "FGjaOTvOVVThqbKbn92BbR/EdwYuzoDrZR/1Yb0fViK8Lia+OIIrmkRHfS3iJGhJdt0NU5JeNGjWsbBRHcANSLcBETpIcvutET7G"
            + "EdXgYnhMm2xadLHn2MSJNiw2rQTjarbUuGK9rbUamGhqG/4CIFY1u75nfEX8wWnBn7Bz7Eo3mJ7Tm8rdFlNLEwIDAQAB";
    private static final String APP_PRIVATE_KEY = ""
            + "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQDp30FzDA9IuKFp/gN4VsBndMV/7nW5ah0a8klP2e8U456gjy13"
            + "VA9VeeyKJq6TiIQV/Z7tkxOfrXoCrRu9E/CuVavfmmJSw4jSmzFMfj3T8/SIvZh2taP4eNltXkVG/ASyWkBBAPVeV4xjXD3RrC5U"
            + "5B1/dPcUaNo5O85VVOGpspuf3YFtH8R3Bi7OgOtlH/VhvR9WIrwuJr44giuaREd9LeIkaEl23Q1Tkl40aNaxsFEdwA1ItwEROkhy"
            + "+60RPsYR1eBieEybbFp0sefYxIk2LDatBONqttS4Yr2ttRqYaGob/gIgVjW7vmd8RfzBacGfsHPsSjeYntObyt0WU0sTAgMBAAEC"
            + "ggEAGr+BhU56Swdu0qgOLovBerOkyQJ1bWzhAk12rA7RZNK5uERX3196V3zX3F8bNV12OeulayeYpXkaTMcOtpvauZ2ryCmomC2r"
            + "7uZ4B3cizCSJMcB5eQ5CQC9WMseG5dz6Don68lRRO+aIdG6+1UW7kNL8OrEedzOczdH0wdaw7o76eR7Ks4ebp0RT4uu9xYiRmbnx"
            + "HdMcwUs1BQGDsgcpyf6j23HC+hSNKRI5Zsbo2Nv798lI/CcRd6zU2lHJr4NCvc2GH+wyjuXtVCo54L3fM6AUJ7WrOuGdsZC9gUtk"
            + "+VO7FVqeELMIHWdl/WxYssTZ+tEZvT6teJRrrWPcLGphXQKBgQDvuYdQ0kZ35BzJRwa56k5+jcYWXdnMkqE3EYrv+F86ecjvZFn/"
            + "SHP1BWCVQFExvV9eo75ZPysnszDHEaooEHD7LMUDd3HR03plnUVHe6L6QbK28aEm58y2oR7vdmjKj5mt9q7SJBt438pekFArTK4Y"
            + "8iLUJBUn+7UCAx5GZ6GlfQKBgQD5wAHNRkpb7ieABiqkd1/HUYey7WHMFzpg+mB0OU2v9K0r67wIcMma/annqGE5euwUao97zh3n"
            + "YRENbDnMrod2DfS9YPtLfeZwVq36chNwEBzQHsiCYT599FhHQYfVZcRsbYVOk4cPkJwGKU5bmrF9WRrqpwv3cLjVV7q54rVXzwKB"
            + "gET1NXuGQUcTk0RC7ihkwhedaLHeZVx3gXB512GYLKyBg895KnpIuTJuTY4hZjnMo7Zxm7vIc/2DijB5YF0N/bIC+tk4bsFQ+BBq"
            + "4Rbi9crPQz1k3Fp4q2aNinyPry01iZuFLly8jjqDBY+WK7mI4TvDy0kC6CMMQNFHXFocTV9xAoGBAJ/eL4kWCH1GOlSyHdO/cjjl"
            + "UIbRezuoVr9DJkDfeYI7jipCMM/6WqLy4zKdzvZ7X+lFuOkYLH4y3TaJY4pI4f9IubQMA2/0fHDGm4FoSlb+iWMTgWgsFVOM+IFM"
            + "SkXoac66YI3G07q755PuFvF+WUUSp68zFO7kYfx2ttlMbKZzAoGBAMoZthEqkwT5wrr04iPlsaVYatlkTbZx4w+87tMCPsMvsmnv"
            + "48CsxjOn4vwqDgoIfOJZ7KchQLKm3z+Go9K+aCN1GXEBXcSHOJaeERrt30EoNK3LyqhOdBE7lW5bUJ49xSZsFltW+d59BlUM5s8Y"
            + "D4FUnmUQe7PQPy9kBF2yWBHD"
            ;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Random RANDOM = new Random();
    static final TimeZone TEHRAN = TimeZone.getTimeZone("Asia/Tehran");
    static final Store STORE = new Store();
    private static HttpServer http;

    public static synchronized void start() {
        if (http != null)
            return;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            Dispatcher api = new Dispatcher();
            ServiceApi services = new ServiceApi(STORE);
            services.register(api.routes);
            AccountApi accounts = new AccountApi(STORE, services);
            accounts.register(api.routes);
            new PaymentApi(STORE, services).register(api.routes);
            s.createContext("/api/v2/", api);
            s.createContext("/api/v2/airplane/logo/", services.airlineLogos());
            s.createContext("/api/v2/game", accounts.gamePage(api));
            s.createContext("/pec/", new PecGateway(STORE));
            s.createContext("/files/", new FileHandler());
            s.createContext("/sadad/", new SadadApi());
            s.createContext("/api/v2/payment/", new WebGateway(STORE, api));
            s.setExecutor(Executors.newFixedThreadPool(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stand-in-server");
                    t.setDaemon(true);
                    return t;
                }
            }));
            s.start();
            http = s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on " + BASE, e);
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("stand-in server on " + BASE + " (API " + BASE + "api/v2/, PEC " + BASE + "pec/)");
        for (String line : STORE.describeSeed())
            System.out.println("  " + line);
    }

    /** The activation code last issued to this mobile (what the SMS would carry), or null. */
    public static String lastActivationCode(String mobile) {
        synchronized (STORE) {
            Store.User u = STORE.users.get(Store.normalizeMobile(mobile));
            return u == null ? null : u.pendingCode;
        }
    }

    /** Every text "sent by SMS" to this mobile, oldest first (activation codes, new wallet passwords). */
    public static List<String> sms(String mobile) {
        synchronized (STORE) {
            List<String> l = STORE.sms.get(Store.normalizeMobile(mobile));
            return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
        }
    }

    /** The support requests this mobile has sent, oldest first, each as "title: body". */
    public static List<String> tickets(String mobile) {
        synchronized (STORE) {
            List<String> l = new ArrayList<String>();
            for (Store.Ticket t : STORE.tickets)
                if (t.mobile.equals(Store.normalizeMobile(mobile)))
                    l.add(t.title + ": " + t.body);
            return l;
        }
    }

    /**
     * What the server holds for this mobile's account: name, family, national_code, birthday, province_id, city_id,
     * email, login_password (null while none is active), fcm_token, game_token, avatar_bytes; null for an unknown mobile.
     */
    public static Map<String, String> account(String mobile) {
        synchronized (STORE) {
            Store.User u = STORE.users.get(Store.normalizeMobile(mobile));
            if (u == null)
                return null;
            Map<String, String> m = new HashMap<String, String>();
            m.put("name", u.name);
            m.put("family", u.family);
            m.put("national_code", u.nationalCode);
            m.put("birthday", u.birthday);
            m.put("province_id", u.provinceId);
            m.put("city_id", u.cityId);
            m.put("email", u.email);
            m.put("login_password", u.loginPassword);
            m.put("fcm_token", u.fcmToken);
            m.put("game_token", u.gameToken);
            byte[] avatar = STORE.avatars.get(u.mobile);
            m.put("avatar_bytes", avatar == null ? null : String.valueOf(avatar.length));
            return m;
        }
    }

    /**
     * Sets what the configuration answer tells the app: the latest and the lowest allowed versionCode, how an app below
     * the latest updates ("update" or "should_update"), and a notice and an outage message (null for none).
     */
    public static void releases(int latest, int lowest, String updateKind, String notice, String outage) {
        synchronized (STORE) {
            STORE.latestVersion = latest;
            STORE.lowestVersion = lowest;
            STORE.updateKind = updateKind;
            STORE.notice = notice;
            STORE.outage = outage;
        }
    }

    /** The answer of a captcha issued by the server (what its image shows), or null. */
    public static String captchaAnswer(String captchaToken) {
        synchronized (STORE) {
            return STORE.captchas.get(captchaToken);
        }
    }

    /** Encrypts a value the way the app's SecurityUtils.encryptWithTimestamp does, with APP_PUBLIC_KEY. */
    public static String encrypt(String value) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(APP_PUBLIC_KEY)));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, key);
            String s = value + "|" + System.currentTimeMillis() + "|" + Long.toString(Math.abs(RANDOM.nextLong()), 36).substring(0, 5);
            return Base64.getMimeEncoder().encodeToString(c.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The insurance policies issued to this mobile, oldest first, each as "number product_code national_code amount". */
    public static List<String> policies(String mobile) {
        synchronized (STORE) {
            List<String> l = new ArrayList<String>();
            for (JsonObject p : STORE.policies)
                if (Store.normalizeMobile(mobile).equals(Req.str(p, "mobile")))
                    l.add(Req.str(p, "insurance_number") + " " + Req.str(p, "product_code") + " " + Req.str(p.getAsJsonObject("person"), "nationalcode") + " " + Req.str(p, "amount"));
            return l;
        }
    }

    /** The value the app encrypted (the part before "|timestamp|random"), or null when it does not decrypt. */
    static String decrypt(String encrypted) {
        if (encrypted == null || encrypted.trim().isEmpty())
            return null;
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(APP_PRIVATE_KEY)));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            String s = new String(c.doFinal(Base64.getMimeDecoder().decode(encrypted.trim())), StandardCharsets.UTF_8);
            int last = s.lastIndexOf('|');
            int before = last > 0 ? s.lastIndexOf('|', last - 1) : -1;
            return before < 0 ? null : s.substring(0, before);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- requests and answers ----

    /** One request to /api/v2/: its path (relative), JSON body (empty for none or multipart) and headers. */
    static final class Req {
        final String path;
        final JsonObject body;
        final byte[] raw;
        final Headers headers;

        Req(String path, JsonObject body, byte[] raw, Headers headers) {
            this.path = path;
            this.body = body;
            this.raw = raw;
            this.headers = headers;
        }

        String str(String key) {
            return str(body, key);
        }

        long num(String key) {
            return num(body, key);
        }

        static String str(JsonObject o, String key) {
            JsonElement e = o == null ? null : o.get(key);
            if (e == null || e.isJsonNull())
                return null;
            return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        static long num(JsonObject o, String key) {
            String s = str(o, key);
            if (s == null)
                return 0;
            try {
                return new java.math.BigDecimal(digits(s).replace(",", "").replace("،", "")).longValue();
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    interface Route {
        JsonElement answer(Req r) throws Exception;
    }

    /** A refusal the app reads from the answer's status and message. */
    static final class Failure extends Exception {
        final JsonObject answer;

        Failure(String message) {
            this(o("status", "error", "message", message));
        }

        Failure(JsonObject answer) {
            super(Req.str(answer, "message"));
            this.answer = answer;
        }
    }

    static final class Dispatcher implements HttpHandler {
        final Map<String, Route> routes = new HashMap<>();

        @Override
        public void handle(HttpExchange ex) throws IOException {
            String path = ex.getRequestURI().getPath().substring("/api/v2/".length());
            while (path.endsWith("/"))
                path = path.substring(0, path.length() - 1);
            byte[] raw = readAll(ex.getRequestBody());
            JsonElement answer;
            int code = 200;
            Route route = routes.get(path);
            if (route == null) {
                code = 404;
                answer = o("status", "error", "message", "مسیر یافت نشد: " + path);
            } else {
                try {
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    JsonObject body = new JsonObject();
                    if (raw.length > 0 && (type == null || !type.startsWith("multipart/"))) {
                        JsonElement parsed = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                        if (parsed.isJsonObject())
                            body = parsed.getAsJsonObject();
                        else
                            body.add("items", parsed);
                    }
                    synchronized (STORE) {
                        answer = route.answer(new Req(path, body, raw, ex.getRequestHeaders()));
                    }
                } catch (Failure f) {
                    answer = f.answer;
                } catch (Exception e) {
                    code = 500;
                    answer = o("status", "error", "message", "خطای سرور: " + e);
                }
            }
            send(ex, code, answer);
        }
    }

    static void send(HttpExchange ex, int code, JsonElement answer) throws IOException {
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(Req r) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = r.headers.getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0)
            return parts;
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0)
                continue;
            String head = part.substring(0, headEnd);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find())
                continue;
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n"))
                content = content.substring(0, content.length() - 2);
            parts.put(m.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    // ---- JSON building ----

    /** An object from key, value pairs; values may be JSON elements, strings, numbers, booleans, lists or null. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    static JsonArray a(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items)
            a.add(j(item));
        return a;
    }

    static JsonElement j(Object v) {
        if (v == null)
            return JsonNull.INSTANCE;
        if (v instanceof JsonElement)
            return (JsonElement) v;
        if (v instanceof String)
            return new JsonPrimitive((String) v);
        if (v instanceof Number)
            return new JsonPrimitive((Number) v);
        if (v instanceof Boolean)
            return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable)
            return a((Iterable<?>) v);
        if (v instanceof Object[]) {
            List<Object> l = new ArrayList<>();
            for (Object x : (Object[]) v)
                l.add(x);
            return a(l);
        }
        return GSON.toJsonTree(v);
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = o(kv);
        o.addProperty("status", "success");
        if (!o.has("message"))
            o.addProperty("message", "");
        return o;
    }

    // ---- text: digits, money, Persian calendar ----

    /** Persian and Arabic digits to ASCII. */
    static String digits(String s) {
        if (s == null)
            return null;
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c >= '۰' && c <= '۹')
                c = (char) ('0' + (c - '۰'));
            else if (c >= '٠' && c <= '٩')
                c = (char) ('0' + (c - '٠'));
            b.append(c);
        }
        return b.toString();
    }

    static String rial(long amount) {
        return new DecimalFormat("#,###").format(amount) + " ریال";
    }

    /** {year, month, day, hour, minute} in the Persian calendar, Tehran time. */
    static int[] jalali(long millis) {
        Calendar c = Calendar.getInstance(TEHRAN);
        c.setTimeInMillis(millis);
        int gy = c.get(Calendar.YEAR), gm = c.get(Calendar.MONTH) + 1, gd = c.get(Calendar.DAY_OF_MONTH);
        int[] gdm = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + gdm[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        int jd = days < 186 ? 1 + (int) (days % 31) : 1 + (int) ((days - 186) % 30);
        return new int[]{(int) jy, jm, jd, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    /** "1405/09/26" */
    static String jDate(long millis) {
        int[] d = jalali(millis);
        return String.format("%04d/%02d/%02d", d[0], d[1], d[2]);
    }

    /** "14:05" */
    static String jTime(long millis) {
        int[] d = jalali(millis);
        return String.format("%02d:%02d", d[3], d[4]);
    }

    /** A date the app typed ("۱۴۰۵/۹/۲۶", "1405-09-26") as "1405/09/26", or null. */
    static String normalizeJDate(String s) {
        if (s == null || s.trim().isEmpty())
            return null;
        String[] p = digits(s.trim()).split("[/\\-]");
        if (p.length < 3)
            return null;
        try {
            return String.format("%04d/%02d/%02d", Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim().split(" ")[0]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- /files/: plain placeholder images (logos, avatars, captchas) ----

    static final class FileHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            String name = ex.getRequestURI().getPath().substring("/files/".length());
            byte[] png;
            synchronized (STORE) {
                if (name.startsWith("captcha/")) {
                    String answer = STORE.captchas.get(name.substring(8).replace(".png", ""));
                    png = answer == null ? null : Png.digits(answer);
                } else if (name.startsWith("avatar/")) {
                    png = STORE.avatars.get(name.substring(7).replace(".png", ""));
                } else {
                    png = Png.solid(96, 96, 0x406080 + (name.hashCode() & 0x3f3f3f));
                }
            }
            if (png == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            OutputStream os = ex.getResponseBody();
            os.write(png);
            os.close();
        }
    }

    /** A minimal PNG writer: solid placeholders and a captcha of digits drawn from a 3x5 font. */
    static final class Png {
        private static final String[] FONT = {"75557", "26227", "71747", "71717", "55711", "74717", "74757", "71111", "75757", "75717"};

        static byte[] solid(int w, int h, int rgb) {
            int[][] px = new int[h][w];
            for (int[] row : px)
                java.util.Arrays.fill(row, rgb);
            return encode(px);
        }

        static byte[] digits(String text) {
            int scale = 6, w = (text.length() * 4 + 1) * scale, h = 7 * scale;
            int[][] px = new int[h][w];
            for (int[] row : px)
                java.util.Arrays.fill(row, 0xf0f0e0);
            for (int i = 0; i < text.length(); i++) {
                int d = text.charAt(i) - '0';
                if (d < 0 || d > 9)
                    continue;
                for (int y = 0; y < 5; y++)
                    for (int x = 0; x < 3; x++)
                        if (((FONT[d].charAt(y) - '0') & (4 >> x)) != 0)
                            for (int dy = 0; dy < scale; dy++)
                                for (int dx = 0; dx < scale; dx++)
                                    px[(y + 1) * scale + dy][(i * 4 + 1 + x) * scale + dx] = 0x202060;
            }
            return encode(px);
        }

        private static byte[] encode(int[][] px) {
            try {
                int h = px.length, w = px[0].length;
                ByteArrayOutputStream raw = new ByteArrayOutputStream();
                for (int[] row : px) {
                    raw.write(0);
                    for (int p : row) {
                        raw.write(p >> 16 & 0xff);
                        raw.write(p >> 8 & 0xff);
                        raw.write(p & 0xff);
                    }
                }
                Deflater z = new Deflater();
                z.setInput(raw.toByteArray());
                z.finish();
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                while (!z.finished())
                    zipped.write(buf, 0, z.deflate(buf));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
                java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h);
                ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
                chunk(out, "IHDR", ihdr.array());
                chunk(out, "IDAT", zipped.toByteArray());
                chunk(out, "IEND", new byte[0]);
                return out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
            out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
            byte[] t = type.getBytes(StandardCharsets.US_ASCII);
            out.write(t);
            out.write(data);
            CRC32 crc = new CRC32();
            crc.update(t);
            crc.update(data);
            out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
        }
    }
}
