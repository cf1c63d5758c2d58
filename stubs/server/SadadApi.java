// Stand-in of the payment module's servers (ir.draritra.paymentmodule: Iva, Shaparak, Auth and C2C), mounted at /sadad/.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Answers every call of the payment module's Rest/ApiInterface (paths under iva/, shaparak/,
 * auth/ and c2c/) from what it holds in memory: bank cards, merchants and their terminals, the
 * users registered by the module (working key, saved card tokens), buy tokens, payment tickets,
 * transactions, toll trackings and card-to-card transfers.
 *
 * Refusals use the module's own codes (Helper/ErrorMessages): ResponseCode "-1" with
 * ExternalResCode 14 unknown card, 78 blocked (refused) card, 55 wrong PIN, 75 too many wrong
 * PINs, 56 wrong CVV2 or expiry, 54 expired card, 51 insufficient balance, 58 unknown
 * merchant or terminal, 44 unknown charge or service, 63 wrong amount, 48 bill already paid.
 *
 * SdkConfiguration answers as a licence server holding no licence for this SDK: the SDK is
 * enabled, but its licence ran out before the server's time, so the module stops with EXPIRED.
 */
public class SadadApi implements HttpHandler {

    private static final TimeZone TEHRAN = TimeZone.getTimeZone("Asia/Tehran");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** What SdkConfiguration tells the module: PIN-only payment allowed for charges and bills. */
    private static final int CHARGE_PAYMENT_TYPE = 2;
    private static final int BILL_PAYMENT_TYPE = 2;

    static class Card {
        String pan, pin2, cvv2, expiry, holder;
        long balance;
        boolean blocked;
        int wrongPins;

        Card(String pan, String pin2, String cvv2, String expiry, long balance, String holder, boolean blocked) {
            this.pan = pan;
            this.pin2 = pin2;
            this.cvv2 = cvv2;
            this.expiry = expiry;
            this.balance = balance;
            this.holder = holder;
            this.blocked = blocked;
        }
    }

    static class Merchant {
        String terminalId, merchantNo, storeName, logo;

        Merchant(String terminalId, String merchantNo, String storeName, String logo) {
            this.terminalId = terminalId;
            this.merchantNo = merchantNo;
            this.storeName = storeName;
            this.logo = logo;
        }
    }

    static class SavedCard {
        String token, pan;
        boolean hasExpDate;
    }

    static class User {
        long userId;
        String phone, workingKey, randomKey, appId, deviceId;
        List<SavedCard> cards = new ArrayList<>();
    }

    static class BuyToken {
        String token, terminalId;
        long amount;
        boolean used;
    }

    /** A payment ticket (EncPaymentTicket): a card checked with its PIN for an amount. */
    static class Ticket {
        Card card;
        long amount;
        boolean used;
    }

    static class Txn {
        String token, inquiryToken, requestUniqueId, orderId = "", typeName, storeName,
                terminalId = "", cardAcqId = "", rrn, stan, date, additionalData = "",
                serial, pinCharge, billId, payId, offlineCode;
        int requestType;
        long amount;
        Card card;
    }

    static class Tracking {
        String token, paymentToken, nationalCode, travelTitle;
        long amount;
    }

    static class Transfer {
        String uniqueId, authorizeSign, transferSign, smsCode, mobileNo, sourceToken;
        long amount;
        User user;
        Card source, destination;
        boolean authorized, done;
    }

    static class Reply {
        int status;
        JsonObject json;

        Reply(int status, JsonObject json) {
            this.status = status;
            this.json = json;
        }
    }

    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<String, String> bankNames = new HashMap<>();
    private final Map<String, Boolean> activeBanks = new LinkedHashMap<>();
    private final Map<String, Merchant> merchants = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<Long, User> usersById = new HashMap<>();
    private final Map<String, BuyToken> buyTokens = new HashMap<>();
    private final Map<String, Ticket> tickets = new HashMap<>();
    private final Map<String, Txn> transactions = new HashMap<>();
    private final Map<String, Tracking> trackings = new HashMap<>();
    private final Map<String, Transfer> transfers = new HashMap<>();
    private final Set<String> paidBills = new HashSet<>();
    private final Map<String, String> smsOutbox = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1001;
    private long sequence = 100000;
    /** The one the stand-in server mounts at /sadad/ (tests issue merchants' buy tokens and read balances there). */
    public static SadadApi mounted;

    public SadadApi() {
        mounted = this;
        card("6037991234567893", "12345", "123", "0812", 50000000L, "علی رضایی", false);
        card("6104339876543210", "54321", "456", "0906", 20000000L, "مریم احمدی", false);
        card("6219861111222237", "11111", "789", "0703", 15000L, "حسین کریمی", false);
        card("6273534444555564", "22222", "321", "0810", 10000000L, "زهرا محمدی", true);
        card("5022297777888897", "33333", "654", "0201", 8000000L, "رضا حسینی", false);
        card("5892102468135797", "44444", "987", "0711", 3000000L, "فاطمه موسوی", false);

        bankNames.put("603799", "بانک ملی ایران");
        bankNames.put("610433", "بانک ملت");
        bankNames.put("621986", "بانک سامان");
        bankNames.put("627353", "بانک تجارت");
        bankNames.put("502229", "بانک پاسارگاد");
        bankNames.put("589210", "بانک سپه");
        bankNames.put("627412", "بانک اقتصاد نوین");

        // Source banks of card-to-card; Melli confirms its transfers with a code sent by SMS.
        activeBanks.put("603799", true);
        activeBanks.put("610433", false);
        activeBanks.put("621986", false);
        activeBanks.put("627353", false);
        activeBanks.put("502229", false);
        activeBanks.put("589210", false);
        activeBanks.put("627412", false);

        merchant("24043113", "000000140329933", "فروشگاه مرکزی", new Color(0x1565C0));
        merchant("00001234", "000000000005678", "کتاب‌فروشی پارسه", new Color(0x2E7D32));
    }

    private void card(String pan, String pin2, String cvv2, String expiry, long balance, String holder, boolean blocked) {
        cards.put(pan, new Card(pan, pin2, cvv2, expiry, balance, holder, blocked));
    }

    private void merchant(String terminalId, String merchantNo, String storeName, Color color) {
        merchants.put(terminalId, new Merchant(terminalId, merchantNo, storeName, logo(color)));
    }

    /** A merchant's order token (the buy token the module pays with), for its terminal and amount. */
    public synchronized String issueBuyToken(String terminalId, long amount) {
        if (!merchants.containsKey(terminalId))
            throw new IllegalArgumentException("unknown terminal " + terminalId);
        BuyToken buyToken = new BuyToken();
        buyToken.token = hex(16);
        buyToken.terminalId = terminalId;
        buyToken.amount = amount;
        buyTokens.put(buyToken.token, buyToken);
        return buyToken.token;
    }

    /** What the bank card holds now. */
    public synchronized long balance(String pan) {
        return cards.get(pan).balance;
    }

    /** The last confirmation code "sent by SMS" to this mobile number, or null. */
    public synchronized String lastSmsTo(String mobileNo) {
        return smsOutbox.get(mobileNo);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String context = exchange.getHttpContext().getPath();
            String route = path.startsWith(context) ? path.substring(context.length()) : path;
            while (route.startsWith("/"))
                route = route.substring(1);
            byte[] raw = readAll(exchange.getRequestBody());
            Reply reply;
            synchronized (this) {
                try {
                    reply = route(route, exchange.getRequestMethod(), raw, exchange.getRequestHeaders().getFirst("Authorization"));
                } catch (RuntimeException e) {
                    reply = error(500, "خطای داخلی سرور");
                }
            }
            byte[] out = GSON.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.status, out.length);
            OutputStream body = exchange.getResponseBody();
            body.write(out);
            body.close();
        } finally {
            exchange.close();
        }
    }

    private Reply route(String route, String method, byte[] raw, String authorization) {
        if (route.equals("c2c/CardNotPresentTransfer/GetActiveBanks")) {
            if (!method.equals("GET"))
                return error(405, "روش درخواست نادرست است");
            return new Reply(200, activeBanks());
        }
        if (!method.equals("POST"))
            return error(405, "روش درخواست نادرست است");
        JsonObject body;
        try {
            body = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(400, "درخواست نامعتبر است");
        }
        if (route.startsWith("auth/")) {
            User user = usersById.get(number(body, "UserId"));
            if (user == null || authorization == null
                    || !authorization.equals("HMAC " + hmac(user.workingKey, raw)))
                return error(401, "امضای درخواست نامعتبر است");
            switch (route) {
                case "auth/GetCardList":
                    return new Reply(200, cardList(user, body));
                case "auth/AddCardHolder":
                    return new Reply(200, addCard(user, body));
                case "auth/EncPaymentTicket":
                    return new Reply(200, paymentTicket(user, body));
                case "auth/BuyRequest":
                    return new Reply(200, buyRequest(user, body));
                case "auth/ChargeRequest":
                    return new Reply(200, chargeRequest(user, body));
                case "auth/TopupRequest":
                    return new Reply(200, topupRequest(user, body));
                case "auth/BillRequest":
                    return new Reply(200, billRequest(user, body));
                case "auth/ChargeVerify":
                    return new Reply(200, verify(body, 1));
                case "auth/TopupVerify":
                    return new Reply(200, verify(body, 2));
                case "auth/BillVerify":
                    return new Reply(200, verify(body, 3));
                case "auth/BuyVerify":
                    return new Reply(200, verify(body, 4));
                case "auth/CardToCardBlock":
                    return new Reply(200, cardToCardBlock(user, body));
            }
        }
        switch (route) {
            case "iva/SdkConfiguration":
                return new Reply(200, sdkConfiguration());
            case "iva/VerifayMerchant":
                return new Reply(200, merchantVerify(merchants.get(string(body, "TerminalId")), string(body, "MerchantNo")));
            case "shaparak/MobileUtiltiyApi/VerifyMerchant": {
                BuyToken buyToken = buyTokens.get(string(body, "Token"));
                Merchant merchant = buyToken == null || buyToken.used ? null : merchants.get(buyToken.terminalId);
                return new Reply(200, merchantVerify(merchant, merchant == null ? null : merchant.merchantNo));
            }
            case "iva/BaleRegisteration":
                return new Reply(200, register(body));
            case "iva/ChargeCataloge":
                return new Reply(200, chargeCatalogue());
            case "iva/GetTopUpOperatorServices":
                return new Reply(200, topupOperators(string(body, "Category")));
            case "shaparak/OrganiztionTrackingRequest":
                return new Reply(200, tollTracking(body));
            case "shaparak/InquiryOrganiztionTracking":
                return new Reply(200, tollInquiry(body));
            case "shaparak/OrganizationPayment":
                return new Reply(200, tollPayment(body));
            case "shaparak/VerifyOrganizationPayment":
                return new Reply(200, verify(body, 5));
            case "c2c/CardNotPresentTransfer/AuthorizeTransfer":
                return cardToCardAuthorize(body, authorization);
            case "c2c/CardNotPresentTransfer/Transfer":
                return cardToCardTransfer(body, authorization);
        }
        return error(404, "سرویس یافت نشد");
    }

    /*----------------------------------------- Iva -----------------------------------------*/

    private JsonObject sdkConfiguration() {
        Date now = new Date();
        JsonObject json = ok();
        json.addProperty("ServerTime", format(now));
        json.addProperty("ServerTimeStamp", now.getTime());
        json.addProperty("SdkEnable", true);
        // No licence is held here for any package or terminal, so the licence always ended a day
        // before the server's time.
        json.addProperty("SdkExpireTime", format(new Date(now.getTime() - 24L * 3600 * 1000)));
        json.addProperty("ChargePaymentType", CHARGE_PAYMENT_TYPE);
        json.addProperty("BillPaymentType", BILL_PAYMENT_TYPE);
        json.addProperty("RegistrationUrl", "");
        return json;
    }

    private JsonObject merchantVerify(Merchant merchant, String merchantNo) {
        boolean valid = merchant != null && merchant.merchantNo.equals(merchantNo);
        JsonObject info = new JsonObject();
        info.addProperty("IsValid", valid);
        if (valid) {
            info.addProperty("StoreName", merchant.storeName);
            info.addProperty("StoreLogo", merchant.logo);
        }
        JsonObject json = ok();
        json.add("MerchantVerify", info);
        return json;
    }

    /** ServiceResult 0 with a user id and a new working key; 1 bad activation request, 2 bad phone. */
    private JsonObject register(JsonObject body) {
        String phone = string(body, "PhoneNumber");
        JsonObject json = ok();
        if (phone == null || !phone.matches("09\\d{9}")) {
            json.addProperty("ServiceResult", 2);
            return json;
        }
        if (!"00000".equals(string(body, "ActivationCode")) || isEmpty(string(body, "RandomKey"))) {
            json.addProperty("ServiceResult", 1);
            return json;
        }
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User();
            user.userId = nextUserId++;
            user.phone = phone;
            usersByPhone.put(phone, user);
            usersById.put(user.userId, user);
        }
        user.workingKey = hex(16);
        user.randomKey = string(body, "RandomKey");
        user.appId = string(body, "AppId");
        user.deviceId = string(body, "Imei");
        json.addProperty("ServiceResult", 0);
        json.addProperty("IsDemo", false);
        json.addProperty("UserId", String.valueOf(user.userId));
        json.addProperty("WorkingKey", user.workingKey);
        return json;
    }

    private static final String[][] OPERATORS = {
            {"0935", "ایرانسل"}, {"0919", "همراه اول"}, {"0921", "رایتل"}, {"0932", "تالیا"}};
    private static final long[][] CHARGE_AMOUNTS = {
            {10000, 20000, 50000, 100000, 200000}, {10000, 20000, 50000, 100000, 200000},
            {20000, 50000, 100000}, {10000, 20000, 50000}};

    private JsonObject chargeCatalogue() {
        JsonArray catalogue = new JsonArray();
        for (int i = 0; i < OPERATORS.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("OperatorCode", OPERATORS[i][0]);
            item.addProperty("ProviderName", OPERATORS[i][1]);
            JsonArray amounts = new JsonArray();
            for (long amount : CHARGE_AMOUNTS[i])
                amounts.add(amount);
            item.add("Amount", amounts);
            catalogue.add(item);
        }
        JsonObject json = ok();
        json.add("Cataloges", catalogue);
        return json;
    }

    /** {operator code, category, service code, name, amount (0 = free amount), vat %} */
    private static final Object[][] SERVICES = {
            {935, 1, 11, "شارژ مستقیم معمولی", 0L, 10.0},
            {935, 1, 12, "شارژ مستقیم شگفت‌انگیز", 0L, 10.0},
            {919, 1, 21, "شارژ مستقیم معمولی", 0L, 10.0},
            {919, 1, 22, "شارژ مستقیم فوق‌العاده", 0L, 10.0},
            {921, 1, 31, "شارژ مستقیم معمولی", 0L, 10.0},
            {935, 2, 41, "بسته اینترنت یک گیگابایت یک‌ماهه", 150000L, 10.0},
            {935, 2, 42, "بسته اینترنت پنج گیگابایت یک‌ماهه", 450000L, 10.0},
            {919, 2, 51, "بسته اینترنت دو گیگابایت یک‌ماهه", 250000L, 10.0},
            {921, 2, 61, "بسته اینترنت سه گیگابایت یک‌ماهه", 300000L, 10.0}};
    private static final long TOPUP_MIN = 10000, TOPUP_MAX = 2000000;

    private JsonObject topupOperators(String category) {
        int categoryCode;
        try {
            categoryCode = Integer.parseInt(category);
        } catch (RuntimeException e) {
            categoryCode = 0;
        }
        if (categoryCode != 1 && categoryCode != 2)
            return failed(1, "دسته خدمات نامعتبر است");
        JsonArray operators = new JsonArray();
        for (String[] operator : OPERATORS) {
            int code = Integer.parseInt(operator[0]);
            JsonArray services = new JsonArray();
            for (Object[] service : SERVICES) {
                if ((Integer) service[0] != code || (Integer) service[1] != categoryCode)
                    continue;
                JsonObject item = new JsonObject();
                item.addProperty("ServiceCode", (Integer) service[2]);
                item.addProperty("ServiceName", (String) service[3]);
                long amount = (Long) service[4];
                item.addProperty("IsFixedAmount", amount != 0);
                if (amount != 0)
                    item.addProperty("Amount", amount);
                else {
                    item.addProperty("MinAmount", TOPUP_MIN);
                    item.addProperty("MaxAmount", TOPUP_MAX);
                }
                item.addProperty("Vat", (Double) service[5]);
                item.addProperty("Enabled", true);
                services.add(item);
            }
            if (services.size() == 0)
                continue;
            JsonObject serviceCategory = new JsonObject();
            serviceCategory.addProperty("ServiceCategoryCode", categoryCode);
            serviceCategory.addProperty("ServiceCategoryName", categoryCode == 1 ? "شارژ مستقیم" : "بسته اینترنت");
            serviceCategory.add("Services", services);
            JsonArray categories = new JsonArray();
            categories.add(serviceCategory);
            JsonObject item = new JsonObject();
            item.addProperty("Name", operator[1]);
            item.addProperty("OperatorCode", code);
            item.add("ServiceCategories", categories);
            operators.add(item);
        }
        JsonObject json = ok();
        json.add("Operators", operators);
        return json;
    }

    /*----------------------------------------- Auth -----------------------------------------*/

    private JsonObject cardList(User user, JsonObject body) {
        JsonObject json = new JsonObject();
        if (number(body, "CardHolderUserId") != user.userId) {
            json.addProperty("ErrorCode", 1);
            json.add("Messages", messages("دارنده کارت نامعتبر است"));
            json.addProperty("Succssed", false);
            return json;
        }
        JsonArray tokens = new JsonArray();
        for (SavedCard saved : user.cards) {
            JsonObject item = new JsonObject();
            item.addProperty("PrimaryAccNo", mask(saved.pan));
            item.addProperty("Token", saved.token);
            item.addProperty("HasExpDate", saved.hasExpDate);
            tokens.add(item);
        }
        json = ok();
        json.add("CardTokens", tokens);
        json.addProperty("Succssed", true);
        return json;
    }

    private JsonObject addCard(User user, JsonObject body) {
        if (number(body, "CardHolderUserID") != user.userId)
            return failed(1, "دارنده کارت نامعتبر است");
        String pan = decrypt(user, string(body, "PrimaryAccNo"));
        Card card = pan == null ? null : cards.get(pan);
        if (card == null)
            return failed(14, "شماره کارت نامعتبر است");
        String expiry = decrypt(user, string(body, "ExpireDate"));
        if (!isEmpty(expiry) && !expiry.equals(card.expiry))
            return failed(56, "تاریخ انقضای کارت صحیح نیست");
        String cvv2 = decrypt(user, string(body, "CVV2"));
        if (!isEmpty(cvv2) && !cvv2.equals(card.cvv2))
            return failed(56, "CVV2 کارت صحیح نیست");
        SavedCard saved = savedCardOf(user, pan);
        if (saved == null) {
            saved = new SavedCard();
            saved.token = hex(12);
            saved.pan = pan;
            user.cards.add(saved);
        }
        saved.hasExpDate = saved.hasExpDate || !isEmpty(expiry);
        return ok();
    }

    private JsonObject paymentTicket(User user, JsonObject body) {
        long amount = number(body, "Amount");
        Object checked = checkCard(user, body, amount, false);
        if (checked instanceof Integer)
            return failed((Integer) checked, cardMessage((Integer) checked));
        Ticket ticket = new Ticket();
        ticket.card = (Card) checked;
        ticket.amount = amount;
        String block = hex(12);
        tickets.put(block, ticket);
        JsonObject json = ok();
        json.addProperty("Block", block);
        return json;
    }

    private JsonObject buyRequest(User user, JsonObject body) {
        Merchant merchant = merchants.get(string(body, "TerminalId"));
        if (merchant == null || !merchant.merchantNo.equals(string(body, "CardAcqId")))
            return refused(58);
        long amount = number(body, "Amount");
        if (amount < 1000)
            return refused(63);
        BuyToken buyToken = null;
        if (bool(body, "WithToken")) {
            buyToken = buyTokens.get(string(body, "VpgToken"));
            if (buyToken == null || buyToken.used || !buyToken.terminalId.equals(merchant.terminalId))
                return gatewayRefusal("توکن خرید نامعتبر یا استفاده‌شده است");
            if (buyToken.amount != amount)
                return refused(63);
        }
        JsonElement multiplexing = body.get("MultiplexingData");
        if (multiplexing != null && multiplexing.isJsonObject()) {
            long shares = 0;
            JsonElement rows = multiplexing.getAsJsonObject().get("MultiplexingRows");
            if (rows != null && rows.isJsonArray()) {
                for (JsonElement row : rows.getAsJsonArray()) {
                    String iban = string(row.getAsJsonObject(), "IbanNumber");
                    if (iban == null || !iban.matches("IR\\d{24}"))
                        return gatewayRefusal("شماره شبای تسهیم نامعتبر است");
                    shares += number(row.getAsJsonObject(), "Value");
                }
            }
            if (shares != amount)
                return gatewayRefusal("مجموع مبالغ تسهیم با مبلغ خرید برابر نیست");
        }
        String orderId = string(body, "OrderId");
        if (!isEmpty(orderId) && !orderId.equals("0")) {
            for (Txn txn : transactions.values())
                if (txn.requestType == 4 && merchant.terminalId.equals(txn.terminalId) && orderId.equals(txn.orderId))
                    return gatewayRefusal("شماره سفارش تکراری است");
        }
        JsonObject ticket = object(body, "PaymentTicket");
        Object checked = checkCard(user, ticket, amount, false);
        if (checked instanceof Integer)
            return refused((Integer) checked);
        if (buyToken != null)
            buyToken.used = true;
        Txn txn = pay((Card) checked, amount, 4, "خرید", merchant.storeName);
        txn.terminalId = merchant.terminalId;
        txn.cardAcqId = merchant.merchantNo;
        txn.orderId = orderId == null ? "" : orderId;
        txn.additionalData = string(body, "AdditionalData") == null ? "" : string(body, "AdditionalData");
        // A merchant's token stays the payment's token, so the receipt hands it back to the app.
        if (buyToken != null)
            txn.token = buyToken.token;
        transactions.put(txn.token, txn);
        return paymentToken(txn);
    }

    /** A PIN charge of the catalogue: ProviderId and the ticket's amount. */
    private JsonObject chargeRequest(User user, JsonObject body) {
        String provider = string(body, "ProviderId");
        JsonObject ticket = object(body, "PaymentTicket");
        long amount = number(ticket, "Amount");
        int operator = operatorIndex(provider);
        boolean listed = false;
        if (operator >= 0)
            for (long chargeAmount : CHARGE_AMOUNTS[operator])
                listed |= chargeAmount == amount;
        if (!listed)
            return refused(44);
        Object checked = checkCard(user, ticket, amount, number(ticket, "PaymentType") == 2 && CHARGE_PAYMENT_TYPE == 2);
        if (checked instanceof Integer)
            return refused((Integer) checked);
        Txn txn = pay((Card) checked, amount, 1, "خرید شارژ", OPERATORS[operator][1]);
        txn.terminalId = string(body, "TerminalId");
        txn.serial = digits(12);
        txn.pinCharge = digits(16);
        transactions.put(txn.token, txn);
        return paymentToken(txn);
    }

    /** A direct top-up or internet package: the service's price plus VAT is what the card pays. */
    private JsonObject topupRequest(User user, JsonObject body) {
        String provider = string(body, "ProviderId");
        int operatorCode;
        try {
            operatorCode = Integer.parseInt(provider);
        } catch (RuntimeException e) {
            return refused(44);
        }
        Object[] service = null;
        for (Object[] candidate : SERVICES)
            if ((Integer) candidate[0] == operatorCode && (Integer) candidate[1] == number(body, "ServiceCategoryCode")
                    && (Integer) candidate[2] == number(body, "ServiceCode"))
                service = candidate;
        if (service == null)
            return refused(44);
        String target = string(body, "TopupTargetPhoneNumber");
        if (target == null || !target.matches("09\\d{9}"))
            return gatewayRefusal("شماره موبایل مقصد نامعتبر است");
        long chargeAmount = number(body, "ChargeAmount");
        long fixed = (Long) service[4];
        if (fixed != 0 ? chargeAmount != fixed : chargeAmount < TOPUP_MIN || chargeAmount > TOPUP_MAX)
            return refused(63);
        double vat = (Double) service[5];
        long amount = (long) (chargeAmount * (1 + ((vat * 1D) / 100D)));
        if (number(body, "Amount") != amount)
            return refused(63);
        JsonObject ticket = object(body, "PaymentTicket");
        // a top-up is a charge: the PIN alone pays it when the configuration says so
        Object checked = checkCard(user, ticket, amount, number(ticket, "PaymentType") == 2 && CHARGE_PAYMENT_TYPE == 2);
        if (checked instanceof Integer)
            return refused((Integer) checked);
        Txn txn = pay((Card) checked, amount, 2, (Integer) service[1] == 1 ? "شارژ مستقیم" : "خرید بسته اینترنت",
                operatorName(operatorCode) + " - " + service[3]);
        txn.terminalId = string(body, "TerminalId");
        txn.serial = digits(12);
        transactions.put(txn.token, txn);
        return paymentToken(txn);
    }

    private static final String[] BILLERS = {"", "آب", "برق", "گاز", "تلفن ثابت", "تلفن همراه", "شهرداری",
            "شهرداری", "مالیات", "جریمه راهنمایی و رانندگی"};

    /** A utility bill: its two check digits, the amount its pay id carries, and not paid before. */
    private JsonObject billRequest(User user, JsonObject body) {
        String billId = string(body, "BillId");
        String payId = string(body, "PayId");
        if (billId == null || payId == null || !billId.matches("\\d{13}") || !payId.matches("\\d{13}")
                || Store.checkDigit(billId.substring(0, 12)) != billId.charAt(12) - '0'
                || Store.checkDigit(payId.substring(0, 11)) != payId.charAt(11) - '0'
                || billId.charAt(11) == '0')
            return gatewayRefusal("اطلاعات قبض نامعتبر است");
        long amount = Long.parseLong(payId.substring(0, 8)) * 1000;
        if (number(body, "Amount") != amount)
            return refused(63);
        if (paidBills.contains(billId + payId))
            return refused(48);
        JsonObject ticket = object(body, "PaymentTicket");
        Object checked = checkCard(user, ticket, amount,
                number(ticket, "PaymentType") == 2 && BILL_PAYMENT_TYPE == 2 && amount <= 2000000);
        if (checked instanceof Integer)
            return refused((Integer) checked);
        paidBills.add(billId + payId);
        Txn txn = pay((Card) checked, amount, 3, "پرداخت قبض", "قبض " + BILLERS[billId.charAt(11) - '0']);
        txn.terminalId = string(body, "TerminalId");
        txn.billId = billId;
        txn.payId = payId;
        transactions.put(txn.token, txn);
        return paymentToken(txn);
    }

    /** The receipt of a paid transaction of this kind (1 charge, 2 top-up, 3 bill, 4 buy, 5 toll). */
    private JsonObject verify(JsonObject body, int requestType) {
        Txn txn = transactions.get(string(body, "Token"));
        if (txn == null || txn.requestType != requestType || !txn.inquiryToken.equals(string(body, "InquiryToken"))
                || (body.has("RequestUniqueId") && !txn.requestUniqueId.equals(string(body, "RequestUniqueId"))))
            return gatewayRefusal("تراکنش یافت نشد");
        JsonObject json = new JsonObject();
        json.addProperty("ResponseCode", "0");
        json.addProperty("Message", "");
        json.addProperty("IsSuccessful", true);
        json.addProperty("Status", "Success");
        json.addProperty("Token", txn.token);
        json.addProperty("OrderId", txn.orderId);
        json.addProperty("Amount", String.valueOf(txn.amount));
        json.addProperty("AmountSeprated", new DecimalFormat("#,###").format(txn.amount));
        json.addProperty("RetrivalRefNo", txn.rrn);
        json.addProperty("SystemTraceNo", txn.stan);
        json.addProperty("IssBankName", bankName(txn.card.pan));
        json.addProperty("IssBankCode", txn.card.pan.substring(0, 6));
        json.addProperty("StoreName", txn.storeName);
        json.addProperty("TerminalId", txn.terminalId);
        json.addProperty("CardAcqId", txn.cardAcqId);
        json.addProperty("PrimaryAccNo", mask(txn.card.pan));
        json.addProperty("TransactionDate", txn.date);
        json.addProperty("TransactionType", String.valueOf(txn.requestType));
        json.addProperty("TransactionTypeName", txn.typeName);
        json.addProperty("AdditionalData", txn.additionalData);
        if (txn.serial != null)
            json.addProperty("Serial", txn.serial);
        if (txn.pinCharge != null)
            json.addProperty("PinCharge", txn.pinCharge);
        if (txn.billId != null) {
            json.addProperty("BillId", txn.billId);
            json.addProperty("PayId", txn.payId);
        }
        if (txn.offlineCode != null)
            json.addProperty("OfflineCode", txn.offlineCode);
        return json;
    }

    /*--------------------------------------- Shaparak (toll) ---------------------------------------*/

    private static final String[] TRAVEL_TYPES = {"", "سفر هوایی", "سفر زمینی", "سفر دریایی"};
    private static final long[] TOLL_AMOUNTS = {0, 4000000, 2000000, 2000000};

    /** The exit toll of a national code: InvoiceId is the travel type (3 digits) and the code. */
    private JsonObject tollTracking(JsonObject body) {
        String invoiceId = string(body, "InvoiceId");
        JsonObject json = new JsonObject();
        if (!"021".equals(string(body, "OrganId"))) {
            json.addProperty("ResponseCode", "-2");
            json.addProperty("Message", "سازمان نامعتبر است");
            return json;
        }
        int travelType = invoiceId != null && invoiceId.matches("\\d{13}") ? Integer.parseInt(invoiceId.substring(0, 3)) : 0;
        if (travelType < 1 || travelType >= TRAVEL_TYPES.length || !ServiceApi.validNationalCode(invoiceId.substring(3))) {
            json.addProperty("ResponseCode", "-1");
            json.addProperty("Message", "کد ملی یا نوع سفر نامعتبر است");
            return json;
        }
        Tracking tracking = new Tracking();
        tracking.token = hex(12);
        tracking.nationalCode = invoiceId.substring(3);
        tracking.travelTitle = TRAVEL_TYPES[travelType];
        tracking.amount = TOLL_AMOUNTS[travelType];
        trackings.put(tracking.token, tracking);
        json.addProperty("ResponseCode", "0");
        json.addProperty("Message", "");
        json.addProperty("Token", tracking.token);
        return json;
    }

    private JsonObject tollInquiry(JsonObject body) {
        Tracking tracking = trackings.get(string(body, "Token"));
        JsonObject json = new JsonObject();
        if (tracking == null) {
            json.addProperty("ResponseCode", "-1");
            json.addProperty("Message", "استعلام یافت نشد");
            return json;
        }
        if (tracking.paymentToken == null) {
            tracking.paymentToken = hex(12);
            trackings.put(tracking.paymentToken, tracking);
        }
        json.addProperty("ResponseCode", "0");
        json.addProperty("ShortMessage", "عوارض خروج از کشور - " + tracking.travelTitle);
        json.addProperty("Token", tracking.paymentToken);
        json.addProperty("Amount", tracking.amount);
        json.addProperty("Message", tracking.travelTitle);
        return json;
    }

    /** Pays the toll with a payment ticket's block; the ticket must hold exactly the toll. */
    private JsonObject tollPayment(JsonObject body) {
        Tracking tracking = trackings.get(string(body, "Token"));
        if (tracking == null || !string(body, "Token").equals(tracking.paymentToken))
            return gatewayRefusal("استعلام عوارض یافت نشد");
        Ticket ticket = tickets.get(string(body, "Block"));
        if (ticket == null || ticket.used)
            return gatewayRefusal("بلوک کارت نامعتبر است");
        long amount = number(body, "Amount");
        if (amount != tracking.amount || ticket.amount != amount)
            return refused(63);
        if (ticket.card.balance < amount)
            return refused(51);
        ticket.used = true;
        Txn txn = pay(ticket.card, amount, 5, "عوارض خروج از کشور", "سازمان امور مالیاتی کشور");
        txn.offlineCode = tracking.nationalCode + digits(8);
        transactions.put(txn.token, txn);
        return paymentToken(txn);
    }

    /*------------------------------------------ C2C ------------------------------------------*/

    private JsonObject activeBanks() {
        JsonArray results = new JsonArray();
        for (Map.Entry<String, Boolean> bank : activeBanks.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("Bin", bank.getKey());
            item.addProperty("Eligible", bank.getValue());
            results.add(item);
        }
        JsonObject json = new JsonObject();
        json.add("Results", results);
        return json;
    }

    /** Records the transfer and hands back its fields with the two one-time bearer values. */
    private JsonObject cardToCardBlock(User user, JsonObject body) {
        long amount = amountOf(string(body, "Amount"));
        String token = string(body, "Token");
        Card source = null;
        if (!isEmpty(token)) {
            SavedCard saved = savedCardByToken(user, token);
            source = saved == null ? null : cards.get(saved.pan);
        } else {
            String pan = decrypt(user, string(body, "SourcePan"));
            source = pan == null ? null : cards.get(pan);
        }
        String destinationPan = decrypt(user, string(body, "DestinationPan"));
        if (source == null || amount < 10000 || destinationPan == null)
            return failed(1, "اطلاعات انتقال نامعتبر است");
        Transfer transfer = new Transfer();
        transfer.uniqueId = UUID.randomUUID().toString();
        transfer.authorizeSign = hex(16);
        transfer.transferSign = hex(16);
        transfer.user = user;
        transfer.source = source;
        transfer.sourceToken = token;
        transfer.amount = amount;
        transfer.mobileNo = string(body, "MobileNo");
        transfers.put(transfer.uniqueId, transfer);
        JsonObject json = ok();
        json.addProperty("uniqueId", transfer.uniqueId);
        json.add("sourcePan", body.get("SourcePan"));
        json.add("pin2", body.get("Pin2"));
        json.add("cvv2", body.get("CVV2"));
        json.add("expireDate", body.get("ExpireDate"));
        json.addProperty("amount", String.valueOf(amount));
        json.add("destinationPan", body.get("DestinationPan"));
        json.add("mobileNo", body.get("MobileNo"));
        json.add("doer", body.get("Doer"));
        json.add("MobileIP", body.get("MobileIP"));
        json.add("MobileIMEI", body.get("MobileIMEI"));
        json.add("MobileOS", body.get("MobileOS"));
        json.add("MobileUserAgent", body.get("MobileUserAgent"));
        json.add("Status", body.get("Status"));
        json.addProperty("AuthorizeSignData", transfer.authorizeSign);
        json.addProperty("TransferSignData", transfer.transferSign);
        return json;
    }

    /** Checks the source card with its PIN2, finds the destination's holder, sends the SMS code. */
    private Reply cardToCardAuthorize(JsonObject body, String authorization) {
        Transfer transfer = transfers.get(string(body, "uniqueId"));
        if (transfer == null || transfer.done || !("Bearer " + transfer.authorizeSign).equals(authorization))
            return error(401, "درخواست انتقال نامعتبر است");
        JsonObject card = new JsonObject();
        card.add("Pan", body.get("SourcePan"));
        card.addProperty("Token", transfer.sourceToken);
        card.add("Pin", body.get("Pin2"));
        card.add("Cvv2", body.get("CVV2"));
        card.add("ExpireDate", body.get("ExpireDate"));
        Object checked = checkCard(transfer.user, card, transfer.amount, false);
        if (checked instanceof Card && checked != transfer.source)
            checked = 14;   // the PIN2 and CVV2 of another card than the one the transfer takes the money from
        if (checked instanceof Integer)
            return new Reply(200, transferStatus("Failed", cardMessage((Integer) checked), (Integer) checked));
        String destinationPan = decrypt(transfer.user, string(body, "DestinationPan"));
        Card destination = destinationPan == null ? null : cards.get(destinationPan);
        if (destination == null)
            return new Reply(200, transferStatus("Failed", "کارت مقصد نامعتبر است", 14));
        if (destination == transfer.source)
            return new Reply(200, transferStatus("Failed", "کارت مبدا و مقصد یکسان است", 14));
        transfer.destination = destination;
        transfer.authorized = true;
        if (Boolean.TRUE.equals(activeBanks.get(transfer.source.pan.substring(0, 6)))) {
            transfer.smsCode = digits(6);
            smsOutbox.put(transfer.mobileNo, transfer.smsCode);
        }
        JsonObject json = transferStatus("Success", "", 0);
        json.addProperty("fullName", destination.holder);
        json.addProperty("sourcePAN", mask(transfer.source.pan));
        json.addProperty("destinationPAN", mask(destination.pan));
        return new Reply(200, json);
    }

    /** Moves the money once the SMS code (for banks that send one) matches. */
    private Reply cardToCardTransfer(JsonObject body, String authorization) {
        Transfer transfer = transfers.get(string(body, "uniqueId"));
        if (transfer == null || !transfer.authorized || transfer.done
                || !("Bearer " + transfer.transferSign).equals(authorization))
            return error(401, "درخواست انتقال نامعتبر است");
        if (transfer.smsCode != null && !transfer.smsCode.equals(string(body, "verificationCode")))
            return new Reply(200, transferStatus("Failed", "کد تایید وارد شده صحیح نیست", 55));
        if (transfer.source.balance < transfer.amount)
            return new Reply(200, transferStatus("Failed", cardMessage(51), 51));
        transfer.source.balance -= transfer.amount;
        transfer.destination.balance += transfer.amount;
        transfer.done = true;
        JsonObject json = transferStatus("Success", "انتقال وجه با موفقیت انجام شد", 0);
        json.addProperty("sourcePAN", mask(transfer.source.pan));
        json.addProperty("destinationPAN", mask(transfer.destination.pan));
        json.addProperty("amount", String.valueOf(transfer.amount));
        json.addProperty("traceNo", stan());
        json.addProperty("referenceNo", rrn());
        return new Reply(200, json);
    }

    private JsonObject transferStatus(String status, String message, int code) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("statusMessage", message);
        json.addProperty("responseCode", code);
        json.addProperty("serverDateTime", format(new Date()));
        return json;
    }

    /*------------------------------------------ cards ------------------------------------------*/

    /**
     * The card of a payment ticket ({Pan or Token, Pin, Cvv2, ExpireDate}, encrypted under the
     * user's working key) when it may pay this amount, else the refusal code. pinOnly skips CVV2
     * and expiry (the placeholders of a PIN-only payment). A saved card (Token) whose expiry is on
     * file needs none typed.
     */
    private Object checkCard(User user, JsonObject ticket, long amount, boolean pinOnly) {
        if (ticket == null)
            return 14;
        String token = string(ticket, "Token");
        SavedCard saved = null;
        Card card;
        if (!isEmpty(token)) {
            saved = savedCardByToken(user, token);
            card = saved == null ? null : cards.get(saved.pan);
        } else {
            String pan = decrypt(user, string(ticket, "Pan"));
            card = pan == null ? null : cards.get(pan);
        }
        if (card == null)
            return 14;
        if (card.blocked)
            return 78;
        if (card.wrongPins >= 3)
            return 75;
        if (!card.pin2.equals(decrypt(user, string(ticket, "Pin")))) {
            card.wrongPins++;
            return card.wrongPins >= 3 ? 75 : 55;
        }
        card.wrongPins = 0;
        if (!pinOnly) {
            String cvv2 = decrypt(user, string(ticket, "Cvv2"));
            String expiry = decrypt(user, string(ticket, "ExpireDate"));
            boolean expiryOnFile = saved != null && (isEmpty(expiry) || expiry.equals("0012") || expiry.equals("9912"));
            if (!card.cvv2.equals(cvv2) || (!expiryOnFile && !card.expiry.equals(expiry)))
                return 56;
        }
        if (expired(card.expiry))
            return 54;
        if (card.balance < amount)
            return 51;
        return card;
    }

    private static String cardMessage(int code) {
        switch (code) {
            case 14:
                return "شماره کارت نامعتبر است";
            case 51:
                return "موجودی کارت کافی نیست";
            case 54:
                return "تاریخ انقضای کارت سپری شده است";
            case 55:
                return "رمز کارت اشتباه است";
            case 56:
                return "CVV2 یا تاریخ انقضای کارت صحیح نیست";
            case 75:
                return "تعداد دفعات ورود اشتباه رمز بیش از حد مجاز است";
            case 78:
                return "کارت مسدود است";
            default:
                return "عملیات ناموفق بود";
        }
    }

    /** Debits the card and opens a transaction, to be confirmed by its verify call. */
    private Txn pay(Card card, long amount, int requestType, String typeName, String storeName) {
        card.balance -= amount;
        Txn txn = new Txn();
        txn.token = hex(16);
        txn.inquiryToken = hex(16);
        txn.requestUniqueId = UUID.randomUUID().toString();
        txn.requestType = requestType;
        txn.typeName = typeName;
        txn.storeName = storeName;
        txn.card = card;
        txn.amount = amount;
        txn.rrn = rrn();
        txn.stan = stan();
        txn.date = format(new Date());
        return txn;
    }

    private static JsonObject paymentToken(Txn txn) {
        JsonObject json = new JsonObject();
        json.addProperty("ResponseCode", "0");
        json.addProperty("ResCode", "0");
        json.addProperty("Message", "");
        json.addProperty("Token", txn.token);
        json.addProperty("InquiryToken", txn.inquiryToken);
        json.addProperty("RequestUniqueId", txn.requestUniqueId);
        json.addProperty("AllowRetryVerify", true);
        return json;
    }

    /** A refusal the module words itself from the code (ErrorMessages). */
    private static JsonObject refused(int code) {
        JsonObject json = new JsonObject();
        json.addProperty("ResponseCode", "-1");
        json.addProperty("ResCode", String.valueOf(code));
        json.addProperty("Message", "");
        json.addProperty("ExternalResCode", String.valueOf(code));
        return json;
    }

    /** A refusal with the gateway's own words. */
    private static JsonObject gatewayRefusal(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("ResponseCode", "-1");
        json.addProperty("Message", message);
        return json;
    }

    /*------------------------------------------ helpers ------------------------------------------*/

    private static JsonObject ok() {
        JsonObject json = new JsonObject();
        json.addProperty("ErrorCode", 0);
        json.add("Messages", new JsonArray());
        return json;
    }

    private static JsonObject failed(int errorCode, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("ErrorCode", errorCode);
        json.add("Messages", messages(message));
        return json;
    }

    private static Reply error(int status, String message) {
        return new Reply(status, failed(status, message));
    }

    private static JsonArray messages(String message) {
        JsonArray messages = new JsonArray();
        messages.add(message);
        return messages;
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json == null ? null : json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static long number(JsonObject json, String key) {
        try {
            return Long.parseLong(string(json, key));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean bool(JsonObject json, String key) {
        return "true".equals(string(json, key));
    }

    private static JsonObject object(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** A typed amount with its grouping removed ("12,500" is 12500); -1 when it is no number. */
    private static long amountOf(String text) {
        if (text == null)
            return -1;
        String digits = text.replaceAll("[,\u066c\u060c\\s]", "");
        return digits.matches("\\d{1,15}") ? Long.parseLong(digits) : -1;
    }

    private static int operatorIndex(String provider) {
        for (int i = 0; i < OPERATORS.length; i++)
            if (OPERATORS[i][0].equals(provider))
                return i;
        return -1;
    }

    private static String operatorName(int operatorCode) {
        for (String[] operator : OPERATORS)
            if (Integer.parseInt(operator[0]) == operatorCode)
                return operator[1];
        return "";
    }

    private String bankName(String pan) {
        String name = bankNames.get(pan.substring(0, 6));
        return name == null ? "" : name;
    }

    private SavedCard savedCardOf(User user, String pan) {
        for (SavedCard saved : user.cards)
            if (saved.pan.equals(pan))
                return saved;
        return null;
    }

    private SavedCard savedCardByToken(User user, String token) {
        for (SavedCard saved : user.cards)
            if (saved.token.equals(token))
                return saved;
        return null;
    }

    private static String mask(String pan) {
        return pan.substring(0, 6) + "******" + pan.substring(12);
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder hex = new StringBuilder();
        for (byte b : value)
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private String digits(int count) {
        StringBuilder digits = new StringBuilder();
        digits.append(1 + random.nextInt(9));
        while (digits.length() < count)
            digits.append(random.nextInt(10));
        return digits.toString();
    }

    private String stan() {
        return String.format(Locale.US, "%06d", ++sequence % 1000000);
    }

    private String rrn() {
        return String.format(Locale.US, "%06d%06d", ++sequence % 1000000, random.nextInt(1000000));
    }

    private static String format(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        format.setTimeZone(TEHRAN);
        return format.format(date);
    }

    /** A card's expiry is its last Persian month, written YYMM (year 14YY). */
    private static boolean expired(String expiry) {
        int[] jalali = StandInServer.jalali(System.currentTimeMillis());
        int current = (jalali[0] % 100) * 100 + jalali[1];
        return Integer.parseInt(expiry) < current;
    }


    /** The field decrypted with the user's working key (AES-128/CBC, IV in front, Base64). */
    private static String decrypt(User user, String value) {
        if (user == null || user.workingKey == null || value == null)
            return null;
        try {
            byte[] data = Base64.getDecoder().decode(value);
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(user.workingKey.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String hmac(String workingKey, byte[] body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(workingKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(body));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The store's logo: a small square in its colour, as PNG in Base64. */
    private static String logo(Color color) {
        try {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(color);
            graphics.fillRect(0, 0, 48, 48);
            graphics.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0)
            out.write(buffer, 0, read);
        return out.toByteArray();
    }
}
