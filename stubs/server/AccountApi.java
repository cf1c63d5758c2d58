// Stand-in of the app's own server: login, profile, configuration, support tickets, FAQ and the other account endpoints.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.BASE;
import static server.StandInServer.Failure;
import static server.StandInServer.RANDOM;
import static server.StandInServer.Req;
import static server.StandInServer.Route;
import static server.StandInServer.decrypt;
import static server.StandInServer.digits;
import static server.StandInServer.o;
import static server.StandInServer.ok;

class AccountApi {
    private static final long CODE_LIFETIME = 5 * 60 * 1000L;
    private static final String[][] PROVINCES = {
            {"1", "تهران", "11", "تهران", "12", "شمیرانات", "13", "ری"},
            {"2", "خراسان رضوی", "21", "مشهد", "22", "نیشابور"},
            {"3", "فارس", "31", "شیراز", "32", "مرودشت"},
            {"4", "اصفهان", "41", "اصفهان", "42", "کاشان"}};
    private static final String[][] SECTIONS = {{"1", "شارژ کیف پول"}, {"2", "شارژ سیم کارت اعتباری"}, {"3", "پرداخت قبض"}, {"4", "پیشنهادات"}, {"5", "سایر"}};
    private static final String[][] PRIORITIES = {{"1", "عادی"}, {"2", "فوری"}};
    private static final String[][] FAQ = {
            {"کیف پول", "چگونه کیف پول خود را شارژ کنم؟", "از منوی کیف پول گزینه شارژ را بزنید و مبلغ را از طریق درگاه بانکی بپردازید.",
                    "رمز کیف پول را فراموش کرده ام.", "از تنظیمات کیف پول گزینه فراموشی رمز را بزنید؛ رمز جدید برای شما پیامک می شود."},
            {"پرداخت", "پرداخت ناموفق بود ولی از حسابم کم شد.", "مبلغ حداکثر تا ۷۲ ساعت به حساب شما باز می گردد.",
                    "چگونه قبض پرداخت کنم؟", "شناسه قبض و شناسه پرداخت را وارد کنید یا بارکد قبض را اسکن کنید."}};
    private static final String TERMS = "استفاده از خدمات کوانورن به معنای پذیرش این شرایط است. کاربر مسئول حفظ رمز عبور و رمز کیف پول خود است. "
            + "تراکنش های انجام شده قابل پیگیری از بخش تراکنش ها هستند و مبلغ تراکنش های ناموفق به کیف پول یا حساب کاربر بازگردانده می شود.";

    private final Store s;
    private final ServiceApi services;

    AccountApi(Store s, ServiceApi services) {
        this.s = s;
        this.services = services;
    }

    void register(Map<String, Route> r) {
        r.put("auth/request", this::requestLogin);
        r.put("auth/activate", this::activate);
        r.put("auth/password", this::passwordLogin);
        r.put("auth/refresh-captcha", this::refreshCaptcha);
        r.put("auth/logout", this::logout);
        r.put("auth/active-password", this::setPassword);
        r.put("auth/forget-password", this::forgetPassword);
        r.put("config", this::config);
        r.put("terms", req -> ok("terms_text", TERMS));
        r.put("profile", req -> ok("profile", profile(s.user(req))));
        r.put("profile/update", this::updateProfile);
        r.put("profile/update-avatar", this::updateAvatar);
        r.put("provinces", this::provinces);
        r.put("cities", this::cities);
        r.put("fcm", this::fcm);
        r.put("logourl", req -> ok("url", ServiceApi.logo("logo-" + Store.operatorOf(s.user(req).mobile))));
        r.put("gameregister", this::game);
        r.put("faq/list", req -> ok("items", faq()));
        r.put("wallet/check", this::checkContacts);
        r.put("ticket/request", this::newTicket);
        r.put("ticket/list", this::tickets);
        for (String kind : new String[]{"charity", "bill", "buy", "wallet", "balance", "operator-services", "sim-charge", "internet-package", "cards", "insurance"})
            r.put(kind + "-promotion", req -> promotion(req, kind));
    }

    // ---- login ----

    private JsonElement requestLogin(Req r) throws Failure {
        String mobile = Store.normalizeMobile(r.str("username"));
        if (mobile == null)
            throw new Failure("شماره موبایل وارد شده معتبر نیست");
        Store.User u = s.users.get(mobile);
        boolean isNew = u == null;
        if (isNew)
            u = s.createUser(mobile);
        if (u.loginPassword != null)
            return ok("message", "رمز عبور خود را وارد کنید", "is_new_user", false, "action", "using_password");
        u.pendingCode = String.format("%05d", RANDOM.nextInt(100000));
        u.codeTime = System.currentTimeMillis();
        s.sendSms(mobile, "کد فعال سازی شما در کوانورن: " + u.pendingCode);
        return ok("message", "کد فعال سازی برای شما پیامک شد", "is_new_user", isNew, "action", "using_activation");
    }

    private JsonElement activate(Req r) throws Failure {
        Store.User u = s.users.get(Store.normalizeMobile(r.str("username")));
        if (u == null || u.pendingCode == null)
            throw new Failure("ابتدا شماره موبایل خود را ثبت کنید تا کد فعال سازی ارسال شود");
        checkCaptcha(u, r);
        if (System.currentTimeMillis() - u.codeTime > CODE_LIFETIME) {
            u.pendingCode = null;
            throw new Failure("کد فعال سازی منقضی شده است، دوباره درخواست کد کنید");
        }
        String code = decrypt(r.str("code"));
        if (code == null || !digits(code.trim()).equals(u.pendingCode))
            throw refused(u, "کد فعال سازی وارد شده صحیح نیست");
        u.pendingCode = null;
        return loggedIn(u);
    }

    private JsonElement passwordLogin(Req r) throws Failure {
        Store.User u = s.users.get(Store.normalizeMobile(r.str("username")));
        if (u == null || u.loginPassword == null)
            throw new Failure("ورود با رمز عبور برای این شماره فعال نیست");
        checkCaptcha(u, r);
        String password = decrypt(r.str("password"));
        if (password == null || !password.equals(u.loginPassword))
            throw refused(u, "رمز عبور وارد شده صحیح نیست");
        return loggedIn(u);
    }

    private JsonElement loggedIn(Store.User u) {
        u.failures = 0;
        boolean first = u.firstLogin;
        u.firstLogin = false;
        return ok("message", "خوش آمدید", "api_token", s.issueToken(u), "complete_profile", u.profileComplete() ? "no" : "yes",
                "first_time", first, "get_national_code", false, "introducer", 0);
    }

    /** A wrong code or password; from the third one on, the answer carries a captcha that the next try must solve. */
    private Failure refused(Store.User u, String message) {
        u.failures++;
        JsonObject answer = o("status", "error", "message", message);
        if (u.failures >= 3)
            answer.add("captcha", newCaptcha(u));
        return new Failure(answer);
    }

    private JsonObject newCaptcha(Store.User u) {
        String token = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        s.captchas.put(token, String.format("%04d", RANDOM.nextInt(10000)));
        s.captchaMobiles.put(token, u.mobile);
        s.lastCaptchaMobile = u.mobile;
        return o("url", BASE + "files/captcha/" + token + ".png", "token", token);
    }

    private void checkCaptcha(Store.User u, Req r) throws Failure {
        if (u.failures < 3)
            return;
        String token = r.str("captcha_token"), code = r.str("captcha_code");
        String answer = token == null ? null : s.captchas.remove(token);
        String owner = token == null ? null : s.captchaMobiles.remove(token);
        if (answer == null || !u.mobile.equals(owner) || code == null || !answer.equals(digits(code)))
            throw new Failure(o("status", "error", "message", code == null ? "کد امنیتی را وارد کنید" : "کد امنیتی وارد شده صحیح نیست", "captcha", newCaptcha(u)));
    }

    private JsonElement refreshCaptcha(Req r) throws Failure {
        Store.User u = s.users.get(s.lastCaptchaMobile);
        if (u == null)
            throw new Failure("تصویر امنیتی برای شما صادر نشده است");
        JsonObject captcha = newCaptcha(u);
        return ok("url", captcha.get("url"), "token", captcha.get("token"));
    }

    private JsonElement logout(Req r) throws Failure {
        Store.User u = s.user(r);
        for (String t : u.tokens)
            s.tokens.remove(t);
        u.tokens.clear();
        if (u.mobile.equals(s.lastSession))
            s.lastSession = null;
        return ok("message", "از حساب کاربری خارج شدید");
    }

    private JsonElement setPassword(Req r) throws Failure {
        Store.User u = s.user(r);
        String password = decrypt(r.str("password"));
        if (password == null)
            throw new Failure("رمز عبور دریافت نشد");
        if ("1".equals(r.str("active"))) {
            if (password.length() < 4)
                throw new Failure("رمز عبور باید دست کم چهار نویسه باشد");
            u.loginPassword = password;
            return ok("message", "ورود با رمز عبور فعال شد");
        }
        if (u.loginPassword != null && !u.loginPassword.equals(password))
            throw new Failure("رمز عبور وارد شده صحیح نیست");
        u.loginPassword = null;
        return ok("message", "ورود با رمز عبور غیرفعال شد");
    }

    private JsonElement forgetPassword(Req r) throws Failure {
        Store.User u = s.users.get(Store.normalizeMobile(r.str("username")));
        String code = digits(r.str("national_code"));
        if (u == null || u.nationalCode.isEmpty() || !u.nationalCode.equals(code))
            throw new Failure("کد ملی با اطلاعات ثبت شده برای این شماره مطابقت ندارد");
        u.loginPassword = null;
        return ok("message", "رمز عبور غیرفعال شد؛ با کد فعال سازی وارد شوید");
    }

    // ---- configuration: what the app reads at start and from its menus ----

    private JsonElement config(Req r) throws Failure {
        Store.User u = s.user(r);
        String operator = Store.operatorOf(u.mobile);
        List<JsonObject> simCharge = new ArrayList<>(), packages = new ArrayList<>(), prefixes = new ArrayList<>();
        for (String op : Store.OPERATOR_TITLES.keySet()) {
            simCharge.add(services.simConfig(op, ""));
            packages.add(services.packagesOf(op, ""));
        }
        for (String[] p : Store.PREFIXES)
            prefixes.add(o("operator", p[0], "prefix", p[1]));
        List<JsonObject> merchants = new ArrayList<>();
        for (Store.Merchant m : s.merchants.values())
            merchants.add(o("code", m.code, "PersianFirstName", m.title, "logo", ServiceApi.logo("merchant-" + m.code)));
        List<JsonObject> charities = new ArrayList<>();
        for (Store.Charity c : s.charities.values())
            if (c.parent == null) {
                List<JsonObject> children = new ArrayList<>();
                for (Store.Charity k : s.charities.values())
                    if (c.code.equals(k.parent))
                        children.add(o("title", k.title, "short_code", k.code));
                charities.add(o("title", c.title, "short_code", c.code, "items", children));
            }
        JsonObject configuration = o(
                "configuration", "1",
                "user_has_wallet", true,
                "bank_payment", u.bankPayment,
                "operator", operator,
                "internet_package", packages,
                "gateway", new Object[]{
                        o("title", "pec", "active", true, "icon", ServiceApi.logo("gateway-pec"), "description", "پرداخت با کارت های عضو شتاب"),
                        o("title", "sadad", "active", true, "icon", ServiceApi.logo("gateway-sadad"), "description", "پرداخت با درگاه سداد"),
                        o("title", "saman", "active", false, "icon", ServiceApi.logo("gateway-saman"), "description", "درگاه اینترنتی سامان")},
                "about_us", o("site", "https://quanoren.example", "email", "support@quanoren.example", "phone", "021-00000000",
                        "social_links", new Object[]{o("image", "/files/social.png", "title", "کانال خبری", "link", "https://quanoren.example/news")},
                        "copy_right", "تمامی حقوق برای کوانورن محفوظ است"),
                "operator_services", o("operators", new Object[]{
                        o("title", "همراه اول", "code", "mci", "categories", new Object[]{o("id", 1, "title", "خدمات سیم کارت", "operator", "mci", "services", new Object[]{
                                o("id", 1, "category", 1, "title", "استعلام اعتبار", "short_code", "*140*11#"),
                                o("id", 2, "category", 1, "title", "سرویس های فعال", "short_code", "*100*2#")})}),
                        o("title", "ایرانسل", "code", "mtn", "categories", new Object[]{o("id", 2, "title", "خدمات سیم کارت", "operator", "mtn", "services", new Object[]{
                                o("id", 3, "category", 2, "title", "استعلام اعتبار", "short_code", "*141*1#")})})}),
                "faqs", o("items", faq()),
                "bills", o("mobile", new Object[]{o("midterm", o("amount", 0, "wallet_short_code", "*733*4*{mobile}*1*{wallet_pass|رمز کیف پول را وارد کنید}#", "cart_short_code", "*733*4*{mobile}*1#"),
                                "fullterm", o("amount", 0, "wallet_short_code", "*733*4*{mobile}*2*{wallet_pass|رمز کیف پول را وارد کنید}#", "cart_short_code", "*733*4*{mobile}*2#"))},
                        "bill", o("wallet_short_code", "*733*2*{bill_id}*{payment_id}*{wallet_pass|رمز کیف پول را وارد کنید}#", "cart_short_code", "*733*2*{bill_id}*{payment_id}#")),
                "charity", o("enable", true, "items", charities, "wallet_short_code", "*733*5*{code}*{amount}*{wallet_pass|رمز کیف پول را وارد کنید}#",
                        "cart_short_code", "*733*5*{code}*{amount}#", "loyalty_short_code", "*733*6*{code}*{amount}#"),
                "purchase", o("merchant_list", merchants, "enable", true, "wallet_short_code", "*733*7*{merchant_id}*{amount}*{wallet_pass|رمز کیف پول را وارد کنید}#", "ads", ServiceApi.logo("ads")),
                "balance", o("quanoren_loyalty", o("short_code", "*733*8#", "operator", operator, "enable", true),
                        "mci_loyalty", o("short_code", "*100*6#", "operator", "mci", "enable", "mci".equals(operator)),
                        "quanoren_wallet", new Object[]{o("short_code", "*733*1*{wallet_pass|رمز کیف پول را وارد کنید}#", "operator", operator, "enable", true)},
                        "sim", new Object[]{o("short_code", "*140*11#", "operator", "mci", "enable", true), o("short_code", "*141*1#", "operator", "mtn", "enable", true),
                                o("short_code", "*140#", "operator", "rightel", "enable", true)}),
                "wallet", o("change_password", o("short_code", "*733*9*{old_password}*{new_password|رمز جدید را وارد کنید}#", "cart_short_code", "", "enable", true),
                        "forgot_password", o("short_code", "*733*10*{national_code|کد ملی را وارد کنید}#", "cart_short_code", "", "enable", true),
                        "cashin", o("short_code", "", "cart_short_code", "*733*3*{amount}#", "enable", true),
                        "cashout", o("short_code", "", "cart_short_code", "", "enable", false),
                        "transfer", o("short_code", "*733*4*{mobile}*{amount}*{wallet_pass|رمز کیف پول را وارد کنید}#", "cart_short_code", "", "enable", true)),
                "share_app", o("title", "معرفی به دوستان", "message", "کوانورن را به دوستان خود معرفی کنید",
                        "share_title", "کوانورن", "share_message", "با کوانورن قبض، شارژ و خریدهای خود را آسان بپردازید: " + BASE),
                "sim_charge", simCharge,
                "operator_prefix_numbers", prefixes,
                "ticket", o("section", pairs(SECTIONS), "priority", pairs(PRIORITIES)),
                "micro_payment", microPayment(u),
                "fine", o("negative_point", o("number", "110", "confirm_message", "استعلام نمره منفی گواهینامه با پیامک"),
                        "offense_car", o("number", "110", "confirm_message", "استعلام خلافی خودرو با پیامک")));
        long version = r.num("app_version");
        String type = "none", message = "", forceUpdate = null;
        if (version < s.lowestVersion) {
            type = "force_update";
            forceUpdate = "FORCE_UPDATE";
            message = "نسخه " + s.latestVersion + " برنامه منتشر شده است؛ برای ادامه برنامه را به روز کنید.";
        } else if (version < s.latestVersion) {
            type = s.updateKind;
            forceUpdate = "SHOULD_UPDATE";
            message = "نسخه " + s.latestVersion + " برنامه منتشر شده است.";
        } else if (s.outage != null) {
            type = "error";
            message = s.outage;
        } else if (s.notice != null) {
            type = "info";
            message = s.notice;
        }
        return ok("configuration", configuration, "action", o("type", type, "message", message, "update_url", BASE + "files/quanoren.apk"), "version", "1", "forceupdate", forceUpdate);
    }

    private static List<JsonObject> pairs(String[][] items) {
        List<JsonObject> l = new ArrayList<>();
        for (String[] p : items)
            l.add(o("code", p[0], "title", p[1]));
        return l;
    }

    /** The user's own merchant (a merchant owner is an agent), with the limits the app's amount pickers use. */
    private JsonObject microPayment(Store.User u) {
        Store.Merchant m = u.merchantCode == null ? null : s.merchants.get(u.merchantCode);
        return o("name", m == null ? "" : m.title, "cardNum", m == null ? "" : m.card, "maxPrice", "50000000", "minPrice", "10000", "stepPrice", "10000",
                "default_amount", m == null ? "" : String.valueOf(m.defaultAmount), "shabaNum", m == null ? "" : m.sheba,
                "qrcode", m == null ? null : StandInServer.GSON.toJson(o("merchant_id", m.code)), "merchant_id", m == null ? "" : m.code,
                "agent", m != null, "logo", ServiceApi.logo("merchant-" + (m == null ? "none" : m.code)), "type", m == null ? "" : m.type);
    }

    private static List<JsonObject> faq() {
        List<JsonObject> sections = new ArrayList<>();
        for (String[] f : FAQ) {
            List<JsonObject> items = new ArrayList<>();
            for (int i = 1; i + 1 < f.length; i += 2)
                items.add(o("question", f[i], "answer", f[i + 1]));
            sections.add(o("title", f[0], "faqs", items));
        }
        return sections;
    }

    // ---- profile ----

    private JsonObject profile(Store.User u) {
        String[] province = province(u.provinceId);
        return o("username", u.mobile, "national_code", u.nationalCode, "name", u.name, "family", u.family, "email", u.email,
                "avatar", s.avatars.containsKey(u.mobile) ? BASE + "files/avatar/" + u.mobile + ".png" : "",
                "province_id", u.provinceId, "city_id", u.cityId, "province", province == null ? "" : province[1],
                "city", cityName(province, u.cityId), "birthday", u.birthday, "has_wallet", 1, "status", "success", "message", "");
    }

    private JsonElement updateProfile(Req r) throws Failure {
        Store.User u = s.user(r);
        String code = r.str("national_code") == null ? null : digits(r.str("national_code"));
        if (code != null && !code.isEmpty() && !ServiceApi.validNationalCode(code))
            throw new Failure("کد ملی وارد شده معتبر نیست");
        String email = r.str("email");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw new Failure("پست الکترونیک وارد شده معتبر نیست");
        String provinceId = r.str("province_id"), cityId = r.str("city_id");
        if (provinceId != null && !provinceId.isEmpty() && province(provinceId) == null)
            throw new Failure("استان انتخاب شده معتبر نیست");
        if (cityId != null && !cityId.isEmpty() && cityName(province(provinceId == null || provinceId.isEmpty() ? u.provinceId : provinceId), cityId).isEmpty())
            throw new Failure("شهر انتخاب شده معتبر نیست");
        if (code != null && !code.isEmpty())
            u.nationalCode = code;
        if (r.str("name") != null && !r.str("name").isEmpty())
            u.name = r.str("name");
        if (r.str("family") != null && !r.str("family").isEmpty())
            u.family = r.str("family");
        if (email != null && !email.isEmpty())
            u.email = email;
        if (r.str("birthday") != null && !r.str("birthday").isEmpty())
            u.birthday = digits(r.str("birthday"));
        if (provinceId != null && !provinceId.isEmpty())
            u.provinceId = provinceId;
        if (cityId != null && !cityId.isEmpty())
            u.cityId = cityId;
        return ok("message", "پروفایل شما به روز شد", "profile", profile(u));
    }

    private JsonElement updateAvatar(Req r) throws Failure {
        Map<String, byte[]> parts = StandInServer.multipart(r);
        byte[] token = parts.get("api_token"), image = parts.get("image");
        JsonObject body = new JsonObject();
        if (token != null)
            body.addProperty("api_token", new String(token, java.nio.charset.StandardCharsets.UTF_8));
        Store.User u = s.user(new Req(r.path, body, r.raw, r.headers));
        if (image == null || image.length == 0)
            throw new Failure("تصویری دریافت نشد");
        s.avatars.put(u.mobile, image);
        return ok("message", "تصویر پروفایل ثبت شد", "avatar", BASE + "files/avatar/" + u.mobile + ".png");
    }

    private static String[] province(String id) {
        for (String[] p : PROVINCES)
            if (p[0].equals(id))
                return p;
        return null;
    }

    private static String cityName(String[] province, String cityId) {
        if (province != null)
            for (int i = 2; i + 1 < province.length; i += 2)
                if (province[i].equals(cityId))
                    return province[i + 1];
        return "";
    }

    private JsonElement provinces(Req r) throws Failure {
        s.user(r);
        List<JsonObject> items = new ArrayList<>();
        for (String[] p : PROVINCES)
            items.add(o("id", p[0], "name", p[1], "isCity", false));
        return ok("items", items);
    }

    private JsonElement cities(Req r) throws Failure {
        s.user(r);
        String[] p = province(r.str("province_id"));
        if (p == null)
            throw new Failure("استان انتخاب شده معتبر نیست");
        List<JsonObject> items = new ArrayList<>();
        for (int i = 2; i + 1 < p.length; i += 2)
            items.add(o("id", p[i], "name", p[i + 1], "isCity", true));
        return ok("items", items);
    }

    // ---- push token, game, contacts, promotions ----

    /** The push token is the body's one field beside the common request fields. */
    private JsonElement fcm(Req r) throws Failure {
        Store.User u = s.user(r);
        for (Map.Entry<String, JsonElement> e : r.body.entrySet())
            if (!e.getKey().matches("project_id|username|code|os|os_version|introducer|app_version|secure_token|api_token")
                    && e.getValue().isJsonPrimitive() && !e.getValue().getAsString().isEmpty())
                u.fcmToken = e.getValue().getAsString();
        if (u.fcmToken == null)
            throw new Failure("توکن دریافت نشد");
        return ok("message", "توکن ثبت شد");
    }

    private JsonElement game(Req r) throws Failure {
        Store.User u = s.user(r);
        if (u.gameToken == null)
            u.gameToken = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        return ok("token", u.gameToken, "url", BASE + "files/game.png?token=");
    }

    /** GET game?...&token_id={api token} (AwardActivity.baseUrl): the award page of the token's user, with their club points. */
    com.sun.net.httpserver.HttpHandler gamePage(final com.sun.net.httpserver.HttpHandler api) {
        return ex -> {
            if (!ex.getRequestURI().getPath().equals("/api/v2/game")) {
                api.handle(ex); // gameregister and the like share the prefix
                return;
            }
            String token = null;
            String query = ex.getRequestURI().getQuery();
            for (String p : query == null ? new String[0] : query.split("&"))
                if (p.startsWith("token_id="))
                    token = p.substring(9);
            String page;
            int code = 200;
            synchronized (s) {
                try {
                    if (token == null || token.isEmpty())
                        throw new Failure("لطفا دوباره وارد حساب کاربری خود شوید");
                    Store.User u = s.user(new Req("game", o("api_token", token), new byte[0], ex.getRequestHeaders()));
                    page = "<h3>جوایز کوانورن</h3><p>" + u.name + " " + u.family + "</p><p>امتیاز باشگاه شما: " + u.club + "</p>";
                } catch (Failure f) {
                    code = 404;
                    page = "<p>" + f.getMessage() + "</p>";
                }
            }
            byte[] out = ("<html><body dir=\"rtl\">" + page + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        };
    }

    private JsonElement checkContacts(Req r) throws Failure {
        s.user(r);
        Map<String, String> result = new LinkedHashMap<>();
        JsonElement numbers = r.body.get("mobile");
        if (numbers != null && numbers.isJsonArray())
            for (JsonElement n : numbers.getAsJsonArray()) {
                Store.User other = s.users.get(Store.normalizeMobile(n.getAsString()));
                result.put(n.getAsString(), other != null && !other.firstLogin ? "1" : "0");
            }
        return ok("result", StandInServer.GSON.toJsonTree(result));
    }

    private JsonElement promotion(Req r, String kind) throws Failure {
        Store.User u = s.user(r);
        String[] p = s.promotions.get(kind);
        if (p == null || !u.promotionsSeen.add(kind))
            return o("status", "not_exists", "message", null);
        return ok("title", p[0], "promotion_messsage", p[1]);
    }

    // ---- support tickets ----

    private JsonElement newTicket(Req r) throws Failure {
        Store.User u = s.user(r);
        String title = r.str("title"), body = r.str("body"), section = r.str("section"), paymentCode = r.str("payment_code");
        if (title == null || title.isEmpty() || body == null || body.length() < 5)
            throw new Failure("عنوان و متن درخواست (دست کم پنج نویسه) را وارد کنید");
        boolean known = false;
        for (String[] sec : SECTIONS)
            known |= sec[0].equals(section);
        if (!known)
            throw new Failure("بخش انتخاب شده معتبر نیست");
        if (paymentCode != null && !paymentCode.isEmpty()) {
            Store.Tx tx = s.txByCode.get(parseCode(paymentCode));
            if (tx == null || !tx.mobile.equals(u.mobile))
                throw new Failure("تراکنشی با این کد پیگیری یافت نشد");
        }
        Store.Ticket t = new Store.Ticket();
        t.refer = String.valueOf(300000 + s.tickets.size() + 1);
        t.mobile = u.mobile;
        t.section = section;
        t.priority = r.str("priority") == null ? "1" : r.str("priority");
        t.title = title;
        t.body = body;
        t.paymentCode = paymentCode == null ? "" : paymentCode;
        t.time = System.currentTimeMillis();
        s.tickets.add(t);
        List<JsonObject> items = new ArrayList<>();
        items.add(ticket(t));
        return ok("message", "درخواست شما با شماره پیگیری " + t.refer + " ثبت شد", "items", items);
    }

    private JsonElement tickets(Req r) throws Failure {
        Store.User u = s.user(r);
        String q = r.str("q");
        List<JsonObject> items = new ArrayList<>();
        for (int i = s.tickets.size() - 1; i >= 0; i--) {
            Store.Ticket t = s.tickets.get(i);
            if (t.mobile.equals(u.mobile) && (q == null || q.isEmpty() || t.title.contains(q) || t.body.contains(q) || t.refer.equals(digits(q))))
                items.add(ticket(t));
        }
        return ok("items", items);
    }

    static int parseCode(String code) {
        try {
            return Integer.parseInt(digits(code).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static JsonObject ticket(Store.Ticket t) {
        return o("refer_code", t.refer, "section", Integer.parseInt(t.section), "state", t.state, "title", t.title,
                "brief", t.body.length() > 40 ? t.body.substring(0, 40) + "…" : t.body, "body", t.body,
                "date", StandInServer.jDate(t.time) + " س " + StandInServer.jTime(t.time), "payment_code", Math.max(0, parseCode(t.paymentCode)));
    }
}
