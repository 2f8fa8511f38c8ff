// Stand-in for the app's backend (stubs/server): NEW short-lease and payment operations.
package standin;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.Dispatcher.Fail;

/**
 * NEW operations of short-term self-drive rental (activity/shortlease) and its payment
 * (paycenter): door-service check, service areas and places, the booking check, cars and their
 * filters, prices, other stores with the car, services, the fee preview, the order, its detail and
 * payment. They work on the same cities, stores, cars, stock and orders as the OLD rental
 * operations (OldRentalOps): an order made here is listed by OrderListQuery.
 *
 * The app sends its order (model OrderInfo2) whole as the "order" field. Its conditions are the
 * booking form (bookingInfo: city and store ids, "-1" for door service, times) until the booking
 * check hands out the server's rent conditions: rentCondition for a normal rental, booking for a
 * package (bookingInfo.dayType 5 work days, 3 week, 4 month); the change-store screens change
 * those. Store ids are the NEW ids of NewStoreOps; the car is carTypeCode (the OLD modeId).
 */
public final class NewShortLeaseOps {
    private NewShortLeaseOps() {}

    /** Hours a door delivery or pick-up must be booked ahead (the app's default lead time). */
    static final int DOOR_LEAD_HOURS = 4;
    /** Degrees the service area of a city reaches beyond its stores. */
    static final double AREA_MARGIN = 0.08;
    /** Places listed around a point, within this many km. */
    static final double NEARBY_KM = 5;
    /** Discount of the prepaid price. */
    static final double PREPAY_RATE = 0.95;

    /** A package: its type (bookingInfo.dayType), name, days and price rate. */
    static final class Pack {
        final int type, days;
        final String name;
        final double rate;

        Pack(int type, String name, int days, double rate) {
            this.type = type;
            this.name = name;
            this.days = days;
            this.rate = rate;
        }
    }

    static final Pack[] PACKS = {new Pack(5, "工作日套餐", 4, 0.85), new Pack(3, "周租套餐", 7, 0.8), new Pack(4, "月租套餐", 28, 0.7)};

    static Pack pack(int type) {
        for (Pack p : PACKS) if (p.type == type) return p;
        return null;
    }

    public static void register(Dispatcher d) {
        Db db = d.db;

        // Whether the cities offer door delivery / pick-up, the lead hours and the notes shown under the notice bar.
        d.onNew("DoorService", (r, out) -> {
            J take = db.city(r.s("takeCityId"));
            if (take == null) throw new Fail("400", "请选择取车城市");
            J back = r.s("returnCityId").isEmpty() ? take : db.city(r.s("returnCityId"));
            if (back == null) throw new Fail("400", "请选择还车城市");
            boolean takeOk = doorCity(take), backOk = doorCity(back);
            out.add("takeSupport", takeOk).add("returnSupport", backOk).add("timeOffset", DOOR_LEAD_HOURS);
            if (!takeOk) out.add("tips", take.s("name") + "暂不提供上门送车服务");
            if (!backOk) out.add("tips", back.s("name") + "暂不提供上门取车服务");
            if (takeOk || backOk) {
                J send = Db.find(db.services, "serviceId", "2"), fetch = Db.find(db.services, "serviceId", "3");
                out.add("tips", "上门送车、上门取车时间为每日08:00-20:00");
                out.add("tips", "请提前" + DOOR_LEAD_HOURS + "个工作小时下单");
                out.add("tips", "上门送车每次" + send.s("price") + "元，上门取车每次" + fetch.s("price") + "元");
                out.add("tips", "服务范围以地图上标出的区域为准");
            }
        });

        // The door-service area of a city: one area around its stores.
        d.onNew("CityServiceArea", (r, out) -> {
            J c = db.city(r.s("cityId"));
            if (c == null || !doorCity(c)) throw new Fail("404", "该城市暂不提供上门送取车服务");
            double[] a = area(db, c);
            Xml x = out.child("area");
            x.child("point").add("latitude", a[0]).add("longitude", a[1]);
            x.child("point").add("latitude", a[0]).add("longitude", a[3]);
            x.child("point").add("latitude", a[2]).add("longitude", a[3]);
            x.child("point").add("latitude", a[2]).add("longitude", a[1]);
            out.child("bounds").add("northEastLat", a[2]).add("northEastLng", a[3]).add("southWestLat", a[0]).add("southWestLng", a[1]);
        });

        // A point inside the city's area, with the city's places near it (nearest first).
        d.onNew("NearbyPoi", (r, out) -> {
            J c = db.city(r.s("cityId"));
            if (c == null || !doorCity(c)) throw new Fail("404", "该城市暂不提供上门送取车服务");
            double lat = r.d("latitude"), lng = r.d("longitude");
            if (!inArea(db, c, lat, lng)) throw new Fail("400", "您选择的地点已超出送取车服务范围");
            List<J> near = new ArrayList<>();
            for (J p : db.pois) {
                if (!p.s("city").equalsIgnoreCase(c.s("shortName"))) continue;
                double k = Db.km(lat, lng, p.d("lat"), p.d("lng"));
                if (k <= NEARBY_KM) near.add(J.of("title", p.s("name"), "address", p.s("address"), "latitude", p.s("lat"),
                        "longitude", p.s("lng"), "k", k));
            }
            near.sort(Comparator.comparingDouble((J p) -> p.d("k")));
            for (J p : near) {
                p.remove("k");
                out.child("poi").addAll(p);
            }
        });

        // What a package is.
        d.onNew("PackageInfo", (r, out) -> {
            Pack p = pack(r.i("dayType"));
            if (p == null) throw new Fail("400", "请选择套餐");
            out.add("description", packText(p)).add("days", p.days);
        });

        // The booking form: cities, stores or door addresses, times, package. Blocking rules refuse it;
        // notes (one-way fee, night service) come back as the notice to confirm. Hands out the rent conditions.
        d.onNew("BookingCheck", (r, out) -> {
            if (r.i("type") == 3) NewAccountOps.member(db, r);
            J order = r.o("order"), b = order.o("bookingInfo");
            if (b.isEmpty()) throw new Fail("400", "请填写预订信息");
            J c = fromForm(b);
            OldRentalOps.Rental x = rental(db, order, c, false);
            doorChecks(db, b, x);
            packCheck(b, x);
            List<String> notes = new ArrayList<>();
            for (J rule : bookingRules(db, x)) {
                if (rule.s("ruletype").equals("LIM")) throw new Fail("400", rule.s("rulecontent"));
                notes.add(rule.s("rulecontent"));
            }
            if (!notes.isEmpty()) out.add("notice", String.join("；", notes));
            c.put("pickupStoreName", x.takeDoor() ? "送车上门" : x.fromStore.s("name"));
            c.put("returnStoreName", x.returnDoor() ? "上门取车" : x.toStore.s("name"));
            out.child("rentInfo").addAll(J.of("cityName", x.fromCity.s("name"),
                    "startCode", x.takeDoor() ? "" : c.s("pickupStoreId"), "endCode", x.returnDoor() ? "" : c.s("returnStoreId")));
            out.child("rentCondition").addAll(c);
            out.child("booking").addAll(c);
        });

        // The cars of the rental (with the list's filter), each with its average day price or its package price.
        d.onNew("VehicleList", (r, out) -> {
            J order = r.o("order"), f = r.o("filter");
            OldRentalOps.Rental x = rental(db, order, cond(order), false);
            Pack p = pack(order.o("bookingInfo").i("dayType"));
            String mode = r.s("mode");
            List<String> types = codes(f, "carTypes"), brands = codes(f, "carBrands");
            double[] range = range(f.s("carPrice"));
            List<J> cars = new ArrayList<>(db.cars);
            cars.sort(Comparator.comparingInt((J car) -> OldRentalOps.levelOrder(db, car.s("modeLevel"))).thenComparingDouble(car -> car.d("dayRate")));
            int n = 0;
            for (J car : cars) {
                if (mode.equals("For_Car_Type") && !types.contains(car.s("modeLevel"))) continue;
                if (mode.equals("For_Car_Brands") && !brands.contains(car.s("brandId"))) continue;
                x.car = car;
                long price = p == null ? Math.round(OldRentalOps.rent(x) / x.days) : packPrice(car, p);
                if (mode.equals("For_Car_Price") && (price < range[0] || price > range[1])) continue;
                Xml v = out.child("vehicle");
                v.add("title", car.s("modeName")).add("description", carText(db, car)).add("imageUrl", carImage(db, car));
                v.child("priceInfo").add("price", price);
                v.child("vehicles").add("carTypeCode", car.s("modeId")).add("carBrandCode", car.s("brandId"))
                        .add("carModelType", car.s("modeLevel"));
                n++;
            }
            if (n == 0) throw new Fail("404", mode.isEmpty() ? "所选门店和时间暂无可租车辆" : "没有符合筛选条件的车辆，请更换条件");
            out.add("rentType", p == null ? 0 : p.type);
        });

        d.onNew("CarTypeList", (r, out) -> {
            for (J l : db.levels) out.child("item").add("code", l.s("dictCode")).add("name", OldRentalOps.levelName(db, l.s("dictCode")));
        });

        d.onNew("BrandList", (r, out) -> {
            List<J> list = new ArrayList<>(db.brands);
            list.sort(Comparator.comparing((J b) -> b.s("letter")));
            for (J b : list) out.child("item").add("code", b.s("dictCode")).add("name", b.s("dictName")).add("letter", b.s("letter"));
        });

        d.onNew("PriceRangeList", (r, out) -> {
            out.child("item").add("name", "不限").add("value", "");
            out.child("item").add("name", "200元以下").add("value", "0-200");
            out.child("item").add("name", "200-400元").add("value", "200-400");
            out.child("item").add("name", "400元以上").add("value", "400-");
        });

        // The chosen car at the pick-up store: its price list, whether the store has it now, and (a price
        // chosen) the order total.
        d.onNew("PriceQuery", (r, out) -> {
            J order = r.o("order");
            OldRentalOps.Rental x = rental(db, order, cond(order), true);
            Pack p = pack(order.o("bookingInfo").i("dayType"));
            List<J> items = priceItems(x, p);
            J car = J.of("name", x.car.s("modeName"), "description", carText(db, x.car), "imageUrl", carImage(db, x.car),
                    "dailyPrice", items.get(0).s("dailyPrice"), "price", items.get(0).s("unitPrice"), "priceList", items,
                    "rentDays", x.days);
            if (p != null) car.put("rentPackage", J.of("price", packPrice(x.car, p)));
            if (!order.s("priceCode").isEmpty()) {
                J item = Db.find(items, "priceCode", order.s("priceCode"));
                if (item == null) throw new Fail("400", "所选价格已不可用，请重新选择");
                car.putAll(item.pick("priceId", "priceCode", "unitPrice"));
                out.add("totalPrice", Db.m0(quote(db, x, order.s("priceCode"), p).d("total")));
            }
            out.child("carInfo").addAll(car);
            out.add("available", db.stock.getOrDefault(x.stockKey(), 0) > 0);
        });

        // Other stores of the pick-up city that have the car free and are open at the pick-up time, nearest first.
        d.onNew("ChangeStoreList", (r, out) -> {
            J order = r.o("order");
            J c = cond(order);
            OldRentalOps.Rental x = rental(db, order, c, true);
            Pack p = pack(order.o("bookingInfo").i("dayType"));
            double lat = x.takeDoor() ? order.o("bookingInfo").d("takeLatitude") : x.fromStore.d("latitude");
            double lng = x.takeDoor() ? order.o("bookingInfo").d("takeLongitude") : x.fromStore.d("longitude");
            List<J> found = new ArrayList<>();
            for (J s : db.stores) {
                if (!s.s("cityId").equals(x.fromCity.s("xid")) || s == x.fromStore) continue;
                if (db.stock.getOrDefault(s.s("code") + "|" + x.car.s("modeId"), 0) <= 0 || !Db.isOpen(s, x.from)) continue;
                found.add(s);
            }
            found.sort(Comparator.comparingDouble((J s) -> Db.km(lat, lng, s.d("latitude"), s.d("longitude"))));
            for (J s : found) {
                x.fromStore = s;
                x.fromStoreCode = s.s("code");
                List<J> items = priceItems(x, p);
                int id = NewStoreOps.id(s);
                boolean airport = s.s("name").contains("机场");
                Xml v = out.child("store");
                v.addAll(J.of("id", id, "storeId", id, "name", s.s("name"), "address", s.s("address"),
                        "distance", String.format("%.1f公里", Db.km(lat, lng, s.d("latitude"), s.d("longitude"))),
                        "storeType", airport ? 0 : 1, "serviceType", airport ? 0 : 1,
                        "open24Hours", OldRentalOps.hours(s).equals("00:00-24:00"), "chain", s.s("depType").equals("400"),
                        "chainStore", s.s("depType").equals("400"), "dailyPrice", items.get(0).s("dailyPrice"),
                        "price", items.get(0).s("unitPrice"), "priceType", p == null ? 0 : p.type, "rates", items,
                        "services", J.of("airport", airport ? s.s("name") : "", "flight", "", "serviceFee", "0")));
            }
        });

        // The services of the rental (those that apply by force preset) and whether to ask how the car is used.
        d.onNew("ServiceList", (r, out) -> {
            J order = r.o("order");
            OldRentalOps.Rental x = rental(db, order, cond(order), true);
            for (J s : OldRentalOps.offered(db, x)) {
                out.child("serviceItems").addAll(J.of("serviceId", s.s("serviceId"), "serviceName", s.s("serviceName"),
                        "description", s.s("description"), "unitPrice", s.s("price"), "totalPrice", s.s("totalPrice"),
                        "discount", "", "presetFlag", s.s("chooseType").equals("1") ? 1 : 0));
            }
            J u = db.user(r.s("uid"));
            boolean company = u != null && u.s("isCostomer").equals("1");
            out.add("showRentType", company).add("showFpts", !company);
        });

        // The fees of the order as it stands.
        d.onNew("OrderPreview", (r, out) -> {
            J order = r.o("order");
            OldRentalOps.Rental x = rental(db, order, cond(order), true);
            Pack p = pack(order.o("bookingInfo").i("dayType"));
            String priceCode = order.s("priceCode").isEmpty() ? "STD" : order.s("priceCode");
            J q = quote(db, x, priceCode, p);
            List<String> notes = new ArrayList<>();
            for (J rule : OldRentalOps.rules(db, x)) if (rule.s("ruletype").equals("INF")) notes.add(rule.s("rulecontent"));
            if (p != null) notes.add(0, packText(p));
            J b = order.o("bookingInfo");
            J item = J.of("carName", x.car.s("modeName"), "carDesc", carText(db, x.car), "carImageUrl", carImage(db, x.car),
                    "pickUpTime", Db.fmt(x.from), "returnTime", Db.fmt(x.to), "pickUpCity", x.fromCity.s("name"),
                    "pickUpDeptId", x.takeDoor() ? 0 : NewStoreOps.id(x.fromStore), "pickUpDeptName", x.takeDoor() ? "" : x.fromStore.s("name"),
                    "returnCity", x.toCity.s("name"), "returnDeptId", x.returnDoor() ? 0 : NewStoreOps.id(x.toStore),
                    "returnDeptName", x.returnDoor() ? "" : x.toStore.s("name"));
            boolean online = online(priceCode);
            out.child("orderDetail").addAll(J.of("specialInfo", String.join("；", notes), "orderItems", item, "leaseDays", x.days,
                    "deliveryAddress", x.takeDoor() ? b.s("takeAddress") : "", "returnAddress", x.returnDoor() ? b.s("returnAddress") : "",
                    "totalAmount", Db.m0(q.d("total")), "needPayAmount", online ? Db.m0(q.d("total")) : "0",
                    "orderNote", "取车时请携带本人身份证、驾驶证原件及信用卡，取车时将冻结信用卡预授权" + x.car.s("foregift") + "元",
                    "cashDetails", cashDetails(db, x, q)));
        });

        // Places the order for the member logged in: the same order record the OLD screens list.
        // A prepaid price (or a package) waits for payment, a company-paid order for approval.
        d.onNew("SubmitOrder", (r, out) -> {
            OldRentalOps.settle(db);
            J u = NewAccountOps.member(db, r);
            if (u.s("name").isEmpty() || u.s("identitycard").isEmpty()) throw new Fail("400", "请先完善个人信息（姓名、证件号码）");
            J order = r.o("order"), b = order.o("bookingInfo");
            OldRentalOps.Rental x = rental(db, order, cond(order), true);
            Pack p = pack(b.i("dayType"));
            doorChecks(db, b, x);
            packCheck(b, x);
            for (J rule : OldRentalOps.rules(db, x)) if (rule.s("ruletype").equals("LIM")) throw new Fail("400", rule.s("rulecontent"));
            if (db.stock.getOrDefault(x.stockKey(), 0) <= 0) throw new Fail("400", "该车型在所选门店已无库存，请更换门店或车型");
            String priceCode = order.s("priceCode").isEmpty() ? "STD" : order.s("priceCode");
            if (Db.find(priceItems(x, p), "priceCode", priceCode) == null) throw new Fail("400", "所选价格已不可用，请重新选择");
            J q = quote(db, x, priceCode, p);
            double total = q.d("total");
            boolean companyPays = order.i("payType") == 1;
            if (companyPays && !u.s("isCostomer").equals("1")) throw new Fail("400", "非企业会员不能选择公司支付");
            boolean online = online(priceCode) && !companyPays;
            int orderType = companyPays ? 1 : online ? 2 : 0;
            String status = orderType == 1 ? "待审核" : orderType == 2 ? "待付款" : "预订成功";
            db.stock.merge(x.stockKey(), -1, Integer::sum);
            String no = db.orderNo("ZC");
            String fromName = x.takeDoor() ? "送车上门" : x.fromStore.s("name"), toName = x.returnDoor() ? "上门取车" : x.toStore.s("name");
            String pick = x.takeDoor() ? "我们将于" + Db.fmt(x.from) + "将车辆送至" + b.s("takeAddress") + "，请保持电话畅通"
                    : "请于" + Db.fmt(x.from) + "前往" + fromName + "（" + x.fromStore.s("address") + "）取车，请携带本人身份证、驾驶证原件及信用卡";
            int points = (int) (total / db.rules.d("scorePer"));
            J invoice = order.s("needInvoice").equals("true") ? order.o("invoice") : new J();
            J o = J.of("orderNo", no, "memberId", u.s("memberId"), "status", status, "createTime", Db.fmt(db.now()),
                    "modeId", x.car.s("modeId"), "carType", x.car.s("modeName"), "fromCity", x.fromCity.s("name"), "toCity", x.toCity.s("name"),
                    "fromStore", fromName, "toStore", toName, "fromAddr", x.takeDoor() ? b.s("takeAddress") : "",
                    "returnAddr", x.returnDoor() ? b.s("returnAddress") : "", "fromDate", Db.fmt(x.from), "toDate", Db.fmt(x.to),
                    "rentDay", String.valueOf(x.days), "userName", u.s("name"), "mobile", u.s("mobile"), "forgift", x.car.s("foregift"),
                    "deposit", online ? Db.m1(total) : "0.0", "isdeposit", online ? "1" : "0", "quote", q, "days", x.days,
                    "convenienceId", "", "stockKey", x.stockKey(),
                    "returnKey", (x.returnDoor() ? "city:" + x.toCity.s("xid") : x.toStoreCode) + "|" + x.car.s("modeId"),
                    "companyPaid", 0, "points", points, "receipt", invoice, "pickRuleList", List.of(J.of("notifyDes", pick)),
                    "orderType", orderType, "priceCode", priceCode, "packType", p == null ? 0 : p.type,
                    "fromStoreId", x.takeDoor() ? 0 : NewStoreOps.id(x.fromStore), "toStoreId", x.returnDoor() ? 0 : NewStoreOps.id(x.toStore),
                    "useType", order.i("useType"), "payType", order.i("payType"));
            db.orders.add(o);
            db.addScore(u.s("memberId"), "租车订单" + no, points);
            out.child("result").addAll(J.of("orderId", no, "orderNumber", no, "prepayAmount", online ? Db.m0(total) : "0", "orderType", orderType));
            out.child("orderDetail").addAll(orderView(db, o));
            if (online) out.child("payment").addAll(J.of("orderId", no, "amount", Db.m0(total)));
        });

        // One short-lease order of the member (the order detail screen).
        d.onNew("ShortLeaseOrderDetail", (r, out) -> {
            OldRentalOps.settle(db);
            J u = NewAccountOps.member(db, r);
            J o = Db.find(db.orders, "orderNo", r.s("orderId"));
            if (o == null || !o.s("memberId").equals(u.s("memberId"))) throw new Fail("404", "订单不存在");
            out.child("orderDetail").addAll(orderView(db, o));
        });

        // Payment of an order waiting for it. The payment services can't be had: nothing is paid and
        // the order stays unpaid (payResult 2).
        d.onNew("PayOrder", (r, out) -> {
            OldRentalOps.settle(db);
            J u = NewAccountOps.member(db, r);
            J o = Db.find(db.orders, "orderNo", r.s("orderId"));
            if (o == null || !o.s("memberId").equals(u.s("memberId"))) throw new Fail("404", "订单不存在");
            if (!o.s("status").equals("待付款")) throw new Fail("400", "订单当前状态为" + o.s("status") + "，无需支付");
            out.add("orderId", o.s("orderNo")).add("amount", Db.m0(o.o("quote").d("total"))).add("paid", false).add("payResult", 2);
        });

        // The web payment page of an order waiting for payment.
        d.onNew("PayWebUrl", (r, out) -> {
            J u = NewAccountOps.member(db, r);
            J o = Db.find(db.orders, "orderNo", r.s("orderId"));
            if (o == null || !o.s("memberId").equals(u.s("memberId"))) throw new Fail("404", "订单不存在");
            out.add("url", db.url("/html5/quickpay/webpay.html") + "?orderId=" + o.s("orderNo"));
        });
    }

    // ---- the order's conditions ----

    /** The rent conditions of the booking form. */
    static J fromForm(J b) {
        return J.of("pickupCityId", b.s("takeCityId"), "pickupStoreId", b.s("takeDeptId"), "pickupStoreName", b.s("takeDeptName"),
                "pickupAddress", b.s("takeAddress"), "returnCityId", b.s("returnCityId"), "returnStoreId", b.s("returnDeptId"),
                "returnStoreName", b.s("returnDeptName"), "returnAddress", b.s("returnAddress"), "rentMode", b.i("dayType"),
                "priceType", b.i("dayType"));
    }

    /** The order's current conditions: booking for a package, rentCondition otherwise, the form before the check. */
    static J cond(J order) {
        J c = order.o("bookingInfo").i("dayType") > 0 ? order.o("booking") : order.o("rentCondition");
        return c.isEmpty() ? fromForm(order.o("bookingInfo")) : c;
    }

    /** The OLD store code of a NEW store id; "-1" (door service) is the OLD "0". */
    static String oldCode(Db db, String id) throws Fail {
        if (id.equals("-1")) return "0";
        J s = NewStoreOps.store(db, id);
        return s == null ? "" : s.s("code");
    }

    /** The rental of an order under the given conditions, with its chosen services. */
    static OldRentalOps.Rental rental(Db db, J order, J c, boolean needCar) throws Fail {
        J b = order.o("bookingInfo");
        String from = oldCode(db, c.s("pickupStoreId")), to = oldCode(db, c.s("returnStoreId"));
        if (from.isEmpty()) throw new Fail("400", "请选择取车门店");
        if (to.isEmpty()) throw new Fail("400", "请选择还车门店");
        List<J> services = new ArrayList<>();
        Object ids = order.raw("serviceIds");
        if (ids instanceof List) for (Object id : (List<?>) ids) services.add(J.of("ServiceId", J.str(id)));
        else if (ids != null && !J.str(ids).isEmpty()) services.add(J.of("ServiceId", J.str(ids)));
        J r = J.of("fromCityId", c.s("pickupCityId"), "toCityId", c.s("returnCityId"), "fromStoreId", from, "toStoreId", to,
                "fromDate", b.s("takeTime"), "toDate", b.s("returnTime"), "additionalService", services);
        if (!order.s("carTypeCode").isEmpty()) r.put("modeId", order.s("carTypeCode"));
        try {
            return OldRentalOps.rental(db, r, needCar);
        } catch (Fail f) {
            throw new Fail("400", f.getMessage());
        }
    }

    /** The booking rules, which need no car: the OLD ones, with the one-way fee (which OLD quotes with the car) worked out here. */
    static List<J> bookingRules(Db db, OldRentalOps.Rental x) {
        J toCity = x.toCity;
        x.toCity = x.fromCity;
        List<J> out = new ArrayList<>(OldRentalOps.rules(db, x));
        x.toCity = toCity;
        if (x.otherCity()) out.add(J.of("ruletype", "INF", "rulecontent", "异地还车需支付异地还车费" + Db.m0(otherCityFee(db, x)) + "元"));
        return out;
    }

    static double otherCityFee(Db db, OldRentalOps.Rental x) {
        double k = Db.km(x.fromCity.d("latitude"), x.fromCity.d("longitude"), x.toCity.d("latitude"), x.toCity.d("longitude"));
        return Math.max(db.rules.d("otherCityFeeMin"), Math.round(k * db.rules.d("otherCityFeePerKm") / 10) * 10);
    }

    /** Door service: the city must offer it, the address must be given and lie in the area, the time inside 08:00-20:00 and far enough ahead. */
    static void doorChecks(Db db, J b, OldRentalOps.Rental x) throws Fail {
        if (x.takeDoor()) doorSide(db, x.fromCity, b.s("takeAddress"), b.d("takeLatitude"), b.d("takeLongitude"), x.from, "送车", db.now());
        if (x.returnDoor()) doorSide(db, x.toCity, b.s("returnAddress"), b.d("returnLatitude"), b.d("returnLongitude"), x.to, "取车", null);
    }

    private static void doorSide(Db db, J city, String address, double lat, double lng, LocalDateTime t, String what,
            LocalDateTime now) throws Fail {
        if (!doorCity(city)) throw new Fail("400", city.s("name") + "暂不提供上门" + what + "服务");
        if (address.isEmpty()) throw new Fail("400", "请选择上门" + what + "地址");
        if (!inArea(db, city, lat, lng)) throw new Fail("400", "上门" + what + "地址超出服务范围");
        int m = t.getHour() * 60 + t.getMinute();
        if (m < 8 * 60 || m > 20 * 60) throw new Fail("400", "上门" + what + "时间须在08:00-20:00之间");
        if (now != null && t.isBefore(now.plusHours(DOOR_LEAD_HOURS))) throw new Fail("400", "上门送车须提前" + DOOR_LEAD_HOURS + "小时预订");
    }

    /** A package: the rental lasts its days; work-day packages start Monday to Friday. */
    static void packCheck(J b, OldRentalOps.Rental x) throws Fail {
        Pack p = pack(b.i("dayType"));
        if (p == null) return;
        if (x.days != p.days) throw new Fail("400", p.name + "的租期为" + p.days + "天，请调整还车时间");
        DayOfWeek w = x.from.getDayOfWeek();
        if (p.type == 5 && (w == DayOfWeek.SATURDAY || w == DayOfWeek.SUNDAY)) throw new Fail("400", p.name + "须在周一至周五取车");
    }

    static String packText(Pack p) {
        return p.name + "：连续租用" + p.days + "天，租金享" + Math.round(p.rate * 100) / 10.0 + "折" + (p.type == 5 ? "，周一至周五取车" : "");
    }

    static long packPrice(J car, Pack p) {
        return Math.round(car.d("dayRate") * p.days * p.rate);
    }

    // ---- cities, areas ----

    static boolean doorCity(J c) {
        return !c.l("districts").isEmpty();
    }

    /** {south, west, north, east} of the city's area: its stores and centre, with a margin. */
    static double[] area(Db db, J c) {
        double s = c.d("latitude"), w = c.d("longitude"), n = s, e = w;
        for (J st : db.stores) {
            if (!st.s("cityId").equals(c.s("xid"))) continue;
            s = Math.min(s, st.d("latitude"));
            n = Math.max(n, st.d("latitude"));
            w = Math.min(w, st.d("longitude"));
            e = Math.max(e, st.d("longitude"));
        }
        return new double[] {s - AREA_MARGIN, w - AREA_MARGIN, n + AREA_MARGIN, e + AREA_MARGIN};
    }

    static boolean inArea(Db db, J c, double lat, double lng) {
        double[] a = area(db, c);
        return lat >= a[0] && lat <= a[2] && lng >= a[1] && lng <= a[3];
    }

    // ---- cars, prices ----

    static String carText(Db db, J car) {
        return OldRentalOps.levelName(db, car.s("modeLevel")) + "/" + car.s("seatQuantity") + "座/" + car.s("displacement");
    }

    static String carImage(Db db, J car) {
        return db.url("/images/car/" + car.s("modeId") + ".png");
    }

    static List<String> codes(J filter, String key) {
        List<String> out = new ArrayList<>();
        for (J item : filter.l(key)) out.add(item.s("code"));
        return out;
    }

    /** "200-400" → {200, 400}; "400-" → {400, ∞}; "" → everything. */
    static double[] range(String v) {
        double[] r = {0, Double.MAX_VALUE};
        if (v.isEmpty()) return r;
        String[] p = v.split("-", -1);
        if (!p[0].isEmpty()) r[0] = Double.parseDouble(p[0]);
        if (p.length > 1 && !p[1].isEmpty()) r[1] = Double.parseDouble(p[1]);
        return r;
    }

    /** The prices a car can be booked at: the store price, the prepaid price, the long-rent price, or the package. */
    static List<J> priceItems(OldRentalOps.Rental x, Pack p) {
        List<J> items = new ArrayList<>();
        if (p != null) {
            long price = packPrice(x.car, p);
            items.add(item("4", "PKG" + p.type, p.name, Math.round((double) price / x.days), price));
            return items;
        }
        boolean longRent = x.longRent;
        x.longRent = false;
        double rent = OldRentalOps.rent(x);
        items.add(item("1", "STD", "门店价", Math.round(rent / x.days), x.car.i("dayRate")));
        if (x.car.s("prepay").equals("true"))
            items.add(item("2", "PRE", "在线预付价", Math.round(rent * PREPAY_RATE / x.days), Math.round(x.car.d("dayRate") * PREPAY_RATE)));
        if (x.car.s("longRent").equals("true") && x.days >= 7) {
            int ave = OldRentalOps.longRentAve(x.car);
            items.add(item("3", "LONG", "长租价", ave, ave));
        }
        x.longRent = longRent;
        return items;
    }

    private static J item(String id, String code, String name, long daily, long unit) {
        return J.of("name", name, "dailyPrice", String.valueOf(daily), "unitPrice", String.valueOf(unit), "priceId", id, "priceCode", code);
    }

    static boolean online(String priceCode) {
        return priceCode.equals("PRE") || priceCode.startsWith("PKG");
    }

    /** The OLD quote at the chosen price: the car rent is the prepaid or package price where one is chosen. */
    static J quote(Db db, OldRentalOps.Rental x, String priceCode, Pack p) {
        x.longRent = priceCode.equals("LONG");
        J q = OldRentalOps.quote(db, x);
        double rent = q.d("rent");
        if (priceCode.equals("PRE")) rent = Math.round(rent * PREPAY_RATE);
        if (p != null) rent = packPrice(x.car, p);
        q.put("total", q.d("total") - q.d("rent") + rent);
        q.put("rent", rent);
        return q;
    }

    /** The fee lines: the rent (with its work-day / weekend days below it), insurance, services, fees, the total. */
    static List<J> cashDetails(Db db, OldRentalOps.Rental x, J q) {
        List<J> out = new ArrayList<>();
        out.add(cash(1, "车辆租金", q.d("rent"), Db.m0(q.d("rent") / x.days) + "×" + x.days + "天", ""));
        if (!x.longRent) {
            int work = 0, weekend = 0;
            for (int i = 0; i < x.days; i++) {
                DayOfWeek w = x.from.plusDays(i).getDayOfWeek();
                if (w == DayOfWeek.SATURDAY || w == DayOfWeek.SUNDAY) weekend++;
                else work++;
            }
            if (work > 0) out.add(cash(2, "工作日", x.car.d("dayRate") * work, x.car.s("dayRate") + "×" + work + "天", ""));
            if (weekend > 0) out.add(cash(2, "周末", x.car.d("weekendRate") * weekend, x.car.s("weekendRate") + "×" + weekend + "天", ""));
        }
        J insurance = Db.find(db.services, "serviceId", "200");
        out.add(cash(1, insurance.s("serviceName"), q.d("insurance"), x.car.s("insurance") + "×" + x.days + "天", insurance.s("description")));
        for (J l : q.l("lines")) {
            String desc = l.d("amount") > 1 ? Db.m0(l.d("price")) + "×" + l.s("amount") + "天" : Db.m0(l.d("totalPrice"));
            out.add(cash(1, l.s("serviceName"), l.d("totalPrice"), desc, l.s("description")));
        }
        if (q.get("other") != null) out.add(cash(1, "异地还车费", q.d("other"), Db.m0(q.d("other")), "在取车城市以外的城市还车"));
        if (q.d("over") > 0) out.add(cash(1, "超时费", q.d("over"), Db.m0(q.d("over")), "超出整日的小时按日租金的一定比例计费"));
        out.add(cash(1, "手续费", q.d("fee"), Db.m0(q.d("fee")), ""));
        out.add(cash(1, "订单总额", q.d("total"), "合计", ""));
        return out;
    }

    private static J cash(int level, String title, double price, String desc, String explain) {
        return J.of("title", title, "price", Db.m0(price), "priceDesc", desc, "explain", explain, "level", level);
    }

    /** An order as the NEW screens read it (model OrderDetail). */
    static J orderView(Db db, J o) {
        J car = db.car(o.s("modeId"));
        J q = o.o("quote");
        boolean takeDoor = o.i("fromStoreId") == 0, returnDoor = o.i("toStoreId") == 0;
        J from = takeDoor ? null : NewStoreOps.store(db, o.s("fromStoreId")), to = returnDoor ? null : NewStoreOps.store(db, o.s("toStoreId"));
        String brand = "";
        for (J b : db.brands) if (b.s("dictCode").equals(car.s("brandId"))) brand = b.s("dictName");
        String note = o.s("status").equals("待付款") ? "请尽快完成支付，支付后订单即预订成功"
                : o.s("status").equals("待审核") ? "订单已提交，等待企业审核" : o.l("pickRuleList").get(0).s("notifyDes");
        return J.of("orderId", o.s("orderNo"), "orderNo", o.s("orderNo"), "orderState", o.s("status"), "note", note,
                "orderNote", note, "leaseDays", o.i("days"), "totalAmount", Db.m0(q.d("total")),
                "needPayAmount", o.s("status").equals("待付款") ? Db.m0(q.d("total")) : "0", "preauthAmount", car.s("foregift"),
                "deliveryAddress", o.s("fromAddr"), "returnAddress", o.s("returnAddr"),
                "takeCarTime", o.s("fromDate") + ":00", "returnCarTime", o.s("toDate") + ":00",
                "getCarStoreId", o.i("fromStoreId"), "getCarStoreNo", takeDoor ? o.s("fromAddr") : "", "getCarStoreName", o.s("fromStore"),
                "getCarStoreAddress", takeDoor ? "" : from.s("address"), "returnCarStoreId", o.i("toStoreId"),
                "returnCarStoreNo", returnDoor ? o.s("returnAddr") : "", "returnCarStoreName", o.s("toStore"),
                "returnCarStoreAddress", returnDoor ? "" : to.s("address"), "carBrandName", brand, "carTypeName", o.s("carType"),
                "needPay", o.s("status").equals("待付款"),
                "orderItems", J.of("carName", o.s("carType"), "carDesc", carText(db, car), "carImageUrl", carImage(db, car),
                        "pickUpTime", o.s("fromDate"), "returnTime", o.s("toDate"), "pickUpCity", o.s("fromCity"),
                        "pickUpDeptId", o.i("fromStoreId"), "pickUpDeptName", takeDoor ? "" : o.s("fromStore"), "returnCity", o.s("toCity"),
                        "returnDeptId", o.i("toStoreId"), "returnDeptName", returnDoor ? "" : o.s("toStore")));
    }
}
