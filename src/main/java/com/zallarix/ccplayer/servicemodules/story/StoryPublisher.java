/*
 * Collects a story's cover detail, roles and whispers for StoryPublishDetailActivity and publishes
 * them as a strict chain. The chain runs cover image, local role avatars, local whisper images,
 * voice clips, and then a JSON story handed to SelectCommunityActivity. Each step either moves on
 * at once when nothing needs uploading or starts an upload whose callback, holding the publisher
 * weakly, calls the next step. A failure at any step goes to showError, which hides progress and
 * re-enables publishing. A retry starts the chain over, and each step again picks only what still
 * looks local or pending. saveState and restoreState carry the three pieces across activity
 * recreation.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallarix.ccplayer.api.VoiceUploader;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.activities.SelectCommunityActivity;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.servicemodules.story.activities.StoryPublishDetailActivity;
import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.zallarix.ccplayer.servicemodules.story.models.StoryDetail;
import com.zallarix.ccplayer.servicemodules.story.models.StoryWhisper;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.sendsystem.SendCallback;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.util.ToastUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StoryPublisher {

    private StoryPublishDetailActivity activity;

    private StoryDetail detail;

    private List<Role> roles;

    private List<StoryWhisper> whispers;

    public StoryPublisher(StoryPublishDetailActivity activity) {
        detail = new StoryDetail();
        roles = new ArrayList<>();
        whispers = new ArrayList<>();
        this.activity = activity;
    }

    public void publish() {
        // An invalid detail still goes through showError, with an empty message, so the activity's
        // publish state is reset.
        if (!detail.isValidate()) {
            showError("");
            return;
        }

        uploadCover();
    }

    private void uploadCover() {
        // A cover already uploaded in an earlier attempt is skipped, and the chain goes straight
        // to role avatars.
        if (detail.isCoverImageUploadedSuccess()) {
            uploadRoleAvatars();
            return;
        }

        List<UploadImageItem> uploadImageItems = new ArrayList<>(1);
        uploadImageItems.add(detail.getUploadImageItem());
        SendDispatcher.sendStoryDetail(detail, uploadImageItems, new CoverUploadCallback(this));

    }

    private static class CoverUploadCallback implements SendCallback {

        /**
         * Being weak, this reference does not keep the publisher or its activity reachable. Once
         * the publisher is collected, replies are dropped and the chain stops.
         */
        private WeakReference<StoryPublisher> ref;

        public CoverUploadCallback(StoryPublisher publisher) {
            ref = new WeakReference<>(publisher);
        }

        @Override
        public void onFailure(int i, Object data, String s) {
            handleFailure(i, (StoryDetail) data, s);
        }

        @Override
        public void onSuccess(Object data, List list, String s, String s1) {
            handleSuccess((StoryDetail) data, list, s, s1);
        }

        public void handleSuccess(StoryDetail data, List<UploadImageItem> list, String s, String s1) {
            StoryPublisher publisher = ref.get();
            if (publisher != null) {
                publisher.uploadRoleAvatars();
            }
        }

        public void handleFailure(int i, StoryDetail data, String s) {
            StoryPublisher publisher = ref.get();
            if (publisher != null) {
                publisher.showError("故事封面上传失败，请重试");
            }
        }
    }

    private void uploadRoleAvatars() {
        List<UploadImageItem> roleImages = new ArrayList<>(1);
        for(int i = 0; i < roles.size(); i++) {
            Role role = roles.get(i);
            // Only avatars still at a local file path are uploaded, and each item is tagged with
            // its role's localId. The full role list is sent along.
            if (FileUtil.isLocalFilePath(role.getAvatar())) {
                UploadImageItem item = new UploadImageItem(0, 0, 0, role.getAvatar());
                item.initCacheKey();
                item.setHtmlKey(role.getLocalId());
                roleImages.add(item);
            }
        }

        // With no local avatars there is nothing to upload, so the chain moves straight to whisper
        // images.
        if (roleImages.isEmpty()) {
            uploadWhisperImages();
            return;
        }

        SendDispatcher.sendRoles(roles, roleImages, new RoleAvatarUploadCallback(this), false);
    }

    private static class RoleAvatarUploadCallback implements SendCallback {

        private WeakReference<StoryPublisher> ref;

        public RoleAvatarUploadCallback(StoryPublisher publisher) {
            ref = new WeakReference<>(publisher);
        }

        @Override
        public void onFailure(int i, Object data, String s) {
            handleFailure(i, (List) data, s);
        }

        @Override
        public void onSuccess(Object data, List list, String s, String s1) {
            handleSuccess((List) data, list, s, s1);
        }

        public void handleSuccess(List<Role> list, List<UploadImageItem> list2, String s, String jsonString) {
            StoryPublisher publisher = ref.get();
            if (publisher != null) {
                publisher.uploadWhisperImages();
            }
        }

        public void handleFailure(int i, List<Role> list, String s) {
            StoryPublisher publisher = ref.get();
            if (publisher != null) {
                publisher.showError("角色头像上传失败，请重试");
            }
        }
    }


    private void uploadWhisperImages() {
        int whispersSize = whispers.size();
        List<Whisper> pendingWhispers = new ArrayList<>();
        List<UploadImageItem> uploadImageItems = new ArrayList<>(1);
        for(int i = 0; i < whispersSize; i++) {
            Whisper whisper = whispers.get(i);
            UploadImageItem item = whisper.getUploadImageItem();
            // Whispers without an image item, or whose image is already remote, are skipped.
            // pendingWhispers and uploadImageItems stay parallel entry by entry.
            if (item != null && FileUtil.isLocalFilePath(item.getImagePath())) {
                pendingWhispers.add(whisper);
                uploadImageItems.add(item);
            }
        }

        if (pendingWhispers.size() == 0) {
            uploadVoices();
        } else {
            SendDispatcher.sendWhispers(pendingWhispers, uploadImageItems, new WhisperImageUploadCallback(this), false);
        }
    }

    private static class WhisperImageUploadCallback implements SendCallback {

        private WeakReference<StoryPublisher> ref;

        public WhisperImageUploadCallback(StoryPublisher publisher) {
            ref = new WeakReference<>(publisher);
        }

        @Override
        public void onFailure(int i, Object data, String s) {
            handleFailure(i, (List) data, s);
        }

        @Override
        public void onSuccess(Object data, List list, String s, String s1) {
            handleSuccess((List) data, list, s, s1);
        }

        public void handleSuccess(List<Whisper> list, List<UploadImageItem> list2, String s, String jsonString) {
            StoryPublisher publisher = ref.get();
            if (publisher != null) {
                publisher.uploadVoices();
            }
        }

        public void handleFailure(int i, List<Whisper> list, String s) {
            StoryPublisher publisher = ref.get();
            if (publisher != null) {
                publisher.showError("图片上传失败，请重试");
            }
        }
    }

    /**
     * A voice counts as pending when its URL is empty or still a local path. All pending voices are
     * uploaded at once, each with its own index.
     */
    private void uploadVoices() {
        List<Whisper> pendingWhispers = new ArrayList<>();
        for (int i = 0; i < whispers.size(); i++) {
            Whisper whisper = whispers.get(i);
            if (whisper.getVoiceMsg() != null) {
                String url = whisper.getVoiceMsg().getVoiceUrl();
                if (TextUtils.isEmpty(url) || FileUtil.isLocalFilePath(url)) {
                    pendingWhispers.add(whisper);
                }

            }
        }

        // Nothing is pending, so no callback will ever reach uploadNextVoice, and the story is
        // submitted from here instead.
        if (pendingWhispers.size() == 0) {
            submitStory();
            return;
        }

        // Each callback gets the shared pending list and its own position, so the submit check can
        // look at all pending entries.
        for(int j = 0; j < pendingWhispers.size(); j++) {
            Whisper whisper = pendingWhispers.get(j);
            VoiceUploader.upload(whisper.getVoiceMsg(),
                    new VoiceUploadCallback(this, whisper, pendingWhispers, j));
        }
    }

    public String getActivityName() {
        // Used as the log tag for debug output.
        return activity.getClass().getSimpleName();
    }

    /**
     * Carries one whisper plus the shared pending list, so whichever upload finishes last can see
     * that all of them are done.
     */
    private static class VoiceUploadCallback extends VoiceUploader.UploadListener {


        private WeakReference<StoryPublisher> ref;
        private Whisper whisper;
        private List<Whisper> pendingWhispers;
        private int index;

        public VoiceUploadCallback(StoryPublisher publisher, Whisper whisper, List<Whisper> pendingWhispers, int index) {
            ref = new WeakReference<>(publisher);
            this.whisper = whisper;
            this.pendingWhispers = pendingWhispers;
            this.index = index;
        }

        @Override
        public void onStart(com.lzy.okserver.upload.UploadInfo progress) {

        }


        @Override
        public void onError(com.lzy.okserver.upload.UploadInfo progress, String url, Exception e) {
            // Any single voice failure ends this publish attempt with an error toast.
            StoryPublisher publisher = ref.get();
            if (publisher != null) {
                publisher.showError("语音上传失败，请重试");
            }
        }

        @Override
        public void onFinish(VoiceUploader.UploadResult result) {
            StoryPublisher publisher = ref.get();
            if (publisher != null) {
                publisher.onVoiceUploaded(result, whisper, pendingWhispers, index);
            }
        }
    }


    /**
     * A null result counts as a failure. A body that fails to parse is logged and also counts as a
     * failure.
     */
    private void onVoiceUploaded(VoiceUploader.UploadResult result, Whisper whisper, List<Whisper> pendingWhispers, int index) {
        if (result == null) {
            showError("语音上传失败，请重试");
            return;
        }

        try {
            // The body must parse as JSON. optString gives an empty string when url is absent,
            // which leaves this whisper pending, so uploadNextVoice will not submit.
            JSONObject json = new JSONObject(result.getBody());
            String url = json.optString("url");
            whisper.getVoiceMsg().setVoiceUrl(url);
            whisper.setMessage(url);
            uploadNextVoice(pendingWhispers, index);
        } catch (Exception e) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(getActivityName(), e);
            }
            showError("语音上传失败，请重试");
        }

    }

    // Submits the story once none of the pending voices still needs uploading.
    protected synchronized void uploadNextVoice(List<Whisper> pendingWhispers, int index) {

        // This uses the same pending test as uploadVoices; one still-pending entry means a
        // later callback will submit instead.
        for(int i = 0; i < pendingWhispers.size(); i++) {
            // The method is synchronized on the publisher, so finish callbacks run this check one
            // at a time.
            Whisper whisper_ = pendingWhispers.get(i);
            String url = whisper_.getVoiceMsg().getVoiceUrl();
            if (TextUtils.isEmpty(url) || FileUtil.isLocalFilePath(url)) {
                return;
            }
        }

        // Example: with three pending voices, the first two finishes each find a still-local URL
        // and return. The third finds all three remote and submits.
        submitStory();
    }

    protected void showError(String msg) {
        // Resets the activity so the user can press publish again after any failure.
        activity.hideProcessingDialog();
        activity.setPublishEnabled(true);
        ToastUtil.show(msg);
    }

    private void submitStory() {
        // Built from the detail plus all whispers and roles, after onVoiceUploaded has replaced
        // voice paths with returned URLs.
        String story = StoryWhisper.createJson(detail, whispers, roles);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(getActivityName(), "story = " + story);
        }
        // The picker receives the last posted game, the title and description joined with no
        // separator, and the story JSON.
        SelectCommunityActivity.startToMe(activity, GlobalGame.getInstance().getLastPostGame(),
                detail.getTitle() + detail.getDesc(), null,
                story, 0);
        // Progress is hidden and publishing is re-enabled right after the picker starts, the same
        // way as on failure.
        activity.hideProcessingDialog();
        activity.setPublishEnabled(true);
    }

    public void saveState(Bundle outState) {
        if (outState != null) {
            outState.putSerializable("cover", detail);
            // Both lists are ArrayLists created in the constructor and only ever cleared or
            // appended to, so the Serializable casts hold.
            outState.putSerializable("roles", (Serializable) roles);
            outState.putSerializable("story", (Serializable) whispers);
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            StoryDetail detail = (StoryDetail) savedInstanceState.getSerializable("cover");
            // Values are copied into the existing detail instead of replacing it, so the object
            // returned earlier by getStoryDetail stays current.
            if (detail != null) {
                this.detail.setTitle(detail.getTitle());
                this.detail.setDesc(detail.getDesc());
                this.detail.setCoverPicUrl(detail.getCoverPicUrl());
                this.detail.setUploadImageItem(detail.getUploadImageItem());
            }

            ArrayList<Role> _roles = (ArrayList<Role>)savedInstanceState.getSerializable("roles");
            if (_roles != null) {
                // Clearing first means restored roles replace any added before instead of being
                // appended to them.
                roles.clear();
                roles.addAll(_roles);
            }

            ArrayList<StoryWhisper> _whispers = (ArrayList<StoryWhisper>)savedInstanceState.getSerializable("story");
            if (_whispers != null) {
                whispers.clear();
                whispers.addAll(_whispers);
            }

            // The view is refreshed only when a bundle was given.
            activity.refreshView();
        }
    }

    /**
     * Appends to the current lists. Null arguments are ignored and duplicates are not checked.
     */
    public void addMaterials(List<StoryWhisper> storyWhispers, List<Role> roles) {
        if (storyWhispers != null) {
            this.whispers.addAll(storyWhispers);
        }
        if (roles != null) {
            this.roles.addAll(roles);
        }
    }

    public void setTitleAndDesc(String title, String desc) {
        detail.setTitle(title);
        detail.setDesc(desc);
    }

    /**
     * imageItem must not be null, and its local path also becomes the cover's PicUrl.
     */
    public void setCoverImage(UploadImageItem imageItem) {
        detail.setUploadImageItem(imageItem);
        detail.setCoverPicUrl(PicUrl.newPicUrl(imageItem.getImagePath()));
    }

    public StoryDetail getStoryDetail() {
        return detail;
    }
}
