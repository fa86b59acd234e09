// Part of the AMap stand-in (no class of the original): the small place list it ships (places.txt beside this
// class) that answers its geocoding, reverse geocoding, input tips and the location's city.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
    /** Beyond this distance from every known place a point has no address. */
    private static final double MAX_KM = 50;
    private static List<Place> places;

    private Places() {
    }

    public static final class Place {
        public final String name;
        public final String province;
        public final String city;
        public final String district;
        public final String cityCode;
        public final String adCode;
        public final String address;
        public final double latitude;
        public final double longitude;

        Place(String[] f) {
            name = f[0];
            province = f[1];
            city = f[2];
            district = f[3];
            cityCode = f[4];
            adCode = f[5];
            address = f[6];
            latitude = Double.parseDouble(f[7]);
            longitude = Double.parseDouble(f[8]);
        }

        public boolean isCity() {
            return name.equals(city);
        }

        /** Province, city (once for a city that is its own province), district and street address. */
        public String formatAddress() {
            return province + (city.equals(province) ? "" : city) + district + address + (isCity() ? "" : name);
        }

        public LatLonPoint point() {
            return new LatLonPoint(latitude, longitude);
        }
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    Places.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        list.add(new Place(line.split("\t", -1)));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** Great-circle distance in kilometres. */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The known place nearest to the point, or null when none lies within 50 km. */
    public static Place nearest(double latitude, double longitude) {
        Place best = null;
        double bestKm = MAX_KM;
        for (Place place : all()) {
            double d = km(latitude, longitude, place.latitude, place.longitude);
            if (d <= bestKm) {
                best = place;
                bestKm = d;
            }
        }
        return best;
    }

    /** Whether the place lies in the city given by name, city code, or an ad code of the city or of one of its districts. */
    public static boolean inCity(Place place, String city) {
        return city != null && (city.equals(place.city) || city.equals(place.cityCode)
                || city.length() == 6 && place.adCode.startsWith(city.substring(0, 4)));
    }

    /** Places whose name, or else address, holds the text, those of the given city (name, city code or ad code) first. */
    public static List<Place> search(String text, String city) {
        List<Place> inCity = new ArrayList<>();
        List<Place> others = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return inCity;
        }
        for (Place place : all()) {
            if (place.name.contains(text) || place.address.contains(text)) {
                (inCity(place, city) ? inCity : others).add(place);
            }
        }
        inCity.addAll(others);
        return inCity;
    }
}
