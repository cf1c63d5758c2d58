// Stand-in of the app's own server: balances, wallet, every payment (wallet or bank gateway), transactions, cards and merchants.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.StandInServer.Failure;
import static server.StandInServer.RANDOM;
import static server.StandInServer.Req;
import static server.StandInServer.Route;
import static server.StandInServer.decrypt;
import static server.StandInServer.digits;
import static server.StandInServer.jDate;
import static server.StandInServer.jTime;
import static server.StandInServer.o;
import static server.StandInServer.ok;
import static server.StandInServer.rial;

class PaymentApi {
    private final Store s;
    private final ServiceApi services;

    PaymentApi(Store s, ServiceApi services) {
        this.s = s;
        this.services = services;
    }

    void register(Map<String, Route> r) {
        r.put("balances", this::balances);
        r.put("balance/quanoren", req -> ok("mobile", s.user(req).mobile, "balance", s.user(req).wallet));
        r.put("balance/mci", req -> simBalance(req, s.simCredit));
        r.put("balance/mciExtra", req -> simBalance(req, s.simExtra));
        r.put("balance/quanoren-club", req -> ok("mobile", s.user(req).mobile, "balance", s.user(req).club));
        r.put("wallet/check-pass", this::checkWalletPassword);
        r.put("wallet/change-password", this::changeWalletPassword);
        r.put("wallet/change-pass", this::resetWalletPassword);
        r.put("wallet/transfer", this::transfer);
        r.put("cashin/request", this::cashin);
        r.put("topup/request", this::topup);
        r.put("internet-package/request", this::internetPackage);
        r.put("charity/request", this::charity);
        r.put("bill/request", this::bill);
        r.put("mci-bill/request", this::mciBill);
        r.put("micro-payment/request", this::merchantPurchase);
        r.put("newpayment/request", this::insurance);
        r.put("airplane/request", this::airplane);
        r.put("payment/completeaction", this::complete);
        r.put("payment/track", this::track);
        r.put("payment/delete", this::delete);
        r.put("transactions", this::transactions);
        r.put("cards/banklist", this::banks);
        r.put("cards/holder", this::cardHolder);
        r.put("cards/transfer", this::cardTransfer);
        r.put("micro-payment/get-merchant", this::merchantInfo);
        r.put("micro-payment/get-report", this::merchantReport);
        r.put("micro-payment/get-checkout-report", this::checkoutReport);
        r.put("micro-payment/update-sheba", this::updateSheba);
    }

    // ---- balances ----

    private static JsonObject balance(String status, long value) {
        return o("status", status, "message", "", "balance", String.valueOf(value));
    }

    private JsonElement balances(Req r) throws Failure {
        Store.User u = s.user(r);
        boolean mci = "mci".equals(Store.operatorOf(u.mobile));
        // the combined answer spells a missing balance "not-exists"; the single balance calls spell it "not_exists"
        return ok("quanoren", balance("success", u.wallet), "loyalty", balance("success", u.club),
                "sim_card", balance(mci ? "success" : "not-exists", s.credit(s.simCredit, u.mobile)),
                "balanceExtra", balance(mci ? "success" : "not-exists", s.credit(s.simExtra, u.mobile)));
    }

    /** The SIM credit (or super charge) of a number, which only the operator's numbers can ask for here. */
    private JsonElement simBalance(Req r, Map<String, Long> credits) throws Failure {
        Store.User u = s.user(r);
        String mobile = Store.normalizeMobile(r.str("mobile"));
        if (mobile == null)
            mobile = u.mobile;
        if (!"mci".equals(Store.operatorOf(mobile)))
            return o("status", "not_exists", "message", "استعلام اعتبار فقط برای مشترکین همراه اول امکان پذیر است", "mobile", mobile, "balance", 0);
        return ok("mobile", mobile, "balance", s.credit(credits, mobile));
    }

    // ---- wallet password and transfer ----

    private JsonElement checkWalletPassword(Req r) throws Failure {
        if (!Store.walletPasswordMatches(s.user(r), r.str("pass")))
            throw new Failure("رمز کیف پول وارد شده صحیح نیست");
        return ok("message", "رمز کیف پول صحیح است");
    }

    private JsonElement changeWalletPassword(Req r) throws Failure {
        Store.User u = s.user(r);
        if (!Store.walletPasswordMatches(u, r.str("old_pass")))
            throw new Failure("رمز فعلی کیف پول صحیح نیست");
        String next = decrypt(r.str("new_pass"));
        if (next == null || !next.matches("\\d{4}"))
            throw new Failure("رمز جدید کیف پول باید چهار رقم باشد");
        u.walletPassword = next;
        return ok("message", "رمز کیف پول تغییر کرد");
    }

    private JsonElement resetWalletPassword(Req r) throws Failure {
        Store.User u = s.user(r);
        String code = digits(r.str("national_code"));
        if (u.nationalCode.isEmpty() || !u.nationalCode.equals(code))
            throw new Failure("کد ملی با اطلاعات حساب کاربری مطابقت ندارد");
        String next = decrypt(r.str("new_pass")), confirm = decrypt(r.str("confirm_pass"));
        if (next != null && next.matches("\\d{4}") && next.equals(confirm)) {
            u.walletPassword = next;
            return ok("message", "رمز کیف پول تغییر کرد");
        }
        u.walletPassword = String.format("%04d", RANDOM.nextInt(10000));
        s.sendSms(u.mobile, "رمز جدید کیف پول شما در کوانورن: " + u.walletPassword);
        return ok("message", "رمز جدید کیف پول برای شما پیامک شد");
    }

    private JsonElement transfer(Req r) throws Failure {
        Store.User u = s.user(r);
        long amount = r.num("amount");
        if (!Store.walletPasswordMatches(u, r.str("pass")))
            throw new Failure("رمز کیف پول وارد شده صحیح نیست");
        String mobile = Store.normalizeMobile(r.str("mobile"));
        if (mobile == null)
            throw new Failure("شماره موبایل مقصد معتبر نیست");
        Store.User to = s.users.get(mobile);
        if (to == null)
            throw new Failure("کاربری با این شماره در کوانورن کیف پول ندارد");
        if (to == u)
            throw new Failure("انتقال به کیف پول خودتان امکان پذیر نیست");
        if (amount < 10000)
            throw new Failure("حداقل مبلغ انتقال " + rial(10000) + " است");
        if (u.wallet < amount)
            throw new Failure("موجودی کیف پول کافی نیست");
        u.wallet -= amount;
        to.wallet += amount;
        Store.Tx out = s.register(u, Store.draft("cash-transfer", "انتقال وجه به " + mobile, amount));
        Store.Tx in = s.register(to, Store.draft("cash-transfer", "دریافت وجه از " + u.mobile, amount));
        for (Store.Tx tx : new Store.Tx[]{out, in}) {
            tx.payType = "2";
            tx.paid = true;
            tx.state = "SUPPLY_SUCCESS";
            tx.description = tx.title + " با موفقیت انجام شد";
            tx.logo = ServiceApi.logo("wallet");
            tx.row("from", "از کیف پول", u.mobile, true);
            tx.row("to", "به کیف پول", mobile, true);
        }
        return track(out);
    }

    // ---- purchases: each checks its request, then pay() takes the money from the wallet or opens a gateway order ----

    private JsonElement pay(Req r, Store.User u, Store.Tx tx) throws Failure {
        String type = r.str("payment_type");
        if (tx.amount <= 0)
            throw new Failure("مبلغ پرداخت معتبر نیست");
        if ("2".equals(type)) {
            if (!Store.walletPasswordMatches(u, r.str("pass")))
                throw new Failure("رمز کیف پول وارد شده صحیح نیست");
            if (u.wallet < tx.amount)
                throw new Failure("موجودی کیف پول کافی نیست");
            s.register(u, tx);
            tx.payType = "2";
            u.wallet -= tx.amount;
            tx.paid = true;
            if (s.settle(tx) != null)
                throw new Failure(tx.description);
            return ok("message", "پرداخت با موفقیت انجام شد", "payment_code", String.valueOf(tx.code), "timeout", "0");
        }
        if ("1".equals(type)) {
            String gateway = r.str("gateway");
            if (!"pec".equals(gateway) && !"sadad".equals(gateway))
                throw new Failure("درگاه پرداخت انتخاب شده فعال نیست");
            s.register(u, tx);
            s.openOrder(tx, gateway, r.str("orderid"));
            String expires = jDate(tx.expires) + " " + jTime(tx.expires);
            return ok("payment_code", String.valueOf(tx.code), "timeout", "900", "OrderId", tx.orderId,
                    "token", ok("Status", "0", "Message", "توکن پرداخت صادر شد", "OrderId", tx.orderId,
                            "Data", o("Token", tx.token, "PgwToken", tx.token, "Status", "0", "Message", "", "ExpireDate", expires)));
        }
        if ("3".equals(type))
            throw new Failure("پرداخت با امتیاز باشگاه برای این خدمت فعال نیست");
        throw new Failure("روش پرداخت انتخاب شده معتبر نیست");
    }

    private JsonElement cashin(Req r) throws Failure {
        final Store.User u = s.user(r);
        long amount = r.num("amount");
        if ("2".equals(r.str("payment_type")))
            throw new Failure("شارژ کیف پول با کیف پول امکان پذیر نیست");
        if (amount < 10000 || amount > 50000000)
            throw new Failure("مبلغ شارژ کیف پول باید بین " + rial(10000) + " و " + rial(50000000) + " باشد");
        Store.Tx tx = Store.draft("cashin", "شارژ کیف پول", amount);
        tx.logo = ServiceApi.logo("wallet");
        tx.supply = t -> {
            u.wallet += t.amount;
            t.row("wallet_balance", "موجودی کیف پول", rial(u.wallet), true);
            return null;
        };
        return pay(r, u, tx);
    }

    private JsonElement topup(Req r) throws Failure {
        Store.User u = s.user(r);
        final String mobile = Store.normalizeMobile(r.str("mobile"));
        String operator = Store.operatorOf(mobile);
        if (operator == null)
            throw new Failure("شماره موبایل وارد شده معتبر نیست");
        // a number moved to another operator is charged by the operator whose configuration the app was given
        for (Map.Entry<String, String> o : Store.OPERATOR_TITLES.entrySet())
            if (o.getValue().equals(r.str("operatorTitle")))
                operator = o.getKey();
        long amount = r.num("amount");
        JsonObject type = services.chargeType(operator, r.str("model"), r.str("type"), amount - r.num("hami_amount"));
        final boolean amazing = "amazing".equals(type.get("code").getAsString());
        final boolean pin = "pin".equals(type.get("code").getAsString());
        Store.Tx tx = Store.draft("topup", "شارژ سیم کارت " + Store.OPERATOR_TITLES.get(operator), amount);
        tx.logo = ServiceApi.logo(operator);
        tx.row("mobile", "شماره موبایل", mobile, true);
        tx.row("charge_type", "نوع شارژ", type.get("title").getAsString(), false);
        tx.supply = t -> {
            if (pin) {
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < 16; i++)
                    code.append(RANDOM.nextInt(10));
                t.row("pin", "رمز کارت شارژ", code.toString(), true);
            } else if (amazing)
                s.simExtra.put(mobile, s.credit(s.simExtra, mobile) + t.amount + t.amount / 10);
            else
                s.simCredit.put(mobile, s.credit(s.simCredit, mobile) + t.amount);
            return null;
        };
        return pay(r, u, tx);
    }

    private JsonElement internetPackage(Req r) throws Failure {
        Store.User u = s.user(r);
        final String mobile = Store.normalizeMobile(r.str("mobile"));
        final Store.Package p = services.pkg(mobile, r.str("groupid"), r.str("title"), r.num("amount"));
        Store.Tx tx = Store.draft("internet-package", "بسته اینترنت " + Store.OPERATOR_TITLES.get(p.operator), p.amount);
        tx.logo = ServiceApi.logo(p.operator);
        tx.row("mobile", "شماره موبایل", mobile, true);
        tx.row("package", "بسته", p.title, false);
        tx.supply = t -> {
            List<String> l = s.activePackages.get(mobile);
            if (l == null)
                s.activePackages.put(mobile, l = new ArrayList<>());
            l.add(p.title);
            return null;
        };
        return pay(r, u, tx);
    }

    private JsonElement charity(Req r) throws Failure {
        Store.User u = s.user(r);
        final Store.Charity c = s.charities.get(r.str("short_code"));
        if (c == null || c.parent == null)
            throw new Failure("موسسه خیریه انتخاب شده یافت نشد");
        if (r.num("amount") < 1000)
            throw new Failure("حداقل مبلغ کمک " + rial(1000) + " است");
        Store.Tx tx = Store.draft("charity", "نیکوکاری - " + c.title, r.num("amount"));
        tx.logo = ServiceApi.logo("charity-" + c.code);
        tx.row("charity", "موسسه", c.title, false);
        tx.supply = t -> {
            c.received += t.amount;
            return null;
        };
        return pay(r, u, tx);
    }

    private JsonElement bill(Req r) throws Failure {
        Store.User u = s.user(r);
        final Store.Bill b = services.bill(r.str("bill_id"), r.str("payment_id"));
        if (r.num("amount") != b.amount)
            throw new Failure("مبلغ پرداخت با مبلغ قبض مطابقت ندارد");
        Store.Tx tx = Store.draft("bill", "پرداخت قبض " + Store.billTitle(b.serviceType()), b.amount);
        tx.logo = ServiceApi.logo("bill-" + b.serviceType());
        tx.row("bill_id", "شناسه قبض", b.billId, true);
        tx.row("payment_id", "شناسه پرداخت", b.payId, true);
        tx.supply = t -> {
            if (b.paid)
                return "این قبض قبلا پرداخت شده است";
            b.paid = true;
            return null;
        };
        return pay(r, u, tx);
    }

    private JsonElement mciBill(Req r) throws Failure {
        Store.User u = s.user(r);
        final String mobile = Store.normalizeMobile(r.str("mobile")) != null ? Store.normalizeMobile(r.str("mobile")) : ServiceApi.landline(r.str("mobile"));
        final boolean midterm = "midterm".equals(r.str("type"));
        long[] bill = services.mciBill(mobile);
        long due = midterm ? bill[0] : bill[1];
        if (due <= 0)
            throw new Failure("بدهی میان دوره ای برای این شماره وجود ندارد");
        if (r.num("amount") != due)
            throw new Failure("مبلغ پرداخت با مبلغ قبض مطابقت ندارد");
        Store.Tx tx = Store.draft("mci-bill", (ServiceApi.landline(mobile) != null ? "قبض تلفن ثابت " : "قبض همراه اول ") + (midterm ? "میان دوره" : "پایان دوره"), due);
        tx.logo = ServiceApi.logo("mci");
        tx.row("mobile", "شماره موبایل", mobile, true);
        tx.supply = t -> {
            long[] b = s.mciBills.get(mobile);
            if (b == null || (midterm ? b[0] : b[1]) != t.amount)
                return "مبلغ قبض تغییر کرده است";
            b[1] -= midterm ? b[0] : b[1];
            b[0] = 0;
            return null;
        };
        return pay(r, u, tx);
    }

    private JsonElement merchantPurchase(Req r) throws Failure {
        final Store.User u = s.user(r);
        final Store.Merchant m = s.merchants.get(digits(r.str("merchant_id")));
        if (m == null)
            throw new Failure("پذیرنده ای با این کد یافت نشد");
        long amount = r.num("amount");
        if (amount < m.min || amount > m.max)
            throw new Failure("مبلغ باید بین " + rial(m.min) + " و " + rial(m.max) + " باشد");
        Store.Tx tx = Store.draft("purchase", "خرید از " + m.title, amount);
        tx.payee = m.title;
        tx.logo = ServiceApi.logo("merchant-" + m.code);
        tx.row("merchant", "پذیرنده", m.title + " (" + m.code + ")", false);
        // the keys the app's micro-payment list reads
        tx.row("type", "بابت", m.typeTitle, false);
        tx.row("merchant_id", "کد پذیرنده", m.code, true);
        tx.supply = t -> {
            m.sales.add(new Object[]{t.amount, u.mobile, System.currentTimeMillis()});
            Store.User owner = m.owner == null ? null : s.users.get(m.owner);
            if (owner != null)
                owner.wallet += t.amount;
            return null;
        };
        return pay(r, u, tx);
    }

    private JsonElement insurance(Req r) throws Failure {
        Store.User u = s.user(r);
        final long[] price = services.insurancePrice(r.str("insuranceData"));
        if (r.num("amount") != price[0])
            throw new Failure("مبلغ با حق بیمه طرح انتخاب شده مطابقت ندارد");
        JsonElement p = r.body.get("personInfo");
        final JsonObject person = p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
        if (!ServiceApi.validNationalCode(digits(Req.str(person, "nationalcode"))))
            throw new Failure("کد ملی بیمه شده معتبر نیست");
        Store.Tx tx = Store.draft("Insurance", "بیمه " + services.productTitle(price[1]), price[0]);
        tx.logo = ServiceApi.logo("insurance-" + price[1]);
        tx.row("insured", "بیمه شده", Req.str(person, "fullName"), false);
        tx.row("national_code", "کد ملی", Req.str(person, "nationalcode"), true);
        final String[] plan = services.insurancePlanTitles(r.str("insuranceData"));
        tx.supply = t -> {
            String number = String.valueOf(1405000000L + t.code);
            s.policies.add(o("insurance_number", number, "product_code", price[1], "person", person, "payment_code", t.code, "mobile", u.mobile, "amount", t.amount));
            t.row("insurance_number", "شماره بیمه نامه", number, true);
            // the policy's fields, under the keys the app's invoice templates (conf.json "invoices") and its list of policies read
            t.fileurl = StandInServer.GSON.toJson(o("type", 1, "productCode", price[1], "Message", "",
                    "url", StandInServer.GSON.toJson(o("product_code", String.valueOf(price[1]), "insurance_number", number, "pdf_created_on_server", "false",
                            "brand_code", plan[0], "brand_title", plan[1], "brand_logo", ServiceApi.logo("insurance-brand-" + plan[0]),
                            "validity_duration", plan[2], "issue_date", jDate(System.currentTimeMillis()),
                            "full_name", Req.str(person, "fullName"), "national_code", Req.str(person, "nationalcode"), "premium", rial(t.amount))),
                    "image_url", ServiceApi.logo("policy-" + number), "completeLink", null));
            return null;
        };
        return pay(r, u, tx);
    }

    private JsonElement airplane(Req r) throws Failure {
        Store.User u = s.user(r);
        JsonObject reserve;
        try {
            reserve = new JsonParser().parse(r.str("reserve")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure("اطلاعات رزرو دریافت نشد");
        }
        JsonObject detail = reserve.has("Detail") && reserve.get("Detail").isJsonObject() ? reserve.getAsJsonObject("Detail") : new JsonObject();
        final String id = Req.str(detail, "ID");
        Object[] fd = services.flightById(id);
        final Store.Flight f = (Store.Flight) fd[0];
        final long adults = Req.num(reserve, "AdultCount"), children = Req.num(reserve, "ChildCount"), infants = Req.num(reserve, "InfantCount");
        JsonElement list = reserve.get("PassengerList");
        final int passengers = list != null && list.isJsonArray() ? list.getAsJsonArray().size() : 0;
        if (adults < 1 || passengers != adults + children + infants)
            throw new Failure("اطلاعات مسافران کامل نیست");
        if (services.remaining(f, id) < adults + children)
            throw new Failure("ظرفیت این پرواز تکمیل است");
        long price = adults * f.price + children * (f.price * 3 / 4) + infants * (f.price / 10);
        if (r.num("amount") != price)
            throw new Failure("مبلغ پرداخت با قیمت بلیط ها مطابقت ندارد");
        final String route = services.flight(f, (Date) fd[1], adults + children).get("DepartureDate").getAsString();
        String origin = f.origin, destination = f.destination;
        for (String[] a : s.airports) {
            origin = a[1].equals(f.origin) ? a[4] : origin;
            destination = a[1].equals(f.destination) ? a[4] : destination;
        }
        Store.Tx tx = Store.draft("airplane", "بلیط پرواز " + origin + " به " + destination, price);
        tx.logo = ServiceApi.logo("airline-" + f.airlineCode);
        tx.row("flight", "پرواز", f.airline + " " + f.number, false);
        tx.row("departure", "زمان حرکت", route.replace('T', ' '), true);
        tx.supply = t -> {
            if (services.remaining(f, id) < adults + children)
                return "ظرفیت این پرواز تکمیل شد";
            Integer sold = s.seatsSold.get(id);
            s.seatsSold.put(id, (sold == null ? 0 : sold) + (int) (adults + children));
            StringBuilder pnr = new StringBuilder();
            for (int i = 0; i < 6; i++)
                pnr.append((char) ('A' + RANDOM.nextInt(26)));
            t.row("pnr", "کد رزرو", pnr.toString(), true);
            String html = "<html><body dir=\"rtl\"><h3>بلیط پرواز</h3><p>" + f.airline + " پرواز " + f.number + "</p><p>" + f.origin + " به " + f.destination
                    + "</p><p>زمان حرکت: " + route.replace('T', ' ') + "</p><p>تعداد مسافر: " + passengers + "</p><p>کد رزرو: " + pnr + "</p></body></html>";
            t.fileurl = StandInServer.GSON.toJson(o("type", 3, "Message", html, "url", "", "productCode", 0));
            return null;
        };
        return pay(r, u, tx);
    }

    // ---- gateway completion, tracking, transactions ----

    /** The app sends the gateway's enData (its transactionId replaced by the payment code); a paid order is delivered. */
    private JsonElement complete(Req r) throws Failure {
        Store.User u = s.user(r);
        String orderId = r.str("orderId");
        Store.Tx tx = orderId == null ? null : s.txByOrder.get(orderId);
        if (tx == null || !tx.mobile.equals(u.mobile))
            throw pecFailure("سفارشی با این شماره یافت نشد", orderId);
        if (r.str("token") != null && !r.str("token").equals(tx.token))
            throw pecFailure("توکن پرداخت با سفارش مطابقت ندارد", orderId);
        String transactionId = r.str("transactionId");
        if (transactionId != null && !transactionId.equals(String.valueOf(tx.code)))
            throw pecFailure("شناسه تراکنش با سفارش مطابقت ندارد", orderId);
        if (!tx.paid)
            throw pecFailure("پرداخت این سفارش انجام نشده است", orderId);
        if ("pec".equals(tx.gateway) && (!PecGateway.verify(tx, r.str("DataSign"))
                || (r.str("referenceNumber") != null && !r.str("referenceNumber").equals(tx.reference))))
            throw pecFailure("امضای تراکنش معتبر نیست", orderId);
        if ("REQUEST".equals(tx.state))
            s.settle(tx);
        return ok("message", tx.description, "Message", tx.description, "OrderId", tx.orderId, "Status", "0");
    }

    private static Failure pecFailure(String message, String orderId) {
        return new Failure(o("status", "error", "message", message, "Message", message, "OrderId", orderId, "Status", "-1"));
    }

    private JsonElement track(Req r) throws Failure {
        Store.User u = s.user(r);
        Store.Tx tx = s.txByCode.get(AccountApi.parseCode(r.str("payment_code")));
        if (tx == null || !tx.mobile.equals(u.mobile))
            throw new Failure(o("status", "error", "message", "تراکنشی با این کد یافت نشد", "state", "NOT_FOUND"));
        return track(tx);
    }

    private static String payTypeTitle(String payType) {
        return "2".equals(payType) ? "کیف پول" : "3".equals(payType) ? "امتیاز باشگاه" : "کارت بانکی";
    }

    /** A payment in the shape of the app's PaymentTrackModel. */
    private JsonObject track(Store.Tx tx) {
        Store.expire(tx);
        List<JsonObject> rows = new ArrayList<>();
        rows.add(row("transaction_type", "نوع تراکنش", tx.title, false));
        rows.add(row("amount", "مبلغ", rial(tx.amount), true));
        rows.add(row("date", "تاریخ", jTime(tx.time) + "-" + jDate(tx.time), true));
        rows.add(row("payment_code", "کد پیگیری", String.valueOf(tx.code), true));
        rows.add(row("payment_type", "روش پرداخت", payTypeTitle(tx.payType), false));
        if (tx.reference != null)
            rows.add(row("reference_code", "شماره مرجع", tx.reference, true));
        for (String[] x : tx.rows)
            rows.add(row(x[0], x[1], x[2], Boolean.parseBoolean(x[3])));
        return ok("payment_code", String.valueOf(tx.code), "date", jDate(tx.time) + " " + jTime(tx.time), "state", tx.state,
                "description", tx.description == null ? "در انتظار پرداخت" : tx.description, "logo_url", tx.logo, "amount", tx.amount,
                "data", rows, "fileurl", tx.fileurl, "reference_code", tx.reference);
    }

    private static JsonObject row(String key, String title, String value, boolean latin) {
        return o("key", key, "title", title, "value", value, "latin", latin, "show_to_user", true);
    }

    private JsonElement delete(Req r) throws Failure {
        Store.User u = s.user(r);
        Store.Tx tx = s.txByCode.get(AccountApi.parseCode(r.str("payment_code")));
        if (tx == null || !tx.mobile.equals(u.mobile) || tx.deleted)
            throw new Failure("تراکنشی با این کد یافت نشد");
        tx.deleted = true;
        if ("REQUEST".equals(tx.state) && !tx.paid) {
            tx.state = "FAILED";
            tx.description = "پرداخت لغو شد";
        }
        return ok("message", "تراکنش حذف شد");
    }

    private JsonElement transactions(Req r) throws Failure {
        Store.User u = s.user(r);
        String type = r.str("type"), status = r.str("status"), date = StandInServer.normalizeJDate(r.str("date"));
        if ("micro-payment".equals(type))
            type = "purchase";
        long amount = r.str("amount") == null || r.str("amount").isEmpty() ? 0 : r.num("amount");
        int perPage = r.num("perPage") > 0 ? (int) r.num("perPage") : 10, page = Math.max(1, (int) r.num("page"));
        List<Store.Tx> match = new ArrayList<>();
        for (int i = s.txs.size() - 1; i >= 0; i--) {
            Store.Tx tx = s.txs.get(i);
            Store.expire(tx);
            if (tx.deleted || !tx.mobile.equals(u.mobile) || (type != null && !type.isEmpty() && !type.equalsIgnoreCase(tx.type))
                    || (amount > 0 && tx.amount != amount) || (date != null && !date.equals(jDate(tx.time))))
                continue;
            if ("success".equals(status) && !"SUPPLY_SUCCESS".equals(tx.state) || "failed".equals(status) && !"FAILED".equals(tx.state))
                continue;
            match.add(tx);
        }
        List<JsonObject> items = new ArrayList<>();
        for (int i = (page - 1) * perPage; i < Math.min(match.size(), page * perPage); i++) {
            Store.Tx tx = match.get(i);
            boolean success = "SUPPLY_SUCCESS".equals(tx.state), pending = "REQUEST".equals(tx.state);
            JsonObject ticket = new JsonObject();
            for (Store.Ticket t : s.tickets)
                if (t.paymentCode.equals(String.valueOf(tx.code)))
                    ticket = AccountApi.ticket(t);
            items.add(o("payment_type_title", payTypeTitle(tx.payType), "ticket", ticket, "payment_code", String.valueOf(tx.code),
                    "payment_type", tx.payType, "date", jDate(tx.time) + "-" + jTime(tx.time), "title", tx.title,
                    "status", success ? "success" : pending ? "pending" : "failed", "status_title", success ? "موفق" : pending ? "در انتظار پرداخت" : "ناموفق",
                    "amount", tx.amount, "details", track(tx), "description", tx.description));
        }
        return ok("transactions", items, "page", page, "perpage", perPage, "total", match.size());
    }

    // ---- cards: bank list, holder inquiry, card-to-card ----

    private JsonElement banks(Req r) throws Failure {
        s.user(r);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> b : Store.BANK_BINS.entrySet())
            list.add(o("name", b.getValue(), "logo", ServiceApi.logo("bank-" + b.getKey())));
        return list;
    }

    private static Failure cardFailure(int code, String message) {
        return new Failure(o("status", "error", "code", String.valueOf(code), "message", message));
    }

    private JsonElement cardHolder(Req r) throws Failure {
        s.user(r);
        String pan = digits(r.str("pan"));
        Store.Card c = s.cards.get(pan);
        if (!Store.luhn(pan) || c == null)
            throw cardFailure(14, "دارنده کارت مقصد یافت نشد");
        return ok("first_name", c.first, "last_name", c.last);
    }

    private JsonElement cardTransfer(Req r) throws Failure {
        Store.User u = s.user(r);
        String pan = digits(r.str("pan")), destination = digits(r.str("destination")), exp = digits(r.str("exp_date"));
        long amount = r.num("amount");
        Store.Card from = s.cards.get(pan), to = s.cards.get(destination);
        if (to == null || !Store.luhn(destination))
            throw cardFailure(14, "کارت مقصد معتبر نیست");
        if (amount < 10000 || amount > 50000000 || pan.equals(destination))
            throw cardFailure(13, "مبلغ یا کارت مقصد انتقال مجاز نیست");
        int code = s.checkCard(from, digits(r.str("pin")), digits(r.str("cvv2")),
                exp != null && exp.length() == 4 ? exp.substring(0, 2) : "", exp != null && exp.length() == 4 ? exp.substring(2) : "", amount);
        if (code != 0)
            throw cardFailure(code, Store.cardMessage(code));
        from.balance -= amount;
        to.balance += amount;
        String rrn = String.valueOf(100000000000L + (long) (RANDOM.nextDouble() * 899999999999L));
        Store.Tx tx = s.register(u, Store.draft("card-to-card", "کارت به کارت به " + to.first + " " + to.last, amount));
        tx.payType = "1";
        tx.paid = true;
        tx.state = "SUPPLY_SUCCESS";
        tx.reference = rrn;
        tx.description = "انتقال وجه با موفقیت انجام شد";
        tx.logo = ServiceApi.logo("bank-" + destination.substring(0, 6));
        tx.row("source", "کارت مبدا", from.masked(), true);
        tx.row("destination", "کارت مقصد", to.masked(), true);
        return ok("message", tx.description, "switch_response_rrn", rrn, "available_balance", String.valueOf(from.balance),
                "ledger_balance", String.valueOf(from.balance), "currency", "IRR");
    }

    // ---- merchants ----

    private JsonElement merchantInfo(Req r) throws Failure {
        s.user(r);
        Store.Merchant m = s.merchants.get(digits(r.str("merchant_id")));
        if (m == null)
            throw new Failure("پذیرنده ای با این کد یافت نشد");
        return ok("merchant_id", m.code, "name", m.title, "default_amount", String.valueOf(m.defaultAmount), "image", ServiceApi.logo("merchant-" + m.code),
                "type", m.type, "type_title", m.typeTitle, "min_amount", m.min, "max_amount", m.max);
    }

    private Store.Merchant ownMerchant(Req r) throws Failure {
        Store.User u = s.user(r);
        Store.Merchant m = u.merchantCode == null ? null : s.merchants.get(u.merchantCode);
        if (m == null)
            throw new Failure("شما پذیرنده نیستید");
        return m;
    }

    /** Sales of the user's merchant today, this week (from Saturday), this month or between two Persian dates. */
    private JsonElement merchantReport(Req r) throws Failure {
        Store.Merchant m = ownMerchant(r);
        String type = r.str("type"), today = jDate(System.currentTimeMillis()), from, to = today;
        if ("daily".equals(type))
            from = today;
        else if ("weekly".equals(type)) {
            Calendar c = Calendar.getInstance(StandInServer.TEHRAN);
            c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) % 7));
            from = jDate(c.getTimeInMillis());
        } else if ("monthly".equals(type))
            from = today.substring(0, 8) + "01";
        else if ("period".equals(type)) {
            from = StandInServer.normalizeJDate(r.str("start_date"));
            to = StandInServer.normalizeJDate(r.str("end_date"));
            if (from == null || to == null || from.compareTo(to) > 0)
                throw new Failure("بازه تاریخ انتخاب شده معتبر نیست");
        } else
            throw new Failure("نوع گزارش معتبر نیست");
        List<JsonObject> data = new ArrayList<>();
        long total = 0;
        for (int i = m.sales.size() - 1; i >= 0; i--) {
            Object[] sale = m.sales.get(i);
            String day = jDate((Long) sale[2]);
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0)
                continue;
            total += (Long) sale[0];
            data.add(o("amount", sale[0], "username", sale[1], "date", day + " " + jTime((Long) sale[2])));
        }
        int page = Math.max(1, (int) r.num("page"));
        List<JsonObject> shown = data.subList(Math.min(data.size(), (page - 1) * 20), Math.min(data.size(), page * 20));
        return ok("total", String.valueOf(total), "data", new ArrayList<>(shown));
    }

    private JsonElement checkoutReport(Req r) throws Failure {
        Store.Merchant m = ownMerchant(r);
        List<JsonObject> data = new ArrayList<>(m.checkouts);
        java.util.Collections.reverse(data);
        return ok("data", data);
    }

    static boolean validSheba(String sheba) {
        if (sheba == null || !sheba.matches("IR\\d{24}"))
            return false;
        return new BigInteger(sheba.substring(4) + "1827" + sheba.substring(2, 4)).mod(BigInteger.valueOf(97)).intValue() == 1;
    }

    private JsonElement updateSheba(Req r) throws Failure {
        Store.User u = s.user(r);
        String sheba = r.str("sheba") == null ? "" : digits(r.str("sheba")).replace(" ", "").toUpperCase();
        String card = r.str("card_number") == null ? "" : digits(r.str("card_number")).replaceAll("\\D", "");
        if (!sheba.isEmpty() && !sheba.startsWith("IR"))
            sheba = "IR" + sheba;
        if (sheba.isEmpty() && card.isEmpty())
            throw new Failure("شماره شبا یا شماره کارت را وارد کنید");
        if (!sheba.isEmpty() && !validSheba(sheba))
            throw new Failure("شماره شبا معتبر نیست");
        if (!card.isEmpty() && !Store.luhn(card))
            throw new Failure("شماره کارت معتبر نیست");
        Store.Merchant m = u.merchantCode == null ? null : s.merchants.get(u.merchantCode);
        if (!sheba.isEmpty()) {
            u.sheba = sheba;
            if (m != null)
                m.sheba = sheba;
        }
        if (!card.isEmpty()) {
            u.card = card;
            if (m != null)
                m.card = card;
        }
        return ok("message", "اطلاعات حساب برای تسویه ثبت شد");
    }
}
