package com.zallarix.ccplayer.api;

import com.zallarix.ccplayer.servicemodules.session.models.Whisper;

/**
 * The voice upload as the story chat calls it: the same upload as VoiceUploader, whose answer
 * reaches onVoiceUploadResult (null when the upload failed).
 */
public class VoiceDownloader extends VoiceUploader {

    public abstract static class UploadCallback extends UploadListener {
        public abstract void onVoiceUploadResult(UploadResult result);

        /**
         * Every finish is handed on, including the null after a failed upload. onError still goes
         * to the subclass directly.
         */
        @Override
        public void onFinish(UploadResult result) {
            onVoiceUploadResult(result);
        }
    }

    public static void download(Whisper.VoiceMsg voice, UploadCallback callback) {
        upload(voice, callback);
    }
}
