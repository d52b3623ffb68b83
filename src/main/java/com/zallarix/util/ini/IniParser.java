package com.zallarix.util.ini;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads INI text: "[section]" headers, "key=value" lines (a key may repeat; its values are kept in
 * order) and comment lines starting with ';' or '#'. Lines before the first header belong to the
 * section named by the parser's name, or are dropped when it has none.
 */
public class IniParser {

    private final String name;
    private final String content;

    public IniParser(String name, String content) {
        this.name = name;
        this.content = content;
    }

    /** The sections in file order, each mapping a key to its values. */
    public LinkedHashMap<String, Map<String, List<String>>> parse() {
        LinkedHashMap<String, Map<String, List<String>>> sections = new LinkedHashMap<>();
        Map<String, List<String>> current = null;
        // The named section is put first so it stays first in order; it is removed at the end if
        // it got no keys.
        if (name != null) {
            current = new LinkedHashMap<>();
            sections.put(name, current);
        }
        // \r?\n also splits Windows line endings; null content gives an empty result.
        for (String raw : content == null ? new String[0] : content.split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                String section = line.substring(1, line.length() - 1).trim();
                // A repeated header reopens the same section, so their keys merge. A header equal
                // to the parser's name joins that section.
                current = sections.get(section);
                if (current == null) {
                    current = new LinkedHashMap<>();
                    sections.put(section, current);
                }
                continue;
            }
            int eq = line.indexOf('=');
            // Lines without '=' or with an empty key are skipped, as are key lines while no
            // section is open.
            if (current == null || eq <= 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            List<String> values = current.get(key);
            if (values == null) {
                values = new ArrayList<>();
                current.put(key, values);
            }
            // Only the first '=' splits: "a = b = c" gives key "a" and value "b = c". Text after
            // ';' on a key line stays part of the value.
            values.add(line.substring(eq + 1).trim());
        }
        if (name != null && sections.get(name).isEmpty()) {
            sections.remove(name);
        }
        return sections;
    }
}
