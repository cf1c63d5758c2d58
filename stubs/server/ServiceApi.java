// Stand-in of the app's own server: the service endpoints (bills, SIM charge, internet packages, insurance, flights) and their checks.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.StandInServer.BASE;
import static server.StandInServer.Failure;
import static server.StandInServer.Req;
import static server.StandInServer.Route;
import static server.StandInServer.digits;
import static server.StandInServer.o;
import static server.StandInServer.ok;

class ServiceApi {
    private final Store s;

    ServiceApi(Store s) {
        this.s = s;
    }

    void register(Map<String, Route> r) {
        r.put("bill/inquiry", this::billInquiry);
        r.put("bill/mci-inquiry", this::mciInquiry);
        r.put("internet/packages", this::internetPackages);
        r.put("sim-charge/info", this::simChargeInfo);
        r.put("insurance/getRecentPerson", this::recentPersons);
        r.put("insurance/addPerson", this::addPerson);
        r.put("insurance/inquiryInsurance", this::inquirePerson);
        r.put("airplane/get-airport", this::airports);
        r.put("airplane/get-flight", this::flights);
    }

    static String logo(String name) {
        return BASE + "files/" + name + ".png";
    }

    /** The path of a logo on this server: the app puts it after its server's host (api_base_url). */
    static String logoPath(String name) {
        return "/files/" + name + ".png";
    }

    /** A fixed-line number: city code (0 and two or three digits) and the number, as the app joins them; or null. */
    static String landline(String s) {
        s = digits(s == null ? "" : s.replaceAll("[\\s\\-]", ""));
        return s.matches("0[1-8]\\d{9,12}") ? s : null;
    }

    // ---- bills ----

    Store.Bill bill(String billId, String payId) throws Failure {
        billId = digits(billId == null ? "" : billId.trim());
        payId = digits(payId == null ? "" : payId.trim());
        if (!Store.validBill(billId, payId))
            throw new Failure("شناسه قبض یا شناسه پرداخت معتبر نیست");
        Store.Bill b = s.bills.get(billId.replaceFirst("^0+", "") + "/" + payId.replaceFirst("^0+", ""));
        if (b == null)
            throw new Failure("قبضی با این شناسه ها یافت نشد");
        if (b.paid)
            throw new Failure("این قبض قبلا پرداخت شده است");
        return b;
    }

    private JsonElement billInquiry(Req r) throws Failure {
        s.user(r);
        Store.Bill b = bill(r.str("bill_id"), r.str("payment_id"));
        return ok("title", Store.billTitle(b.serviceType()), "amount", b.amount, "image", "/files/bill-" + b.serviceType() + ".png");
    }

    /** The postpaid bill of an operator number or of a fixed line: {midterm, fullterm}. */
    long[] mciBill(String mobile) throws Failure {
        if (mobile == null)
            throw new Failure("شماره موبایل وارد شده معتبر نیست");
        if (!"mci".equals(Store.operatorOf(mobile)) && landline(mobile) == null)
            throw new Failure("استعلام قبض فقط برای مشترکین همراه اول امکان پذیر است");
        long[] bill = s.mciBills.get(mobile);
        if (bill == null || bill[1] == 0)
            throw new Failure("قبض پرداخت نشده ای برای این شماره یافت نشد");
        return bill;
    }

    private JsonElement mciInquiry(Req r) throws Failure {
        s.user(r);
        String mobile = Store.normalizeMobile(r.str("mobile"));
        if (mobile == null)
            mobile = landline(r.str("mobile"));
        long[] bill = mciBill(mobile);
        String code = "*733*4*{mobile}*";
        boolean fixed = landline(mobile) != null;
        return ok("type", "fullterm", "billTitle", fixed ? "قبض تلفن ثابت" : "قبض همراه اول", "priceAmount", bill[1], "billPeriodTypeTitle", "پایان دوره",
                "mobileNumber", mobile, "logo", logoPath(fixed ? "tci" : "mci"),
                "result", o("midterm", o("amount", bill[0], "wallet_short_code", code + "1*{wallet_pass|رمز کیف پول را وارد کنید}#", "cart_short_code", code + "1#"),
                        "fullterm", o("amount", bill[1], "wallet_short_code", code + "2*{wallet_pass|رمز کیف پول را وارد کنید}#", "cart_short_code", code + "2#")));
    }

    // ---- internet packages, SIM charge ----

    JsonObject packagesOf(String operator, String mobile) {
        List<JsonObject> items = new ArrayList<>();
        for (Store.Package p : s.packages)
            if (p.operator.equals(operator))
                items.add(o("face_value", String.valueOf(p.amount), "cart_short_code", "*555*4*{mobile}*" + p.groupId + "#", "group", p.group,
                        "groupid", p.groupId, "title", p.title, "operatorLogo", logoPath(operator), "mobile", mobile, "amount", p.amount));
        return ok("operator", operator, "logo", logoPath(operator), "default_code", 1, "simtype", "credit", "payment_available_types", "1,2",
                "packages", items, "name", Store.OPERATOR_TITLES.get(operator));
    }

    private JsonElement internetPackages(Req r) throws Failure {
        s.user(r);
        String mobile = Store.normalizeMobile(r.str("mobile"));
        String operator = Store.operatorOf(mobile);
        if (operator == null)
            throw new Failure("شماره موبایل وارد شده معتبر نیست");
        return packagesOf(operator, mobile);
    }

    Store.Package pkg(String mobile, String groupId, String title, long amount) throws Failure {
        String operator = Store.operatorOf(mobile);
        if (operator == null)
            throw new Failure("شماره موبایل وارد شده معتبر نیست");
        for (Store.Package p : s.packages)
            if (p.operator.equals(operator) && p.title.equals(title) && (groupId == null || p.groupId.equals(groupId))) {
                if (p.amount != amount)
                    throw new Failure("مبلغ بسته با قیمت آن مطابقت ندارد");
                return p;
            }
        throw new Failure("بسته انتخاب شده برای این شماره موجود نیست");
    }

    /** The SIM charge configuration of an operator, in the shape of the app's SimChargeConfiguration. */
    JsonObject simConfig(String operator, String mobile) {
        List<Long> amounts = new ArrayList<>();
        for (long a : Store.CHARGE_AMOUNTS)
            amounts.add(a);
        List<JsonObject> models = new ArrayList<>();
        models.add(o("code", "normal", "title", "شارژ معمولی", "default_type", "direct", "types", new Object[]{
                o("custom_amount", false, "title", "شارژ مستقیم", "code", "direct",
                        "wallet_short_code", "*780*1*{mobile}*{amount}*{wallet_pass|رمز کیف پول را وارد کنید}#", "cart_short_code", "*780*1*{mobile}*{amount}#",
                        "valid_amounts", amounts, "default_amount", 20000, "description", descriptions("به اعتبار سیم کارت افزوده می شود")),
                o("custom_amount", false, "title", "کارت شارژ", "code", "pin",
                        "wallet_short_code", "*780*4*{mobile}*{amount}*{wallet_pass|رمز کیف پول را وارد کنید}#", "cart_short_code", "*780*4*{mobile}*{amount}#",
                        "valid_amounts", amounts, "default_amount", 20000, "description", descriptions("رمز کارت شارژ پس از پرداخت نمایش داده می شود")),
                o("custom_amount", true, "title", "مبلغ دلخواه", "code", "custom",
                        "wallet_short_code", "*780*3*{mobile}*{amount}*{wallet_pass|رمز کیف پول را وارد کنید}#", "cart_short_code", "*780*3*{mobile}*{amount}#",
                        "valid_amounts", amounts, "default_amount", 20000, "description", descriptions("با مبلغ افزوده دلخواه به اعتبار سیم کارت افزوده می شود"))}));
        if ("mci".equals(operator))
            models.add(o("code", "amazing", "title", "شارژ شگفت انگیز", "default_type", "amazing", "types", new Object[]{
                    o("custom_amount", false, "title", "شگفت انگیز", "code", "amazing",
                            "wallet_short_code", "*780*2*{mobile}*{amount}*{wallet_pass|رمز کیف پول را وارد کنید}#", "cart_short_code", "*780*2*{mobile}*{amount}#",
                            "valid_amounts", new Object[]{50000L, 100000L, 200000L}, "default_amount", 100000, "description", descriptions("با ده درصد اعتبار هدیه به موجودی سوپر شارژ افزوده می شود"))}));
        return ok("max_amount", 2000000, "min_amount", 10000, "mobile", mobile, "mobile_number", mobile, "operator", operator,
                "operator_title", Store.OPERATOR_TITLES.get(operator), "simtype", "credit", "logo", logoPath(operator), "valid_amounts", amounts,
                "default_model", "normal", "charge_models", models);
    }

    /** A type's descriptions: one for each amount of the price list, in its order (the app reads them by the price's position). */
    static List<String> descriptions(String what) {
        List<String> l = new ArrayList<>();
        for (long a : Store.CHARGE_AMOUNTS)
            l.add("شارژ " + StandInServer.rial(a) + " " + what);
        return l;
    }

    private JsonElement simChargeInfo(Req r) throws Failure {
        s.user(r);
        String mobile = Store.normalizeMobile(r.str("mobile"));
        String operator = Store.OPERATOR_TITLES.containsKey(r.str("operator")) ? r.str("operator") : Store.operatorOf(mobile);
        if (mobile == null || operator == null)
            throw new Failure("شماره موبایل وارد شده معتبر نیست");
        return simConfig(operator, mobile);
    }

    /** The charge type of a SIM charge request (model and type codes of simConfig), checked against its amount. */
    JsonObject chargeType(String operator, String model, String type, long amount) throws Failure {
        JsonObject config = simConfig(operator, "");
        for (JsonElement m : config.getAsJsonArray("charge_models"))
            if (m.getAsJsonObject().get("code").getAsString().equals(model))
                for (JsonElement t : m.getAsJsonObject().getAsJsonArray("types")) {
                    JsonObject ct = t.getAsJsonObject();
                    if (!ct.get("code").getAsString().equals(type))
                        continue;
                    boolean listed = false;
                    for (JsonElement v : ct.getAsJsonArray("valid_amounts"))
                        listed |= v.getAsLong() == amount;
                    if (!listed && !(ct.get("custom_amount").getAsBoolean() && amount >= 10000 && amount <= 2000000 && amount % 1000 == 0))
                        throw new Failure("مبلغ شارژ انتخاب شده مجاز نیست");
                    return ct;
                }
        throw new Failure("نوع شارژ انتخاب شده برای این اپراتور موجود نیست");
    }

    // ---- insurance ----

    static boolean validNationalCode(String code) {
        if (code == null || !code.matches("\\d{10}") || code.matches("(\\d)\\1{9}"))
            return false;
        int sum = 0;
        for (int i = 0; i < 9; i++)
            sum += (code.charAt(i) - '0') * (10 - i);
        int r = sum % 11, check = code.charAt(9) - '0';
        return r < 2 ? check == r : check == 11 - r;
    }

    private JsonElement recentPersons(Req r) throws Failure {
        Store.User u = s.user(r);
        return o("status", "success", "persons", u.insurancePersons, "resCode", 0, "resDesc", "");
    }

    private JsonElement addPerson(Req r) throws Failure {
        Store.User u = s.user(r);
        String code = digits(r.str("nationalcode"));
        if (!validNationalCode(code))
            throw new Failure("کد ملی وارد شده معتبر نیست");
        if (r.str("fullName") == null || r.str("fullName").isEmpty())
            throw new Failure("نام بیمه شده را وارد کنید");
        for (int i = u.insurancePersons.size() - 1; i >= 0; i--)
            if (code.equals(Req.str(u.insurancePersons.get(i), "nationalcode")))
                u.insurancePersons.remove(i);
        JsonObject person = new JsonObject();
        for (String key : new String[]{"msisdn", "nationalcode", "fullName", "birthYearLimit", "birthYear", "phonNumber", "prePhonNumber", "email", "passportNumber", "postalCode"})
            if (r.body.has(key))
                person.add(key, r.body.get(key));
        u.insurancePersons.add(0, person);
        return ok("message", "اطلاعات بیمه شده ثبت شد");
    }

    private JsonElement inquirePerson(Req r) throws Failure {
        s.user(r);
        String code = digits(r.str("national_code"));
        long year = r.num("birth_year");
        String[] p = s.registry.get(code);
        JsonObject answer;
        if (!validNationalCode(code))
            answer = o("status", "error", "message", "کد ملی وارد شده معتبر نیست", "response_code", 1);
        else if (p == null)
            answer = o("status", "error", "message", "اطلاعاتی برای این کد ملی یافت نشد", "response_code", 2);
        else if (!p[3].startsWith(String.valueOf(year)))
            answer = o("status", "error", "message", "سال تولد با کد ملی مطابقت ندارد", "response_code", 3);
        else
            answer = ok("response_code", 0, "Name", p[0], "Family", p[1], "Gender", p[2], "BirthDate", p[3], "Nin", code, "Zipcode", p[4]);
        JsonArray list = new JsonArray();
        list.add(answer);
        return list;
    }

    /**
     * Walks the seeded price tree as the app builds the plan's codes: product, plan, brand, time, then one code per
     * option level (a level without that code keeps the node). Returns {price with tax, product code}.
     */
    long[] insurancePrice(String insuranceData) throws Failure {
        List<Long> codes = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(insuranceData).getAsJsonArray())
                codes.add(e.getAsLong());
        } catch (RuntimeException e) {
            throw new Failure("طرح بیمه انتخاب شده معتبر نیست");
        }
        if (codes.size() < 4)
            throw new Failure("طرح بیمه انتخاب شده معتبر نیست");
        JsonObject product = child(s.insurance.getAsJsonArray("products"), codes.get(0));
        JsonObject plan = product == null ? null : child(product.getAsJsonArray("plans"), codes.get(1));
        JsonObject node = plan == null ? null : child(plan.getAsJsonObject("priceTree").getAsJsonArray("childs"), codes.get(2));
        node = node == null ? null : child(node.getAsJsonArray("childs"), codes.get(3));
        if (node == null)
            throw new Failure("طرح بیمه انتخاب شده معتبر نیست");
        for (int i = 4; i < codes.size(); i++) {
            JsonObject next = node.has("childs") ? child(node.getAsJsonArray("childs"), codes.get(i)) : null;
            if (next != null)
                node = next;
        }
        if (!node.has("price"))
            throw new Failure("برای این طرح قیمتی تعریف نشده است");
        long price = node.get("price").getAsLong(), tax = product.get("tax").getAsLong();
        return new long[]{price * (100 + tax) / 100, codes.get(0)};
    }

    /** {brand code, brand title, time title} of the plan the codes name (after insurancePrice has accepted them). */
    String[] insurancePlanTitles(String insuranceData) {
        JsonArray codes = new JsonParser().parse(insuranceData).getAsJsonArray();
        JsonObject plan = child(child(s.insurance.getAsJsonArray("products"), codes.get(0).getAsLong()).getAsJsonArray("plans"), codes.get(1).getAsLong());
        JsonObject brand = child(plan.getAsJsonArray("brands"), codes.get(2).getAsLong()), time = child(plan.getAsJsonArray("times"), codes.get(3).getAsLong());
        return new String[]{codes.get(2).getAsString(), brand == null ? "" : brand.get("title").getAsString(), time == null ? "" : time.get("title").getAsString()};
    }

    private static JsonObject child(JsonArray items, long code) {
        if (items != null)
            for (JsonElement e : items)
                if (e.getAsJsonObject().get("code").getAsLong() == code)
                    return e.getAsJsonObject();
        return null;
    }

    String productTitle(long code) {
        JsonObject p = child(s.insurance.getAsJsonArray("products"), code);
        return p == null ? "" : p.get("title").getAsString();
    }

    // ---- flights ----

    private JsonElement airports(Req r) throws Failure {
        s.user(r);
        List<JsonObject> list = new ArrayList<>();
        String type = r.str("AirportType");
        if (type == null || type.equals("Inner"))
            for (String[] a : s.airports)
                list.add(airport(a));
        return ok("data", list);
    }

    static JsonObject airport(String[] a) {
        return o("ID", Integer.parseInt(a[0]), "IATA", a[1], "Title", a[2], "Title_En", a[3], "CityName", a[4], "MYTITLE", a[4] + " - " + a[2], "AirportType", "Inner");
    }

    private JsonElement flights(Req r) throws Failure {
        s.user(r);
        String origin = r.str("Origin"), destination = r.str("Destination");
        Date day = flightDay(r.str("DepartureDate"));
        if (origin == null || destination == null || origin.equals(destination))
            throw new Failure("مبدا و مقصد پرواز را درست انتخاب کنید");
        long seats = Math.max(1, r.num("AdultCount")) + r.num("ChildCount");
        List<JsonObject> list = new ArrayList<>();
        for (Store.Flight f : s.flights)
            if (f.origin.equals(origin) && f.destination.equals(destination))
                list.add(flight(f, day, seats));
        return ok("data", list);
    }

    Date flightDay(String date) throws Failure {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            fmt.setTimeZone(StandInServer.TEHRAN);
            Date day = fmt.parse(digits(date).substring(0, 10));
            if (day.getTime() + 24 * 3600 * 1000L < System.currentTimeMillis())
                throw new Failure("تاریخ پرواز گذشته است");
            return day;
        } catch (ParseException | RuntimeException e) {
            throw new Failure("تاریخ پرواز معتبر نیست");
        }
    }

    int remaining(Store.Flight f, String id) {
        Integer sold = s.seatsSold.get(id);
        return f.capacity - (sold == null ? 0 : sold);
    }

    JsonObject flight(Store.Flight f, Date day, long seats) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        fmt.setTimeZone(StandInServer.TEHRAN);
        String date = fmt.format(day), id = f.airlineCode + f.number + "-" + date;
        Calendar c = Calendar.getInstance(StandInServer.TEHRAN);
        c.setTime(day);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(f.departs.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(f.departs.substring(3)));
        c.add(Calendar.MINUTE, f.minutes);
        String arrives = String.format("%tY-%<tm-%<tdT%<tH:%<tM:00", c);
        int left = remaining(f, id);
        return o("ID", id, "Origin", f.origin, "Destination", f.destination, "AirLineCode", f.airlineCode, "AirLineName", f.airline,
                "AirCraft", f.aircraft, "DepartureDate", date + "T" + f.departs + ":00", "ArrivalDate", arrives, "FlightNumber", f.number,
                "FlightClass", "Y", "ClassTypeName", "اکونومی", "NumberOfStops", "0", "IsSystem", f.system,
                "RefundType", f.system ? "Refundable" : "NonRefundable", "RefundDescription", f.system ? "قابل استرداد با کسر جریمه" : "غیر قابل استرداد",
                "IsReturn", false, "FlightType", 1, "FlightTypeInfo", f.system ? "سیستمی" : "چارتر",
                "RemainedStatus", left >= seats ? (left > 9 ? "A" : String.valueOf(left)) : "C",
                "RemainedStatusName", left >= seats ? left + " صندلی" : "تکمیل",
                "AdultPrice", f.price, "ChildPrice", f.price * 3 / 4, "InfantPrice", f.price / 10, "TotalPrice", f.price * seats);
    }

    /** GET airplane/logo/{code}.png (api.AirlineLogo): a plain PNG for an airline that flies here, 404 for any other code. */
    com.sun.net.httpserver.HttpHandler airlineLogos() {
        return ex -> {
            String code = ex.getRequestURI().getPath().replaceAll(".*/", "").replace(".png", "");
            byte[] png = null;
            synchronized (s) {
                for (Store.Flight f : s.flights)
                    if (f.airlineCode.equals(code))
                        png = StandInServer.Png.solid(48, 48, 0x205080 + (code.hashCode() & 0x3f3f3f));
            }
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(png == null ? 404 : 200, png == null ? -1 : png.length);
            if (png != null)
                ex.getResponseBody().write(png);
            ex.close();
        };
    }

    /** The flight of an ID from flight(): {schedule, day}. */
    Object[] flightById(String id) throws Failure {
        int dash = id == null ? -1 : id.indexOf('-');
        if (dash > 0)
            for (Store.Flight f : s.flights)
                if ((f.airlineCode + f.number).equals(id.substring(0, dash)))
                    return new Object[]{f, flightDay(id.substring(dash + 1))};
        throw new Failure("پرواز انتخاب شده یافت نشد");
    }
}
