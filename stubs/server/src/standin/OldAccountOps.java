// Stand-in for the app's backend (stubs/server): OLD account operations.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.Dispatcher.Fail;
import standin.Dispatcher.Kind;

/** OLD operations of the member account: login, register, password, profile, points, coins, gift cards, misc. */
final class OldAccountOps {
    private OldAccountOps() {}

    static void register(Dispatcher d) {
        Db db = d.db;

        d.onOld("UserLogin", "UserLoginResult", r -> {
            String mobile = r.has("userId") ? r.s("userId") : r.s("mobile");
            J u = db.userByMobile(mobile);
            if (u == null) throw new Fail("该手机号尚未注册");
            if (!u.s("password").equals(r.s("password"))) throw new Fail("密码错误，请重新输入");
            return J.of("user", Db.userView(u), Dispatcher.DESC, "登录成功");
        });

        d.onOld("AddUser", "AddUserResult", r -> {
            String mobile = r.s("mobile"), pw = r.s("password"), email = r.s("emailaddress");
            if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的11位手机号码");
            if (!pw.matches("[0-9A-Za-z]{6,18}")) throw new Fail("密码为6-18位数字或字母");
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("电子邮箱格式不正确");
            if (db.userByMobile(mobile) != null) throw new Fail("该手机号已注册，请直接登录");
            J u = J.of("memberId", String.valueOf(200000 + db.nextId()), "mobile", mobile, "password", pw,
                    "name", r.s("name"), "gender", r.has("gender") ? r.s("gender") : "男", "emailaddress", email,
                    "identitycard", r.s("identitycard"), "cardtype", r.s("cardtype"), "level", "1", "status", "1",
                    "companyName", "", "isAdmin", "0", "isCostomer", "0", "companyBalance", 0);
            db.users.add(u);
            db.addScore(u.s("memberId"), "注册赠送", 100);
            return J.of("user", Db.userView(u), Dispatcher.DESC, "注册成功");
        });

        d.onOld("GetPassword", "GetPasswordResult", Kind.BARE, r -> {
            J u = db.userByMobile(r.s("mobile"));
            if (u == null) throw new Fail("该手机号尚未注册");
            if (u.s("identitycard").isEmpty()) throw new Fail("该账户未登记证件号码，请联系客服找回密码");
            if (!u.s("identitycard").equalsIgnoreCase(r.s("identityCard"))) throw new Fail("证件号码与注册信息不符");
            String m = u.s("mobile");
            db.sms(m, "您的登录密码为：" + u.s("password"));
            return J.of(Dispatcher.DESC, "密码已发送至您的手机" + m.substring(0, 3) + "****" + m.substring(7) + "，请注意查收");
        });

        // UpdatePassword.UpdateUser, UpdateEmail.UpdateUser and UpdateUserInfo.UpdateUser: each sends only its fields.
        d.onOld("UpdateUser", "UpdateUserResult", r -> {
            J u = db.member(r.s("memberId"));
            if (r.has("password") && !r.s("password").matches("[0-9A-Za-z]{6,18}")) throw new Fail("密码为6-18位数字或字母");
            if (r.has("emailaddress") && !r.s("emailaddress").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("电子邮箱格式不正确");
            if (r.has("identitycard") && !r.s("identitycard").matches("[0-9A-Za-z]{6,20}")) throw new Fail("证件号码格式不正确");
            for (String k : new String[] {"password", "emailaddress", "name", "gender", "identitycard", "cardtype"})
                if (r.has(k)) u.put(k, r.s(k));
            return J.of("user", Db.userView(u), Dispatcher.DESC, "修改成功");
        });

        d.onOld("ComputeAccountTotalMoney", "ComputeAccountTotalMoneyResult", r -> {
            String id = db.member(r.s("MemberId")).s("memberId");
            double cards = 0;
            for (J g : db.giftCards) if (g.s("memberId").equals(id)) cards += g.d("account");
            return J.of("giftCardTotal", Db.m0(cards), "rentautoCoinTotal", String.valueOf(db.total(db.coins, id, "coin")),
                    "scoreTotal", String.valueOf(db.total(db.scores, id, "score")));
        });

        d.onOld("ScoreQuery", "ScoreQueryResult", r -> J.of("scoreLst",
                log(db, db.scores, r, "scoretime", "scoretype", "score")));

        d.onOld("RentautocoinQuery", "RentautocoinQueryResult", r -> J.of("rentautocoinList",
                log(db, db.coins, r, "rentautocointime", "rentautocointype", "coin")));

        d.onOld("GetGiftCardList", "GetGiftCardListResult", r -> J.of("giftCardList", cards(db, r, 0)));

        d.onOld("GetGiftCardListJsonParam", "GetGiftCardListJsonParamResult", r -> J.of("giftCardList", cards(db, r, r.d("Account"))));

        d.onOld("GiftCardQuery", "GiftCardQueryResult", r -> {
            String id = db.member(r.s("MemberId")).s("memberId"), no = r.s("GiftCardNo");
            List<J> out = new ArrayList<>();
            for (J g : db.giftLogs) {
                if (!g.s("memberId").equals(id) || (!no.isEmpty() && !g.s("giftcardno").equals(no))) continue;
                if (!Db.within(g.s("consumetime"), r.s("StartTime"), r.s("EndTime"))) continue;
                J v = g.pick("id", "consumetime", "consumevalue", "giftcardno", "type");
                v.put("consumevalue", J.str(g.get("consumevalue")));
                out.add(v);
            }
            out.sort(Comparator.comparing((J j) -> j.s("consumetime")).thenComparingInt(j -> j.i("id")).reversed());
            return J.of("giftCardList", Db.page(out, r.i("nGotoPage"), r.i("nPageSize")));
        });

        d.onOld("CheckVision", "VisionCheckResult", r -> {
            String latest = db.update.s("version");
            boolean older = compare(r.s("visionNo"), latest) < 0;
            J check = J.of("downloadURL", older ? db.url("/download/" + db.update.s("file")) : "",
                    "updateDescription", older ? db.update.s("description") : "当前已是最新版本",
                    "updateState", older ? "Y" : "N", "version", latest);
            return J.of("visionUpdateCheck", check);
        });

        d.onOld("CommitAdvice", "CommitAdviceResult", Kind.BARE, r -> {
            if (r.s("content").isEmpty()) throw new Fail("请输入您的意见或建议");
            db.feedback.add(J.of("id", String.valueOf(db.nextId()), "content", r.s("content"), "advicetype", r.s("advicetype"),
                    "memberId", r.s("memberId"), "otherInfo", r.s("otherInfo"), "time", Db.fmt(db.now())));
            return J.of(Dispatcher.DESC, "感谢您的反馈，我们会尽快处理");
        });

        d.onOld("addBusinessCustomer", "bussinessCostomerResult", r -> {
            if (r.s("FullName").isEmpty()) throw new Fail("请输入公司名称");
            if (r.s("LinkName").isEmpty()) throw new Fail("请输入联系人");
            if (!r.s("Mobile").matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) throw new Fail("请输入正确的联系电话");
            db.leads.add(J.of("id", String.valueOf(db.nextId()), "fullName", r.s("FullName"), "linkName", r.s("LinkName"),
                    "mobile", r.s("Mobile"), "email", r.s("Email"), "otherThing", r.s("OtherThing"), "type", r.s("Type"),
                    "time", Db.fmt(db.now())));
            return J.of(Dispatcher.DESC, "提交成功，客户经理将在1个工作日内与您联系");
        });

        d.onOld("GetSystemTime", "GetSystemTimeResult", Kind.RAW, r -> Db.fmt(db.now()));

        d.onOld("getMaxLimitTime", "getMaxLimitTimeResult", Kind.PLAIN, r -> J.of(
                "maxFromDay", db.rules.s("maxFromDay"), "maxRentDay", db.rules.s("maxRentDay")));
    }

    /** A member's points or coin log, newest first, in the request's date range and page. */
    private static List<J> log(Db db, List<J> all, J r, String time, String type, String value) throws Fail {
        String id = db.member(r.s("MemberId")).s("memberId");
        List<J> out = new ArrayList<>();
        for (J j : all) {
            if (!j.s("memberId").equals(id) || !Db.within(j.s(time), r.s("StartTime"), r.s("EndTime"))) continue;
            out.add(J.of(time, j.s(time), type, j.s(type), value, j.s(value)));
        }
        out.sort(Comparator.comparing((J j) -> j.s(time)).reversed());
        // the screens show each row's number (id)
        for (int i = 0; i < out.size(); i++) out.get(i).put("id", String.valueOf(i + 1));
        return Db.page(out, r.i("nGotoPage"), r.i("nPageSize"));
    }

    /** A member's gift cards holding at least min. */
    private static List<J> cards(Db db, J r, double min) throws Fail {
        String id = db.member(r.s("MemberId")).s("memberId");
        List<J> out = new ArrayList<>();
        for (J g : db.giftCards)
            if (g.s("memberId").equals(id) && g.d("account") >= min) out.add(J.of("giftcardno", g.s("giftcardno"), "account", g.s("account")));
        return out;
    }

    /** Compares dotted version numbers ("2.1" < "2.10"); blank counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.trim().isEmpty() ? new String[] {"0"} : a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }
}
