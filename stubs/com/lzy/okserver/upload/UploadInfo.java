// Stand-in for the okserver library's upload task info (the library is not served); written from its callers.
package com.lzy.okserver.upload;

/** One upload: the file it sends. */
public class UploadInfo {
    private final String filePath;

    public UploadInfo(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
