/*
 * Drives the story-writing chat screen. It keeps the role list, with the aside first, and the
 * current speaker, and turns typed or picked content into StoryWhisper messages tagged with that
 * role. It uploads local images, voice files and local role avatars, and marks other messages
 * posted at once. The editingWhisper field switches the album, create and send steps from
 * appending a new message to rewriting an existing one. Roles come back from the roles manager
 * through onActivityResult, and the title tracks the message and character counts. saveState and
 * restoreState carry roles and messages in a Bundle, and listener classes in this package read and
 * write its package-private fields.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.ccplayer.api.VoiceDownloader;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.session.activities.BaseWhisperActivity;
import com.zallarix.ccplayer.servicemodules.session.chat.ChatHelper;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.servicemodules.story.activities.CreateStoryActivity;
import com.zallarix.ccplayer.servicemodules.story.activities.StoryPublishDetailActivity;
import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.zallarix.ccplayer.servicemodules.story.models.StoryWhisper;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.lib.localalbum.AttachImageItem;
import com.zallarix.lib.localalbum.SystemAlbumActivity2;
import com.zallarix.util.AppLogger;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.emotionkbd.ChatMoreItem;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StoryChatHelper extends ChatHelper {

    /**
     * onLayoutReady puts the aside role at index 0, and roles returned by the roles manager are
     * appended after it. RoleClickListener and restoreState both rely on that slot.
     */
    ArrayList<Role> roles = new ArrayList<>();
    /**
     * Speaker for new messages. onLayoutReady sets it to the aside and RoleClickListener changes
     * it. createWhisper dereferences it, so it must be set before any new message is created.
     */
    Role currentRole;
    /**
     * Non-null while an existing message is being replaced. In that case openAlbum allows one
     * image, createWhisper rewrites this object, and onWhisperSent resends it and then clears the
     * field.
     */
    private Whisper editingWhisper;
    /**
     * Set true by position 1 and false by position 0. When true, onImagesPicked sends picks as
     * TYPE_PASS_PICTURE and openAlbum allows only one image.
     */
    private boolean sendingImage;

    /**
     * Running character total shown in the title. addWordCount adds to it, and
     * updateWordCountDisplay recomputes it from every whisper.
     */
    private int wordCount = 0;

    public StoryChatHelper(BaseWhisperActivity activity) {
        super(activity);
    }

    @Override
    public void onLayoutReady(int heightOfContentView, int heightOfView) {
        super.onLayoutReady(heightOfContentView, heightOfView);

        chatLayout.hideFaceButton();
        chatLayout.setEditTextHint("请输入对话内容");

        // Whether the voice control is visible follows the AppConfigManager story voice flag.
        if (AppConfigManager.getInstance().isStoryVoiceEnabled()) {
            chatLayout.setVoiceVisibility(View.VISIBLE);
        } else {
            chatLayout.setVoiceVisibility(View.GONE);
        }

        // The aside goes into roles and into layout slot 0, so the list index and the view
        // position agree. It is also the first speaker.
        Role aside = Role.getAsideRole();
        roles.add(aside);
        CreateStoryLayout layout = (CreateStoryLayout) chatLayout;
        layout.addRoleAt(aside, 0);
        currentRole = aside;

        // The tool-button update is posted, not run at once; see refreshLayout.
        refreshLayout();
    }

    @Override
    protected ArrayList<ChatMoreItem> createEmotionItems() {
        ArrayList<ChatMoreItem> list = new ArrayList<>(4);
        String[] labels = new String[]{ "插入图片", "插入过场图" };
        int[] resources = new int[]{ R.drawable.xdgs_picture, R.drawable.xdgs_pass };
        // Pairs labels[i] with resources[i], so both arrays must stay the same length. Item 0 maps
        // to position 0 and item 1 to position 1 in onPositionClicked.
        for (int i = 0, length = labels.length; i < length; i++) {
            ChatMoreItem item = new ChatMoreItem();
            item.iconResId = resources[i];
            item.label = labels[i];
            list.add(item);
        }
        return list;
    }

    @Override
    protected void bindListeners(int heightOfContentView, int heightOfView) {
        super.bindListeners(heightOfContentView, heightOfView);
        CreateStoryLayout layout = (CreateStoryLayout) chatLayout;
        // Routes role picks to RoleClickListener so that they update currentRole or open the roles
        // manager.
        layout.setOnClickRoleListener(new RoleClickListener(this));
    }

    @Override
    protected void onPositionClicked(int position) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("ChatLayoutHelper", "position = " + position);
        }
        // Position 0 inserts a picture and position 1 inserts a pass picture. Other positions fall
        // through and do nothing.
        switch (position) {
            case 0:
                // Pictures are refused with a toast while chatLayout reports voice forbidden,
                // which RoleSelectionListener sets for the aside.
                if (chatLayout.isVoiceForbidden()) {
                    ToastUtil.show("旁白禁止发布图片");
                } else {
                    // Clearing the flag sends later picks through the base onImagesPicked.
                    sendingImage = false;
                    requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", R.string.rationale_msg_of_storage, permissionRequestCode);
                }
                break;
            case 1:
                // Set before the dialog so that both the system cover path and the album path run
                // in pass-picture mode.
                sendingImage = true;
                showImageSourceDialog();
                break;
        }
    }

    /**
     * Puts an existing message into edit mode and reuses the picture path, so the next created
     * whisper replaces this one.
     */
    public void editWhisperPicture(Whisper whisper) {
        editingWhisper = whisper;
        onPositionClicked(0);
    }

    /**
     * Same as editWhisperPicture but through the pass-picture path, which opens the source dialog.
     */
    public void editWhisperPass(Whisper whisper) {
        editingWhisper = whisper;
        onPositionClicked(1);
    }

    private void showImageSourceDialog() {
        String[] labels = new String[]{ "从系统过场图选择", "从本地相册选择" };
        // The row order here must match the position checks in SourceDialogListener.
        activity.showBottomDialog(labels, new SourceDialogListener(this));
    }

    @Override
    protected void openAlbum() {
        // By default up to nine images with multi-select are allowed. In pass-picture mode or edit
        // mode this drops to one image without multi-select; for example, editing with
        // sendingImage false still gives maxCount 1.
        int maxCount = 9;
        boolean multiSelect = true;
        if (sendingImage || editingWhisper != null) {
            maxCount = 1;
            multiSelect = false;
        }
        Intent intent = SystemAlbumActivity2.createIntent(activity, maxCount, multiSelect);
        activity.startActivityForResult(intent, 2);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    @Override
    protected Whisper createWhisper(String content, int chatType, int sessionId, int contentType, boolean isMine) {
        Whisper whisper;
        // Edit mode rewrites the existing message in place: it clears picUrl and replaces the
        // message, while keeping its role, side and type. chatType and contentType are not applied
        // here.
        if (editingWhisper != null) {
            editingWhisper.setPicUrl(null);
            editingWhisper.setMessage(content);
            whisper = editingWhisper;
        } else {
            StoryWhisper storyWhisper = new StoryWhisper();
            whisper = storyWhisper;
            storyWhisper.setMessage(content);
            storyWhisper.setSessionType(chatType);
            storyWhisper.setMsgType(contentType);
            // Sender id, right id and role all come from currentRole.
            storyWhisper.setSenderId(currentRole.getId());
            storyWhisper.setRightId(currentRole.getId());
            storyWhisper.setRole(currentRole);
            // Only a role whose position equals "right" shows on the right. A null or any other
            // position shows on the left.
            if (TextUtils.equals(currentRole.getPosition(), "right")) {
                storyWhisper.setShowInRight(true);
            } else {
                storyWhisper.setShowInRight(false);
            }

            // text spoken by the aside role gets its own message type
            if (currentRole.isAside() && storyWhisper.getMsgType() == Whisper.TYPE_TEXT) {
                storyWhisper.setMsgType(Whisper.TYPE_ASIDE);
            }

            // Runs for every new message, but the upload happens only when the role's avatar is a
            // local file.
            uploadRoleAvatar(currentRole);
        }
        return whisper;
    }

    @Override
    public void onWhisperSent(Whisper whisper) {
        if (editingWhisper == null) {
            // A new message is appended and its id set to the new list size, so the first message
            // gets 1 and the third gets 3. Its upload item, if any, takes that id as its html key.
            whispers.add(whisper);
            whisper.setId(whispers.size());
            UploadImageItem item = whisper.getUploadImageItem();
            if (item != null) {
                item.setHtmlKey(String.valueOf(whisper.getId()));
            }
            activity.scrollToBottom();
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "sendWhisperInner msgType = " + whisper.getMsgType()
                        + " localId = " + whisper.getId());
            }
            sendWhisper(whisper, false);
        } else {
            // The edited message is already in the list, so only the adapter is refreshed. It is
            // resent with statusPush true, and edit mode ends afterwards.
            activity.notifyAdapterChanged();
            sendWhisper(editingWhisper, true);
            editingWhisper = null;
        }
        // Runs for both branches. The cast on the next line requires the activity to be a
        // CreateStoryActivity.
        addWordCount(whisper);
        CreateStoryActivity activity = (CreateStoryActivity) this.activity;
        activity.onStoryChanged();
    }

    public void updateWordCountDisplay() {
        // Recomputes from scratch. For example, three whispers counting 5, 0 and 12 give the title
        // "3条对话/17字".
        wordCount = 0;
        int count = whispers.size();
        for (int i = 0; i < whispers.size(); i++) {
            wordCount += whispers.get(i).getCountWords();
        }
        String title = (count + "条对话/" + wordCount + "字");
        activity.onTitleUpdated(title);
    }

    private void addWordCount(Whisper whisper) {
        // The message count is whispers.size() at call time; for a new message it already includes
        // that message.
        int count = whispers.size();
        wordCount += whisper.getCountWords();
        String title = (count + "条对话/" + wordCount + "字");
        activity.onTitleUpdated(title);
    }

    private void uploadRoleAvatar(Role role) {
        String avatar = role.getAvatar();
        // Only local file paths are uploaded. The item is built with zero ids and the avatar path,
        // and its cache key is initialised before dispatch.
        if (FileUtil.isLocalFilePath(avatar)) {
            List<UploadImageItem> uploadList = new ArrayList<>(1);
            UploadImageItem uploadItem = new UploadImageItem(0, 0L, 0L, role.getAvatar());
            uploadItem.initCacheKey();
            uploadList.add(uploadItem);
            SendDispatcher.sendRole(role, uploadList, null, false);
        }
    }

    @Override
    public void sendWhisper(Whisper whisper, boolean statusPush) {
        // Text, and any type not listed below, is marked posted at once with no network call.
        if (whisper.getMsgType() == Whisper.TYPE_TEXT) {
            markSent(whisper);
        } else if (whisper.getMsgType() == Whisper.TYPE_IMAGE || whisper.getMsgType() == Whisper.TYPE_PASS_PICTURE) {
            UploadImageItem item = whisper.getUploadImageItem();
            // An image with no upload item, or with an item that is not a local path, counts as
            // already uploaded.
            if (item == null || !item.isLocalPath()) {
                markSent(whisper);
            } else {
                if (whisper.getUploadImageItem() == null) {
                    whisper.getUploadImageFromImgMsg(whisper.getMessage());
                }
                ArrayList<UploadImageItem> uris = new ArrayList<>(1);
                uris.add(whisper.getUploadImageItem());
                // A local image is uploaded through SendDispatcher with the base send callback,
                // and its state is left as it was here.
                SendDispatcher.sendWhisper(whisper, uris, getSendCallback(), false);
            }
        } else if (whisper.getMsgType() == Whisper.TYPE_VOICE) {
            String filePath = whisper.getVoiceMsg().getVoicePath();
            // A voice message with no URL yet must be uploaded from its file. If the file is
            // missing, a toast is shown and the state is unchanged.
            if (TextUtils.isEmpty(whisper.getVoiceMsg().getVoiceUrl())) {
                if (!new File(filePath).exists()) {
                    ToastUtil.show(activity, "语音文件缺失，请重新录制");
                } else {
                    // VoiceUploadCallback later calls onUploadSuccess on success or markSendFailed
                    // on a null result.
                    VoiceDownloader.download(whisper.getVoiceMsg(), new VoiceUploadCallback(this, whisper));
                }
            } else {
                markSent(whisper);
            }
        } else {
            markSent(whisper);
        }
    }

    @Override
    public void onUploadSuccess(Whisper whisper, String imgUrl) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("HomeActivity", "ChatLayoutHelper lh-- 上传成功 ：" + "url " + imgUrl + " id " + whisper.getId());
        }
        // The returned URL is stored both as the message text and as the voice URL, so a later
        // sendWhisper call on this message takes the markSent branch.
        whisper.setMessage(imgUrl);
        whisper.getVoiceMsg().setVoiceUrl(imgUrl);
    }

    @Override
    public void onUploadFailed(String error, Whisper whisper) {
    }

    @Override
    public void onWhisperDeleted(Whisper whisper) {
    }

    private void markSent(Whisper whisper) {
        // Sets the posted state and refreshes the adapter so the list shows the change.
        whisper.setState(Whisper.STATE_POSTED);
        activity.notifyAdapterChanged();
    }

    /**
     * Code 44444 returns roles from the roles manager; 55555 returns a chosen pass image only on
     * RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Base handling runs first, even when data is null.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        // RoleClickListener starts the roles manager with this same code.
        if (requestCode == 44444) {
            @SuppressWarnings("unchecked")
            ArrayList<Role> list = (ArrayList<Role>) data.getSerializableExtra("roles");
            if (list == null) {
                return;
            }

            CreateStoryLayout layout = (CreateStoryLayout) chatLayout;
            // The returned roles are appended after those already held. For example, the aside
            // plus two returned roles gives size 3, and index 1 then becomes "right".
            roles.addAll(list);
            int size = roles.size();
            // the first role after the aside speaks from the right side
            if (size > 1) {
                Role role = roles.get(1);
                role.setPosition("right");
            }
            // Every role without a local id gets a random UUID; existing ids are kept.
            for (int i = 0; i < size; i++) {
                Role role = roles.get(i);
                if (TextUtils.isEmpty(role.getLocalId())) {
                    role.setLocalId(UUID.randomUUID().toString());
                }
            }

            // Only the newly returned list is added to the layout, after the roles list and its
            // ids are updated.
            layout.addRoles(list);
            layout.setSendButtonStyle();
        } else if (requestCode == 55555) {
            if (resultCode == Activity.RESULT_OK) {
                PicUrl picUrl = (PicUrl) data.getSerializableExtra("cover");
                sendPicUrl(picUrl);
            }
        }
    }

    public void publishStory() {
        // An empty story shows a toast instead of opening the publish screen.
        if (whispers.size() == 0) {
            ToastUtil.show("你还没创建故事哦");
        } else {
            ArrayList<StoryWhisper> whisperList = new ArrayList<>();
            for (int i = 0, length = whispers.size(); i < length; i++) {
                // Each whisper is cast, so every entry must be a StoryWhisper, which createWhisper
                // produces for new messages.
                whisperList.add((StoryWhisper) whispers.get(i));
            }
            // Passes the whole roles list, including the aside at index 0.
            StoryPublishDetailActivity.start(activity, whisperList, roles);
        }
    }

    public void saveState(Bundle bundle) {
        if (bundle != null) {
            // Writes roles and whispers under "roles" and "story", the keys restoreState reads. A
            // null bundle is ignored.
            bundle.putSerializable("roles", roles);
            bundle.putSerializable("story", whispers);
        }
    }

    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            @SuppressWarnings("unchecked")
            ArrayList<Role> roleList = (ArrayList<Role>) bundle.getSerializable("roles");
            // Each list is replaced only if its key holds a list, so a missing key keeps the
            // current contents.
            if (roleList != null) {
                roles.clear();
                roles.addAll(roleList);
            }

            @SuppressWarnings("unchecked")
            ArrayList<Whisper> list = (ArrayList<Whisper>) bundle.getSerializable("story");
            if (list != null) {
                whispers.clear();
                whispers.addAll(list);

                // Rebuilds the word count and title from the restored messages.
                updateWordCountDisplay();
            }

            // Re-adding roles to the layout is skipped while chatLayout is null.
            if (chatLayout != null) {
                CreateStoryLayout layout = (CreateStoryLayout) chatLayout;
                int size = roles.size();
                // Collects roles from the last one down to index 1, skipping the aside, and passes
                // them in that reversed order. For example, [aside, A, B] yields [B, A].
                ArrayList<Role> subList = new ArrayList<>(size - 1);
                for (int i = size - 1; i >= 1; i--) {
                    subList.add(roles.get(i));
                }
                layout.addRoles(subList);
            }
        }
    }

    public void refreshLayout() {
        if (chatLayout != null) {
            // Posting defers updateToolButtons until the view's message queue runs it.
            chatLayout.post(new RefreshLayoutTask(this));
        }
    }

    @Override
    public void onImagesPicked(ArrayList<AttachImageItem> attachImages) {
        // In pass-picture mode, picks are sent as TYPE_PASS_PICTURE. Otherwise the base class
        // handles them.
        if (sendingImage) {
            sendImages(attachImages, Whisper.TYPE_PASS_PICTURE);
        } else {
            super.onImagesPicked(attachImages);
        }
    }
}
