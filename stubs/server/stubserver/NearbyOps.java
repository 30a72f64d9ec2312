package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;

/**
 * Nearby services: 个人周边, the list (fragment/location/LocationDatilsItemFragment) and the map
 * (activity/functionset/LocationDrugstoreActivity).
 *
 * MapInfoNear.do?type=<1..4>&keyword=<text> with form fields longitude and latitude (degrees, decimal text):
 * the places of that type within RADIUS metres of that position, nearest first, at most LIMIT, each as
 * {name, address, longitude, latitude, distance (metres, whole)} in "List". A non-empty keyword keeps only
 * the places whose name or address contains it. Type: 1 定点医院, 2 定点药店, 3 社保经办机构, 4 社区 (the row of
 * PersonalRimActivity the user tapped).
 *
 * Data: nearby_places.json [{type, name, address, longitude, latitude}], positions in the same coordinates
 * the app sends.
 */
public final class NearbyOps implements Area {

    static final double RADIUS = 10000;
    static final int LIMIT = 20;
    private static final double EARTH_RADIUS = 6371000;

    @Override
    public void register(BackendServer s) {
        s.op("MapInfoNear.do", false, this::near);
    }

    JsonObject near(Req req) {
        String type = req.param("type", "");
        if (!type.matches("[1-4]")) {
            return fail("pe.error.param", "不支持的周边类型: " + type);
        }
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(req.param("latitude", "").trim());
            lon = Double.parseDouble(req.param("longitude", "").trim());
        } catch (NumberFormatException e) {
            return fail("pe.error.param", "缺少当前位置");
        }
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            return fail("pe.error.param", "当前位置不正确");
        }
        String keyword = req.param("keyword", "").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : req.data().rows("nearby_places", o -> type.equals(Data.str(o, "type")))) {
            if (!keyword.isEmpty() && !Data.str(p, "name").contains(keyword)
                    && !Data.str(p, "address").contains(keyword)) {
                continue;
            }
            double d = distance(lat, lon, Double.parseDouble(Data.str(p, "latitude")),
                    Double.parseDouble(Data.str(p, "longitude")));
            if (d <= RADIUS) {
                JsonObject row = Data.pick(p, "name", "address", "longitude", "latitude");
                row.addProperty("distance", String.valueOf(Math.round(d)));
                found.add(row);
            }
        }
        found.sort(Comparator.comparingDouble(o -> Double.parseDouble(Data.str(o, "distance"))));
        JsonObject a = ok();
        a.add("List", new com.google.gson.JsonArray());
        for (JsonObject row : found.subList(0, Math.min(LIMIT, found.size()))) {
            a.getAsJsonArray("List").add(row);
        }
        return a;
    }

    /** Great-circle distance in metres between two positions in degrees (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
