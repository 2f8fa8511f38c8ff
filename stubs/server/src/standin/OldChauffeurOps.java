// Stand-in for the app's backend (stubs/server): OLD chauffeur and airport operations.
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import standin.Dispatcher.Fail;

/**
 * OLD operations of chauffeured cars (用车: by the hour, half day, day, airport pick-up and
 * drop-off): cities, prices, addresses, airports, flights, orders, and paying them by gift card or
 * a bound credit card.
 */
final class OldChauffeurOps {
    private OldChauffeurOps() {}

    static final String[][] STATUS = {{"101", "待付款"}, {"102", "待审核"}, {"103", "等待确认"}, {"104", "等待服务"},
            {"105", "服务中"}, {"106", "服务结束"}, {"107", "服务取消"}};

    static String statusName(String code) {
        for (String[] s : STATUS) if (s[0].equals(code)) return s[1];
        return "";
    }

    static J ycCity(Db db, String key) {
        for (J c : db.ycCities) if (c.s("shortName").equalsIgnoreCase(key) || c.s("name").equals(key) || c.s("xid").equals(key)) return c;
        return null;
    }

    static double round1(double v) { return Math.round(v * 10) / 10.0; }

    /** The price list of a city for a service type (empty when the city lacks the type). */
    static List<J> prices(Db db, J city, String type) {
        List<J> out = new ArrayList<>();
        J st = db.ycServiceTypes.o(type);
        if (city == null || st.isEmpty() || !((List<?>) city.get("types")).contains(type)) return out;
        double f = city.d("factor");
        for (J ct : db.ycCarTypes) {
            if (!((List<?>) city.get("carTypes")).contains(ct.s("car_type_id"))) continue;
            String min = Db.m0(ct.d("base") * st.d("package") * f);
            out.add(J.of("car_type_id", ct.s("car_type_id"), "name", ct.s("name"), "brand", ct.s("brand"), "person_number", ct.s("person_number"),
                    "fee", min, "fee_per_hour", Db.m0(ct.d("fee_per_hour") * f), "fee_per_kilometer", J.str(round1(ct.d("fee_per_kilometer") * f)),
                    "min_fee", min, "min_time_length", st.s("hours"), "time_length", st.s("hours"), "min_response_time", st.s("response"),
                    "distance", st.s("distance")));
        }
        return out;
    }

    /** Checks a chauffeur order request; returns its price-list entry. */
    static J check(Db db, J r) throws Fail {
        db.member(r.s("member_id"));
        J city = ycCity(db, r.s("city"));
        if (city == null) throw new Fail("该城市暂未开通用车服务");
        String type = r.s("type");
        J price = Db.find(prices(db, city, type), "car_type_id", r.s("car_type_id"));
        if (price == null) throw new Fail("所选车型在该城市暂不提供此服务");
        LocalDateTime t = Db.time(r.s("the_time"));
        if (t == null) throw new Fail("请选择用车时间");
        if (t.isBefore(db.now().plusHours(price.i("min_response_time"))))
            throw new Fail("请在用车前" + price.s("min_response_time") + "个小时完成订车");
        if (r.s("passenger_name").isEmpty()) throw new Fail("请输入乘车人姓名");
        if (!r.s("passenger_phone").matches("1\\d{10}")) throw new Fail("请输入正确的乘车人手机号码");
        if (r.s("start_position").isEmpty()) throw new Fail("请选择上车地点");
        if ((type.equals("7") || type.equals("8")) && r.s("aircode").isEmpty() && r.s("flight_number").isEmpty())
            throw new Fail("请选择机场或航班");
        return price;
    }

    /** Moves orders along as time passes: confirmed after 5 minutes, in service at the time, ended after the hours. */
    static void settle(Db db) {
        LocalDateTime now = db.now();
        for (J o : db.ycOrders) {
            String s = o.s("status");
            LocalDateTime t = Db.time(o.s("the_time"));
            if (s.equals("103") && !now.isBefore(Db.time(o.s("createTime")).plusMinutes(5))) o.put("status", s = "104");
            if (s.equals("104") && !now.isBefore(t)) o.put("status", s = "105");
            if (s.equals("105") && !now.isBefore(t.plusHours(Math.max(1, o.i("rent_time"))))) o.put("status", "106");
        }
    }

    static J ycOrder(Db db, String id, String memberId) throws Fail {
        settle(db);
        J o = Db.find(db.ycOrders, "id", id);
        if (o == null || (memberId != null && !o.s("memberId").equals(memberId))) throw new Fail("订单不存在");
        return o;
    }

    /** After payment or a card guarantee: to approval or to confirmation. */
    static void paid(J o, String how, double amount) {
        o.put("status", o.s("needApprove").equals("1") ? "102" : "103");
        o.put("payment", how);
        o.put("paid", amount);
    }

    static void register(Dispatcher d) {
        Db db = d.db;

        d.onOld("GetDriveCitiesByType", "getDriveCitiesByTypeResult", r -> {
            List<J> out = new ArrayList<>();
            for (J c : db.ycCities)
                if (r.s("Type").isEmpty() || ((List<?>) c.get("types")).contains(r.s("Type")))
                    out.add(J.of("xid", c.s("xid"), "name", c.s("name"), "enname", c.s("enname"), "xlevel", "", "shortName", c.s("shortName")));
            out.sort(Comparator.comparing((J c) -> c.s("enname")));
            return J.of("cityLst", out);
        });

        d.onOld("getServicePriceVO", "YCServicePriceResult", r -> {
            J city = ycCity(db, r.s("cityShortName"));
            List<J> out = prices(db, city, r.s("typeId"));
            if (out.isEmpty()) throw new Fail("该城市暂未开通此项服务");
            return J.of("ycCarTypeList", out);
        });

        d.onOld("getAddress", "getAddressResult", r -> {
            J city = ycCity(db, r.s("CityName"));
            if (city == null) city = ycCity(db, r.s("Region"));
            if (city == null) throw new Fail("该城市暂未开通用车服务");
            String q = r.s("Query");
            String[] at = r.s("Region").split(",");
            boolean near = at.length == 2 && at[0].trim().matches("-?[\\d.]+") && at[1].trim().matches("-?[\\d.]+");
            List<J> hits = new ArrayList<>();
            for (J p : db.pois) {
                if (!p.s("city").equals(city.s("shortName")) || !(p.s("name").contains(q) || p.s("address").contains(q))) continue;
                double k = near ? Db.km(Double.parseDouble(at[0].trim()), Double.parseDouble(at[1].trim()), p.d("lat"), p.d("lng")) : 0;
                hits.add(p.pick("name", "address", "lat", "lng").with("k", k));
            }
            hits.sort(Comparator.comparingDouble((J h) -> h.d("k")));
            for (J h : hits) h.remove("k");
            return J.of("addressList", hits);
        });

        d.onOld("getAirportByCity", "getAirportByCityResult", r -> {
            List<J> out = new ArrayList<>();
            for (J a : db.airports) if (a.s("city").equalsIgnoreCase(r.s("cityShortName"))) out.add(a.pick("code", "name", "lat", "lng"));
            if (out.isEmpty()) throw new Fail("该城市暂无机场服务");
            return J.of("airPortList", out);
        });

        d.onOld("getFlitInfo", "getFlightNOResult", r -> {
            String no = r.s("flightNO").toUpperCase().replace(" ", "");
            J f = Db.find(db.flights, "no", no);
            LocalDate day = Db.day(r.s("date"));
            if (day == null) throw new Fail("请选择航班日期");
            if (f == null) throw new Fail("未查询到航班" + no + "的信息");
            List<J> out = new ArrayList<>();
            List<J> legs = f.l("legs");
            LocalDateTime last = day.atStartOfDay();
            for (J leg : legs) {
                LocalDateTime dep = day.atTime(LocalTime.parse(leg.s("dep"))), arr = day.atTime(LocalTime.parse(leg.s("arr")));
                while (dep.isBefore(last)) dep = dep.plusDays(1);
                while (!arr.isAfter(dep)) arr = arr.plusDays(1);
                last = arr;
                J a = Db.find(db.airports, "code", leg.s("to")), c = ycCity(db, a.s("city"));
                out.add(J.of("flightNO", no, "date", day.format(Db.DAY), "flightInfo_Number", no, "flightInfo_Type", f.s("type"),
                        "flightInfo_Deptime", Db.fmt(dep), "flightInfo_Arrtime", Db.fmt(arr), "flightInfo_Arrcode", a.s("code"),
                        "flightInfo_ArrName", a.s("name"), "flightInfo_ArrCity", c == null ? "" : c.s("name"),
                        "flightInfo_ArrCityAbbreviation", a.s("city"), "flightInfo_ArrTerminal", leg.s("terminal"),
                        "flightInfo_ArrLat", a.s("lat"), "flightInfo_ArrLng", a.s("lng"),
                        "flightInfo_ArrAirportflag", a.s("service").equals("true") ? "1" : "0", "FlightInfo_Stop", legs.size() > 1 ? "1" : "0"));
            }
            return J.of("flightInfoList", out);
        });

        d.onOld("checkOrder", "checkOrderResult", r -> {
            check(db, r);
            return J.of(Dispatcher.DESC, "订单信息正确");
        });

        d.onOld("createPreOrder", "creatOrderResult", r -> {
            J price = check(db, r);
            // checkOrder is sent before the screens fill in the invoice; only the order needs its title
            if (r.s("invoice").equals("1") && r.s("receipt_title").isEmpty()) throw new Fail("请填写发票抬头");
            J u = db.user(r.s("member_id"));
            String type = r.s("type");
            int hours = Math.max(r.i("rent_time"), price.i("min_time_length"));
            double fee = price.d("min_fee");
            if (type.equals("1")) fee += (hours - price.i("min_time_length")) * price.d("fee_per_hour");
            else if (type.equals("11") || type.equals("12")) fee *= Math.ceil(hours / Math.max(1.0, price.d("time_length")));
            boolean corporate = u.s("isCostomer").equals("1");
            String needApprove = corporate && r.s("applystates").equals("1") ? "1" : "0";
            String needPay = corporate && r.s("payer").equals("1") ? "0" : "1";
            if (needPay.equals("0")) {
                if (u.d("companyBalance") < fee) throw new Fail("NCP", "您的企业帐户余额不足，请选择个人支付");
                u.put("companyBalance", u.d("companyBalance") - fee);
            }
            String id = String.valueOf(db.nextId());
            J o = J.of("id", id, "orderno", db.orderNo("YC"), "memberId", u.s("memberId"), "type", type,
                    "car_type_id", price.s("car_type_id"), "car_type_name", price.s("name"), "the_time", Db.fmt(Db.time(r.s("the_time"))),
                    "rent_time", String.valueOf(hours), "time_length", String.valueOf(hours), "start_position", r.s("start_position"),
                    "start_position_detail", r.s("start_position_detail"), "end_position", r.s("end_position"),
                    "passenger_name", r.s("passenger_name"), "passenger_phone", r.s("passenger_phone"), "passenger_number", r.s("passenger_number"),
                    "min_fee", price.s("min_fee"), "fee_per_hour", price.s("fee_per_hour"), "fee_per_kilometer", price.s("fee_per_kilometer"),
                    "prepayMoney", Db.m0(fee), "needApprove", needApprove, "createTime", Db.fmt(db.now()),
                    "flight_number", r.s("flight_number"), "aircode", r.s("aircode"), "city", r.s("city"),
                    "invoice", r.s("invoice"), "receipt_title", r.s("receipt_title"), "companyPaid", needPay.equals("0") ? fee : 0);
            if (needPay.equals("1")) o.put("status", "101");
            else paid(o, "公司结算", fee);
            db.ycOrders.add(o);
            return J.of("orderId", id, "prepaid_amount", Db.m0(fee), "yiDaoState", "0", "needApprove", needApprove, "needPay", needPay,
                    Dispatcher.DESC, "订单提交成功");
        });

        d.onOld("getOrderVOList", "getOrderVOListResult", r -> {
            settle(db);
            J p = r.o("_param");
            String id = db.member(p.s("member_id")).s("memberId"), status = p.s("status");
            List<J> all = new ArrayList<>();
            for (J o : db.ycOrders)
                if (o.s("memberId").equals(id) && (status.isEmpty() || status.equals(o.s("status")))) all.add(o);
            all.sort(Comparator.comparing((J o) -> o.i("id")).reversed());
            List<J> out = new ArrayList<>();
            for (J o : Db.page(all, r.i("PageNO"), r.i("PageSize")))
                out.add(o.pick("id", "orderno", "start_position", "status", "type").with("statusName", statusName(o.s("status"))));
            return J.of("djOrderList", out);
        });

        d.onOld("queryOrderById", "queryOrderByIdResult", r -> {
            J o = ycOrder(db, r.s("Id"), null);
            J v = o.pick("id", "orderno", "type", "car_type_name", "the_time", "rent_time", "time_length", "start_position",
                    "start_position_detail", "end_position", "passenger_name", "passenger_phone", "passenger_number", "min_fee",
                    "fee_per_hour", "fee_per_kilometer", "prepayMoney");
            v.put("isCanPay", o.s("status").equals("101") ? "1" : "0");
            v.put("isCancel", Arrays.asList("101", "102", "103", "104").contains(o.s("status")) ? "1" : "0");
            v.put("status", o.s("status"));
            v.put("statusName", statusName(o.s("status")));
            return J.of("ycOrder", v);
        });

        d.onOld("cancleOrder", "cancelOrderResult", r -> {
            J o = ycOrder(db, r.s("Id"), r.s("Member_id"));
            if (!Arrays.asList("101", "102", "103", "104").contains(o.s("status"))) throw new Fail("订单当前状态为" + statusName(o.s("status")) + "，不能取消");
            o.put("status", "107");
            J card = Db.find(db.giftCards, "giftcardno", o.s("giftCard"));
            if (card != null && o.d("paid") > 0) {
                card.put("account", card.d("account") + o.d("paid"));
                db.giftLogs.add(J.of("id", String.valueOf(db.nextId()), "giftcardno", card.s("giftcardno"), "memberId", o.s("memberId"),
                        "consumetime", Db.fmt(db.now()), "consumevalue", o.d("paid"), "type", "订单取消退款" + o.s("orderno")));
            }
            J u = db.user(o.s("memberId"));
            if (o.d("companyPaid") > 0) u.put("companyBalance", u.d("companyBalance") + o.d("companyPaid"));
            return J.of(Dispatcher.DESC, "订单已取消");
        });

        d.onOld("giftCardPayByOrder", "giftCardPayByOrderResult", r -> {
            String id = db.member(r.s("MemberId")).s("memberId");
            J card = Db.find(db.giftCards, "giftcardno", r.s("CardNo"));
            if (card == null || !card.s("memberId").equals(id)) throw new Fail("礼品卡不存在");
            J o = ycOrder(db, r.s("OrderId"), id);
            if (!o.s("status").equals("101")) throw new Fail("订单当前状态为" + statusName(o.s("status")) + "，无需支付");
            double due = o.d("prepayMoney");
            if (card.d("account") < due) throw new Fail("礼品卡余额不足");
            card.put("account", card.d("account") - due);
            db.giftLogs.add(J.of("id", String.valueOf(db.nextId()), "giftcardno", card.s("giftcardno"), "memberId", id,
                    "consumetime", Db.fmt(db.now()), "consumevalue", -due, "type", "支付订单" + o.s("orderno")));
            o.put("giftCard", card.s("giftcardno"));
            paid(o, "礼品卡", due);
            return J.of(Dispatcher.DESC, "支付成功");
        });

        d.onOld("createCreditCard", "createCreditCardResult", r -> {
            J u = db.member(r.s("MemberId"));
            String no = r.s("CardNo").replace(" ", "");
            if (Db.find(db.creditCards, "memberId", u.s("memberId")) != null) throw new Fail("您已绑定信用卡，请先解除绑定");
            if (!db.banks.has(r.s("BankId"))) throw new Fail("请选择发卡银行");
            if (!no.matches("\\d{13,19}")) throw new Fail("请输入正确的信用卡卡号");
            if (!r.s("Cvv2").matches("\\d{3}")) throw new Fail("请输入卡背面3位安全码");
            int m = r.i("Month"), y = 2000 + r.i("Year");
            LocalDate now = db.now().toLocalDate();
            if (m < 1 || m > 12 || y < now.getYear() || (y == now.getYear() && m < now.getMonthValue())) throw new Fail("信用卡已过有效期");
            if (!r.s("CardMobile").matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
            db.creditCards.add(J.of("cardId", String.valueOf(db.nextId()), "memberId", u.s("memberId"), "bankId", r.s("BankId"),
                    "bankName", db.banks.s(r.s("BankId")), "cardno", no.substring(0, 4) + " **** **** " + no.substring(no.length() - 4),
                    "cardName", r.s("CardName"), "expire", String.format("%02d/%02d", m, y % 100), "mobile", r.s("CardMobile")));
            return J.of(Dispatcher.DESC, "信用卡绑定成功");
        });

        d.onOld("queryCriditCard", "getCriditCardResult", r -> {
            String id = db.member(r.s("MemberId")).s("memberId");
            J card = Db.find(db.creditCards, "memberId", id);
            J view = card == null ? null : card.pick("cardId", "cardno", "bankName");
            if (r.s("OrderId").isEmpty()) return J.of("creditCard", view);
            J o = ycOrder(db, r.s("OrderId"), id);
            if (card == null) throw new Fail("请先绑定信用卡");
            if (o.s("status").equals("101")) paid(o, "信用卡担保", 0);
            return J.of("creditCard", view, Dispatcher.DESC, "信用卡担保成功");
        });

        d.onOld("unbind", "unbindResult", r -> {
            String id = db.member(r.s("MemberId")).s("memberId");
            J card = Db.find(db.creditCards, "cardId", r.s("CardId"));
            if (card == null || !card.s("memberId").equals(id)) throw new Fail("未找到该信用卡");
            db.creditCards.remove(card);
            return J.of(Dispatcher.DESC, "解除绑定成功");
        });
    }
}
