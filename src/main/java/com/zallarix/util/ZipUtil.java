package com.zallarix.util;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a zip archive into a folder (through the push SDK's ZipUtil) and names the archive's
 * top folder.
 */
public class ZipUtil {

    /**
     * Unpacks zipPath into outDir (which ends with a separator); returns the top folder of the
     * archive with a trailing "/", or "" when its files sit at the root.
     */
    public static String unzip(String zipPath, String outDir) throws IOException {
        String folder = "";
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            if (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                int slash = name.indexOf('/');
                // Only the first entry is looked at: "pack/a.png" gives "pack/", "a.png" gives "".
                // An empty archive gives "".
                folder = slash > 0 ? name.substring(0, slash + 1) : "";
            }
        }
        new File(outDir).mkdirs();
        // Any result other than 0 counts as a failure.
        if (com.zallarix.pushservice.sdk.global.hotpatch.ZipUtil.upZipFile(new File(zipPath), outDir) != 0) {
            throw new IOException("unzip failed: " + zipPath);
        }
        return folder;
    }
}
