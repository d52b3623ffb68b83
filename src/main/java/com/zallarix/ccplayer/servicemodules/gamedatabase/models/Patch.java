/*
 * Turns INI text into patch entries, one per section, in the order the parser returns them. The
 * section name becomes the version, and url, rm and size are taken from the first value listed
 * under each key.
 */
package com.zallarix.ccplayer.servicemodules.gamedatabase.models;

import com.zallarix.util.ini.IniParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class Patch implements Serializable {
    private static final long serialVersionUID = -3360824649887489646L;

    public String version = "";

    public String url = "";

    public int rm;

    public boolean isDownloaded = false;

    public long size;

    /**
     * The constructor is private, so parse is the only way to create instances.
     */
    private Patch() {
    }

    public static List<Patch> parse(String content) {
        List<Patch> patches = new ArrayList<Patch>();
        LinkedHashMap<String, Map<String, List<String>>> sections = (new IniParser(null, content)).parse();

        for (Entry<String, Map<String, List<String>>> entry : sections.entrySet()) {
            Patch patch = new Patch();
            patch.version = entry.getKey();
            Map<String, List<String>> values = entry.getValue();
            // A section without url, rm or size makes get return null and throws
            // NullPointerException; a non-numeric rm or size throws NumberFormatException.
            patch.url = values.get("url").get(0);
            patch.rm = Integer.valueOf(values.get("rm").get(0));
            patch.size = Long.valueOf(values.get("size").get(0));
            patches.add(patch);
        }

        return patches;
    }
}
