// Stand-in for the app's backend (stubs/server): NEW city and store operations.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.Dispatcher.Fail;

/**
 * NEW operations of cities, stores and store reviews (activity/store, activity/store/detail).
 * They work on the same cities, stores and comments as the OLD store operations. A NEW store id
 * is a number: city id * 100 + the number of the OLD store code (BJ001 in city 1 is 101).
 */
public final class NewStoreOps {
    private NewStoreOps() {}

    /** Stores within this many km of the given place are "nearby". */
    static final double NEARBY_KM = 10;

    public static void register(Dispatcher d) {
        Db db = d.db;

        // query "": rental cities; take_city / return_city: cities one-way cars leave / reach; follow_city: all.
        d.onNew("CityStore", (r, out) -> {
            String q = r.s("query");
            List<J> cities = new ArrayList<>();
            for (J c : db.cities) {
                if (q.equals("take_city") || q.equals("return_city")) {
                    boolean found = false;
                    for (J w : db.downwind) {
                        J s = db.store(w.s(q.equals("take_city") ? "fromStoreId" : "toStoreId"));
                        if (s != null && s.s("cityId").equals(c.s("xid"))) found = true;
                    }
                    if (!found) continue;
                }
                cities.add(c);
            }
            addCities(out, cities);
        });

        d.onNew("LongLeaseCity", (r, out) -> addCities(out, db.cities));

        // DriveServiceCity (the cities of a chauffeur service): see NewDriveOps.

        // The rental city nearest to the point (within 100 km).
        d.onNew("GeocodeCity", (r, out) -> {
            J c = nearestCity(db, r.d("latitude"), r.d("longitude"));
            if (c == null) throw new Fail("404", "您所在的城市暂未开通租车服务");
            out.child("city").addAll(cityView(c, false));
        });

        // A city's stores: those within NEARBY_KM of the given place (when one is given), nearest first;
        // the other stores, then the other service points (type 400), each by district.
        d.onNew("NearbyStore", (r, out) -> {
            double lat = r.d("latitude"), lng = r.d("longitude");
            boolean located = lat > 0 && lng > 0;
            J c = r.i("cityId") > 0 ? db.city(r.s("cityId")) : located ? nearestCity(db, lat, lng) : null;
            if (c == null) throw new Fail("404", "该城市暂未开通门店");
            List<J> nearby = new ArrayList<>(), others = new ArrayList<>(), points = new ArrayList<>();
            for (J s : db.stores) {
                if (!s.s("cityId").equals(c.s("xid"))) continue;
                if (located && Db.km(lat, lng, s.d("latitude"), s.d("longitude")) <= NEARBY_KM) nearby.add(s);
                else if (s.s("depType").equals("400")) points.add(s);
                else others.add(s);
            }
            nearby.sort(Comparator.comparingDouble((J s) -> Db.km(lat, lng, s.d("latitude"), s.d("longitude"))));
            others.sort(Comparator.comparing((J s) -> s.s("district")));
            points.sort(Comparator.comparing((J s) -> s.s("district")));
            for (J s : nearby) out.child("nearbyStore").addAll(storeView(db, s));
            for (J s : others) out.child("cityStore").addAll(storeView(db, s));
            for (J s : points) out.child("rentStore").addAll(storeView(db, s));
        });

        // Stores of the city (every city when none is given) by district: all of a district whose
        // name holds the keyword, else those whose name or address holds it.
        d.onNew("StoreSearch", (r, out) -> {
            String kw = r.s("keyword").trim();
            if (kw.isEmpty()) throw new Fail("400", "请输入商圈或门店名称");
            J only = r.i("cityId") > 0 ? db.city(r.s("cityId")) : null;
            for (J c : db.cities) {
                if (only != null && only != c) continue;
                for (J x : c.l("districts")) {
                    boolean whole = x.s("name").contains(kw);
                    Xml area = null;
                    for (J s : db.stores) {
                        if (!s.s("cityId").equals(c.s("xid")) || !s.s("district").equals(x.s("code"))) continue;
                        if (!whole && !s.s("name").contains(kw) && !s.s("address").contains(kw)) continue;
                        if (area == null) area = out.child("area").add("name", x.s("name"));
                        area.child("store").addAll(storeView(db, s));
                    }
                }
            }
        });

        d.onNew("StoreDetail", (r, out) -> {
            J s = store(db, r.s("storeId"));
            if (s == null) throw new Fail("404", "门店不存在");
            J v = storeView(db, s);
            List<J> list = comments(db, s, true);
            if (!list.isEmpty()) v.put("evaluate", evaluateView(db, list.get(0)));
            out.child("store").addAll(v);
        });

        // all=false: only the good reviews (4 points and up).
        d.onNew("StoreEvaluate", (r, out) -> {
            J s = store(db, r.s("storeId"));
            if (s == null) throw new Fail("404", "门店不存在");
            List<J> list = comments(db, s, !r.s("all").equals("false"));
            out.add("totalCount", list.size());
            for (J c : Db.page(list, r.i("pageNo"), r.i("pageSize"))) out.child("evaluate").addAll(evaluateView(db, c));
        });
    }

    /** The NEW id of an OLD store. */
    static int id(J store) {
        return Integer.parseInt(store.s("cityId")) * 100 + Integer.parseInt(store.s("code").replaceAll("\\D", ""));
    }

    /** A store by its NEW id. */
    static J store(Db db, String id) {
        for (J s : db.stores) if (String.valueOf(id(s)).equals(id)) return s;
        return null;
    }

    static J nearestCity(Db db, double lat, double lng) {
        J best = null;
        double min = 100;
        for (J c : db.cities) {
            double k = Db.km(lat, lng, c.d("latitude"), c.d("longitude"));
            if (k <= min) { min = k; best = c; }
        }
        return best;
    }

    /** A city as the NEW app reads it (CityInfo); hot marks the copy listed under the "#" section. */
    static J cityView(J c, boolean hot) {
        String letter = c.s("enname").isEmpty() ? "#" : c.s("enname").substring(0, 1).toUpperCase();
        boolean stores = !c.l("districts").isEmpty();
        return J.of("id", c.s("xid"), "cityId", c.s("xid"), "code", c.s("xid"), "name", c.s("name"), "cityName", c.s("name"),
                "latitude", c.s("latitude"), "longitude", c.s("longitude"), "supportDelivery", stores, "supportDoorService", stores,
                "sectionKey", hot ? "#" : letter, "sectionName", hot ? "热门城市" : letter);
    }

    /** Cities by their pinyin, the hot ones (level 1) also under "#". */
    static void addCities(Xml out, List<J> cities) {
        List<J> sorted = new ArrayList<>(cities);
        sorted.sort(Comparator.comparing((J c) -> c.s("enname")));
        for (J c : sorted) if (c.s("xlevel").equals("1")) out.child("city").addAll(cityView(c, true));
        for (J c : sorted) out.child("city").addAll(cityView(c, false));
    }

    /** A store as the NEW app reads it (StoreInfo). */
    static J storeView(Db db, J s) {
        J c = db.city(s.s("cityId"));
        String district = "";
        for (J x : c.l("districts")) if (x.s("code").equals(s.s("district"))) district = x.s("name");
        J city = J.of("id", c.s("xid"), "cityId", c.s("xid"), "code", c.s("xid"), "name", c.s("name"), "cityName", c.s("name"),
                "regionName", district, "supportDelivery", !c.l("districts").isEmpty(), "supportDoorService", !c.l("districts").isEmpty());
        String hours = s.s("fromTime") + "-" + s.s("toTime");
        int id = id(s);
        List<J> images = new ArrayList<>();
        images.add(J.of("url", db.url("/images/store/" + s.s("code") + ".png")));
        images.add(J.of("url", db.url("/images/store/" + s.s("code") + "_2.png")));
        return J.of("id", id, "storeId", id, "deptId", id, "name", s.s("name"), "storeName", s.s("name"),
                "storeType", s.s("depType"), "address", J.of("name", s.s("address")), "cityInfo", city, "city", city,
                "latitude", s.s("latitude"), "longitude", s.s("longitude"), "businessHours", hours, "workTime", hours,
                "open24Hours", hours.equals("00:00-24:00"), "rating", db.storeScore(s.s("code")),
                "evalCount", comments(db, s, true).size(), "imageList", images, "groupName", district);
    }

    /** The store's comments (all, or the good ones of 4 points and up). */
    static List<J> comments(Db db, J s, boolean all) {
        List<J> list = new ArrayList<>();
        for (J c : db.comments) if (c.s("depId").equals(s.s("code")) && (all || c.d("score") >= 4)) list.add(c);
        // newest first; comments of the same minute by the order they came in
        list.sort(Comparator.comparing((J c) -> c.s("commentTime")).thenComparing((J c) -> c.i("id")).reversed());
        return list;
    }

    static J evaluateView(Db db, J c) {
        J u = db.user(c.s("memberId"));
        String m = u == null ? "" : u.s("mobile");
        // photos of a comment: its "photos" list, of URLs or of {url}
        List<J> photos = new ArrayList<>();
        if (c.get("photos") instanceof List) for (Object p : (List<?>) c.get("photos")) photos.add(J.of("url", p instanceof J ? ((J) p).s("url") : J.str(p)));
        return J.of("userName", m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : "会员", "time", c.s("commentTime"),
                "score", c.s("score"), "content", c.s("content"), "photos", photos);
    }
}
