package com.zallarix.ccplayer.api;

import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.Map;

import okhttp3.Response;

/**
 * Synchronous multipart uploads of one file (or its bytes) with form params; run off the main
 * thread. A failed connection gives null.
 */
public class ApiUploader {

    /** The HTTP status and body text of an upload. */
    public static class UploadResponse {
        private final int code;
        private final String body;

        UploadResponse(int code, String body) {
            this.code = code;
            this.body = body;
        }

        public int getCode() {
            return code;
        }

        public String getBody() {
            return body;
        }
    }

    public static UploadResponse uploadFile(String url, Map<String, String> params, String formName, File file) {
        return send(new PostRequest(url).params(params).params(formName, file));
    }

    public static UploadResponse uploadFile(String url, Map<String, String> params, String formName, String fileName, byte[] bytes) {
        return send(new PostRequest(url).params(params).params(formName, fileName, bytes));
    }

    private static UploadResponse send(PostRequest request) {
        // The response is closed on leaving, which releases its connection. Any exception, from
        // the request or from reading the body, gives null, so null means there was no answer, not
        // an HTTP error code.
        try (Response response = request.execute()) {
            return new UploadResponse(response.code(), response.body().string());
        } catch (Exception e) {
            return null;
        }
    }
}
