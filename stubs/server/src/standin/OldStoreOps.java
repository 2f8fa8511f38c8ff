// Stand-in for the app's backend (stubs/server): OLD city, store, comment and gas-station operations.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.Dispatcher.Fail;

/** OLD operations of cities, districts, stores, store comments and gas stations. */
final class OldStoreOps {
    private OldStoreOps() {}

    static J cityView(J c) { return c.pick("xid", "name", "enname", "xlevel", "shortName"); }

    static void register(Dispatcher d) {
        Db db = d.db;

        d.onOld("GetSelfDriveCities", "GetSelfDriveCitiesResult", r -> {
            List<J> out = new ArrayList<>();
            for (J c : db.cities) out.add(cityView(c));
            out.sort(Comparator.comparing((J c) -> c.s("enname")));
            return J.of("cityLst", out);
        });

        d.onOld("GetCityDistrict", "GetCityDistrictResult", r -> {
            J c = db.city(r.s("CityCode"));
            List<J> out = new ArrayList<>();
            if (c != null) for (J x : c.l("districts")) out.add(x.pick("code", "name"));
            return J.of("cityDistrictList", out, Dispatcher.DESC, out.isEmpty() ? "该城市暂未开通门店" : "成功");
        });

        d.onOld("GetStoreByCityDistrict", "GetStoreByCityDistrictResult", r -> {
            List<J> out = new ArrayList<>();
            for (J s : db.stores) if (s.s("district").equals(r.s("DistrictCode"))) out.add(db.storeView(s));
            return J.of("driveStoreLst", out);
        });

        d.onOld("GetSelfDriveStores", "GetSelfDriveStoresResult", r -> {
            J c = db.city(r.s("City"));
            List<J> out = new ArrayList<>();
            if (c != null) for (J s : db.stores) if (s.s("cityId").equals(c.s("xid"))) out.add(db.storeView(s));
            return J.of("driveStoreLst", out);
        });

        d.onOld("GetDepartmentDetailByDepName", "GetDepartmentDetailByDepNameResult", r -> {
            String q = r.s("DepName");
            if (q.isEmpty()) throw new Fail("请输入您要搜索的门店");
            List<J> out = new ArrayList<>();
            for (J s : db.stores) if (s.s("name").contains(q) || s.s("address").contains(q)) out.add(db.storeView(s));
            return J.of("departmentList", out);
        });

        // StoresUI sends it under the wrapper name GetDepartmentDetailByDepName; the operation element is getAroundDepartment.
        d.onOld("getAroundDepartment", "GetAroundDepartmentSResult", r -> J.of("departmentList",
                near(db, db.stores, r, "latitude", "longitude", db::storeView)));

        d.onOld("GetDepartmentDetail", "GetDepartmentDetailResult", r -> {
            J s = db.store(r.s("DepCode"));
            if (s == null) throw new Fail("门店不存在");
            J c = db.city(s.s("cityId")), v = db.storeView(s);
            v.put("cityCode", c.s("xid"));
            v.put("cityName", c.s("name"));
            String dn = "";
            for (J x : c.l("districts")) if (x.s("code").equals(s.s("district"))) dn = x.s("name");
            v.put("districtName", dn);
            return J.of("department", v);
        });

        d.onOld("getCommentList", "getCommentListResult", r -> {
            List<J> all = new ArrayList<>();
            for (J c : db.comments) if (c.s("depId").equals(r.s("DepId"))) all.add(c);
            all.sort(Comparator.comparing((J c) -> c.s("commentTime")).reversed());
            List<J> out = new ArrayList<>();
            for (J c : Db.page(all, r.i("nGotoPage"), r.i("nPageSize"))) {
                J u = db.user(c.s("memberId"));
                String m = u == null ? "" : u.s("mobile");
                out.add(J.of("id", c.s("id"), "depId", c.s("depId"), "memberName", m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : "会员",
                        "content", c.s("content"), "score", c.s("score"), "commentTime", c.s("commentTime")));
            }
            return J.of("rowCount", all.size(), "commentList", out);
        });

        d.onOld("addComment", "addCommentResult", r -> {
            J u = db.member(r.s("MemberId"));
            if (db.store(r.s("DepId")) == null) throw new Fail("门店不存在");
            if (r.s("Content").isEmpty()) throw new Fail("请输入点评内容");
            int score = r.i("Score") / 20; // PublicationCommUI sends the stars times 20
            if (score < 1 || score > 5) throw new Fail("请为门店评分");
            db.comments.add(J.of("id", String.valueOf(db.nextId()), "depId", r.s("DepId"), "memberId", u.s("memberId"),
                    "content", r.s("Content"), "score", score, "commentTime", Db.fmt(db.now())));
            db.addCoin(u.s("memberId"), "发表点评奖励", db.rules.i("commentCoins"));
            return J.of(Dispatcher.DESC, "点评成功，获得" + db.rules.i("commentCoins") + "个租车币");
        });

        d.onOld("getOilStationList", "getOilStationListResult", r -> J.of("oilStationList",
                near(db, db.gasStations, r, "latitude", "longitude", g -> {
                    J v = g.pick("id", "name", "route", "des");
                    v.put("picture", db.url("/images/station/" + g.s("id") + ".png"));
                    v.put("latitude", J.str(g.get("latitude")));
                    v.put("longitude", J.str(g.get("longitude")));
                    return v;
                })));
    }

    interface View { J of(J j); }

    /** Items within Kilometer of (Latitude, Longitude), nearest first. */
    static List<J> near(Db db, List<J> items, J r, String latKey, String lngKey, View view) throws Fail {
        if (!r.has("Latitude") || !r.has("Longitude")) throw new Fail("无法获取您的位置");
        double lat = r.d("Latitude"), lng = r.d("Longitude"), max = r.has("Kilometer") ? r.d("Kilometer") : 5;
        List<J> hits = new ArrayList<>();
        for (J j : items) {
            double k = Db.km(lat, lng, j.d(latKey), j.d(lngKey));
            if (k <= max) hits.add(J.of("k", k, "j", j));
        }
        hits.sort(Comparator.comparingDouble((J h) -> h.d("k")));
        List<J> out = new ArrayList<>();
        for (J h : hits) out.add(view.of((J) h.get("j")));
        return out;
    }
}
