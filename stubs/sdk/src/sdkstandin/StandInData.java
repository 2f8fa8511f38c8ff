// Stand-in support (no SDK of its own): the fixed location and the place list that the location and search stand-ins read.
package sdkstandin;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Reads sdkstandin/location.properties and sdkstandin/places.txt from the class path. System
 * properties sdk.location.lat, sdk.location.lng and sdk.location.city override the location.
 */
public final class StandInData {

    /** One row of places.txt. */
    public static final class Place {
        public final boolean city;
        public final String province;
        public final String cityName;
        public final String district;
        public final String name;
        public final String address;
        public final double latitude;
        public final double longitude;

        Place(String[] f) {
            city = "city".equals(f[0]);
            province = f[1];
            cityName = f[2];
            district = f[3];
            name = f[4];
            address = f[5];
            latitude = Double.parseDouble(f[6]);
            longitude = Double.parseDouble(f[7]);
        }
    }

    private static Properties location;
    private static List<Place> places;

    private StandInData() {
    }

    private static synchronized Properties location() {
        if (location == null) {
            location = new Properties();
            // Beijing, used when the resource is not on the class path.
            location.setProperty("lat", "39.909230");
            location.setProperty("lng", "116.397428");
            location.setProperty("province", "北京市");
            location.setProperty("city", "北京市");
            location.setProperty("district", "东城区");
            location.setProperty("address", "北京市东城区东长安街");
            InputStream in = StandInData.class.getResourceAsStream("location.properties");
            if (in != null) {
                try {
                    location.load(new InputStreamReader(in, "UTF-8"));
                    in.close();
                } catch (Exception e) {
                    // keep the defaults
                }
            }
        }
        return location;
    }

    private static String setting(String key) {
        String value = System.getProperty("sdk.location." + key);
        return value != null ? value : location().getProperty(key, "");
    }

    public static double latitude() {
        return Double.parseDouble(setting("lat"));
    }

    public static double longitude() {
        return Double.parseDouble(setting("lng"));
    }

    public static String city() {
        return setting("city");
    }

    public static String province() {
        return setting("province");
    }

    public static String district() {
        return setting("district");
    }

    public static String address() {
        return setting("address");
    }

    public static synchronized List<Place> places() {
        if (places == null) {
            places = new ArrayList<Place>();
            InputStream in = StandInData.class.getResourceAsStream("places.txt");
            if (in != null) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (line.length() == 0 || line.startsWith("#")) {
                            continue;
                        }
                        String[] f = line.split("\\|");
                        if (f.length == 8) {
                            places.add(new Place(f));
                        }
                    }
                    reader.close();
                } catch (Exception e) {
                    // what was read so far is kept
                }
            }
        }
        return places;
    }

    /** City names compare without a trailing 市, so 北京 and 北京市 match. */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && trimCity(a).equals(trimCity(b));
    }

    public static String trimCity(String name) {
        name = name.trim();
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000.0;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = Math.toRadians(lat2 - lat1);
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** The nearest city row, or null when there is none within 100 km. */
    public static Place nearestCity(double lat, double lng) {
        Place best = null;
        double bestDistance = 100000;
        for (Place p : places()) {
            if (p.city) {
                double d = distance(lat, lng, p.latitude, p.longitude);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = p;
                }
            }
        }
        return best;
    }

    /** Runs the task later on the main thread, as the SDKs deliver their callbacks. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
