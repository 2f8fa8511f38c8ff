// Stand-in for the app's backend (stubs/server): NEW chauffeur operations.
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.Dispatcher.Fail;

/**
 * NEW operations of the chauffeur service (activity/drive): its services, their cities and car
 * types, prices, place search, airports, flights, the price of an order draft and submitting it.
 * They work on the same chauffeur cities, car types, prices, airports, flights and orders as the
 * OLD chauffeur operations: a submitted order is one of db.ycOrders, as createPreOrder makes it,
 * so the chauffeur order lists (OLD getOrderVOList, NEW DriveOrderList) show it.
 */
public final class NewDriveOps {
    private NewDriveOps() {}

    static final String PUBLIC_USE = "因公", COMPANY_PAY = "公司支付";

    public static void register(Dispatcher d) {
        Db db = d.db;

        // The services, each with the cities offering it (city ids, comma separated).
        d.onNew("DriveService", (r, out) -> {
            out.add("displayName", "代驾服务");
            for (String type : db.ycServiceTypes.keySet()) {
                List<String> ids = new ArrayList<>();
                for (J c : db.ycCities) if (types(c).contains(type)) ids.add(c.s("xid"));
                if (ids.isEmpty()) continue;
                out.child("serverCity").add("serviceType", type).add("serviceName", db.ycServiceTypes.o(type).s("name"))
                        .add("cityCode", String.join(",", ids));
            }
        });

        // The cities of the given ids (comma separated), by their pinyin; all of them when none is given.
        d.onNew("DriveServiceCity", (r, out) -> {
            List<String> ids = new ArrayList<>();
            for (String id : r.s("cityCode").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
            List<J> cities = new ArrayList<>();
            for (J c : db.ycCities) if (ids.isEmpty() || ids.contains(c.s("xid"))) cities.add(c);
            if (cities.isEmpty()) throw new Fail("404", "暂无开通该服务的城市");
            cities.sort(Comparator.comparing((J c) -> c.s("enname")));
            for (J c : cities)
                out.child("city").addAll(NewStoreOps.cityView(c, false).with("cityCode", c.s("shortName")).with("airportCode", c.s("shortName")));
        });

        // The car types of a service, in any of its cities.
        d.onNew("DriveCarList", (r, out) -> {
            String type = r.s("serviceType");
            for (J ct : db.ycCarTypes) {
                boolean offered = false;
                for (J c : db.ycCities) if (types(c).contains(type) && carTypes(c).contains(ct.s("car_type_id"))) offered = true;
                if (offered) out.child("car").addAll(carView(ct));
            }
            if (out.kids.isEmpty()) throw new Fail("404", "暂无此项代驾服务");
        });

        // The starting price of each car type of a service in a city, and how the rest is charged.
        d.onNew("DrivePrice", (r, out) -> {
            J city = OldChauffeurOps.ycCity(db, r.s("cityId"));
            String type = r.s("serviceType");
            List<J> prices = OldChauffeurOps.prices(db, city, type);
            if (prices.isEmpty()) throw new Fail("400", "该城市暂未开通此项服务");
            for (J p : prices)
                if (r.s("carTypeId").isEmpty() || r.s("carTypeId").equals(p.s("car_type_id")))
                    out.child("car").addAll(carView(Db.find(db.ycCarTypes, "car_type_id", p.s("car_type_id"))).with("price", p.s("min_fee")));
            out.add("note", note(db.ycServiceTypes.o(type), type));
        });

        // Places of a city whose name or address holds the keyword.
        d.onNew("DriveLocationSearch", (r, out) -> {
            J city = OldChauffeurOps.ycCity(db, r.s("cityName").replaceAll("市$", ""));
            if (city == null) throw new Fail("400", "该城市暂未开通代驾服务");
            String kw = r.s("keyword").trim();
            if (kw.isEmpty()) throw new Fail("400", "请输入地点名称");
            for (J p : db.pois)
                if (p.s("city").equals(city.s("shortName")) && (p.s("name").contains(kw) || p.s("address").contains(kw)))
                    out.child("location").add("name", p.s("name")).add("address", p.s("address"))
                            .add("latitude", p.s("lat")).add("longitude", p.s("lng"));
        });

        // The airports of a city (by its code, or by the code of one of its airports).
        d.onNew("DriveAirport", (r, out) -> {
            String code = r.s("code");
            J own = Db.find(db.airports, "code", code.toUpperCase());
            String city = own != null ? own.s("city") : code;
            for (J a : db.airports)
                if (a.s("city").equalsIgnoreCase(city))
                    out.child("airport").add("code", a.s("code")).add("name", a.s("name")).add("airportName", a.s("name"))
                            .add("displayName", a.s("name"));
        });

        // The legs of a flight on a day (none when the flight is unknown).
        d.onNew("DriveFlight", (r, out) -> {
            String no = r.s("flightNo").toUpperCase().replace(" ", "");
            LocalDate day = Db.day(r.s("date"));
            if (day == null) throw new Fail("400", "请选择航班日期");
            J f = Db.find(db.flights, "no", no);
            if (f == null) return;
            LocalDateTime last = day.atStartOfDay();
            for (J leg : f.l("legs")) {
                LocalDateTime dep = day.atTime(LocalTime.parse(leg.s("dep"))), arr = day.atTime(LocalTime.parse(leg.s("arr")));
                while (dep.isBefore(last)) dep = dep.plusDays(1);
                while (!arr.isAfter(dep)) arr = arr.plusDays(1);
                last = arr;
                J a = Db.find(db.airports, "code", leg.s("to")), c = OldChauffeurOps.ycCity(db, a.s("city"));
                out.child("flight").add("flightNo", no).add("flightDate", day.format(Db.DAY)).add("departTime", Db.fmt(dep))
                        .add("arriveTime", Db.fmt(arr)).add("airportCode", a.s("code")).add("airportName", a.s("name"))
                        .add("terminal", leg.s("terminal")).add("cityCode", a.s("city")).add("cityName", c == null ? "" : c.s("name"));
            }
        });

        d.onNew("DriveOrderPrice", (r, out) -> addFees(out, quote(db, r)));

        // Checked as createPreOrder checks an order; company users may charge their company.
        d.onNew("DriveSubmitOrder", (r, out) -> {
            J u = NewAccountOps.member(db, r);
            String type = r.s("serviceType");
            J q = quote(db, r);
            J city = OldChauffeurOps.ycCity(db, r.s("cityId"));
            String airport = r.s(type.equals("8") ? "deliverAirport" : "airport");
            J air = Db.find(db.airports, "name", airport);
            String start = type.equals("7") ? airport : r.s("pickupAddress");
            String end = type.equals("8") ? airport : r.s("dropoffAddress");
            J old = J.of("member_id", u.s("memberId"), "city", city.s("shortName"), "type", type, "car_type_id", r.s("carTypeId"),
                    "the_time", r.s("useTime"), "passenger_name", r.s("userName"), "passenger_phone", r.s("userPhone"),
                    "start_position", start, "aircode", air == null ? "" : air.s("code"), "flight_number", r.s("flightNo"));
            J price = OldChauffeurOps.check(db, old);
            if (end.isEmpty()) throw new Fail("400", type.equals("8") ? "请选择送达机场" : "请选择下车地点");
            boolean invoice = r.s("needInvoice").equals("true");
            if (invoice && r.s("invoiceTitle").isEmpty()) throw new Fail("400", "请填写发票抬头");
            boolean corporate = u.s("isCostomer").equals("1"), companyPays = r.s("payFor").equals(COMPANY_PAY);
            if (companyPays && !corporate) throw new Fail("400", "您不是企业用户，请选择个人支付");
            double fee = q.d("total");
            if (companyPays) {
                if (u.d("companyBalance") < fee) throw new Fail("400", "您的企业帐户余额不足，请选择个人支付");
                u.put("companyBalance", u.d("companyBalance") - fee);
            }
            String needApprove = corporate && r.s("useType").equals(PUBLIC_USE) ? "1" : "0";
            String id = String.valueOf(db.nextId());
            J o = J.of("id", id, "orderno", db.orderNo("YC"), "memberId", u.s("memberId"), "type", type,
                    "car_type_id", price.s("car_type_id"), "car_type_name", price.s("name"), "the_time", Db.fmt(Db.time(r.s("useTime"))),
                    "rent_time", q.s("hours"), "time_length", q.s("hours"), "start_position", start,
                    "start_position_detail", r.s("pickupDetail"), "end_position", end,
                    "passenger_name", r.s("userName"), "passenger_phone", r.s("userPhone"), "passenger_number", "",
                    "min_fee", price.s("min_fee"), "fee_per_hour", price.s("fee_per_hour"), "fee_per_kilometer", price.s("fee_per_kilometer"),
                    "prepayMoney", Db.m0(fee), "needApprove", needApprove, "createTime", Db.fmt(db.now()),
                    "flight_number", r.s("flightNo"), "aircode", old.s("aircode"), "city", city.s("shortName"),
                    "invoice", invoice ? "1" : "0", "receipt_title", r.s("invoiceTitle"), "companyPaid", companyPays ? fee : 0,
                    "useType", r.s("useType").equals(PUBLIC_USE) ? "1" : "0", "invoiceAddress", r.s("invoiceAddress"),
                    "invoicePostcode", r.s("invoicePostcode"), "invoiceReceiver", r.s("invoiceReceiver"), "invoicePhone", r.s("invoicePhone"));
            if (companyPays) OldChauffeurOps.paid(o, "公司结算", fee);
            else o.put("status", "101");
            db.ycOrders.add(o);
            addFees(out, q);
            out.add("orderId", id).add("orderNo", o.s("orderno")).add("payOrderId", o.s("orderno")).add("needPay", !companyPays);
        });
    }

    static List<?> types(J city) { return (List<?>) city.get("types"); }

    static List<?> carTypes(J city) { return (List<?>) city.get("carTypes"); }

    static J carView(J ct) {
        return J.of("typeId", ct.s("car_type_id"), "typeName", ct.s("name"), "brand", ct.s("brand"), "seats", ct.s("person_number"));
    }

    static String note(J st, String type) {
        String part = type.equals("7") || type.equals("8")
                ? st.s("name") + "单程含" + st.s("distance") + "公里，超出里程另行计费"
                : "起步价含" + st.s("hours") + "小时、" + st.s("distance") + "公里，超出时长和里程另行计费";
        return part + "；请至少提前" + st.s("response") + "小时预订。";
    }

    /** The fees of an order draft, as createPreOrder charges them: rows, hours charged and total. */
    static J quote(Db db, J r) throws Fail {
        J city = OldChauffeurOps.ycCity(db, r.s("cityId"));
        String type = r.s("serviceType");
        J price = Db.find(OldChauffeurOps.prices(db, city, type), "car_type_id", r.s("carTypeId"));
        if (price == null) throw new Fail("400", "所选车型在该城市暂不提供此服务");
        J st = db.ycServiceTypes.o(type);
        int min = price.i("min_time_length"), hours = type.equals("1") ? Math.max(r.i("hours"), min) : min;
        List<J> rows = new ArrayList<>();
        double total = price.d("min_fee");
        String incl = type.equals("7") || type.equals("8") ? "（含" + price.s("distance") + "公里）"
                : "（含" + min + "小时/" + price.s("distance") + "公里）";
        rows.add(fee(price.s("name") + st.s("name") + incl, price.d("min_fee"), 1));
        if (hours > min) {
            double extra = (hours - min) * price.d("fee_per_hour");
            rows.add(fee("超出时长" + (hours - min) + "小时", extra, 1));
            total += extra;
        }
        rows.add(fee("超出里程（每公里）", price.d("fee_per_kilometer"), 2));
        if (!type.equals("7") && !type.equals("8")) rows.add(fee("超出时长（每小时）", price.d("fee_per_hour"), 2));
        return J.of("rows", rows, "hours", String.valueOf(hours), "total", total);
    }

    static J fee(String title, double price, int level) {
        String p = price == Math.rint(price) ? Db.m0(price) : Db.m1(price);
        return J.of("title", title, "price", p, "amount", p, "level", level);
    }

    static void addFees(Xml out, J q) {
        for (J row : q.l("rows")) out.child("fee").addAll(row);
        out.add("totalPrice", Db.m0(q.d("total")));
    }
}
