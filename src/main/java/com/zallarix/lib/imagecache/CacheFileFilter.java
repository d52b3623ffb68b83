/*
 * A filename filter that accepts only names starting with cache_.
 */
package com.zallarix.lib.imagecache;

import java.io.File;
import java.io.FilenameFilter;

final class CacheFileFilter
        implements FilenameFilter {
    public boolean accept(File dir, String filename) {
        return filename.startsWith("cache_");
    }
}
