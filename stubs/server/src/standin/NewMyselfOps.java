// Stand-in for the app's backend (stubs/server): NEW member-centre operations.
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import standin.Dispatcher.Fail;

/**
 * NEW operations of "my account" (activity/myself): the member's summary, password, points, rental
 * coins, coupons, gift cards, bound credit card, the quick-pay (快捷通) account, the member's
 * self-drive, one-way and chauffeur orders, and order reviews. They work on the same users,
 * points, coins, gift cards, credit cards, orders and comments as the OLD operations.
 * State the OLD operations don't have is kept on the user: "quickLink" and "coupons".
 */
public final class NewMyselfOps {
    private NewMyselfOps() {}

    /** Card type codes of the NEW screens (res/values/arrays.xml card_type_state). */
    static final String[][] CARD_TYPES = {{"10", "身份证"}, {"11", "护照"}, {"12", "军官证"}, {"13", "港澳通行证"}, {"14", "台胞证"}};

    /** Filter of the self-drive order list: code, name, status (empty: all). */
    static final String[][] ORDER_STATES = {{"0", "全部订单", ""}, {"1", "待付款", "待付款"}, {"2", "待审核", "待审核"},
            {"3", "预订成功", "预订成功"}, {"4", "租赁中", "租赁中"}, {"5", "已完成", "已完成"}, {"6", "已取消", "已取消"}};

    /** Quick-pay status: 0 not applied, 1 in audit, 2 open, 3 passed the audit, not open (or closed). */
    static final String[] QUICK_LINK_STATES = {"未开通", "审核中", "已开通", "未开启"};

    /** Spending that earns one rental coin, by member level (gold, platinum), yuan. */
    static final int GOLD_YUAN_PER_COIN = 100, PLATINUM_YUAN_PER_COIN = 50;

    /** Review length limits. */
    static final int MIN_WORDS = 10, MAX_WORDS = 140;

    public static void register(Dispatcher d) {
        Db db = d.db;

        // The summary of the member (filled into MySelfHomeEntry). When the request carries the
        // member's ID data (the quick-pay data page), it also submits the quick-pay application.
        d.onNew("QuickLinkSubmit", (r, out) -> {
            J u = NewAccountOps.member(db, r);
            J q = quickLink(u);
            audit(u, q);
            if (r.has("idCard")) {
                int status = q.i("status");
                if (status == 0) {
                    if (!r.s("idCard").equalsIgnoreCase(u.s("identitycard")) || !r.s("name").equals(u.s("name")))
                        throw new Fail("400", "证件信息与会员资料不符，请先完善个人信息");
                    for (String type : new String[] {"pre", "back", "driver"})
                        if (q.o("photos").s(type).isEmpty()) throw new Fail("400", "请上传身份证正、背面及驾驶证照片");
                    q.put("status", 1);
                    q.put("audit", true);
                    q.put("submitTime", Db.fmt(db.now()));
                }
            }
            out.child("home").addAll(home(db, u));
        });

        d.onNew("QuickLinkStatus", (r, out) -> {
            J u = NewAccountOps.member(db, r);
            J q = quickLink(u);
            audit(u, q);
            int status = q.i("status");
            if (r.s("action").equals("open")) {
                if (status != 3) throw new Fail("400", "快捷通当前状态为" + QUICK_LINK_STATES[status] + "，不能开通");
                q.put("status", 2);
            } else if (r.s("action").equals("close")) {
                if (status != 2) throw new Fail("400", "快捷通未开通");
                q.put("status", 3);
            } else {
                throw new Fail("400", "未知的操作");
            }
            out.add("status", q.i("status"));
        });

        // An ID photo (Base64) of the quick-pay application; only while it can still be edited.
        d.onNew("QuickLinkPhoto", (r, out) -> {
            J u = NewAccountOps.member(db, r);
            J q = quickLink(u);
            audit(u, q);
            String type = r.s("pictureType");
            if (!Arrays.asList("pre", "back", "driver").contains(type)) throw new Fail("400", "请选择照片类型");
            if (q.i("status") != 0) throw new Fail("400", "资料已提交，不能修改照片");
            int size = photoSize(r.s("photo"));
            String url = db.url("/images/quicklink/" + u.s("memberId") + "_" + type + "_" + db.nextId() + ".jpg");
            q.o("photos").put(type, url);
            out.add("url", url).add("size", size);
        });

        d.onNew("Coupons", (r, out) -> {
            J u = NewAccountOps.member(db, r);
            for (J c : coupons(db, u)) out.child("coupon").addAll(couponView(db, c));
        });

        d.onNew("CardList", (r, out) -> {
            String id = NewAccountOps.member(db, r).s("memberId");
            for (J g : db.giftCards)
                if (g.s("memberId").equals(id))
                    out.child("card").addAll(J.of("cardId", g.s("giftcardno"), "cardNo", g.s("giftcardno"), "balance", Db.m0(g.d("account"))));
        });

        d.onNew("CardDetail", (r, out) -> {
            String id = NewAccountOps.member(db, r).s("memberId");
            J card = Db.find(db.giftCards, "giftcardno", r.s("cardId"));
            if (card == null || !card.s("memberId").equals(id)) throw new Fail("404", "会员卡不存在");
            List<J> logs = new ArrayList<>();
            for (J g : db.giftLogs) if (g.s("giftcardno").equals(card.s("giftcardno"))) logs.add(g);
            logs.sort(Comparator.comparing((J g) -> g.s("consumetime")).thenComparingInt(g -> g.i("id")).reversed());
            for (J g : logs) out.child("record").addAll(record(g.s("consumetime"), g.s("type"), g.d("consumevalue")));
        });

        d.onNew("ChangePassword", (r, out) -> {
            J u = NewAccountOps.member(db, r);
            String pw = r.s("password");
            if (!u.s("password").equals(r.s("oldPassword"))) throw new Fail("400", "原密码错误");
            if (!pw.matches("\\S{6,16}")) throw new Fail("400", "密码为6-16位字符");
            if (!pw.equals(r.s("confirmPassword"))) throw new Fail("400", "两次输入的新密码不一致");
            if (pw.equals(r.s("oldPassword"))) throw new Fail("400", "新密码不能与原密码相同");
            u.put("password", pw);
        });

        // Points log with the coin rules; the points of a year stay valid until the end of the next year.
        d.onNew("IntegralRule", (r, out) -> {
            String id = NewAccountOps.member(db, r).s("memberId");
            Xml rule = out.child("rule");
            rule.add("date", LocalDate.of(db.now().getYear() + 1, 12, 31).format(Db.DAY))
                    .add("buyAmount", GOLD_YUAN_PER_COIN).add("giftAmount", PLATINUM_YUAN_PER_COIN);
            for (J s : log(db.scores, id, "scoretime"))
                rule.child("records").addAll(record(s.s("scoretime"), s.s("scoretype"), s.d("score")));
        });

        d.onNew("ChinaCoinLog", (r, out) -> {
            String id = NewAccountOps.member(db, r).s("memberId");
            for (J c : log(db.coins, id, "rentautocointime"))
                out.child("record").addAll(record(c.s("rentautocointime"), c.s("rentautocointype"), c.d("coin")));
        });

        d.onNew("BankList", (r, out) -> {
            for (String code : db.banks.keySet()) out.child("bank").addAll(J.of("bankCode", code, "name", db.banks.s(code)));
        });

        d.onNew("CreditCardInfo", (r, out) -> {
            J card = Db.find(db.creditCards, "memberId", NewAccountOps.member(db, r).s("memberId"));
            if (card != null) out.child("card").addAll(cardView(card));
        });

        // Binds a credit card of the member himself, confirmed by the SMS code sent to the card's mobile.
        d.onNew("BindCreditCard", (r, out) -> {
            J u = NewAccountOps.member(db, r);
            J c = r.o("card");
            String no = c.s("cardNumber").replace(" ", ""), phone = c.s("phone");
            if (Db.find(db.creditCards, "memberId", u.s("memberId")) != null) throw new Fail("400", "您已绑定信用卡，请先解除绑定");
            if (!db.banks.has(c.s("bankCode"))) throw new Fail("400", "请选择发卡银行");
            if (!no.matches("\\d{13,19}")) throw new Fail("400", "请输入正确的信用卡卡号");
            if (!c.s("cvv2").matches("\\d{3}")) throw new Fail("400", "请输入卡背面3位安全码");
            int m = c.i("expireMonth"), y = 2000 + c.i("expireYear");
            LocalDate now = db.now().toLocalDate();
            if (m < 1 || m > 12 || y < now.getYear() || (y == now.getYear() && m < now.getMonthValue())) throw new Fail("400", "信用卡已过有效期");
            if (!c.s("userName").equals(u.s("name"))) throw new Fail("400", "持卡人须为会员本人");
            if (!c.s("idNumber").equalsIgnoreCase(u.s("identitycard"))) throw new Fail("400", "证件号码与会员资料不符");
            if (!phone.matches("1\\d{10}")) throw new Fail("400", "请输入正确的手机号码");
            String sent = db.smsCodes.get(phone);
            if (sent == null || !sent.equals(c.s("verifyCode"))) throw new Fail("400", "验证码错误，请重新输入");
            db.smsCodes.remove(phone);
            J card = J.of("cardId", String.valueOf(db.nextId()), "memberId", u.s("memberId"), "bankId", c.s("bankCode"),
                    "bankName", db.banks.s(c.s("bankCode")), "cardno", no.substring(0, 4) + " **** **** " + no.substring(no.length() - 4),
                    "cardName", c.s("userName"), "expire", String.format("%02d/%02d", m, y % 100), "mobile", phone);
            db.creditCards.add(card);
            out.child("card").addAll(cardView(card));
        });

        d.onNew("UnbindCreditCard", (r, out) -> {
            J u = NewAccountOps.member(db, r);
            J card = Db.find(db.creditCards, "cardId", r.s("bindId"));
            if (card == null || !card.s("memberId").equals(u.s("memberId"))) throw new Fail("404", "未找到该信用卡");
            db.creditCards.remove(card);
        });

        // ---- self-drive and one-way orders ----

        d.onNew("OrderStates", (r, out) -> {
            for (String[] s : ORDER_STATES) out.child("state").addAll(J.of("code", s[0], "name", s[1]));
        });

        d.onNew("OrderList", (r, out) -> {
            OldRentalOps.settle(db);
            String id = NewAccountOps.member(db, r).s("memberId");
            boolean free = r.s("orderType").equals("freedrive");
            String status = "";
            for (String[] s : ORDER_STATES) if (s[0].equals(r.s("state"))) status = s[2];
            List<J> all = new ArrayList<>();
            for (J o : db.orders) {
                if (!o.s("memberId").equals(id) || o.s("convenienceId").isEmpty() == free) continue;
                if (!status.isEmpty() && !status.equals(o.s("status"))) continue;
                all.add(o);
            }
            all.sort(Comparator.comparing((J o) -> o.s("createTime")).thenComparing(o -> o.s("orderNo")).reversed());
            out.add("total", all.size());
            for (J o : Db.page(all, r.i("pageNo"), r.i("pageSize"))) out.child("order").addAll(orderView(db, o));
        });

        // The review of an order (none yet: only the rules); orderKey "-1" asks for the rules alone.
        d.onNew("OrderComment", (r, out) -> {
            String id = NewAccountOps.member(db, r).s("memberId");
            int coins = db.rules.i("commentCoins");
            J v = J.of("minWords", MIN_WORDS, "maxWords", MAX_WORDS,
                    "noteHint", "发表点评可获得" + coins + "个租车币，您的点评将展示在门店的点评中",
                    "defaultHint", "说说您这次租车的感受吧", "attitudeHint", "门店的服务哪里让您不满意？",
                    "formalitiesHint", "取还车手续哪里不方便？", "cleanHint", "车辆哪里不够干净？", "vehicleHint", "车况有什么问题？",
                    "hintSuffix", "（至少" + MIN_WORDS + "个字）", "shortCommentToast", "点评内容至少" + MIN_WORDS + "个字");
            String key = r.s("orderKey");
            if (!key.equals("-1")) {
                J o = Db.find(db.orders, "orderNo", key);
                if (o == null || !o.s("memberId").equals(id)) throw new Fail("404", "订单不存在");
                J c = Db.find(db.comments, "orderNo", key);
                if (c != null) {
                    v.put("totalScore", c.s("score"));
                    for (String k : new String[] {"serviceScore", "formalitiesScore", "cleanScore", "stateScore"}) v.put(k, c.s(k));
                    v.put("commentInfo", c.s("content"));
                    v.put("photoUrls", c.get("photos"));
                }
            }
            out.child("comment").addAll(v);
        });

        // Reviews a completed order: stars for the whole and four faces, text and up to three photos.
        // The review goes to the store the car was taken from and earns rental coins.
        d.onNew("SubmitComment", (r, out) -> {
            OldRentalOps.settle(db);
            J u = NewAccountOps.member(db, r);
            J c = r.o("comment");
            J o = Db.find(db.orders, "orderNo", c.s("orderKey"));
            if (o == null || !o.s("memberId").equals(u.s("memberId"))) throw new Fail("404", "订单不存在");
            if (!o.s("status").equals("已完成")) throw new Fail("400", "订单完成后才能点评");
            if (Db.find(db.comments, "orderNo", o.s("orderNo")) != null) throw new Fail("400", "该订单已点评");
            for (String k : new String[] {"totalScore", "serviceScore", "formalitiesScore", "cleanScore", "stateScore"})
                if (c.i(k) < 1 || c.i(k) > 5) throw new Fail("400", "请为每一项评分");
            String text = c.s("commentInfo");
            if (text.length() < MIN_WORDS) throw new Fail("400", "点评内容至少" + MIN_WORDS + "个字");
            if (text.length() > MAX_WORDS) throw new Fail("400", "点评内容最多" + MAX_WORDS + "个字");
            List<String> photos = new ArrayList<>();
            Object p = r.raw("photo");
            if (p instanceof List) for (Object x : (List<?>) p) photos.add(J.str(x));
            else if (p != null && !J.str(p).isEmpty()) photos.add(J.str(p));
            if (photos.size() > 3) throw new Fail("400", "最多上传3张照片");
            J store = orderStore(db, o);
            if (store == null) throw new Fail("400", "该订单没有可点评的门店");
            String cid = String.valueOf(db.nextId());
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                photoSize(photos.get(i));
                urls.add(db.url("/images/comment/" + cid + "_" + (i + 1) + ".jpg"));
            }
            db.comments.add(J.of("id", cid, "depId", store.s("code"), "memberId", u.s("memberId"), "content", text,
                    "score", c.i("totalScore"), "commentTime", Db.fmt(db.now()), "orderNo", o.s("orderNo"),
                    "serviceScore", c.i("serviceScore"), "formalitiesScore", c.i("formalitiesScore"),
                    "cleanScore", c.i("cleanScore"), "stateScore", c.i("stateScore"), "photos", urls));
            db.addCoin(u.s("memberId"), "发表点评奖励", db.rules.i("commentCoins"));
            out.add("storeId", NewStoreOps.id(store)).add("storeName", store.s("name"));
        });

        // ---- chauffeur orders ----

        d.onNew("DriveOrderStates", (r, out) -> {
            out.child("state").addAll(J.of("code", "0", "name", "全部订单"));
            for (String[] s : OldChauffeurOps.STATUS) out.child("state").addAll(J.of("code", s[0], "name", s[1]));
        });

        d.onNew("DriveOrderList", (r, out) -> {
            OldChauffeurOps.settle(db);
            String id = NewAccountOps.member(db, r).s("memberId"), status = r.s("orderStatus");
            List<J> all = new ArrayList<>();
            for (J o : db.ycOrders)
                if (o.s("memberId").equals(id) && (status.equals("0") || status.isEmpty() || status.equals(o.s("status")))) all.add(o);
            all.sort(Comparator.comparing((J o) -> o.i("id")).reversed());
            out.add("total", all.size());
            for (J o : Db.page(all, r.i("pageNo"), r.i("pageSize"))) out.child("order").addAll(driveView(db, o));
        });

        d.onNew("DriveOrderDetail", (r, out) -> {
            J o = OldChauffeurOps.ycOrder(db, r.s("orderId"), NewAccountOps.member(db, r).s("memberId"));
            out.child("order").addAll(driveView(db, o));
        });

        d.onNew("DriveServiceNote", (r, out) -> {
            J o = OldChauffeurOps.ycOrder(db, r.s("orderId"), NewAccountOps.member(db, r).s("memberId"));
            // what the order's service includes (the detail itself carries the note on its state)
            String type = o.s("type");
            out.add("serviceNote", db.ycServiceTypes.containsKey(type) ? NewDriveOps.note(db.ycServiceTypes.o(type), type) : serviceNote(o));
        });

        // action "cancel" cancels (refunding what was paid); otherwise the order waiting for payment
        // is guaranteed by the member's bound credit card, or told to bind one.
        d.onNew("DriveOrderState", (r, out) -> {
            J u = NewAccountOps.member(db, r);
            J o = OldChauffeurOps.ycOrder(db, r.s("orderId"), u.s("memberId"));
            String status = o.s("status"), note;
            boolean needPay = false;
            if (r.s("action").equals("cancel")) {
                if (!Arrays.asList("101", "102", "103", "104").contains(status))
                    throw new Fail("400", "订单当前状态为" + OldChauffeurOps.statusName(status) + "，不能取消");
                o.put("status", "107");
                J card = Db.find(db.giftCards, "giftcardno", o.s("giftCard"));
                if (card != null && o.d("paid") > 0) {
                    card.put("account", card.d("account") + o.d("paid"));
                    db.giftLogs.add(J.of("id", String.valueOf(db.nextId()), "giftcardno", card.s("giftcardno"), "memberId", o.s("memberId"),
                            "consumetime", Db.fmt(db.now()), "consumevalue", o.d("paid"), "type", "订单取消退款" + o.s("orderno")));
                }
                if (o.d("companyPaid") > 0) u.put("companyBalance", u.d("companyBalance") + o.d("companyPaid"));
                note = "订单已取消";
            } else {
                if (!status.equals("101")) throw new Fail("400", "订单当前状态为" + OldChauffeurOps.statusName(status) + "，无需支付");
                J card = Db.find(db.creditCards, "memberId", u.s("memberId"));
                if (card != null) {
                    OldChauffeurOps.paid(o, "信用卡担保", 0);
                    String no = card.s("cardno");
                    note = "已使用尾号" + no.substring(no.length() - 4) + "的信用卡担保订单";
                } else {
                    needPay = true;
                    note = "请先关联信用卡，关联后以信用卡担保订单";
                }
            }
            out.add("orderState", OldChauffeurOps.statusName(o.s("status"))).add("needPay", needPay)
                    .add("amount", o.s("prepayMoney")).add("note", note);
        });
    }

    // ---- the member ----

    static String cardTypeName(String code) {
        for (String[] t : CARD_TYPES) if (t[0].equals(code)) return t[1];
        return "";
    }

    static J quickLink(J u) {
        Object q = u.get("quickLink");
        if (!(q instanceof J)) {
            q = J.of("status", 0, "photos", new J());
            u.put("quickLink", q);
        }
        return (J) q;
    }

    /** The audit of a submitted application, done when it is next looked at: name, a valid ID number, three photos. */
    static void audit(J u, J q) {
        if (q.i("status") != 1 || !q.has("audit")) return;
        q.remove("audit");
        if (!u.s("name").isEmpty() && validId(u.s("identitycard"))) {
            q.put("status", 3);
            q.remove("rejected");
        } else {
            q.put("status", 0);
            q.put("rejected", "审核未通过：证件号码有误");
            q.put("photos", new J());
        }
    }

    /** An 18-character resident ID number with a correct check character. */
    static boolean validId(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int s = 0;
        for (int i = 0; i < 17; i++) s += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(s % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** The byte size of a Base64 photo; refuses a missing or unreadable one. */
    static int photoSize(String base64) throws Fail {
        try {
            byte[] b = Base64.getDecoder().decode(base64);
            if (b.length == 0) throw new Fail("400", "请选择照片");
            return b.length;
        } catch (IllegalArgumentException e) {
            throw new Fail("400", "照片格式不正确");
        }
    }

    /** The member's coupons, issued the first time they are looked at: a welcome coupon, and one more for gold and platinum members. */
    static List<J> coupons(Db db, J u) {
        Object list = u.get("coupons");
        if (!(list instanceof List)) {
            List<J> issued = new ArrayList<>();
            LocalDate today = db.now().toLocalDate();
            issued.add(J.of("couponNo", "CP" + db.nextId(), "name", "新会员租车券", "amount", 50, "description", "租车满2天可用",
                    "startDate", today.format(Db.DAY), "endDate", today.plusDays(90).format(Db.DAY), "used", false));
            if (u.i("level") >= 3)
                issued.add(J.of("couponNo", "CP" + db.nextId(), "name", u.i("level") >= 5 ? "白金卡会员专享券" : "金卡会员专享券",
                        "amount", u.i("level") >= 5 ? 200 : 100, "description", "租车满3天可用",
                        "startDate", today.format(Db.DAY), "endDate", today.plusDays(180).format(Db.DAY), "used", false));
            u.put("coupons", issued);
            list = issued;
        }
        @SuppressWarnings("unchecked")
        List<J> coupons = (List<J>) list;
        return coupons;
    }

    static boolean usable(Db db, J c) {
        return !c.s("used").equals("true") && !db.now().toLocalDate().isAfter(Db.day(c.s("endDate")));
    }

    static J couponView(Db db, J c) {
        return J.of("couponNo", c.s("couponNo"), "name", c.s("name"), "amount", c.s("amount"), "description", c.s("description"),
                "startDate", c.s("startDate"), "endDate", c.s("endDate"),
                "state", c.s("used").equals("true") ? "已使用" : usable(db, c) ? "未使用" : "已过期");
    }

    static J cardView(J card) {
        return J.of("bindId", card.s("cardId"), "bankName", card.s("bankName"), "bankCode", card.s("bankId"), "cardNumber", card.s("cardno"));
    }

    static J record(String time, String type, double amount) {
        String a = J.str(amount);
        return J.of("time", time, "type", type, "amount", amount > 0 ? "+" + a : a);
    }

    /** A member's entries of a log, newest first. */
    static List<J> log(List<J> all, String memberId, String timeKey) {
        List<J> out = new ArrayList<>();
        for (J j : all) if (j.s("memberId").equals(memberId)) out.add(j);
        out.sort(Comparator.comparing((J j) -> j.s(timeKey)).reversed());
        return out;
    }

    /** MySelfHomeEntry. */
    static J home(Db db, J u) {
        OldRentalOps.settle(db);
        String id = u.s("memberId");
        int coins = db.total(db.coins, id, "coin"), couponCount = 0, cardCount = 0;
        for (J c : coupons(db, u)) if (usable(db, c)) couponCount++;
        for (J g : db.giftCards) if (g.s("memberId").equals(id)) cardCount++;
        int orders = 0, freeOrders = 0, unrated = 0, unratedFree = 0;
        for (J o : db.orders) {
            if (!o.s("memberId").equals(id)) continue;
            boolean free = !o.s("convenienceId").isEmpty();
            boolean toRate = o.s("status").equals("已完成") && Db.find(db.comments, "orderNo", o.s("orderNo")) == null;
            if (free) {
                freeOrders++;
                if (toRate) unratedFree++;
            } else {
                orders++;
                if (toRate) unrated++;
            }
        }
        J q = quickLink(u);
        int status = q.i("status");
        J card = Db.find(db.creditCards, "memberId", id);
        J photos = q.o("photos");
        return J.of("name", u.s("name"), "phone", u.s("mobile"), "email", u.s("emailaddress"), "idCard", u.s("identitycard"),
                "cardType", cardTypeName(u.s("cardtype")), "carNumber", u.s("identitycard"),
                "integral", db.total(db.scores, id, "score"), "chinaCoin", coins, "coinCount", coins,
                "couponCount", couponCount, "cardCount", cardCount, "cardLevel", u.i("level"),
                "orderCount", orders, "freeDriveOrderCount", freeOrders, "unratedSrmsCount", unrated, "unratedConvenienceCount", unratedFree,
                "kjtStatus", status == 1 ? 1 : 0, "kjtState", q.has("rejected") ? q.s("rejected") : QUICK_LINK_STATES[status],
                "status", status, "canEdit", status == 0,
                "prePhotoUrl", photos.s("pre"), "backPhotoUrl", photos.s("back"), "driverPhotoUrl", photos.s("driver"),
                "isRelatedCredit", card != null, "identifyNo", u.s("identitycard"),
                "creditCardState", card == null ? "未关联" : card.s("bankName") + " " + card.s("cardno"));
    }

    // ---- orders ----

    /** The store an order's car was taken from (null for a car brought to the door). */
    static J orderStore(Db db, J o) {
        if (o.i("fromStoreId") > 0) return NewStoreOps.store(db, o.s("fromStoreId"));
        return db.store(o.s("stockKey").split("\\|")[0]);
    }

    /** OrderEntry. */
    static J orderView(Db db, J o) {
        boolean free = !o.s("convenienceId").isEmpty();
        boolean commented = Db.find(db.comments, "orderNo", o.s("orderNo")) != null;
        return J.of("orderKey", o.s("orderNo"), "carType", o.s("carType"), "fromStore", o.s("fromStore"), "toStore", o.s("toStore"),
                "fromDate", o.s("fromDate"), "toDate", o.s("toDate"), "orderState", o.s("status"), "amount", Db.m0(o.o("quote").d("total")),
                "canComment", o.s("status").equals("已完成") && !commented && orderStore(db, o) != null,
                "commentCount", commented ? 1 : 0, "commentSource", free ? 2 : 1);
    }

    /** DaiDrivingOrder. */
    static J driveView(Db db, J o) {
        String type = o.s("type"), status = o.s("status");
        J city = OldChauffeurOps.ycCity(db, o.s("city"));
        boolean company = o.d("companyPaid") > 0;
        List<J> fees = new ArrayList<>();
        fees.add(J.of("title", "起步价（含" + o.s("time_length") + "小时）", "amount", o.s("min_fee"), "level", 1));
        fees.add(J.of("title", "超时费（每小时）", "amount", o.s("fee_per_hour"), "level", 2));
        fees.add(J.of("title", "超公里费（每公里）", "amount", o.s("fee_per_kilometer"), "level", 2));
        return J.of("orderId", o.s("id"), "orderNo", o.s("orderno"), "orderState", OldChauffeurOps.statusName(status),
                "carType", o.s("car_type_name"), "cityName", city == null ? "" : city.s("name"), "startTime", o.s("the_time"),
                "hours", o.s("rent_time"), "rentType", type.equals("1") ? "时租" : db.ycServiceTypes.o(type).s("name"),
                "useType", o.has("useType") ? o.s("useType") : o.s("needApprove").equals("1") || company ? "1" : "0",
                "pickupAddress", o.s("start_position"), "dropoffAddress", o.s("end_position"), "addressAppend", o.s("start_position_detail"),
                "userName", o.s("passenger_name"), "phone", o.s("passenger_phone"),
                "baseFee", Db.m0(o.d("prepayMoney")), "extraFee", Db.m0(o.d("extraFee")), "otherFee", Db.m0(o.d("otherFee")), "fees", fees,
                "needPay", status.equals("101"), "payFor", company ? "公司支付" : "个人支付",
                "canOperate", Arrays.asList("101", "102", "103", "104").contains(status), "serviceNote", serviceNote(o),
                "invoiceType", o.s("invoice").equals("1") ? "1" : "0", "invoiceTitle", o.s("receipt_title"),
                "invoiceAddress", o.s("invoiceAddress"), "invoicePostcode", o.s("invoicePostcode"), "invoiceReceiver", o.s("invoiceReceiver"),
                "invoicePhone", o.s("invoicePhone"), "invoiceContent", o.s("invoice").equals("1") ? "用车服务费" : "");
    }

    /** The member's note to the driver, or what happens next with the order. */
    static String serviceNote(J o) {
        if (!o.s("serviceNote").isEmpty()) return o.s("serviceNote");
        switch (o.s("status")) {
            case "101": return "请在用车前完成支付或以信用卡担保订单";
            case "102": return "订单等待企业审批";
            case "103": return "订单已提交，等待确认";
            case "104": return "司机将在用车前与您联系，请保持电话畅通";
            case "105": return "服务进行中";
            case "106": return "服务已结束，感谢您的使用";
            default: return "订单已取消";
        }
    }
}
