package com.zallarix.ccplayer.api;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okserver.upload.UploadInfo;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;

import java.io.File;
import java.util.Collections;

/**
 * Uploads a recorded voice file to the voice upload address on a background thread and tells the
 * listener on the main thread: onStart, then onFinish with the server's answer, or onError and
 * onFinish(null) when the upload failed.
 */
public class VoiceUploader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The server's answer to an upload. */
    public static class UploadResult {
        private final String body;

        UploadResult(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    public abstract static class UploadListener {
        public abstract void onStart(UploadInfo info);

        public abstract void onError(UploadInfo info, String errorMsg, Exception e);

        public abstract void onFinish(UploadResult result);
    }

    public static void upload(Whisper.VoiceMsg voice, final UploadListener listener) {
        final String url = ApiUrls.getUploadWjwxVoiceUrl();
        final UploadInfo info = new UploadInfo(voice.getVoicePath());
        // onStart runs on the caller's thread before the background thread starts. Only onError
        // and onFinish are posted to the main thread.
        listener.onStart(info);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(info.getFilePath());
                // A path that is not an existing file skips the request and counts as a failure.
                ApiUploader.UploadResponse response = file.isFile()
                        ? ApiUploader.uploadFile(url, Collections.<String, String>emptyMap(), "file", file) : null;
                // Only status 200 counts as success. Any other code, or no response, gives a null
                // result.
                final UploadResult result = response == null || response.getCode() != 200
                        ? null : new UploadResult(response.getBody());
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure onError comes first, then onFinish(null), so onFinish runs
                        // exactly once per upload.
                        if (result == null) {
                            listener.onError(info, "voice upload failed: " + info.getFilePath(), null);
                        }
                        listener.onFinish(result);
                    }
                });
            }
        }).start();
    }
}
