// Stand-in for the app's backend (stubs/server): NEW start and home operations.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import standin.Dispatcher.Fail;

/**
 * NEW operations of the start and the home (activity/index): the device report at start (client
 * id, update offer, start-up config), the home banners (one per promotion, each with its page),
 * the open-order notice from the member's orders, and the feedback, kept beside the OLD
 * CommitAdvice feedback.
 */
public final class NewIndexOps {
    private NewIndexOps() {}

    /** Orders still to be served (the same states the OLD order list shows as open). */
    private static final List<String> OPEN = Arrays.asList("待审核", "处理中", "待付款", "预订成功", "租赁中");

    public static void register(Dispatcher d) {
        Db db = d.db;
        List<J> devices = new ArrayList<>();

        // A device without a stored client id gets a new one; a known device keeps its id.
        d.onNew("Startup", (r, out) -> {
            String deviceId = r.s("deviceId");
            J device = r.s("firstStart").equals("true") ? null : Db.find(devices, "deviceId", deviceId);
            if (device == null) {
                device = J.of("clientId", UUID.randomUUID().toString(), "deviceId", deviceId, "firstTime", Db.fmt(db.now()), "starts", 0);
                devices.add(device);
            }
            device.put("deviceModel", r.s("deviceModel"));
            device.put("version", r.s("version"));
            device.put("lastTime", Db.fmt(db.now()));
            device.put("starts", device.i("starts") + 1);
            out.add("clientId", device.s("clientId"));

            String latest = db.update.s("version"), own = r.s("version");
            boolean newer = compare(latest, own) > 0;
            out.child("update").addAll(J.of("hasUpdate", newer,
                    // a new major version is required
                    "isForce", newer && major(latest) > major(own),
                    "message", newer ? "发现新版本" + latest + "\n" + db.update.s("description") : "",
                    "url", db.url("/download/" + db.update.s("file"))));
            J first = db.promotions.isEmpty() ? J.of() : db.promotions.get(0);
            out.child("config").addAll(J.of("packageDesc", first.s("description"), "pilotEnabled", !db.ycCities.isEmpty()));
        });

        // Each promotion is a banner; its page is served beside the help pages.
        for (J p : db.promotions) {
            db.pages.put("/html5/promo/" + p.s("code") + ".html", J.of("title", p.s("name"), "body", p.s("description")));
        }
        d.onNew("Banners", (r, out) -> {
            for (J p : db.promotions) {
                out.child("banner").addAll(J.of("title", p.s("name"), "imageUrl", db.url("/images/banner/" + p.s("code") + ".png"),
                        "url", db.url("/html5/promo/" + p.s("code") + ".html")));
            }
        });

        // The member's open orders; a notice when their number differs from the one the app saw last.
        d.onNew("OrderNum", (r, out) -> {
            J u = NewAccountOps.member(db, r);
            OldRentalOps.settle(db);
            int open = 0, unpaid = 0;
            for (J o : db.orders) {
                if (!o.s("memberId").equals(u.s("memberId")) || !OPEN.contains(o.s("status"))) continue;
                open++;
                if (o.s("status").equals("待付款")) unpaid++;
            }
            out.add("orderNum", open);
            if (open > 0 && !String.valueOf(open).equals(r.s("orderNum"))) {
                out.child("notice").addAll(J.of("title", "订单提醒",
                        "content", "您有" + open + "个未完成的订单" + (unpaid > 0 ? "，其中" + unpaid + "个待付款" : "") + "，请到我的订单中查看"));
            }
        });

        d.onNew("Feedback", (r, out) -> {
            String content = r.s("content").trim();
            if (content.isEmpty()) throw new Fail("400", "请输入反馈内容");
            J u = db.user(r.s("uid"));
            db.feedback.add(J.of("id", String.valueOf(db.nextId()), "content", content, "advicetype", "1",
                    "memberId", u == null ? "" : u.s("memberId"), "otherInfo", "", "time", Db.fmt(db.now())));
        });
    }

    /** Compares dotted version names part by part ("1.10" is after "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int major(String v) { return num(v.split("\\.")[0]); }

    private static int num(String s) { return s.matches("\\d+") ? Integer.parseInt(s) : 0; }
}
