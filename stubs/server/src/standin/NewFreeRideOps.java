// Stand-in for the app's backend (stubs/server): NEW one-way car and long-lease operations.
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.Dispatcher.Fail;

/**
 * NEW operations of one-way cars ("free ride", activity/freeride) and of long lease
 * (activity/longlease).
 *
 * Free ride works on the same one-way ("downwind") cars, stores, users and orders as the OLD
 * operations getWindDrivingList, getWindDriving and AddSelfDriveOrder with a ConvenienceId: a car
 * booked here is taken for both, and its order is listed, cancelled (which frees the car) and paid
 * like any other. Cars are read as the app's model CarInfo; store ids are NEW ids (NewStoreOps),
 * cities are their xid. The rent is the one-way price per day; the amount "before the discount"
 * is the same rental at the car's original price per day.
 *
 * Long lease leads go to the same list as the OLD addBusinessCustomer (type "1", long rent),
 * with the city, car (or a custom one), number of cars, term and fetch date the app sends.
 */
public final class NewFreeRideOps {
    private NewFreeRideOps() {}

    /** Terms (months) a long lease can have. */
    static final int MIN_MONTHS = 3, MAX_MONTHS = 36;
    /** Days of a month in a monthly rent. */
    static final int MONTH_DAYS = 30;

    public static void register(Dispatcher d) {
        Db db = d.db;

        // Free one-way cars, by take city, return city (xid or name), a take date within the car's
        // window and followed cities (ids, comma separated: the car leaves from or goes to one).
        d.onNew("FreeCarList", (r, out) -> {
            String take = cityId(db, r.s("takeCity")), ret = cityId(db, r.s("returnCity"));
            LocalDate day = Db.day(r.s("takeDate"));
            if (!r.s("takeDate").isEmpty() && day == null) throw new Fail("400", "取车日期格式不正确");
            List<String> follow = new ArrayList<>();
            for (String id : r.s("followCityIds").split(",")) if (!id.trim().isEmpty()) follow.add(id.trim());
            List<J> all = new ArrayList<>();
            for (J w : db.downwind) {
                if (w.has("taken")) continue;
                J v = OldRentalOps.downwindView(db, w);
                if (take != null && !v.s("fromCityId").equals(take)) continue;
                if (ret != null && !v.s("toCityId").equals(ret)) continue;
                if (day != null && (day.isBefore(LocalDate.parse(v.s("xstart"))) || day.isAfter(LocalDate.parse(v.s("xend"))))) continue;
                if (!follow.isEmpty() && !follow.contains(v.s("fromCityId")) && !follow.contains(v.s("toCityId"))) continue;
                all.add(carView(db, w, null, null, null));
            }
            out.add("totalCount", all.size());
            for (J c : Db.page(all, r.i("pageNo"), r.i("pageSize"))) out.child("car").addAll(c);
        });

        // One car: its prices and limits, the pick-up store and its hours, the days it can be
        // picked up and the return store it is headed for.
        d.onNew("FreeCarInfo", (r, out) -> out.child("carInfo").addAll(carView(db, freeCar(db, r.s("carId")), null, null, null)));

        // Checks the chosen pick-up time, return time and return store (in the car's destination
        // city), and prices the rental: the car as the order shows it, the amounts and their lines.
        d.onNew("FreeOrderDetail", (r, out) -> {
            J w = freeCar(db, r.s("carId"));
            OldRentalOps.Rental x = rental(db, w, r);
            J q = OldRentalOps.quote(db, x);
            J car = db.car(w.s("modeId"));
            double rent = q.d("rent"), original = w.d("xprice") * x.days;
            List<J> lines = new ArrayList<>();
            lines.add(J.of("name", "车辆租金", "amount", Db.m0(rent), "content", "顺风价¥" + w.s("price") + "/天×" + x.days + "天",
                    "explain", "原价¥" + w.s("xprice") + "/天，顺风车¥" + w.s("price") + "/天", "level", 1));
            lines.add(J.of("name", "基本保险费", "amount", Db.m0(q.d("insurance")), "content", car.s("insurance") + "元/天×" + x.days + "天",
                    "explain", service(db, "200").s("description"), "level", 1));
            for (J l : q.l("lines"))
                lines.add(J.of("name", l.s("serviceName"), "amount", l.s("totalPrice"), "content", "", "explain", l.s("description"), "level", 1));
            if (q.d("over") > 0) lines.add(J.of("name", "超时费", "amount", Db.m0(q.d("over")), "content", x.overHours + "小时",
                    "explain", "超出整日的时间按小时计费", "level", 1));
            lines.add(J.of("name", "手续费", "amount", Db.m0(q.d("fee")), "content", "", "explain", "", "level", 1));
            out.child("carInfo").addAll(carView(db, w, x.toStore, r.s("pickupTime"), r.s("returnTime")));
            out.child("orderDetail").addAll(J.of("amount", Math.round(q.d("total") - rent + original),
                    "discountAmount", Math.round(q.d("total")), "leaseDays", x.days,
                    "specialInfo", w.s("otherpriceName") + "；限行" + w.s("xlimitkilometre") + "公里，超出部分按"
                            + db.rules.s("overMilePrice") + "元/公里计费",
                    "cashDetails", lines));
        });

        // Books the car for the member logged in: the same order record the OLD screens list,
        // waiting for the prepayment of its total.
        d.onNew("SubmitFreeOrder", (r, out) -> {
            OldRentalOps.settle(db);
            J u = NewAccountOps.member(db, r);
            if (u.s("name").isEmpty() || u.s("identitycard").isEmpty()) throw new Fail("400", "请先完善个人信息（姓名、证件号码）");
            J w = freeCar(db, r.s("carId"));
            OldRentalOps.Rental x = rental(db, w, r);
            J q = OldRentalOps.quote(db, x);
            double total = q.d("total");
            w.put("taken", true);
            String no = db.orderNo("ZC");
            String pick = "请于" + Db.fmt(x.from) + "前往" + x.fromStore.s("name") + "（" + x.fromStore.s("address")
                    + "）取车，请携带本人身份证、驾驶证原件及信用卡";
            int points = (int) (total / db.rules.d("scorePer"));
            J o = J.of("orderNo", no, "memberId", u.s("memberId"), "status", "待付款", "createTime", Db.fmt(db.now()),
                    "modeId", x.car.s("modeId"), "carType", x.car.s("modeName"), "fromCity", x.fromCity.s("name"), "toCity", x.toCity.s("name"),
                    "fromStore", x.fromStore.s("name"), "toStore", x.toStore.s("name"), "fromAddr", "", "returnAddr", "",
                    "fromDate", Db.fmt(x.from), "toDate", Db.fmt(x.to), "rentDay", String.valueOf(x.days), "userName", u.s("name"),
                    "mobile", u.s("mobile"), "forgift", x.car.s("foregift"), "deposit", Db.m1(total), "isdeposit", "1", "quote", q,
                    "days", x.days, "convenienceId", w.s("id"), "stockKey", x.stockKey(), "returnKey", x.toStoreCode + "|" + x.car.s("modeId"),
                    "companyPaid", 0, "points", points, "receipt", new J(), "pickRuleList", List.of(J.of("notifyDes", pick)),
                    "orderType", 2, "fromStoreId", NewStoreOps.id(x.fromStore), "toStoreId", NewStoreOps.id(x.toStore),
                    "deviceId", r.s("deviceId"), "deviceModel", r.s("deviceModel"));
            db.orders.add(o);
            db.addScore(u.s("memberId"), "租车订单" + no, points);
            out.child("result").addAll(J.of("id", no, "orderId", no, "orderNumber", no, "prepayAmount", Db.m0(total), "orderType", 2));
        });

        // Brands of the cars that can be leased long (in every city that rents cars).
        d.onNew("LongLeaseBrand", (r, out) -> {
            leaseCity(db, r.s("cityId"));
            for (J b : db.brands) {
                if (leaseCars(db, b.s("dictCode")).isEmpty()) continue;
                out.child("brand").add("brandId", b.s("dictCode")).add("displayName", b.s("dictName"));
            }
        });

        // The brand's cars, each with its monthly rent (the long-rent day price) and the rent of the term.
        d.onNew("LongLeaseCar", (r, out) -> {
            leaseCity(db, r.s("cityId"));
            int months = months(r.i("rentMonths"));
            List<J> cars = leaseCars(db, r.s("brandId"));
            if (cars.isEmpty()) throw new Fail("404", "该品牌暂无可长租的车型");
            for (J c : cars) {
                long monthly = monthly(c);
                out.child("car").add("id", c.s("modeId"))
                        .add("displayName", c.s("modeName") + "（月租¥" + monthly + "，" + months + "个月共¥" + monthly * months + "）");
            }
        });

        // A long lease request: kept as a lead with its number.
        d.onNew("SubmitLease", (r, out) -> {
            J city = leaseCity(db, r.s("cityId"));
            J c = r.o("contact");
            if (c.s("userName").isEmpty()) throw new Fail("400", "请输入联系人");
            if (!c.s("telephone").matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) throw new Fail("400", "请输入正确的联系电话");
            if (!c.s("email").isEmpty() && !c.s("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("400", "电子邮箱格式不正确");
            String brand, model;
            if (r.s("customCar").equals("true")) {
                brand = r.s("customBrand");
                model = r.s("customModel");
                if (brand.isEmpty() || model.isEmpty()) throw new Fail("400", "请填写品牌和车型");
            } else {
                J car = db.car(r.s("carId"));
                if (car == null || !car.s("brandId").equals(r.s("brandId")) || !leaseCars(db, r.s("brandId")).contains(car))
                    throw new Fail("400", "请选择品牌和车型");
                brand = Db.find(db.brands, "dictCode", car.s("brandId")).s("dictName");
                model = car.s("modeName");
            }
            int amount = r.i("amount"), months = months(r.i("rentMonths"));
            if (amount < 1 || amount > 99) throw new Fail("400", "用车数量为1-99辆");
            LocalDate fetch = Db.day(r.s("fetchDate"));
            if (fetch == null || fetch.isBefore(db.now().toLocalDate())) throw new Fail("400", "请选择取车日期");
            String no = db.orderNo("CZ");
            String what = city.s("name") + "，" + brand + " " + model + " " + amount + "辆，租期" + months + "个月，" + r.s("fetchDate") + "取车";
            db.leads.add(J.of("id", String.valueOf(db.nextId()), "fullName", c.s("company"), "linkName", c.s("userName"),
                    "mobile", c.s("telephone"), "email", c.s("email"),
                    "otherThing", c.s("extraInfo").isEmpty() ? what : what + "。" + c.s("extraInfo"), "type", "1",
                    "time", Db.fmt(db.now()), "orderNumber", no, "uid", r.s("uid"), "cityId", city.s("xid"), "brand", brand,
                    "model", model, "amount", amount, "rentMonths", months, "fetchDate", r.s("fetchDate")));
            out.add("orderNumber", no);
        });
    }

    // ---- free ride ----

    private static String cityId(Db db, String key) {
        if (key.isEmpty()) return null;
        J c = db.city(key);
        return c == null ? "-" : c.s("xid");
    }

    /** A one-way car still free, or a refusal. */
    static J freeCar(Db db, String id) throws Fail {
        J w = Db.find(db.downwind, "id", id);
        if (w == null) throw new Fail("404", "该顺风车不存在");
        if (w.has("taken")) throw new Fail("400", "该顺风车已被预订");
        return w;
    }

    static J service(Db db, String id) {
        J s = Db.find(db.services, "serviceId", id);
        return s == null ? new J() : s;
    }

    /**
     * The rental of a one-way car: from its store at the pick-up time to a store of its
     * destination city (returnStoreId, its own store when none) at the return time, within its
     * window and lease days, the booking rules holding.
     */
    static OldRentalOps.Rental rental(Db db, J w, J r) throws Fail {
        J v = OldRentalOps.downwindView(db, w);
        String to = v.s("toStoreId");
        if (r.i("returnStoreId") > 0) {
            J s = NewStoreOps.store(db, r.s("returnStoreId"));
            if (s == null) throw new Fail("400", "请选择还车门店");
            to = s.s("code");
        }
        OldRentalOps.Rental x;
        try {
            x = OldRentalOps.rental(db, J.of("fromCityId", v.s("fromCityId"), "toCityId", v.s("toCityId"), "fromStoreId", v.s("fromStoreId"),
                    "toStoreId", to, "fromDate", r.s("pickupTime"), "toDate", r.s("returnTime"), "modeId", w.s("modeId")), true);
        } catch (Fail f) {
            throw new Fail("400", f.getMessage());
        }
        x.downwind = w;
        LocalDate day = x.from.toLocalDate();
        if (day.isBefore(LocalDate.parse(v.s("xstart"))) || day.isAfter(LocalDate.parse(v.s("xend"))))
            throw new Fail("400", "取车日期须在" + v.s("xstart") + "至" + v.s("xend") + "之间");
        if (x.days > w.i("xleaseday")) throw new Fail("400", "顺风车最长租期为" + w.s("xleaseday") + "天");
        for (J rule : OldRentalOps.rules(db, x)) if (rule.s("ruletype").equals("LIM")) throw new Fail("400", rule.s("rulecontent"));
        return x;
    }

    /** A one-way car as the app reads it (CarInfo), with the chosen return store and times when given. */
    static J carView(Db db, J w, J returnStore, String pickupTime, String returnTime) {
        J v = OldRentalOps.downwindView(db, w), car = db.car(w.s("modeId"));
        J from = db.store(v.s("fromStoreId")), to = returnStore == null ? db.store(v.s("toStoreId")) : returnStore;
        String name = car.s("modeName") + "/" + car.s("displacement") + "/" + car.s("seatQuantity") + "座";
        J c = J.of("id", w.s("id"), "carName", name, "modelName", name, "imageUrl", v.s("picture"),
                "fromCity", v.s("fromCityName"), "takeCity", v.s("fromCityName"), "toCity", v.s("toCityName"),
                "returnCity", v.s("toCityName"), "toCityId", v.s("toCityId"),
                "takeStoreId", NewStoreOps.id(from), "takeStoreName", from.s("name"), "pickupStoreName", from.s("name"),
                "returnStoreId", NewStoreOps.id(to), "returnStoreName", to.s("name"), "businessHours", v.s("fromStoreWorkTime"),
                "startDate", v.s("xstart"), "endDate", v.s("xend"), "rentDays", v.s("xleaseday"), "limitDays", v.s("xleaseday"),
                "limitDistance", v.s("xlimitkilometre"), "rentPrice", v.s("xprice"), "promoPrice", v.s("price"),
                "otherPriceType", v.s("otherpriceName").contains("租车人承担") ? 1 : 0);
        if (pickupTime != null) c.with("pickupTime", pickupTime).with("takeTime", pickupTime).with("returnTime", returnTime);
        return c;
    }

    // ---- long lease ----

    static J leaseCity(Db db, String id) throws Fail {
        J c = db.city(id);
        if (c == null) throw new Fail("404", "请选择用车城市");
        return c;
    }

    /** The brand's cars that can be leased long. */
    static List<J> leaseCars(Db db, String brandId) {
        List<J> out = new ArrayList<>();
        for (J c : db.cars) if (c.s("brandId").equals(brandId) && c.s("longRent").equals("true")) out.add(c);
        return out;
    }

    static long monthly(J car) {
        return (long) OldRentalOps.longRentAve(car) * MONTH_DAYS;
    }

    static int months(int m) throws Fail {
        if (m < MIN_MONTHS || m > MAX_MONTHS) throw new Fail("400", "租期为" + MIN_MONTHS + "-" + MAX_MONTHS + "个月");
        return m;
    }

}
