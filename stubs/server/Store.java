// Stand-in of the app's own server: the one store holding its data in memory (accounts, balances, payments, bills, cards, seed data).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.StandInServer.RANDOM;
import static server.StandInServer.Req;
import static server.StandInServer.Failure;
import static server.StandInServer.decrypt;
import static server.StandInServer.o;

/** Every method runs while the caller holds the store's lock (the dispatcher and the gateway synchronize on it). */
public class Store {

    // ---- accounts ----

    static final class User {
        final String mobile;
        String name = "", family = "", nationalCode = "", email = "", birthday = "", provinceId = "", cityId = "";
        String loginPassword;              // null while no password login is active
        String walletPassword;             // four digits
        long wallet, club;
        final Set<String> tokens = new LinkedHashSet<>();
        String pendingCode;
        long codeTime;
        int failures;
        boolean firstLogin = true;
        String fcmToken, gameToken;
        final Set<String> promotionsSeen = new LinkedHashSet<>();
        final List<JsonObject> insurancePersons = new ArrayList<>();
        String merchantCode;               // set when the user is a merchant (agent)
        String bankPayment = "browser";    // how the app pays by card: "browser" (gateway screens) or "webview" (the web payment page)
        String sheba = "", card = "";      // the account the wallet is paid out to

        User(String mobile) {
            this.mobile = mobile;
        }

        boolean profileComplete() {
            return !name.isEmpty() && !family.isEmpty() && !nationalCode.isEmpty();
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();            // api token -> mobile
    final Map<String, List<String>> sms = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();          // captcha token -> answer
    final Map<String, String> captchaMobiles = new HashMap<>();    // captcha token -> mobile
    final Map<String, byte[]> avatars = new HashMap<>();           // mobile -> png
    String lastSession;                                            // the mobile that logged in last
    String lastCaptchaMobile;

    // ---- the app's releases, by versionCode (the app as built is 1): what the configuration answer tells an app ----
    int latestVersion = 1, lowestVersion = 1;      // the newest version, and the lowest still allowed
    String updateKind = "should_update";           // how an app below the latest updates: "update" (the link) or "should_update" (in the app)
    String notice, outage;                         // a notice ("info") or an outage message ("error") for a current app, or null

    static String normalizeMobile(String s) {
        if (s == null)
            return null;
        s = StandInServer.digits(s).replaceAll("[\\s\\-]", "");
        if (s.startsWith("+98"))
            s = "0" + s.substring(3);
        else if (s.startsWith("0098"))
            s = "0" + s.substring(4);
        else if (s.startsWith("98") && s.length() == 12)
            s = "0" + s.substring(2);
        else if (s.startsWith("9") && s.length() == 10)
            s = "0" + s;
        return s.matches("09\\d{9}") ? s : null;
    }

    /** "mci", "mtn" or "rightel" by the number's prefix, or null. */
    static String operatorOf(String mobile) {
        if (mobile == null)
            return null;
        for (String[] p : PREFIXES)
            if (mobile.startsWith(p[1]))
                return p[0];
        return null;
    }

    static final String[][] PREFIXES = {
            {"mci", "091"}, {"mci", "0990"}, {"mci", "0991"}, {"mci", "0992"}, {"mci", "0993"}, {"mci", "0994"},
            {"mtn", "093"}, {"mtn", "090"}, {"mtn", "0941"}, {"rightel", "092"}};
    static final Map<String, String> OPERATOR_TITLES = new LinkedHashMap<>();

    static {
        OPERATOR_TITLES.put("mci", "همراه اول");
        OPERATOR_TITLES.put("mtn", "ایرانسل");
        OPERATOR_TITLES.put("rightel", "رایتل");
    }

    User createUser(String mobile) {
        User u = new User(mobile);
        u.walletPassword = String.format("%04d", RANDOM.nextInt(10000));
        users.put(mobile, u);
        sendSms(mobile, "کیف پول شما در کوانورن فعال شد. رمز کیف پول: " + u.walletPassword);
        return u;
    }

    void sendSms(String mobile, String text) {
        List<String> l = sms.get(mobile);
        if (l == null)
            sms.put(mobile, l = new ArrayList<>());
        l.add(text);
    }

    String issueToken(User u) {
        String t = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        u.tokens.add(t);
        tokens.put(t, u.mobile);
        lastSession = u.mobile;
        return t;
    }

    /**
     * The logged-in user a request comes from: its username (a mobile, or the encrypted token some screens put
     * there), else its secure_token / api_token, else an Authorization header, else the session that logged in
     * last (some request models carry no identity at all).
     */
    User user(Req r) throws Failure {
        User u = null;
        String username = r.str("username");
        String mobile = normalizeMobile(username);
        if (mobile != null)
            u = users.get(mobile);
        if (u == null)
            u = byToken(username);
        if (u == null)
            u = byToken(r.str("secure_token"));
        if (u == null)
            u = byToken(r.str("api_token"));
        String header = r.headers.getFirst("Authorization");
        if (u == null && header != null)
            u = byToken(header.replaceFirst("^Bearer ", ""));
        if (u == null && empty(username) && empty(r.str("secure_token")) && empty(r.str("api_token")) && header == null && lastSession != null)
            u = users.get(lastSession);
        if (u == null || u.tokens.isEmpty())
            throw new Failure("لطفا دوباره وارد حساب کاربری خود شوید");
        return u;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private User byToken(String value) {
        if (value == null || value.isEmpty())
            return null;
        String t = tokens.containsKey(value) ? value : decrypt(value);
        String mobile = t == null ? null : tokens.get(t);
        return mobile == null ? null : users.get(mobile);
    }

    /** The wallet password the app sent (encrypted) matches the user's. */
    static boolean walletPasswordMatches(User u, String encrypted) {
        String p = decrypt(encrypted);
        return p != null && u.walletPassword != null && p.equals(u.walletPassword);
    }

    // ---- payments: one record per payment, listed as the user's transactions ----

    interface Supply {
        /** Delivers what was paid for; returns null when done, else why it could not be delivered. */
        String deliver(Tx tx);
    }

    static final class Tx {
        int code;
        String mobile, type, title, description, payType, gateway, logo;
        String payee = "کوانورن";
        long amount, time, expires;
        String state = "REQUEST";          // REQUEST, SUPPLY_SUCCESS, FAILED
        String orderId, token, reference, trace, dataSign;
        boolean paid, deleted;
        String fileurl;
        final List<String[]> rows = new ArrayList<>();   // {key, title, value, latin}
        Supply supply;

        void row(String key, String title, String value, boolean latin) {
            rows.add(new String[]{key, title, value, String.valueOf(latin)});
        }
    }

    final List<Tx> txs = new ArrayList<>();
    final Map<Integer, Tx> txByCode = new HashMap<>();
    final Map<String, Tx> txByOrder = new HashMap<>();
    final Map<String, Tx> txByToken = new HashMap<>();
    private int nextCode = 100001;

    /** A payment not yet recorded: register() records it when the payer's side is accepted. */
    static Tx draft(String type, String title, long amount) {
        Tx tx = new Tx();
        tx.type = type;
        tx.title = title;
        tx.amount = amount;
        return tx;
    }

    Tx register(User u, Tx tx) {
        tx.code = nextCode++;
        tx.mobile = u.mobile;
        tx.time = System.currentTimeMillis();
        txs.add(tx);
        txByCode.put(tx.code, tx);
        return tx;
    }

    private int pastCode = 90001;

    /** A payment made before the server started (seed): its own code range, so later codes stay as they were. */
    private Tx pastTx(User u, String type, String title, long amount, long time, String payType, boolean success) {
        Tx tx = draft(type, title, amount);
        tx.code = pastCode++;
        tx.mobile = u.mobile;
        tx.time = time;
        tx.payType = payType;
        tx.paid = success;
        tx.state = success ? "SUPPLY_SUCCESS" : "FAILED";
        tx.description = title + (success ? " با موفقیت انجام شد" : " انجام نشد");
        tx.reference = success && "1".equals(payType) ? String.valueOf(300000000000L + tx.code) : null;
        txs.add(tx);
        txByCode.put(tx.code, tx);
        return tx;
    }

    /** A gateway reports the order paid (the PEC stand-in does; the payment module's stand-in may). */
    void markPaid(Tx tx, String reference, String trace) {
        tx.paid = true;
        tx.reference = reference;
        tx.trace = trace;
    }

    /** An online order left unpaid past its time fails. */
    static void expire(Tx tx) {
        if ("REQUEST".equals(tx.state) && !tx.paid && tx.expires > 0 && System.currentTimeMillis() > tx.expires) {
            tx.state = "FAILED";
            tx.description = "مهلت پرداخت به پایان رسید";
        }
    }

    /** Opens an online (bank) order for a payment: a gateway token and an order id held until the gateway settles it. */
    void openOrder(Tx tx, String gateway, String orderId) {
        tx.payType = "1";
        tx.gateway = gateway;
        if (orderId == null || orderId.isEmpty() || txByOrder.containsKey(orderId))
            do
                orderId = String.valueOf(1000000 + RANDOM.nextInt(9000000));
            while (txByOrder.containsKey(orderId));
        tx.orderId = orderId;
        tx.token = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Integer.toHexString(tx.code);
        tx.expires = System.currentTimeMillis() + 15 * 60 * 1000L;
        txByOrder.put(tx.orderId, tx);
        txByToken.put(tx.token, tx);
    }

    /** Delivers a paid payment; a payment that cannot be delivered is returned to the payer's wallet. */
    String settle(Tx tx) {
        String why = tx.supply == null ? null : tx.supply.deliver(tx);
        User u = users.get(tx.mobile);
        if (why == null) {
            tx.state = "SUPPLY_SUCCESS";
            tx.description = tx.title + " با موفقیت انجام شد";
            if (u != null && !"cashin".equals(tx.type))
                u.club += tx.amount / 10000;
        } else {
            tx.state = "FAILED";
            tx.description = why;
            if (u != null && ("1".equals(tx.payType) || "2".equals(tx.payType))) {
                u.wallet += tx.amount;
                tx.description = why + " (مبلغ به کیف پول بازگشت)";
            }
        }
        return why;
    }

    // ---- bank cards (the PEC gateway and card-to-card use them) ----

    static final class Card {
        final String pan, bank, first, last, pin2, cvv2, expYear, expMonth;
        long balance;

        Card(String pan, String bank, String first, String last, String pin2, String cvv2, String expYear, String expMonth, long balance) {
            this.pan = pan;
            this.bank = bank;
            this.first = first;
            this.last = last;
            this.pin2 = pin2;
            this.cvv2 = cvv2;
            this.expYear = expYear;
            this.expMonth = expMonth;
            this.balance = balance;
        }

        boolean expired() {
            int[] now = StandInServer.jalali(System.currentTimeMillis());
            int y = 1400 + Integer.parseInt(expYear), m = Integer.parseInt(expMonth);
            return y < now[0] || (y == now[0] && m < now[1]);
        }

        String masked() {
            return pan.substring(0, 6) + "******" + pan.substring(12);
        }
    }

    final Map<String, Card> cards = new LinkedHashMap<>();

    /** ISO result code of a card debit: 0, 14 unknown card, 55 wrong PIN2/CVV2, 54 expired, 51 not enough money. */
    int checkCard(Card c, String pin2, String cvv2, String expYear, String expMonth, long amount) {
        if (c == null)
            return 14;
        if (!c.pin2.equals(pin2) || !c.cvv2.equals(cvv2))
            return 55;
        if (c.expired() || (expYear != null && !pad2(expYear).equals(c.expYear)) || (expMonth != null && !pad2(expMonth).equals(c.expMonth)))
            return 54;
        if (c.balance < amount)
            return 51;
        return 0;
    }

    static String pad2(String s) {
        s = StandInServer.digits(s == null ? "" : s.trim());
        return s.length() == 1 ? "0" + s : s.length() == 4 ? s.substring(2) : s;
    }

    static String cardMessage(int code) {
        switch (code) {
            case 0:
                return "تراکنش با موفقیت انجام شد";
            case 14:
                return "شماره کارت نامعتبر است";
            case 55:
                return "رمز دوم یا کد CVV2 اشتباه است";
            case 54:
                return "تاریخ انقضای کارت گذشته یا نادرست است";
            case 51:
                return "موجودی حساب کافی نیست";
            default:
                return "تراکنش ناموفق";
        }
    }

    static boolean luhn(String pan) {
        if (pan == null || !pan.matches("\\d{16}"))
            return false;
        int sum = 0;
        for (int i = 0; i < 16; i++) {
            int d = pan.charAt(15 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9)
                    d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    static final Map<String, String> BANK_BINS = new LinkedHashMap<>();

    static {
        BANK_BINS.put("603799", "بانک ملی");
        BANK_BINS.put("610433", "بانک ملت");
        BANK_BINS.put("627353", "بانک تجارت");
        BANK_BINS.put("502229", "بانک پاسارگاد");
        BANK_BINS.put("603769", "بانک صادرات");
        BANK_BINS.put("589210", "بانک سپه");
    }

    // ---- bills (bill id / pay id with the standard check digits) ----

    static final class Bill {
        final String billId, payId;
        final long amount;
        boolean paid;

        Bill(String billId, String payId, long amount) {
            this.billId = billId;
            this.payId = payId;
            this.amount = amount;
        }

        int serviceType() {
            return billId.charAt(billId.length() - 2) - '0';
        }
    }

    final Map<String, Bill> bills = new LinkedHashMap<>();

    /** The check digit of the standard Iranian bill rules: weights 2..7 from the right, mod 11, 0 or 1 give 0. */
    static int checkDigit(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++)
            sum += (digits.charAt(digits.length() - 1 - i) - '0') * (2 + i % 6);
        int r = sum % 11;
        return r < 2 ? 0 : 11 - r;
    }

    /**
     * Bill id: its last digit checks the digits before it. Pay id: its second-to-last digit checks the digits
     * before it, its last digit checks bill id + pay id without that last digit.
     */
    static boolean validBill(String billId, String payId) {
        if (billId == null || payId == null || !billId.matches("\\d{6,13}") || !payId.matches("\\d{6,13}"))
            return false;
        String b = billId.replaceFirst("^0+", ""), p = payId.replaceFirst("^0+", "");
        if (b.length() < 6 || p.length() < 6)
            return false;
        return checkDigit(b.substring(0, b.length() - 1)) == b.charAt(b.length() - 1) - '0'
                && checkDigit(p.substring(0, p.length() - 2)) == p.charAt(p.length() - 2) - '0'
                && checkDigit(b + p.substring(0, p.length() - 1)) == p.charAt(p.length() - 1) - '0';
    }

    /** Issues a bill: file + company code (3) + service type (1) + check; amount/1000 + year + period + 2 checks. */
    Bill issueBill(String file, String company, int type, long amount, int year, int period) {
        String b = file + company + type;
        b = b + checkDigit(b);
        String p = (amount / 1000) + "" + year + String.format("%02d", period);
        p = p + checkDigit(p);
        p = p + checkDigit(b + p);
        Bill bill = new Bill(b, p, amount);
        bills.put(b + "/" + p, bill);
        return bill;
    }

    static String billTitle(int type) {
        switch (type) {
            case 1:
                return "آب";
            case 2:
                return "برق";
            case 3:
                return "گاز";
            case 4:
                return "تلفن ثابت";
            case 5:
                return "تلفن همراه";
            case 6:
                return "عوارض شهرداری";
            case 8:
                return "مالیات";
            case 9:
                return "جرائم راهنمایی و رانندگی";
            default:
                return null;
        }
    }

    /** Mobile -> {midterm, fullterm} amounts of the operator's postpaid bill. */
    final Map<String, long[]> mciBills = new HashMap<>();
    final Map<String, Long> simCredit = new HashMap<>();
    final Map<String, Long> simExtra = new HashMap<>();
    final Map<String, List<String>> activePackages = new HashMap<>();

    long credit(Map<String, Long> m, String mobile) {
        Long v = m.get(mobile);
        return v == null ? 0 : v;
    }

    // ---- SIM charge and internet packages ----

    static final long[] CHARGE_AMOUNTS = {10000, 20000, 50000, 100000, 200000, 500000};

    static final class Package {
        final String operator, groupId, group, title;
        final long amount;

        Package(String operator, String groupId, String group, String title, long amount) {
            this.operator = operator;
            this.groupId = groupId;
            this.group = group;
            this.title = title;
            this.amount = amount;
        }
    }

    final List<Package> packages = new ArrayList<>();

    // ---- charity, merchants ----

    /** A charity (its code is the short_code paid to) under a category (parent null), as the app's charity pages list them. */
    static final class Charity {
        final String code, title, parent;
        long received;

        Charity(String code, String title, String parent) {
            this.code = code;
            this.title = title;
            this.parent = parent;
        }
    }

    final Map<String, Charity> charities = new LinkedHashMap<>();

    static final class Merchant {
        final String code, title, type, typeTitle;
        final long defaultAmount, min, max;
        String owner, card = "", sheba = "";
        final List<Object[]> sales = new ArrayList<>();       // {amount, payer mobile, time}
        final List<JsonObject> checkouts = new ArrayList<>();

        Merchant(String code, String title, String type, String typeTitle, long defaultAmount, long min, long max) {
            this.code = code;
            this.title = title;
            this.type = type;
            this.typeTitle = typeTitle;
            this.defaultAmount = defaultAmount;
            this.min = min;
            this.max = max;
        }
    }

    final Map<String, Merchant> merchants = new LinkedHashMap<>();

    // ---- flights ----

    static final class Flight {
        final String number, airlineCode, airline, aircraft, origin, destination, departs;
        final int minutes, capacity;
        final long price;
        final boolean system;

        Flight(String number, String airlineCode, String airline, String aircraft, String origin, String destination,
               String departs, int minutes, long price, int capacity, boolean system) {
            this.number = number;
            this.airlineCode = airlineCode;
            this.airline = airline;
            this.aircraft = aircraft;
            this.origin = origin;
            this.destination = destination;
            this.departs = departs;
            this.minutes = minutes;
            this.price = price;
            this.capacity = capacity;
            this.system = system;
        }
    }

    final List<Flight> flights = new ArrayList<>();
    final Map<String, Integer> seatsSold = new HashMap<>();       // flight id -> seats sold
    final List<String[]> airports = new ArrayList<>();            // {id, IATA, title, english, city}

    // ---- support, promotions, insurance, registry ----

    static final class Ticket {
        String refer, mobile, section, priority, title, body, paymentCode;
        long time;
        int state;
    }

    final List<Ticket> tickets = new ArrayList<>();
    final Map<String, String[]> promotions = new LinkedHashMap<>();   // kind -> {title, message}
    /** National code -> {name, family, gender, birth date yyyyMMdd (Persian), postal code}: the civil registry. */
    final Map<String, String[]> registry = new LinkedHashMap<>();
    /** Insurance products in the shape of the app's Insurance model (products, plans, price trees). */
    JsonObject insurance;
    final List<JsonObject> policies = new ArrayList<>();

    // ---- seed ----

    Store() {
        cards.put("6037991234567893", new Card("6037991234567893", "بانک ملی", "علی", "رضایی", "12345", "123", "06", "08", 5000000));
        cards.put("6104339876543210", new Card("6104339876543210", "بانک ملت", "مریم", "احمدی", "54321", "456", "05", "12", 50000));
        cards.put("6273531111222239", new Card("6273531111222239", "بانک تجارت", "حسن", "کریمی", "11111", "789", "01", "01", 1000000));
        cards.put("5022298765432102", new Card("5022298765432102", "بانک پاسارگاد", "زهرا", "محمدی", "22222", "321", "07", "03", 2000000));

        User a = new User("09120000001");
        a.name = "علی";
        a.family = "رضایی";
        a.nationalCode = "0012345679";
        a.email = "ali@example.com";
        a.birthday = "1370/05/12";
        a.provinceId = "1";
        a.cityId = "11";
        a.walletPassword = "1234";
        a.wallet = 1500000;
        a.club = 120;
        a.merchantCode = "1001";
        a.firstLogin = false;
        users.put(a.mobile, a);
        // a user whose card payments go through the web payment page (WebGateway)
        User w = new User("09120000021");
        w.name = "نیما";
        w.family = "صادقی";
        w.walletPassword = "1111";
        w.wallet = 400000;
        w.firstLogin = false;
        w.bankPayment = "webview";
        users.put(w.mobile, w);
        User b = new User("09350000002");
        b.name = "مریم";
        b.family = "احمدی";
        b.nationalCode = "0045678911";
        b.walletPassword = "4321";
        b.wallet = 300000;
        b.club = 15;
        b.firstLogin = false;
        users.put(b.mobile, b);
        // two accounts whose owners turned password login on (password login, forgotten password)
        for (String[] p : new String[][]{{"09130000003", "رضا", "کریمی", "0087654326", "2468", "5678"}, {"09130000004", "سارا", "نوری", "0098765434", "1357", "8765"}}) {
            User c = new User(p[0]);
            c.name = p[1];
            c.family = p[2];
            c.nationalCode = p[3];
            c.loginPassword = p[4];
            c.walletPassword = p[5];
            c.wallet = 250000;
            c.firstLogin = false;
            users.put(c.mobile, c);
        }
        seedSupportUsers();
        simCredit.put(a.mobile, 84000L);
        simExtra.put(a.mobile, 0L);
        simCredit.put(b.mobile, 26000L);
        mciBills.put(a.mobile, new long[]{85000, 240000});
        mciBills.put("09121112233", new long[]{120000, 310000});
        mciBills.put("0212188776655", new long[]{62000, 175000});   // a fixed line: city code 021 and the number
        mciBills.put("09123334455", new long[]{70000, 190000});

        registry.put(a.nationalCode, new String[]{"علی", "رضایی", "مرد", "13700512", "1234567890"});
        registry.put(b.nationalCode, new String[]{"مریم", "احمدی", "زن", "13751103", "7134567890"});
        registry.put("2278945610", new String[]{"نرگس", "کاظمی", "زن", "13620220", "9176543210"});

        issueBill("1234567", "102", 1, 85000, 5, 3);
        issueBill("7654321", "215", 2, 342000, 5, 4);
        issueBill("5556667", "310", 3, 128000, 5, 2);
        issueBill("2188776", "051", 4, 46000, 5, 5);
        issueBill("3344556", "104", 1, 64000, 5, 6);
        issueBill("6677889", "220", 2, 118000, 5, 6);
        issueBill("4455667", "311", 3, 52000, 5, 7);
        issueBill("5566778", "105", 1, 38000, 5, 8);

        String[][] pk = {
                {"mci", "1", "روزانه", "بسته یک روزه ۱ گیگابایت", "20000"}, {"mci", "1", "روزانه", "بسته یک روزه ۳ گیگابایت", "45000"},
                {"mci", "2", "هفتگی", "بسته هفت روزه ۵ گیگابایت", "90000"}, {"mci", "3", "ماهانه", "بسته سی روزه ۱۵ گیگابایت", "250000"},
                {"mtn", "1", "روزانه", "بسته یک روزه ۲ گیگابایت", "30000"}, {"mtn", "2", "هفتگی", "بسته هفت روزه ۷ گیگابایت", "110000"},
                {"mtn", "3", "ماهانه", "بسته سی روزه ۲۰ گیگابایت", "300000"},
                {"rightel", "1", "روزانه", "بسته یک روزه ۱ گیگابایت", "18000"}, {"rightel", "3", "ماهانه", "بسته سی روزه ۱۰ گیگابایت", "190000"}};
        for (String[] p : pk)
            packages.add(new Package(p[0], p[1], p[2], p[3], Long.parseLong(p[4])));

        charities.put("110", new Charity("110", "کودکان", null));
        charities.put("111", new Charity("111", "کمک به درمان کودکان بیمار", "110"));
        charities.put("112", new Charity("112", "هزینه تحصیل کودکان نیازمند", "110"));
        charities.put("120", new Charity("120", "زندانیان", null));
        charities.put("121", new Charity("121", "آزادی زندانیان جرائم غیرعمد", "120"));
        charities.put("130", new Charity("130", "حوادث", null));
        charities.put("131", new Charity("131", "تامین سرپناه آسیب دیدگان سیل و زلزله", "130"));
        charities.put("132", new Charity("132", "تامین غذا و دارو آسیب دیدگان", "130"));

        Merchant m1 = new Merchant("1001", "فروشگاه نمونه", "shop", "خرید از فروشگاه", 50000, 1000, 20000000);
        m1.owner = a.mobile;
        m1.card = "6037991234567893";
        m1.sheba = "IR820540102680020817909002";
        long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
        m1.sales.add(new Object[]{120000L, "09121112233", now - 2 * 3600 * 1000L});
        m1.sales.add(new Object[]{45000L, b.mobile, now - 3 * day});
        m1.sales.add(new Object[]{300000L, "09121112233", now - 20 * day});
        m1.checkouts.add(o("account_number", m1.sheba, "amount", "465000", "date", StandInServer.jDate(now - 25 * day) + " 10:30",
                "fee", "5000", "tracking_code", "884201", "transaction_number", "5521", "transaction_type", "تسویه با حساب"));
        merchants.put(m1.code, m1);
        merchants.put("1002", new Merchant("1002", "تاکسی تلفنی شهر", "taxi", "کرایه تاکسی", 60000, 10000, 2000000));
        merchants.put("1003", new Merchant("1003", "کافه کتاب", "cafe", "خرید از کافه", 80000, 5000, 5000000));

        // an earlier history of the second user, the one paid to merchant 1001 among it
        Tx bill = pastTx(b, "bill", "قبض برق", 342000, now - 40 * day, "2", false);
        bill.description = "موجودی کیف پول کافی نیست";
        Tx topup = pastTx(b, "topup", "شارژ سیم کارت ایرانسل", 20000, now - 10 * day, "1", true);
        topup.row("mobile", "شماره موبایل", b.mobile, true);
        Tx gift = pastTx(b, "charity", "نیکوکاری: کمک به درمان کودکان بیمار", 50000, now - 5 * day, "1", true);
        gift.row("charity", "موسسه", "کمک به درمان کودکان بیمار", false);
        Tx purchase = pastTx(b, "purchase", "خرید از " + m1.title, 45000, now - 3 * day, "2", true);
        purchase.row("merchant", "پذیرنده", m1.title + " (" + m1.code + ")", false);
        purchase.row("type", "بابت", m1.typeTitle, false);
        purchase.row("merchant_id", "کد پذیرنده", m1.code, true);

        airports.add(new String[]{"1", "THR", "فرودگاه مهرآباد", "Mehrabad", "تهران"});
        airports.add(new String[]{"2", "MHD", "فرودگاه شهید هاشمی نژاد", "Mashhad", "مشهد"});
        airports.add(new String[]{"3", "SYZ", "فرودگاه شهید دستغیب", "Shiraz", "شیراز"});
        airports.add(new String[]{"4", "IFN", "فرودگاه شهید بهشتی", "Isfahan", "اصفهان"});
        airports.add(new String[]{"5", "KIH", "فرودگاه کیش", "Kish", "کیش"});
        airports.add(new String[]{"6", "TBZ", "فرودگاه تبریز", "Tabriz", "تبریز"});
        User t = new User("09120000014");   // a traveller: tickets and gifts are paid from this wallet
        t.name = "رضا";
        t.family = "کریمی";
        t.nationalCode = "0012345687";
        t.email = "reza@example.com";
        t.walletPassword = "1414";
        t.wallet = 10000000;
        t.firstLogin = false;
        users.put(t.mobile, t);
        flights.add(new Flight("451", "IR", "ایران ایر", "A320", "THR", "MHD", "07:30", 90, 1450000, 150, true));
        flights.add(new Flight("1061", "W5", "ماهان", "A310", "THR", "MHD", "12:15", 95, 1280000, 4, false));
        flights.add(new Flight("452", "IR", "ایران ایر", "A320", "MHD", "THR", "10:00", 90, 1450000, 150, true));
        flights.add(new Flight("2301", "EP", "آسمان", "F100", "THR", "SYZ", "08:45", 85, 1350000, 90, true));
        flights.add(new Flight("2302", "EP", "آسمان", "F100", "SYZ", "THR", "11:30", 85, 1350000, 90, true));
        flights.add(new Flight("7015", "IV", "کاسپین", "MD83", "THR", "KIH", "14:20", 120, 1900000, 140, false));
        flights.add(new Flight("3101", "IR", "ایران ایر", "ATR72", "THR", "IFN", "16:00", 60, 980000, 70, true));
        flights.add(new Flight("3301", "IR", "ایران ایر", "A300", "THR", "TBZ", "09:10", 75, 1150000, 200, true));

        promotions.put("charity", new String[]{"نیکوکاری", "با هر کمک نیکوکاری یک امتیاز باشگاه مشتریان هدیه بگیرید."});
        promotions.put("wallet", new String[]{"کیف پول", "با شارژ کیف پول، خریدهای خود را سریع‌تر انجام دهید."});
        promotions.put("sim-charge", new String[]{"شارژ سیم کارت", "با هر خرید شارژ، امتیاز باشگاه مشتریان هدیه بگیرید."});

        insurance = (JsonObject) new com.google.gson.JsonParser().parse(INSURANCE_SEED);
        User insured = new User("09120000031");   // buys insurance policies from this wallet
        insured.name = "نرگس";
        insured.family = "کاظمی";
        insured.nationalCode = "2278945610";
        insured.walletPassword = "3131";
        insured.wallet = 10000000;
        insured.firstLogin = false;
        users.put(insured.mobile, insured);
        promotions.put("insurance", new String[]{"بیمه", "بیمه نامه مسافرتی و آتش سوزی را آنی صادر و از کیف پول پرداخت کنید."});
    }

    /** Products, plans and price trees (brand -> time -> option -> price) as the app's Insurance model has them; the same codes and prices as the app's asset conf.json. */
    static final String INSURANCE_SEED = "{\"version\":1,\"totalBrands\":[{\"code\":101,\"title\":\"بیمه ایران\",\"base64Image\":\"\"},{\"code\":102,\"title\":\"بیمه آسیا\",\"base64Image\":\"\"}],\"products\":["
            + "{\"code\":1,\"title\":\"بیمه مسافرتی\",\"tax\":9,\"invoice\":0,\"plans\":["
            + "{\"code\":11,\"title\":\"طرح پایه\",\"defaultTimeCode\":1,"
            + "\"brands\":[{\"code\":101,\"title\":\"بیمه ایران\"},{\"code\":102,\"title\":\"بیمه آسیا\"}],\"times\":[{\"code\":1,\"title\":\"هفت روزه\"},{\"code\":2,\"title\":\"یک ماهه\"}],\"items\":[],"
            + "\"priceTree\":{\"code\":11,\"childs\":[{\"code\":101,\"childs\":[{\"code\":1,\"childs\":[{\"code\":1,\"price\":\"450000\"},{\"code\":2,\"price\":\"650000\"}]},{\"code\":2,\"childs\":[{\"code\":1,\"price\":\"900000\"},{\"code\":2,\"price\":\"1300000\"}]}]},{\"code\":102,\"childs\":[{\"code\":1,\"childs\":[{\"code\":1,\"price\":\"420000\"},{\"code\":2,\"price\":\"610000\"}]},{\"code\":2,\"childs\":[{\"code\":1,\"price\":\"860000\"},{\"code\":2,\"price\":\"1250000\"}]}]}]}},"
            + "{\"code\":12,\"title\":\"طرح ویژه\",\"defaultTimeCode\":1,"
            + "\"brands\":[{\"code\":101,\"title\":\"بیمه ایران\"},{\"code\":102,\"title\":\"بیمه آسیا\"}],\"times\":[{\"code\":1,\"title\":\"هفت روزه\"},{\"code\":2,\"title\":\"یک ماهه\"}],\"items\":[],"
            + "\"priceTree\":{\"code\":12,\"childs\":[{\"code\":101,\"childs\":[{\"code\":1,\"childs\":[{\"code\":6,\"price\":\"700000\"},{\"code\":5,\"price\":\"850000\"}]},{\"code\":2,\"childs\":[{\"code\":6,\"price\":\"1400000\"},{\"code\":5,\"price\":\"1700000\"}]}]},{\"code\":102,\"childs\":[{\"code\":1,\"childs\":[{\"code\":6,\"price\":\"680000\"},{\"code\":5,\"price\":\"820000\"}]},{\"code\":2,\"childs\":[{\"code\":6,\"price\":\"1350000\"},{\"code\":5,\"price\":\"1650000\"}]}]}]}}]},"
            + "{\"code\":2,\"title\":\"بیمه آتش سوزی منازل\",\"tax\":9,\"invoice\":0,\"plans\":["
            + "{\"code\":21,\"title\":\"پوشش پایه\",\"defaultTimeCode\":1,"
            + "\"brands\":[{\"code\":101,\"title\":\"بیمه ایران\"}],\"times\":[{\"code\":1,\"title\":\"یک ساله\"}],\"items\":[],"
            + "\"priceTree\":{\"code\":21,\"childs\":[{\"code\":101,\"childs\":[{\"code\":1,\"price\":\"1200000\"}]}]}}]}]}";

    /**
     * Users of the support, settings and profile screens, with complete profiles: 09121600001 to 09121600004, the
     * second with three earlier support requests (one answered, two waiting; two about its payments, one paid and one
     * never paid); 09121600005 and 09121600006 have given no national code.
     */
    private void seedSupportUsers() {
        String[][] seed = {{"09121600001", "سارا", "کریمی", "0016161610"}, {"09121600002", "رضا", "نوری", "0027272729"},
                {"09121600003", "مینا", "صالحی", "0038383837"}, {"09121600004", "حمید", "رستمی", "0049494945"}};
        for (String[] p : seed) {
            User u = new User(p[0]);
            u.name = p[1];
            u.family = p[2];
            u.nationalCode = p[3];
            u.birthday = "1368/02/20";
            u.provinceId = "3";
            u.cityId = "31";
            u.walletPassword = "2580";
            u.firstLogin = false;
            users.put(u.mobile, u);
        }
        for (String mobile : new String[]{"09121600005", "09121600006"}) {
            User noCode = new User(mobile);
            noCode.name = "نگار";
            noCode.family = "امینی";
            noCode.walletPassword = "2580";
            noCode.firstLogin = false;
            users.put(noCode.mobile, noCode);
        }
        long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
        // two of the second user's payments, with codes of their own (outside the running sequence): one paid, one never paid
        String[][] payments = {{"900001", "cashin", "شارژ کیف پول", "500000", "SUPPLY_SUCCESS"}, {"900002", "topup", "شارژ سیم کارت", "20000", "REQUEST"}};
        for (String[] p : payments) {
            Tx tx = draft(p[1], p[2], Long.parseLong(p[3]));
            tx.code = Integer.parseInt(p[0]);
            tx.mobile = "09121600002";
            tx.time = now - 6 * day;
            tx.payType = "1";
            tx.state = p[4];
            tx.paid = "SUPPLY_SUCCESS".equals(p[4]);
            tx.reference = tx.paid ? "731942" : null;
            tx.description = tx.paid ? tx.title + " با موفقیت انجام شد" : null;
            txs.add(tx);
            txByCode.put(tx.code, tx);
        }
        String[][] tickets = {{"1", "2", "پیگیری تراکنش", "مبلغ شارژ کیف پول پس از پرداخت به کیف پول اضافه نشد", "900001"},
                {"4", "0", "پیشنهادات و انتقادات", "لطفا امکان پرداخت قبض گاز را هم اضافه کنید", ""},
                {"2", "0", "پیگیری تراکنش", "شارژ سیم کارت خریدم ولی نرسید", "900002"}};
        for (int i = 0; i < tickets.length; i++) {
            Ticket t = new Ticket();
            t.refer = String.valueOf(300000 + this.tickets.size() + 1);
            t.mobile = "09121600002";
            t.section = tickets[i][0];
            t.state = Integer.parseInt(tickets[i][1]);
            t.priority = "1";
            t.title = tickets[i][2];
            t.body = tickets[i][3];
            t.paymentCode = tickets[i][4];
            t.time = now - (5 - i) * day;
            this.tickets.add(t);
        }
    }

    /** Lines for the start: the seeded users, cards and bills. */
    List<String> describeSeed() {
        List<String> l = new ArrayList<>();
        for (User u : users.values())
            l.add("user " + u.mobile + " " + u.name + " " + u.family + ", wallet " + u.wallet + ", wallet password " + u.walletPassword + ", club " + u.club
                    + (u.loginPassword == null ? "" : ", login password " + u.loginPassword + ", national code " + u.nationalCode));
        for (Card c : cards.values())
            l.add("card " + c.pan + " (" + c.bank + ") PIN2 " + c.pin2 + " CVV2 " + c.cvv2 + " expires 14" + c.expYear + "/" + c.expMonth + ", balance " + c.balance);
        for (Bill b : bills.values())
            l.add("bill " + b.billId + " / " + b.payId + " (" + billTitle(b.serviceType()) + ") " + b.amount);
        for (Tx t : txs)
            l.add("transaction " + t.code + " of " + t.mobile + ": " + t.title + " " + t.amount + " " + t.state + " " + StandInServer.jDate(t.time));
        return l;
    }
}
