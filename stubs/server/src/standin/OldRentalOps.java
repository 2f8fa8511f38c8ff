// Stand-in for the app's backend (stubs/server): OLD self-drive rental operations.
package standin;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.Dispatcher.Fail;

/**
 * OLD operations of self-drive rental: car list and prices, services, promotions, booking rules,
 * quotes, orders (create, detail, list, cancel) and one-way ("downwind") cars.
 */
final class OldRentalOps {
    private OldRentalOps() {}

    /** A rental asked about: where, when, which car, what extras. Store null = door delivery ("0"). */
    static final class Rental {
        J fromCity, toCity, fromStore, toStore, car, downwind;
        String fromStoreCode, toStoreCode;
        LocalDateTime from, to;
        int days, overHours;
        boolean longRent;
        Set<String> chosen = new LinkedHashSet<>();
        List<String> promos = new ArrayList<>();

        boolean takeDoor() { return fromStore == null; }
        boolean returnDoor() { return toStore == null; }
        boolean otherCity() { return !fromCity.s("xid").equals(toCity.s("xid")); }
        String stockKey() {
            return (takeDoor() ? "city:" + fromCity.s("xid") : fromStoreCode) + "|" + car.s("modeId");
        }
    }

    static String first(J r, String... keys) {
        for (String k : keys) if (r.has(k)) return r.s(k);
        return "";
    }

    /** Reads a rental from any of the operations' field names. */
    static Rental rental(Db db, J r, boolean needCar) throws Fail {
        Rental x = new Rental();
        x.fromCity = db.city(first(r, "fromCityId", "FromCity", "fromCityCode"));
        if (x.fromCity == null) throw new Fail("请选择取车城市");
        J to = db.city(first(r, "toCityId", "ToCity", "toCityCode"));
        x.toCity = to == null ? x.fromCity : to;
        x.fromStoreCode = first(r, "fromStoreId", "FromStore");
        x.toStoreCode = first(r, "toStoreId", "ToStore", "ToStroe");
        if (x.toStoreCode.isEmpty()) x.toStoreCode = x.fromStoreCode;
        x.fromStore = storeOf(db, x.fromStoreCode, x.fromCity, "取车");
        x.toStore = storeOf(db, x.toStoreCode, x.toCity, "还车");
        x.from = Db.time(first(r, "fromDate", "fromTime", "startTime"));
        x.to = Db.time(first(r, "toDate", "toTime", "endTime"));
        if (x.from == null || x.to == null) throw new Fail("请选择取还车时间");
        if (!x.to.isAfter(x.from)) throw new Fail("还车时间必须晚于取车时间");
        long min = Duration.between(x.from, x.to).toMinutes();
        x.days = (int) (min / 1440);
        long rest = min % 1440;
        if (rest > db.rules.i("graceHours") * 60L) x.days++;
        else x.overHours = (int) ((rest + 59) / 60);
        if (x.days == 0) { x.days = 1; x.overHours = 0; }
        String mode = first(r, "modeId", "ModeCode", "CarType");
        x.car = db.car(mode);
        if (needCar && x.car == null) throw new Fail("请选择车型");
        x.longRent = "1".equals(first(r, "orderType")) && x.car != null && x.car.s("longRent").equals("true") && x.days >= 7;
        for (String key : new String[] {"additionalService", "AdditionalServiceList"})
            for (J s : r.l(key)) x.chosen.add(s.s("ServiceId"));
        for (String c : first(r, "promotionCode", "PreferenceActivityCode").split(",")) if (!c.trim().isEmpty()) x.promos.add(c.trim());
        return x;
    }

    private static J storeOf(Db db, String code, J city, String what) throws Fail {
        if (code.equals("0")) return null;
        J s = db.store(code);
        if (s == null) throw new Fail("请选择" + what + "门店");
        if (!s.s("cityId").equals(city.s("xid"))) throw new Fail(what + "门店不在所选城市");
        return s;
    }

    static int longRentAve(J car) {
        return (int) Math.round(car.d("dayRate") * car.d("longRentDiscount") / 10);
    }

    /** Car rent for the rental: daily rates (weekend rate on Sat/Sun), a long-rent package, or a one-way car's price. */
    static double rent(Rental x) {
        if (x.downwind != null) return x.downwind.d("price") * x.days;
        if (x.longRent) return longRentAve(x.car) * (double) x.days;
        double sum = 0;
        for (int i = 0; i < x.days; i++) {
            DayOfWeek w = x.from.plusDays(i).getDayOfWeek();
            sum += (w == DayOfWeek.SATURDAY || w == DayOfWeek.SUNDAY) ? x.car.d("weekendRate") : x.car.d("dayRate");
        }
        return sum;
    }

    static boolean night(Db db, LocalDateTime t) {
        int m = t.getHour() * 60 + t.getMinute();
        return m >= Db.minutes(db.rules.s("nightFrom")) || m < Db.minutes(db.rules.s("nightTo"));
    }

    /** The services offered for the rental, with chooseType "1" for those that apply by force. */
    static List<J> offered(Db db, Rental x) {
        List<J> out = new ArrayList<>();
        for (J s : db.services) {
            String when = s.s("when");
            boolean must;
            if (when.equals("always")) must = true;
            else if (when.equals("optional")) must = false;
            else if (when.equals("diffStore")) {
                if (x.otherCity() || x.takeDoor() || x.returnDoor() || x.fromStoreCode.equals(x.toStoreCode)) continue;
                must = true;
            } else if (when.equals("takeDoor")) { if (!x.takeDoor()) continue; must = true; }
            else if (when.equals("returnDoor")) { if (!x.returnDoor()) continue; must = true; }
            else if (when.equals("night")) {
                if (!(x.takeDoor() && night(db, x.from)) && !(x.returnDoor() && night(db, x.to))) continue;
                must = true;
            } else continue;
            double price = s.s("price").equals("car") ? (x.car == null ? 0 : x.car.d("insurance")) : s.d("price");
            boolean perDay = s.s("perDay").equals("true");
            out.add(J.of("serviceId", s.s("serviceId"), "serviceName", s.s("serviceName"), "price", Db.m0(price),
                    "weekPrice", x.days >= 7 ? s.s("weekPrice") : "", "unit", s.s("unit"), "chooseType", must ? "1" : "0",
                    "description", s.s("description"), "totalPrice", Db.m0(perDay ? price * x.days : price),
                    "amount", perDay ? x.days : 1));
        }
        return out;
    }

    /** Promotions open to the rental (city, length). */
    static List<J> promotions(Db db, Rental x) {
        List<J> out = new ArrayList<>();
        for (J p : db.promotions) {
            if (x.downwind != null || x.days < p.i("minDays")) continue;
            List<?> cities = (List<?>) p.get("cities");
            if (cities != null && !cities.isEmpty() && !cities.contains(x.fromCity.s("xid"))) continue;
            out.add(p);
        }
        return out;
    }

    /** The price of a rental: every amount the quote, the order and its detail show. */
    static J quote(Db db, Rental x) {
        double rent = rent(x), insurance = 0, extras = 0, discount = 0;
        List<J> lines = new ArrayList<>();
        for (J s : offered(db, x)) {
            if (!s.s("chooseType").equals("1") && !x.chosen.contains(s.s("serviceId"))) continue;
            if (s.s("serviceId").equals("200")) { insurance = s.d("totalPrice"); continue; }
            extras += s.d("totalPrice");
            lines.add(s);
        }
        for (J p : promotions(db, x)) {
            if (!x.promos.contains(p.s("code"))) continue;
            String kind = p.s("kind");
            double off = kind.equals("perDay") ? p.d("amount") * x.days
                    : kind.equals("firstDay") ? Math.round(rent / x.days) : Math.round(rent * p.d("amount") / 100);
            discount += off;
            lines.add(J.of("serviceId", "P" + p.s("code"), "serviceName", p.s("name"), "price", Db.m0(-off),
                    "description", p.s("description"), "totalPrice", Db.m0(-off), "amount", 1));
        }
        boolean otherFee = x.otherCity() && x.downwind == null;
        double other = otherFee ? otherCityFee(db, x) : 0;
        double over = x.overHours * Math.round(x.car.d("dayRate") * db.rules.d("overtimeHourRate"));
        double fee = db.rules.d("serviceFee");
        double total = rent + insurance + extras + other + over + fee - discount;
        return J.of("rent", rent, "insurance", insurance, "extras", extras, "discount", discount, "other", otherFee ? other : null,
                "over", over, "fee", fee, "total", total, "lines", lines);
    }

    /** The fee for returning the car in another city: by distance, at least the minimum. */
    static double otherCityFee(Db db, Rental x) {
        double k = Db.km(x.fromCity.d("latitude"), x.fromCity.d("longitude"), x.toCity.d("latitude"), x.toCity.d("longitude"));
        return Math.max(db.rules.d("otherCityFeeMin"), Math.round(k * db.rules.d("otherCityFeePerKm") / 10) * 10);
    }

    /** Booking rules: LIM blocks, INF informs; LIM ones come first. */
    static List<J> rules(Db db, Rental x) {
        List<J> lim = new ArrayList<>(), inf = new ArrayList<>();
        LocalDateTime now = db.now();
        int adv = db.rules.i("minAdvanceMinutes");
        if (x.from.isBefore(now.plusMinutes(adv))) lim.add(rule("LIM", "取车时间需晚于当前时间" + adv + "分钟"));
        if (x.from.isAfter(now.plusDays(db.rules.i("maxFromDay")))) lim.add(rule("LIM", "最多可提前" + db.rules.s("maxFromDay") + "天预订"));
        if (x.days > db.rules.i("maxRentDay")) lim.add(rule("LIM", "最长租期为" + db.rules.s("maxRentDay") + "天"));
        if (x.fromStore != null && !Db.isOpen(x.fromStore, x.from))
            lim.add(rule("LIM", "取车时间不在" + x.fromStore.s("name") + "营业时间(" + hours(x.fromStore) + ")内"));
        if (x.toStore != null && !Db.isOpen(x.toStore, x.to))
            lim.add(rule("LIM", "还车时间不在" + x.toStore.s("name") + "营业时间(" + hours(x.toStore) + ")内"));
        if (x.otherCity()) inf.add(rule("INF", "异地还车需支付异地还车费" + Db.m0(otherCityFee(db, x)) + "元"));
        if ((x.takeDoor() && night(db, x.from)) || (x.returnDoor() && night(db, x.to)))
            inf.add(rule("INF", "营业时间以外送取车将收取夜间服务费"));
        lim.addAll(inf);
        return lim;
    }

    private static J rule(String type, String text) { return J.of("ruletype", type, "rulecontent", text); }

    static String hours(J store) { return store.s("fromTime") + "-" + store.s("toTime"); }

    static String levelName(Db db, String level) {
        for (J l : db.levels) if (l.s("dictCode").equals(level)) return l.s("dictName") + "型";
        return "";
    }

    static int levelOrder(Db db, String level) {
        for (int i = 0; i < db.levels.size(); i++) if (db.levels.get(i).s("dictCode").equals(level)) return i;
        return 99;
    }

    static String dayDes(int days) { return days >= 28 ? "28-30" : days >= 7 ? "7-27" : "1-6"; }

    /** Turns bookings whose time has come into rentals and finished ones; a finished car returns to the return store. */
    static void settle(Db db) {
        LocalDateTime now = db.now();
        for (J o : db.orders) {
            if (!o.s("status").equals("预订成功") && !o.s("status").equals("租赁中")) continue;
            if (!now.isBefore(Db.time(o.s("toDate")))) {
                o.put("status", "已完成");
                if (o.s("convenienceId").isEmpty()) db.stock.merge(o.s("returnKey"), 1, Integer::sum);
            } else if (!now.isBefore(Db.time(o.s("fromDate")))) o.put("status", "租赁中");
        }
    }

    static boolean cancellable(Db db, J o) {
        return Arrays.asList("待审核", "处理中", "待付款", "预订成功").contains(o.s("status"))
                && db.now().isBefore(Db.time(o.s("fromDate")));
    }

    static J downwindView(Db db, J w) {
        J car = db.car(w.s("modeId")), fs = db.store(w.s("fromStoreId")), ts = db.store(w.s("toStoreId"));
        J fc = db.city(fs.s("cityId")), tc = db.city(ts.s("cityId"));
        LocalDate start = db.now().toLocalDate().plusDays(w.i("startInDays"));
        return J.of("id", w.s("id"), "name", car.s("modeName"), "modeId", w.s("modeId"), "picture", db.url("/images/car/" + w.s("modeId") + ".png"),
                "price", w.s("price"), "xprice", w.s("xprice"), "otherpriceName", w.s("otherpriceName"),
                "xstart", start.format(Db.DAY), "xend", start.plusDays(w.i("windowDays")).format(Db.DAY),
                "xleaseday", w.s("xleaseday"), "xlimitkilometre", w.s("xlimitkilometre"),
                "fromCityId", fc.s("xid"), "fromCityName", fc.s("name"), "fromStoreId", fs.s("code"), "fromStoreName", fs.s("name"),
                "fromStoreWorkTime", hours(fs), "toCityId", tc.s("xid"), "toCityName", tc.s("name"),
                "toStoreId", ts.s("code"), "toStoreName", ts.s("name"));
    }

    static void register(Dispatcher d) {
        Db db = d.db;

        d.onOld("getAllModePrice", "ModePriceResult", r -> {
            Rental x = rental(db, r, false);
            List<J> cars = new ArrayList<>(db.cars);
            cars.sort(Comparator.comparingInt((J c) -> levelOrder(db, c.s("modeLevel"))).thenComparingDouble(c -> c.d("dayRate")));
            List<J> promos = promotions(db, x);
            List<J> out = new ArrayList<>();
            String lastLevel = null;
            for (J c : cars) {
                if (r.i("brandId") != 0 && !c.s("brandId").equals(r.s("brandId"))) continue;
                if (r.i("vehicleLevel") != 0 && !c.s("modeLevel").equals(r.s("vehicleLevel"))) continue;
                if (r.i("maxPrice") > 0 && c.d("dayRate") > r.d("maxPrice")) continue;
                x.car = c;
                boolean inStock = db.stock.getOrDefault(x.stockKey(), 0) > 0;
                // a car another store of the city has is listed for a change of store; one no store has
                // ("限制用车不可租") only with availableOnly Y/TRUE
                boolean elsewhere = false;
                for (J s : db.stores)
                    elsewhere |= s.s("cityId").equals(x.fromCity.s("xid")) && db.stock.getOrDefault(s.s("code") + "|" + c.s("modeId"), 0) > 0;
                if (!inStock && !elsewhere && r.s("availableOnly").matches("(?i)N|FALSE")) continue;
                double total = rent(x);
                boolean lr = c.s("longRent").equals("true") && x.days >= 7;
                int lrAve = lr ? longRentAve(c) : 0;
                J price = J.of("standAvePrice", c.i("dayRate"), "specialAvePrice", (int) Math.round(total / x.days), "totalPrice", (int) total,
                        "longRentAvePrice", lrAve, "longRentTotalPrice", lrAve * x.days, "longRentDiscount", lr ? c.s("longRentDiscount") : "");
                out.add(J.of("activitycode", promos.isEmpty() ? "" : promos.get(0).s("code"), "brandId", c.s("brandId"),
                        "displacement", c.s("displacement"), "foregift", c.s("foregift"), "insurance", c.s("insurance"),
                        "isFirstMode", c.s("modeLevel").equals(lastLevel) ? "0" : "1", "isLongRent", lr ? "1" : "0",
                        "isModePrepayPrice", c.s("prepay").equals("true") ? "1" : "0", "levelName", levelName(db, c.s("modeLevel")),
                        "levelValid", "0", "modeId", c.s("modeId"), "modeLevel", c.s("modeLevel"), "modeName", c.s("modeName"),
                        "modePicture", db.url("/images/car/" + c.s("modeId") + ".png"), "oil", c.s("oil"),
                        "seatQuantity", c.s("seatQuantity"), "stockCount", inStock ? "1" : "0", "orderTypeDes", "0",
                        "dayDes", dayDes(x.days), "price", price));
                lastLevel = c.s("modeLevel");
            }
            return J.of("dayDes", dayDes(x.days), "hasActivity", promos.isEmpty() ? "0" : "1",
                    "specialCarDesc", promos.isEmpty() ? "0" : promos.get(0).s("name"),
                    "specialCarDescSecond", promos.isEmpty() ? "" : promos.get(0).s("description"),
                    "modeList", Db.page(out, r.i("currentPage"), r.i("pageSize")));
        });

        d.onOld("getBrandList", "DataDictResult", r -> J.of("dataDictList", dict(db, db.brands, "brandId", "全部品牌")));

        d.onOld("getModeLevelList", "DataDictResult", r -> J.of("dataDictList", dict(db, db.levels, "modeLevel", "全部车型")));

        d.onOld("GetAdditionalServices", "GetAdditionalServicesResult", r -> {
            Rental x = rental(db, r, true);
            List<J> out = new ArrayList<>();
            for (J s : offered(db, x)) { s.remove("amount"); out.add(s); }
            return J.of("additionalServiceList", out);
        });

        d.onOld("GetPreferenceActivityNew", "GetPreferenceActivityResult", r -> {
            List<J> out = new ArrayList<>();
            for (J p : promotions(db, rental(db, r, false))) out.add(p.pick("code", "name", "description", "selectlimit"));
            return J.of("preferenceActivityList", out);
        });

        d.onOld("GetBookRules", "out", r -> {
            Rental x;
            try {
                // the enterprise reservation asks before a car is chosen
                x = rental(db, r, false);
            } catch (Fail f) {
                return J.of("ruleList", List.of(rule("LIM", f.getMessage())));
            }
            J u = db.user(r.s("memberId"));
            if (u != null && u.s("isCostomer").equals("1") && r.has("totalPrice") && u.d("companyBalance") < r.d("totalPrice"))
                throw new Fail("NCP", "您的企业帐户余额不足，请选择个人支付");
            return J.of("ruleList", rules(db, x));
        });

        d.onOld("getSingleModePrice", "CalcCarOrderPriceResult", r -> {
            Rental x = rental(db, r, true);
            J q = quote(db, x);
            List<J> lines = new ArrayList<>();
            for (J l : q.l("lines")) lines.add(l.pick("serviceId", "serviceName", "description", "totalPrice"));
            double mile = x.days * db.rules.d("mileagePerDay");
            return J.of("totalCarRentMoney", Db.m0(q.d("rent")), "insuranceFee", Db.m0(q.d("insurance")), "serviceFee", Db.m0(q.d("fee")),
                    "otherCityReturnCarFee", q.get("other") == null ? null : Db.m0(q.d("other")), "overTimePrice", Db.m0(q.d("over")),
                    "overMilePrice", db.rules.s("overMilePrice"), "mile", Db.m0(mile), "rentPeriod", String.valueOf(x.days),
                    "creditCardAuthorization", x.car.s("foregift"),
                    "moneySummary", "租金" + Db.m0(q.d("rent")) + "元，保险" + Db.m0(q.d("insurance")) + "元，增值服务" + Db.m0(q.d("extras"))
                            + "元，手续费" + Db.m0(q.d("fee")) + "元，优惠" + Db.m0(q.d("discount")) + "元",
                    "totalOrderPrice", Db.m0(q.d("total")), "carTypeCode", x.car.s("modeId"), "additionalServiceList", lines);
        });

        d.onOld("changeDepartment", "changeDepartmentResult", r -> {
            J c = db.city(r.s("fromCityId")), from = db.store(r.s("fromStoreId")), car = db.car(r.s("modeId"));
            if (c == null || car == null) throw new Fail("请选择城市和车型");
            LocalDateTime t1 = Db.time(r.s("fromTime")), t2 = Db.time(r.s("toTime"));
            int days = t1 == null || t2 == null ? 1 : Math.max(1, (int) Math.ceil(Duration.between(t1, t2).toMinutes() / 1440.0));
            boolean lr = r.s("isLongRent").equals("1") && car.s("longRent").equals("true");
            List<J> hits = new ArrayList<>();
            for (J s : db.stores) {
                if (!s.s("cityId").equals(c.s("xid")) || s.s("code").equals(r.s("fromStoreId"))) continue;
                if (db.stock.getOrDefault(s.s("code") + "|" + car.s("modeId"), 0) <= 0) continue;
                if (t1 != null && !Db.isOpen(s, t1)) continue;
                double k = from == null ? 0 : Db.km(from.d("latitude"), from.d("longitude"), s.d("latitude"), s.d("longitude"));
                hits.add(J.of("id", s.s("code"), "name", s.s("name"), "address", s.s("address"), "latitude", J.str(s.get("latitude")),
                        "longitude", J.str(s.get("longitude")), "workTime", hours(s), "trafficRoute", s.s("trafficRoute"),
                        "price", String.valueOf(lr ? longRentAve(car) : car.i("dayRate")), "killometers", String.format("%.1f公里", k),
                        "imageIndex", s.s("depType").equals("400") ? "2" : hours(s).equals("00:00-24:00") ? "1" : "0",
                        "totalPrice", String.valueOf((lr ? longRentAve(car) : car.i("dayRate")) * days), "k", k));
            }
            hits.sort(Comparator.comparingDouble((J h) -> h.d("k")));
            for (J h : hits) h.remove("k");
            return J.of("departmentList", hits);
        });

        d.onOld("AddSelfDriveOrder", "AddSelfDriveOrderResult", r -> {
            settle(db);
            J u = db.member(r.s("MemberId"));
            String conv = r.s("ConvenienceId");
            J w = conv.isEmpty() ? null : Db.find(db.downwind, "id", conv);
            if (!conv.isEmpty() && (w == null || w.has("taken"))) throw new Fail("该顺风车已被预订");
            if (r.s("UserName").isEmpty() || r.s("Mobile").isEmpty()) throw new Fail("请先完善会员信息（姓名、手机）");
            Rental x = rental(db, r, true);
            x.downwind = w;
            if (w != null) {
                J v = downwindView(db, w);
                if (!x.fromStoreCode.equals(w.s("fromStoreId"))) throw new Fail("顺风车须在" + v.s("fromStoreName") + "取车");
                LocalDate day = x.from.toLocalDate();
                if (day.isBefore(LocalDate.parse(v.s("xstart"))) || day.isAfter(LocalDate.parse(v.s("xend"))))
                    throw new Fail("取车日期须在" + v.s("xstart") + "至" + v.s("xend") + "之间");
                if (x.days > w.i("xleaseday")) throw new Fail("顺风车最长租期为" + w.s("xleaseday") + "天");
                x.promos.clear();
            }
            for (J rule : rules(db, x)) if (rule.s("ruletype").equals("LIM")) throw new Fail(rule.s("rulecontent"));
            if (w == null && db.stock.getOrDefault(x.stockKey(), 0) <= 0) throw new Fail("该车型在所选门店已无库存，请更换门店或车型");
            J q = quote(db, x);
            double total = q.d("total");
            boolean companyPays = r.s("PayState").equals("1");
            if (companyPays) {
                if (!u.s("isCostomer").equals("1")) throw new Fail("非企业会员不能选择公司结算");
                if (u.d("companyBalance") < total) throw new Fail("NCP", "您的企业帐户余额不足，请选择个人支付");
                u.put("companyBalance", u.d("companyBalance") - total);
            }
            // a one-way car is paid ahead (DownwideOrderSubmitSuccessUI offers the payment)
            boolean prepay = (w != null || x.car.s("prepay").equals("true")) && !companyPays;
            String status = r.s("ApplyStatus").equals("1") ? "待审核" : prepay ? "待付款" : "预订成功";
            if (w == null) db.stock.merge(x.stockKey(), -1, Integer::sum);
            else w.put("taken", true);
            String no = db.orderNo("ZC");
            String fromName = x.takeDoor() ? "送车上门" : x.fromStore.s("name"), toName = x.returnDoor() ? "上门取车" : x.toStore.s("name");
            String pick = x.takeDoor() ? "我们将于" + Db.fmt(x.from) + "将车辆送至" + r.s("FromAddr") + "，请保持电话畅通"
                    : "请于" + Db.fmt(x.from) + "前往" + fromName + "（" + x.fromStore.s("address") + "）取车，请携带本人身份证、驾驶证原件及信用卡";
            List<J> pickRules = List.of(J.of("notifyDes", pick));
            List<J> modifyRules = List.of(J.of("notifyDes", "取车前" + db.rules.s("freeCancelHours") + "小时可免费修改或取消订单"),
                    J.of("notifyDes", "取车时将冻结信用卡预授权" + x.car.s("foregift") + "元"));
            int points = (int) (total / db.rules.d("scorePer"));
            J o = J.of("orderNo", no, "memberId", u.s("memberId"), "status", status, "createTime", Db.fmt(db.now()),
                    "modeId", x.car.s("modeId"), "carType", x.car.s("modeName"), "fromCity", x.fromCity.s("name"), "toCity", x.toCity.s("name"),
                    "fromStore", fromName, "toStore", toName, "fromAddr", r.s("FromAddr"), "returnAddr", r.s("ToAddr"),
                    "fromDate", Db.fmt(x.from), "toDate", Db.fmt(x.to), "rentDay", String.valueOf(x.days), "userName", r.s("UserName"),
                    "mobile", r.s("Mobile"), "idCardType", r.s("IdCardType"), "forgift", x.car.s("foregift"), "deposit", prepay ? Db.m1(Math.round(q.d("rent") / x.days)) : "0.0",
                    "isdeposit", prepay ? "1" : "0", "quote", q, "days", x.days, "convenienceId", conv, "stockKey", x.stockKey(),
                    "returnKey", (x.returnDoor() ? "city:" + x.toCity.s("xid") : x.toStoreCode) + "|" + x.car.s("modeId"),
                    "companyPaid", companyPays ? total : 0, "points", points, "receipt", r.o("Receipt"), "pickRuleList", pickRules);
            db.orders.add(o);
            db.addScore(u.s("memberId"), "租车订单" + no, points);
            return J.of("confNo", no, "pickRuleList", pickRules, "modifyRuleList", modifyRules, Dispatcher.DESC, "订单提交成功");
        });

        d.onOld("OrderQuery", "OrderQueryResult", r -> {
            settle(db);
            J o = Db.find(db.orders, "orderNo", r.s("ConfNo"));
            if (o == null) throw new Fail("订单不存在");
            J q = o.o("quote");
            List<J> lines = new ArrayList<>();
            for (J l : q.l("lines"))
                lines.add(J.of("serviceId", l.s("serviceId"), "serviceName", l.s("serviceName"), "price", Db.m1(l.d("price")),
                        "amount", Db.m1(l.d("amount")), "totalPrice", Db.m1(l.d("totalPrice"))));
            J v = o.pick("orderNo", "carType", "fromCity", "toCity", "fromStore", "toStore", "fromAddr", "returnAddr", "fromDate", "toDate",
                    "rentDay", "userName", "deposit", "forgift", "isdeposit");
            v.put("orderStatus", o.s("status"));
            v.put("picture", db.url("/images/car/" + o.s("modeId") + ".png"));
            v.put("isCancel", cancellable(db, o) ? "1" : "0");
            v.put("totalCarRentMoney", Db.m1(q.d("rent")));
            v.put("insuranceFee", Db.m1(q.d("insurance")));
            v.put("serviceFee", Db.m1(q.d("fee")));
            v.put("otherCityReturnCarFee", q.get("other") == null ? null : Db.m1(q.d("other")));
            v.put("overTimePrice", q.d("over") == 0 ? "0" : Db.m1(q.d("over")));
            v.put("totalOrderPrice", Db.m1(q.d("total")));
            v.put("additionalServiceList", lines);
            v.put("promptRuleList", o.get("pickRuleList"));
            return v;
        });

        d.onOld("OrderListQuery", "OrderListQueryResult", r -> {
            settle(db);
            J qs = r.o("QueryString");
            String id = db.member(qs.s("MemberId")).s("memberId"), state = qs.s("OrderState");
            List<J> all = new ArrayList<>();
            for (J o : db.orders) {
                if (!o.s("memberId").equals(id) || !Db.within(o.s("createTime"), qs.s("fromDate"), qs.s("toDate"))) continue;
                if (!state.isEmpty() && !state.equals("全部") && !state.equals(o.s("status"))) continue;
                all.add(o);
            }
            all.sort(Comparator.comparing((J o) -> o.s("createTime")).thenComparing(o -> o.s("orderNo")).reversed());
            List<J> out = new ArrayList<>();
            for (J o : Db.page(all, r.i("nGotoPage"), r.i("nPageSize"))) {
                J v = o.pick("orderNo", "carType", "fromCity", "toCity", "fromDate", "toDate");
                v.put("orderStatus", o.s("status"));
                v.put("picture", db.url("/images/car/" + o.s("modeId") + ".png"));
                v.put("totalOrderPrice", Db.m1(o.o("quote").d("total")));
                out.add(v);
            }
            return J.of("orderList", out);
        });

        d.onOld("CancelSelfDriveOrderJsonParam", "out", r -> {
            settle(db);
            J o = Db.find(db.orders, "orderNo", r.s("OrderNo"));
            if (o == null || !o.s("memberId").equals(r.s("MemberId"))) throw new Fail("订单不存在");
            if (!cancellable(db, o)) throw new Fail("订单当前状态为" + o.s("status") + "，不能取消");
            o.put("status", "已取消");
            if (o.s("convenienceId").isEmpty()) db.stock.merge(o.s("stockKey"), 1, Integer::sum);
            else Db.find(db.downwind, "id", o.s("convenienceId")).remove("taken");
            J u = db.user(o.s("memberId"));
            if (o.d("companyPaid") > 0) u.put("companyBalance", u.d("companyBalance") + o.d("companyPaid"));
            db.addScore(o.s("memberId"), "取消订单" + o.s("orderNo"), -o.i("points"));
            return J.of(Dispatcher.DESC, "订单已取消");
        });

        d.onOld("getWindDrivingList", "getWindwardResult", r -> {
            J fc = db.city(r.s("FromCity")), tc = db.city(r.s("ToCity"));
            List<J> all = new ArrayList<>();
            for (J w : db.downwind) {
                if (w.has("taken")) continue;
                J v = downwindView(db, w);
                if (fc != null && !v.s("fromCityId").equals(fc.s("xid"))) continue;
                if (tc != null && !v.s("toCityId").equals(tc.s("xid"))) continue;
                all.add(v);
            }
            return J.of("windWardCarList", Db.page(all, r.i("nGotoPage"), r.i("nPageSize")));
        });

        d.onOld("getWindDriving", "getWindDrivingResult", r -> {
            J w = Db.find(db.downwind, "id", r.s("windId"));
            if (w == null) throw new Fail("该顺风车不存在");
            if (w.has("taken")) throw new Fail("该顺风车已被预订");
            return J.of("convenience", downwindView(db, w));
        });
    }

    /** A data dictionary ("all" first) holding only entries some car uses. */
    private static List<J> dict(Db db, List<J> entries, String carKey, String all) {
        List<J> out = new ArrayList<>();
        out.add(J.of("dictCode", "0", "dictName", all));
        for (J e : entries)
            for (J c : db.cars) if (c.s(carKey).equals(e.s("dictCode"))) { out.add(e.pick("dictCode", "dictName")); break; }
        return out;
    }
}
