// Stand-in for the okgo library's FileCallback (the library is not served); written from its callers.
package com.lzy.okgo.callback;

import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/** Writes the response body to destDir/fileName (the URL's last segment when no name is given). */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destDir;
    private final String fileName;

    public FileCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        String name = fileName != null ? fileName : HttpUtils.a(response, response.request().url().toString());
        File dir = new File(destDir);
        dir.mkdirs();
        File file = new File(dir, name);
        // No download progress is reported, unlike okgo's FileCallback.
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        }
        return file;
    }
}
