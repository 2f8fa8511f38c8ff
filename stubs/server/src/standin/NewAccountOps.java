// Stand-in for the app's backend (stubs/server): NEW account operations.
package standin;

import java.util.Random;
import java.util.UUID;

import standin.Dispatcher.Fail;

/**
 * NEW operations of the member account (activity/account): SMS code, register, login, reset
 * password, complete the profile. They work on the same users as the OLD account operations.
 * A NEW session is the member id (uid) and the token handed out at login.
 */
public final class NewAccountOps {
    private NewAccountOps() {}

    private static final Random RANDOM = new Random();

    public static void register(Dispatcher d) {
        Db db = d.db;

        // The SMS gateway can't be had: the code is kept by mobile, printed and put in the outbox.
        d.onNew("SendVerifyCode", (r, out) -> {
            String mobile = r.s("mobile"), type = r.s("type");
            if (!mobile.matches("1\\d{10}")) throw new Fail("400", "请输入正确的11位手机号码");
            J u = db.userByMobile(mobile);
            if (type.equals("regist") && u != null) throw new Fail("400", "该手机号已注册，请直接登录");
            if (type.equals("resetpwd") && u == null) throw new Fail("400", "该手机号尚未注册");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            db.smsCodes.put(mobile, code);
            db.sms(mobile, "您的验证码为：" + code + "，请勿告诉他人");
            System.out.println("[stand-in] SMS code for " + mobile + " (" + type + "): " + code);
        });

        d.onNew("Register", (r, out) -> {
            String mobile = r.s("mobile"), pw = r.s("password");
            checkCode(db, mobile, r.s("verifyCode"));
            if (!pw.matches("\\S{6,16}")) throw new Fail("400", "密码为6-16位字符");
            if (db.userByMobile(mobile) != null) throw new Fail("400", "该手机号已注册，请直接登录");
            J u = J.of("memberId", String.valueOf(200000 + db.nextId()), "mobile", mobile, "password", pw,
                    "name", "", "gender", "男", "emailaddress", "", "identitycard", "", "cardtype", "", "level", "1",
                    "status", "1", "companyName", "", "isAdmin", "0", "isCostomer", "0", "companyBalance", 0,
                    "promoCode", r.s("promoCode"));
            db.users.add(u);
            db.smsCodes.remove(mobile);
            db.addScore(u.s("memberId"), "注册赠送", 100);
        });

        d.onNew("Login", (r, out) -> {
            J u = db.userByMobile(r.s("mobile"));
            if (u == null) throw new Fail("400", "该手机号尚未注册");
            if (!u.s("password").equals(r.s("password"))) throw new Fail("400", "密码错误，请重新输入");
            u.put("token", UUID.randomUUID().toString());
            u.put("clientId", r.s("clientId"));
            out.child("user").addAll(userView(u));
        });

        d.onNew("ResetPassword", (r, out) -> {
            String mobile = r.s("mobile"), pw = r.s("password");
            J u = db.userByMobile(mobile);
            if (u == null) throw new Fail("400", "该手机号尚未注册");
            checkCode(db, mobile, r.s("verifyCode"));
            if (!pw.matches("\\S{6,16}")) throw new Fail("400", "密码为6-16位字符");
            if (!pw.equals(r.s("confirmPassword"))) throw new Fail("400", "两次输入的密码不一致");
            u.put("password", pw);
            u.remove("token");
            db.smsCodes.remove(mobile);
        });

        // type 1: name, ID type and number, email; type 0: the email alone.
        d.onNew("AddMessage", (r, out) -> {
            J u = member(db, r);
            String email = r.s("email");
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("400", "电子邮箱格式不正确");
            if (r.i("type") == 1) {
                if (r.s("name").isEmpty()) throw new Fail("400", "请输入姓名");
                if (!r.s("cardNo").matches("[0-9A-Za-z]{6,20}")) throw new Fail("400", "证件号码格式不正确");
                u.put("name", r.s("name"));
                u.put("identitycard", r.s("cardNo"));
                u.put("cardtype", r.s("cardType"));
            } else if (email.isEmpty()) {
                throw new Fail("400", "请输入电子邮箱");
            }
            if (!email.isEmpty()) u.put("emailaddress", email);
            out.child("user").addAll(userView(u));
        });
    }

    /** The member of a NEW request (uid and token of its login), or a refusal. */
    static J member(Db db, J r) throws Fail {
        J u = db.user(r.s("uid"));
        if (u == null || u.s("token").isEmpty() || !u.s("token").equals(r.s("token"))) throw new Fail("401", "请先登录");
        return u;
    }

    /** The user as the NEW app keeps it after login (application.ZuCheApp). */
    static J userView(J u) {
        boolean company = u.s("isCostomer").equals("1");
        return J.of("uid", u.s("memberId"), "token", u.s("token"), "mobile", u.s("mobile"), "name", u.s("name"),
                "email", u.s("emailaddress"), "cardNo", u.s("identitycard"), "cardType", u.s("cardtype"),
                "companyName", u.s("companyName"),
                // 1 company, 2 private, 3 company staff
                "accountType", company ? (u.s("isAdmin").equals("1") ? 1 : 3) : 2,
                "member", !u.s("level").equals("1") && !u.s("level").isEmpty(),
                "verified", !u.s("name").isEmpty() && !u.s("identitycard").isEmpty(),
                "accountFlag", company && u.d("companyBalance") > 0,
                "specialConsumer", u.s("level").equals("5"));
    }

    private static void checkCode(Db db, String mobile, String code) throws Fail {
        String sent = db.smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) throw new Fail("400", "验证码错误，请重新输入");
    }
}
