// Stand-in for the app's backend (stubs/server): its data and the state kept while it runs.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's data (read from the data files) and its state (kept in memory while it runs,
 * seeded from seed.json). Every operation, OLD or NEW, works on this one object.
 */
public final class Db {
    public static final DateTimeFormatter MIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter SEC = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** "http://host:port" of the request being answered; URLs handed out start with it. */
    public String base = "http://127.0.0.1:8090";

    // data (selfdrive.json, chauffeur.json, misc.json, pages.json)
    public final List<J> cities, stores, cars, brands, levels, services, promotions;
    public final J rules;
    public final List<J> ycCities, ycCarTypes, airports, flights, pois;
    public final J ycServiceTypes;
    public final List<J> gasStations, downwind;
    public final J update, banks, pages;

    // state
    public final List<J> users = new ArrayList<>(), giftCards = new ArrayList<>(), giftLogs = new ArrayList<>();
    public final List<J> scores = new ArrayList<>(), coins = new ArrayList<>(), comments = new ArrayList<>();
    public final List<J> creditCards = new ArrayList<>(), orders = new ArrayList<>(), ycOrders = new ArrayList<>();
    public final List<J> feedback = new ArrayList<>(), leads = new ArrayList<>(), smsOutbox = new ArrayList<>();
    /** Verification codes sent by SMS, by mobile. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Cars free to rent, by "storeCode|modeId" (door delivery: "city:xid|modeId"). */
    public final Map<String, Integer> stock = new HashMap<>();
    private int seq = 1000;

    public Db(File dir) throws IOException {
        J sd = read(dir, "selfdrive.json"), ch = read(dir, "chauffeur.json"), misc = read(dir, "misc.json");
        cities = sd.l("cities"); stores = sd.l("stores"); cars = sd.l("cars"); brands = sd.l("brands");
        levels = sd.l("levels"); services = sd.l("services"); promotions = sd.l("promotions"); rules = sd.o("rules");
        ycCities = ch.l("cities"); ycCarTypes = ch.l("carTypes"); ycServiceTypes = ch.o("serviceTypes");
        airports = ch.l("airports"); flights = ch.l("flights"); pois = ch.l("pois");
        gasStations = misc.l("gasStations"); downwind = misc.l("downwind"); update = misc.o("update"); banks = misc.o("banks");
        pages = read(dir, "pages.json");

        J seed = read(dir, "seed.json");
        users.addAll(seed.l("users"));
        giftCards.addAll(seed.l("giftCards"));
        for (J g : seed.l("giftLogs")) giftLogs.add(g.with("id", String.valueOf(nextId())).with("consumetime", ago(g)));
        for (J s : seed.l("scores")) scores.add(s.with("scoretime", ago(s)));
        for (J c : seed.l("coins")) coins.add(c.with("rentautocointime", ago(c)));
        for (J c : seed.l("comments")) comments.add(c.with("id", String.valueOf(nextId())).with("commentTime", ago(c)));
        // a member's past self-drive orders: rented from daysAgo days ago for days days
        for (J o : seed.l("orders")) {
            LocalDateTime from = now().minusDays(o.i("daysAgo")).withHour(10).withMinute(0);
            // a booking for a later day was made yesterday, not in the future
            LocalDateTime made = from.minusDays(1).isAfter(now()) ? now().minusDays(1) : from.minusDays(1);
            orders.add(o.with("createTime", fmt(made)).with("fromDate", fmt(from)).with("toDate", fmt(from.plusDays(o.i("days")))));
        }
        for (J car : cars) {
            int n = car.i("stock");
            for (J s : stores) stock.put(s.s("code") + "|" + car.s("modeId"), s.s("depType").equals("400") ? Math.min(1, n) : n);
            for (J c : cities) stock.put("city:" + c.s("xid") + "|" + car.s("modeId"), n);
        }
    }

    private static J read(File dir, String name) throws IOException {
        return (J) Json.parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    private String ago(J j) {
        return fmt(now().minusDays(j.i("daysAgo")).withHour(10).withMinute(0));
    }

    // ---- look-ups ----

    /** A self-drive city by xid, name (with or without 市) or short name. */
    public J city(String key) {
        String k = key == null ? "" : key.trim().replaceAll("市$", "");
        if (k.isEmpty()) return null;
        for (J c : cities) if (c.s("xid").equals(k) || c.s("name").equals(k) || c.s("shortName").equalsIgnoreCase(k)) return c;
        return null;
    }

    public J store(String code) { return find(stores, "code", code); }

    public J car(String modeId) { return find(cars, "modeId", modeId); }

    public J user(String memberId) { return find(users, "memberId", memberId); }

    public J userByMobile(String mobile) { return find(users, "mobile", mobile); }

    public static J find(List<J> list, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (J j : list) if (j.s(key).equals(value)) return j;
        return null;
    }

    /** The logged-in member named by the request, or a refusal. */
    public J member(String memberId) throws Dispatcher.Fail {
        J u = user(memberId);
        if (u == null) throw new Dispatcher.Fail("请先登录");
        return u;
    }

    /** The User object the app reads (every field present). */
    public static J userView(J u) {
        return u.pick("memberId", "mobile", "password", "name", "gender", "emailaddress", "identitycard", "cardtype",
                "level", "status", "companyName", "isAdmin", "isCostomer");
    }

    /** The Store object the app reads; score is the mean of the store's comments. */
    public J storeView(J s) {
        J v = s.pick("code", "name", "address", "depType", "description", "fromTime", "toTime", "tel");
        v.put("latitude", J.str(s.get("latitude")));
        v.put("longitude", J.str(s.get("longitude")));
        v.put("serviceStatus", isOpen(s, now()) ? "1" : "0");
        v.put("trafficRoute", s.s("trafficRoute"));
        v.put("score", storeScore(s.s("code")));
        v.put("picture", url("/images/store/" + s.s("code") + ".png"));
        return v;
    }

    public String storeScore(String code) {
        double sum = 0;
        int n = 0;
        for (J c : comments) if (c.s("depId").equals(code)) { sum += c.d("score"); n++; }
        return n == 0 ? "5.0" : String.valueOf(Math.round(sum / n * 10) / 10.0);
    }

    /** Whether a store is open at the given time ("00:00"-"24:00" is always open). */
    public static boolean isOpen(J store, LocalDateTime t) {
        int m = t.getHour() * 60 + t.getMinute();
        return m >= minutes(store.s("fromTime")) && m <= minutes(store.s("toTime"));
    }

    public static int minutes(String hhmm) {
        try {
            String[] p = hhmm.trim().split(":");
            return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- time, ids, money ----

    /** Minutes the clock runs off the real one (0 while it runs; a test may move it for a while). */
    public volatile long clockShiftMinutes;

    public LocalDateTime now() { return LocalDateTime.now().plusMinutes(clockShiftMinutes).withSecond(0).withNano(0); }

    /** "yyyy-MM-dd HH:mm[:ss]" or "yyyy-MM-dd"; null when unreadable. */
    public static LocalDateTime time(String s) {
        if (s == null) return null;
        String t = s.trim().replace('/', '-').replace('T', ' ');
        try {
            if (t.length() == 10) return LocalDate.parse(t, DAY).atStartOfDay();
            return LocalDateTime.parse(t.substring(0, Math.min(16, t.length())), MIN);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static LocalDate day(String s) {
        LocalDateTime t = time(s);
        return t == null ? null : t.toLocalDate();
    }

    public static String fmt(LocalDateTime t) { return t.format(MIN); }

    public int nextId() { return ++seq; }

    /** An order number: prefix + yyMMdd + running number. */
    public String orderNo(String prefix) {
        return prefix + now().format(DateTimeFormatter.ofPattern("yyMMdd")) + nextId();
    }

    /** Whole yuan, e.g. "600". */
    public static String m0(double v) { return String.valueOf(Math.round(v)); }

    /** Yuan as a decimal, e.g. "600.0". */
    public static String m1(double v) { return String.valueOf(Math.round(v * 100) / 100.0); }

    public String url(String path) { return base + path; }

    /** Great-circle distance in km. */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        double h = a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b;
        return 12742 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Page (1-based) of a list; a size of 0 or less means all. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) return all;
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Whether t (a "yyyy-MM-dd HH:mm" text) lies in [from, to] (days, both inclusive; empty = open). */
    public static boolean within(String t, String from, String to) {
        LocalDate d = day(t), f = day(from), e = day(to);
        if (d == null) return false;
        return (f == null || !d.isBefore(f)) && (e == null || !d.isAfter(e));
    }

    // ---- member accounts ----

    public void addScore(String memberId, String type, int n) {
        scores.add(J.of("memberId", memberId, "scoretime", fmt(now()), "scoretype", type, "score", n));
    }

    public void addCoin(String memberId, String type, int n) {
        coins.add(J.of("memberId", memberId, "rentautocointime", fmt(now()), "rentautocointype", type, "coin", n));
    }

    public int total(List<J> log, String memberId, String key) {
        int t = 0;
        for (J j : log) if (j.s("memberId").equals(memberId)) t += j.i(key);
        return t;
    }

    /** Records an SMS the stand-in "sends" (readable by tests through smsOutbox). */
    public void sms(String mobile, String text) {
        smsOutbox.add(J.of("mobile", mobile, "text", text, "time", fmt(now())));
    }
}
