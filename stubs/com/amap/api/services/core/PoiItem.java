/*
 * Stand-in for the AMap search SDK's place of interest: a point with a name and an address.
 */
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PoiItem {
    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    public PoiItem(LatLonPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * The places the stand-in searches: the file named by the system property amap.poi.file, one
     * place a line, "lat TAB lng TAB title TAB address". No setting or no file: no places.
     */
    public static List<PoiItem> loadAll() {
        List<PoiItem> items = new ArrayList<PoiItem>();
        String file = System.getProperty("amap.poi.file");
        if (file == null) {
            return items;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split("\t");
                if (f.length >= 3 && !line.startsWith("#")) {
                    items.add(new PoiItem(new LatLonPoint(Double.parseDouble(f[0]), Double.parseDouble(f[1])), f[2],
                            f.length > 3 ? f[3] : ""));
                }
            }
        } catch (IOException | NumberFormatException e) {
            return new ArrayList<PoiItem>();
        }
        return items;
    }
}
