/*
 * Copies fields from a server JSON object into a GasStation or Store bean. Every key is read
 * through JSONUtils.getString, so an absent key becomes null instead of an exception. The two
 * distance variants also parse the object's coordinates and store the distance from a
 * caller-supplied point, computed by CalculateDistance. Coordinate parsing sits in its own try
 * block, so a missing or non-numeric coordinate only leaves the position and distance unset, and
 * the remaining fields are still copied.
 */
package com.ixratia.json;

import com.ixratia.bean.GasStation;
import com.ixratia.bean.Store;
import com.ixratia.util.CalculateDistance;

import org.json.JSONObject;

public class JSONParser {

    /**
     * Fills station from json; lat and log are the reference point whose distance to the station
     * gets stored. The station's address is taken from the "route" key.
     */
    public static void parserDistanceStation(JSONObject json, GasStation station, double lat,
            double log) {
        station.setId(JSONUtils.getString(json, "id"));
        station.setName(JSONUtils.getString(json, "name"));
        station.setAddress(JSONUtils.getString(json, "route"));
        station.setPicture(JSONUtils.getString(json, "picture"));
        try {
            // Double.valueOf throws on a null or non-numeric string, and the empty catch absorbs
            // it; both values are parsed before either setter runs, so the station gets both
            // coordinates and a distance or none of them.
            double latitude = Double.valueOf(JSONUtils.getString(json, "latitude"));
            double longitude = Double.valueOf(JSONUtils.getString(json, "longitude"));
            station.setLatitude(latitude);
            station.setLongitude(longitude);
            // The reference point is passed first and the station's own position second.
            double distance = CalculateDistance.GetDistanceValue(lat, log, latitude, longitude);
            station.setDistance(distance);
        } catch (Exception e) {

        }
        station.setDes(JSONUtils.getString(json, "des"));
    }

    /**
     * Same field mapping as parserDistanceStore, but no distance is computed.
     */
    public static void parserStore(JSONObject json, Store store) {
        store.setCode(JSONUtils.getString(json, "code"));
        store.setName(JSONUtils.getString(json, "name"));
        store.setAddress(JSONUtils.getString(json, "address"));
        store.setDepType(JSONUtils.getString(json, "depType"));
        store.setDescription(JSONUtils.getString(json, "description"));
        store.setFromTime(JSONUtils.getString(json, "fromTime"));
        store.setToTime(JSONUtils.getString(json, "toTime"));
        store.setTel(JSONUtils.getString(json, "tel"));
        try {
            // Latitude is stored before longitude is parsed, so a bad longitude leaves the
            // latitude set and the longitude untouched.
            store.setLatitude(Double.valueOf(JSONUtils.getString(json, "latitude")));
            store.setLongitude(Double.valueOf(JSONUtils.getString(json, "longitude")));
        } catch (Exception e) {

        }
        store.setServiceStatus(JSONUtils.getString(json, "serviceStatus"));
        store.setTrafficRoute(JSONUtils.getString(json, "trafficRoute"));
        store.setScore(JSONUtils.getString(json, "score"));
        store.setPicture(JSONUtils.getString(json, "picture"));
    }

    /**
     * Like parserStore, but parses both coordinates before storing either, then records the
     * distance from (lat, log) to the store.
     */
    public static void parserDistanceStore(JSONObject json, Store store, double lat, double log) {
        store.setCode(JSONUtils.getString(json, "code"));
        store.setName(JSONUtils.getString(json, "name"));
        store.setAddress(JSONUtils.getString(json, "address"));
        store.setDepType(JSONUtils.getString(json, "depType"));
        store.setDescription(JSONUtils.getString(json, "description"));
        store.setFromTime(JSONUtils.getString(json, "fromTime"));
        store.setToTime(JSONUtils.getString(json, "toTime"));
        store.setTel(JSONUtils.getString(json, "tel"));
        try {
            double latitude = Double.valueOf(JSONUtils.getString(json, "latitude"));
            double longitude = Double.valueOf(JSONUtils.getString(json, "longitude"));
            store.setLatitude(latitude);
            store.setLongitude(longitude);
            double distance = CalculateDistance.GetDistanceValue(lat, log, latitude, longitude);
            store.setDistance(distance);
        } catch (Exception e) {

        }
        store.setServiceStatus(JSONUtils.getString(json, "serviceStatus"));
        store.setTrafficRoute(JSONUtils.getString(json, "trafficRoute"));
        store.setScore(JSONUtils.getString(json, "score"));
        store.setPicture(JSONUtils.getString(json, "picture"));
    }

}
