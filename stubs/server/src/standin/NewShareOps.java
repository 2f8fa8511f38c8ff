// Stand-in for the app's backend (stubs/server): NEW share operations.
package standin;

import standin.Dispatcher.Fail;

/**
 * NEW share operations (share/ActivityShared): the home share texts, and a store's share content
 * per channel, made from the store's data.
 */
public final class NewShareOps {
    private NewShareOps() {}

    private static final String SITE = "http://m.share.example";

    public static void register(Dispatcher d) {
        Db db = d.db;

        d.onNew("ShareInfo", (r, out) -> {
            String text = "租车就上手机客户端：" + db.cities.size() + "个城市、" + db.stores.size() + "家门店随时取还，";
            out.child("shareInfo").addAll(J.of("imageUrl", db.url("/images/share/app.png"),
                    "weiboText", text + SITE, "qqTitle", "手机租车", "qqSummary", text,
                    "wechatTitle", "手机租车", "wechatDescription", text));
        });

        d.onNew("DepartmentShare", (r, out) -> {
            // the store detail sends the NEW numeric store id; a store code is taken too
            J s = db.store(r.s("deptId"));
            if (s == null) s = NewStoreOps.store(db, r.s("deptId"));
            if (s == null) throw new Fail("404", "门店不存在");
            J city = db.city(s.s("cityId"));
            String title = s.s("name"), url = SITE + "/store/" + s.s("code"), image = db.url("/images/store/" + s.s("code") + ".png");
            String text = (city == null ? "" : city.s("name")) + s.s("address") + "，营业时间" + s.s("fromTime") + "-" + s.s("toTime")
                    + "，电话" + s.s("tel");
            J content = J.of("title", title, "summary", text, "description", text, "url", url, "imageUrl", image);
            J share = J.of("qq", content, "wechat", content, "moments", content, "weibo", content, "qqContent", content,
                    "sessionContent", content, "timelineContent", content, "weiboContent", content,
                    "smsContent", title + "：" + text + " " + url, "smsBody", title + "：" + text + " " + url);
            out.child("share").addAll(share);
        });
    }
}
