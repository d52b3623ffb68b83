/*
 * Holds a patch version string read from INI text and compares dotted version strings part by
 * part.
 */
package com.zallarix.ccplayer.servicemodules.gamedatabase.models;

import android.text.TextUtils;

import com.zallarix.util.ini.IniParser;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class Version implements Serializable {
    private static final long serialVersionUID = -1467944541030985906L;

    private String mVersion = "";

    public static Version parse(String name, String content) {
        IniParser parser = new IniParser(name, content);
        LinkedHashMap<String, Map<String, List<String>>> sections = parser.parse();
        Version version = new Version();

        // Each section overwrites the value, so the last section's first "patchversion" wins; a
        // section lacking that key throws NullPointerException.
        for (Entry<String, Map<String, List<String>>> entry : sections.entrySet()) {
            version.setVersion(entry.getValue().get("patchversion").get(0));
        }

        return version;
    }

    public String getVersion() {
        return this.mVersion;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    /**
     * Returns a negative, zero or positive result. Shared parts compare by length, then by string
     * order, so "1.10" beats "1.9" because "10" has two characters and "9" has one. If every
     * shared part matches, the part count decides: "1.2" vs "1.2.0" gives 2 - 3 = -1.
     */
    public static int compareVersion(String version1, String version2) {
        int result = 0;
        boolean firstEmpty = TextUtils.isEmpty(version1);
        boolean secondEmpty = TextUtils.isEmpty(version2);
        if (!firstEmpty && !secondEmpty) {
            String[] parts1 = version1.split("\\.");
            String[] parts2 = version2.split("\\.");

            int count = Math.min(parts1.length, parts2.length);
            for (int index = 0; index < count; ++index) {
                // a longer numeric part is the larger one
                result = parts1[index].length() - parts2[index].length();
                if (result != 0) {
                    break;
                }

                result = parts1[index].compareTo(parts2[index]);
                if (result != 0) {
                    break;
                }
            }

            if (result != 0) {
                return result;
            } else {
                result = parts1.length - parts2.length;
                return result;
            }
        } else {
            // Both empty gives 0, only the first empty gives -1, and only the second empty gives
            // 1.
            result = firstEmpty ? !secondEmpty ? -1 : 0 : 1;
            return result;
        }
    }
}
