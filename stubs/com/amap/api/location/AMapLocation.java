/*
 * Stand-in for the AMap location SDK's location fix: a plain android.location.Location with the
 * place names the app reads. LocationManagerProxy builds it from the amap.location setting.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String province = "";
    private String city = "";
    private String district = "";
    private String cityCode = "";
    private String address = "";
    private AMapLocException exception = new AMapLocException(0, "");

    public AMapLocation(String provider) {
        super(provider);
    }

    /**
     * Reads "lat,lng[,province,city,district,cityCode,address]" (the address may hold commas).
     * Null or malformed text gives a failed fix (error code 12, no location).
     */
    static AMapLocation parse(String provider, String setting) {
        AMapLocation location = new AMapLocation(provider);
        String[] parts = setting == null ? new String[0] : setting.split(",", 7);
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            location.exception = new AMapLocException(12, "no location fix");
            return location;
        }
        location.province = parts.length > 2 ? parts[2].trim() : "";
        location.city = parts.length > 3 ? parts[3].trim() : "";
        location.district = parts.length > 4 ? parts[4].trim() : "";
        location.cityCode = parts.length > 5 ? parts[5].trim() : "";
        location.address = parts.length > 6 ? parts[6].trim() : "";
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
