package com.zallarix.ccplayer.servicemodules.session.models;

import java.io.Serializable;

/**
 * A place picked on the map: its position, name and address; isSelect marks the chosen row.
 */
public class LocationBean implements Serializable {
    public double latitude;
    public double longitude;
    public String locName;
    public String addStr;
    public boolean isSelect;

    /**
     * isSelect starts false; the constructor leaves it for the list that shows the beans to set.
     */
    public LocationBean(double latitude, double longitude, String locName, String addStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locName = locName;
        this.addStr = addStr;
    }
}
