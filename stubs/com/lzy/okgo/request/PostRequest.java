// Stand-in for the okgo library's PostRequest (the library is not served); written from its callers, on okhttp.
package com.lzy.okgo.request;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST request; its params go into a form body (multipart when files are added). */
public class PostRequest extends BaseRequest<PostRequest> {
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, byte[]> bytes = new LinkedHashMap<>();
    private final Map<String, String> byteNames = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(String key, File file) {
        files.put(key, file);
        return this;
    }

    public PostRequest params(String key, String fileName, byte[] data) {
        bytes.put(key, data);
        byteNames.put(key, fileName);
        return this;
    }

    @Override
    protected Request.Builder build() {
        RequestBody body;
        if (files.isEmpty() && bytes.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> p : params.entrySet()) {
                for (String v : p.getValue()) form.add(p.getKey(), v);
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> p : params.entrySet()) {
                for (String v : p.getValue()) multi.addFormDataPart(p.getKey(), v);
            }
            // Every file part is sent as application/octet-stream here, whatever its name; okgo
            // guesses each file's content type from its file name.
            MediaType octet = MediaType.parse("application/octet-stream");
            for (Map.Entry<String, File> f : files.entrySet()) {
                multi.addFormDataPart(f.getKey(), f.getValue().getName(), RequestBody.create(octet, f.getValue()));
            }
            for (Map.Entry<String, byte[]> b : bytes.entrySet()) {
                multi.addFormDataPart(b.getKey(), byteNames.get(b.getKey()), RequestBody.create(octet, b.getValue()));
            }
            body = multi.build();
        }
        return new Request.Builder().url(url).post(body);
    }
}
