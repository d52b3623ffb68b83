/*
 * Drives the input side of a chat screen and owns its message list. Each new message is stored
 * through WhisperDao first, added to whispers, shown via the activity's refresh, then sent.
 * Pictures with a local file go through SendDispatcher, which calls back onSuccess or onFailure
 * before the socket send. Other messages go to ChatMessageProtocol directly, and a refused send is
 * marked failed in memory and in the database. Album results (request 2) and place picker results
 * (request 3) come back through onActivityResult. One MediaPlayer at a time plays voice messages,
 * and stop releases it.
 */
package com.zallarix.ccplayer.servicemodules.session.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.ccplayer.servicemodules.emoji.Emotion;
import com.zallarix.ccplayer.servicemodules.session.activities.BaseWhisperActivity;
import com.zallarix.ccplayer.servicemodules.session.activities.ChoosePlaceActivity;
import com.zallarix.ccplayer.servicemodules.session.models.LocationBean;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.socket.protocol.chat.ChatMessageProtocol;
import com.zallarix.lib.localalbum.AttachImageItem;
import com.zallarix.lib.localalbum.SystemAlbumActivity2;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.util.sendsystem.SendCallback;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.ChatLayout;
import com.zallarix.widget.emotionkbd.ChatMoreAdapter;
import com.zallarix.widget.emotionkbd.ChatMoreItem;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sending side of a chat screen: the input bar (text, emotions, the more panel), the messages
 * of the session (kept in whispers, which the activity's adapter shows), their upload and send
 * over the socket, and voice playback.
 */
public class ChatHelper implements ChatLayout.KeyBoardBarViewListener, SendCallback<Whisper>,
        AdapterView.OnItemClickListener {

    public final BaseWhisperActivity activity;
    public ChatLayout chatLayout;
    /**
     * The same list object is returned by getMessageList, so adds and removes here change what the
     * screen shows after notifyAdapterChanged.
     */
    protected final ArrayList<Whisper> whispers = new ArrayList<>();
    /**
     * Request tag for the storage permission that is asked for before opening the album.
     */
    public int permissionRequestCode = 1001;
    protected int sessionType;
    protected int sessionId;

    private ArrayList<ChatMoreItem> moreItems;
    /**
     * At most one player exists; playingWhisper names the message it plays and is null when idle.
     */
    private MediaPlayer player;
    private Whisper playingWhisper;

    public ChatHelper(BaseWhisperActivity activity) {
        this.activity = activity;
    }

    /** Called once the screen's views exist: keeps the session and binds its input bar. */
    public void setSession(int sessionType, int sessionId) {
        this.sessionType = sessionType;
        this.sessionId = sessionId;
        View view = activity.findViewById(R.id.chat_layout);
        // The null check binds the input bar only once; later calls just update the session. If
        // the layout has no ChatLayout, nothing is bound and chatLayout stays null, which the null
        // checks below allow for.
        if (view instanceof ChatLayout && chatLayout == null) {
            chatLayout = (ChatLayout) view;
            onLayoutReady(activity.getWindow().getDecorView().getHeight(), chatLayout.getHeight());
        }
    }

    public ArrayList<Whisper> getMessageList() {
        return whispers;
    }

    /** Folds the input bar (keyboard and panels) away, e.g. before another screen opens. */
    public void start() {
        hideKeyboard();
    }

    public void onLayoutReady(int heightOfContentView, int heightOfView) {
        // The items must exist before bindListeners, which sizes the panel by their count.
        moreItems = createEmotionItems();
        bindListeners(heightOfContentView, heightOfView);
    }

    protected ArrayList<ChatMoreItem> createEmotionItems() {
        ArrayList<ChatMoreItem> list = new ArrayList<>(2);
        // The labels mean picture and location; their order gives the positions 0 and 1 that
        // onPositionClicked handles.
        String[] labels = {"图片", "位置"};
        int[] icons = {R.drawable.xdgs_picture, R.drawable.chat_mrwz_img_my};
        for (int i = 0; i < labels.length; i++) {
            ChatMoreItem item = new ChatMoreItem();
            item.iconResId = icons[i];
            item.label = labels[i];
            list.add(item);
        }
        return list;
    }

    protected void bindListeners(int heightOfContentView, int heightOfView) {
        chatLayout.setOnKeyBoardBarViewListener(this);
        // The more panel the tool button opens (ChatLayout.mediaIndex): one cell per item.
        ChatMoreAdapter adapter = new ChatMoreAdapter(moreItems, activity, moreItems.size());
        adapter.setOnItemClickListener(this);
        GridView panel = new GridView(activity);
        // One column per item puts all the items in a single row.
        panel.setNumColumns(moreItems.size());
        panel.setAdapter(adapter);
        chatLayout.addFuncView(panel);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onPositionClicked(position);
    }

    /** Position 0 picks pictures from the album, 1 chooses a place to send. */
    protected void onPositionClicked(int position) {
        if (position == 0) {
            // Album: the permission callback opens the album once access is granted, and its
            // result returns with request code 2.
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", R.string.rationale_msg_of_storage, permissionRequestCode);
        } else if (position == 1) {
            // Place picker; its result returns with request code 3.
            activity.startActivityForResult(new Intent(activity, ChoosePlaceActivity.class), 3);
        }
    }

    public void requestPermission(String permission, int rationale, int requestCode) {
        PermissionHelper helper = activity.getPermissionHelper();
        // Falls back to a new helper when the activity has none.
        if (helper == null) {
            helper = new PermissionHelper(activity);
        }
        // The callback is always AlbumPermissionCallback, so any permission granted through this
        // method opens the album.
        helper.setPermissions(new String[]{permission}).setRationales(new int[]{rationale})
                .setCallback(new AlbumPermissionCallback(this)).setRequestTag(requestCode);
        helper.request();
    }

    protected void openAlbum() {
        // Request code 2 is the one onActivityResult reads the picked images from.
        activity.startActivityForResult(SystemAlbumActivity2.createIntent(activity, 9, true), 2);
    }

    protected Whisper createWhisper(String content, int chatType, int sessionId, int contentType, boolean isMine) {
        return Whisper.packMessage(content, chatType, sessionId, contentType, false);
    }

    @Override
    public void onPanelChanged(int panelId, int height) {
        // Keeps the newest message in view when a panel changes the space left for the list.
        activity.scrollToBottom();
    }

    @Override
    public void onItemPicked(Object obj) {
        if (obj instanceof Emotion) {
            onWhisperSent(createWhisper(Whisper.createBigEmotion((Emotion) obj), sessionType, sessionId,
                    Whisper.TYPE_BIG_EXPRESSION, true));
        } else if (obj instanceof ChatMoreItem && moreItems != null) {
            // An item not in moreItems gives -1, which matches no position and is ignored.
            onPositionClicked(moreItems.indexOf(obj));
        }
    }

    @Override
    public void onTextSubmitted(String text) {
        // Whitespace-only text is dropped, and the input keeps it.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            if (chatLayout != null) {
                // The input is cleared before the message is built from the captured text.
                chatLayout.getEt_chat().setText("");
            }
            onWhisperSent(createWhisper(text, sessionType, sessionId, Whisper.TYPE_TEXT, true));
        }
    }

    /** A new message of this screen: shown, stored, then sent. */
    public void onWhisperSent(Whisper whisper) {
        // The database id is taken first because markSendFailed and onWhisperDeleted use it later.
        whisper.setId(WhisperDao.insertAndGetLastId(whisper));
        whispers.add(whisper);
        activity.notifyAdapterChanged();
        activity.scrollToBottom();
        // statusPush is false since the list was just redrawn.
        sendWhisper(whisper, false);
    }

    /** Images with a local file are uploaded first; the rest go straight to the socket. */
    public void sendWhisper(Whisper whisper, boolean statusPush) {
        UploadImageItem item = whisper.getUploadImageItem();
        // Example: an image whose upload item has a local path goes to SendDispatcher. An image
        // whose item is not a local path, or any other type, goes straight to send.
        if ((whisper.getMsgType() == Whisper.TYPE_IMAGE || whisper.getMsgType() == Whisper.TYPE_PASS_PICTURE)
                && item != null && item.isLocalPath()) {
            // The posting state is set before the upload, so the row can show it while
            // SendDispatcher works.
            whisper.setState(Whisper.STATE_POSTING);
            List<UploadImageItem> items = new ArrayList<>(1);
            items.add(item);
            SendDispatcher.sendWhisper(whisper, items, getSendCallback(), false);
        } else {
            send(whisper, statusPush);
        }
    }

    public void send(Whisper whisper, boolean statusPush) {
        whisper.setState(Whisper.STATE_POSTING);
        // A false return from the socket send marks the message failed, in memory and in the
        // database.
        if (!ChatMessageProtocol.getInstance().sendWhisper(whisper)) {
            markSendFailed(whisper);
        } else if (statusPush) {
            // statusPush redraws after an upload, when nothing else has refreshed the list.
            activity.notifyAdapterChanged();
        }
    }

    protected SendCallback<Whisper> getSendCallback() {
        return this;
    }

    @Override
    public void onSuccess(Whisper target, List<UploadImageItem> items, String msg, String result) {
        onUploadSuccess(target, result);
    }

    @Override
    public void onFailure(int code, Whisper target, String errMsg) {
        onUploadFailed(errMsg, target);
    }

    /** The uploaded image's message replaces the local one and the whisper is sent. */
    public void onUploadSuccess(Whisper whisper, String imgUrl) {
        // An empty result keeps the local message, which is then sent as it is.
        if (!TextUtils.isEmpty(imgUrl)) {
            whisper.setMessage(imgUrl);
        }
        send(whisper, true);
    }

    public void onUploadFailed(String error, Whisper whisper) {
        markSendFailed(whisper);
    }

    public void markSendFailed(Whisper whisper) {
        whisper.setState(Whisper.STATE_POST_FAIL);
        WhisperDao.updateState(whisper.getId(), Whisper.STATE_POST_FAIL);
        activity.notifyAdapterChanged();
    }

    public void onWhisperDeleted(Whisper whisper) {
        whispers.remove(whisper);
        WhisperDao.deleteById(whisper.getId());
        activity.notifyAdapterChanged();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 2) {
            // The album returns its selection as a serializable list under "selectedImages".
            ArrayList<AttachImageItem> images = (ArrayList<AttachImageItem>) data.getSerializableExtra("selectedImages");
            if (images != null && !images.isEmpty()) {
                onImagesPicked(images);
            }
        } else if (requestCode == 3) {
            LocationBean place = (LocationBean) data.getSerializableExtra("place");
            if (place != null) {
                onWhisperSent(createWhisper(Whisper.createLocationMsg(place), sessionType, sessionId, Whisper.TYPE_LOCATION, true));
            }
        }
    }

    public void onImagesPicked(ArrayList<AttachImageItem> attachImages) {
        sendImages(attachImages, Whisper.TYPE_IMAGE);
    }

    protected void sendImages(ArrayList<AttachImageItem> attachImages, int msgType) {
        // Each picked image becomes its own message, sent in picked order.
        for (AttachImageItem image : attachImages) {
            sendPicUrl(new PicUrl(image.getImagePath()), msgType);
        }
    }

    protected void sendPicUrl(PicUrl picUrl) {
        // Without a given type, a picture is sent as TYPE_PASS_PICTURE.
        sendPicUrl(picUrl, Whisper.TYPE_PASS_PICTURE);
    }

    private void sendPicUrl(PicUrl picUrl, int msgType) {
        // The picture's JSON form becomes the message text. getUploadImageFromImgMsg reads it back
        // before onWhisperSent stores and sends the whisper.
        String message = picUrl.toJsonObject().toString();
        Whisper whisper = createWhisper(message, sessionType, sessionId, msgType, true);
        whisper.getUploadImageFromImgMsg(message);
        onWhisperSent(whisper);
    }

    /** Redraws the send state of the messages (a timed-out send is marked failed by ConfirmChatProtocol). */
    public void refreshSendState() {
        activity.notifyAdapterChanged();
    }

    public void onBanned() {
        if (chatLayout != null) {
            // Hides the bottom input area; messages already in the list stay.
            chatLayout.hideChatBottom();
        }
    }

    public void hideKeyboard() {
        if (chatLayout != null) {
            chatLayout.resetKeyBoard();
        }
    }

    public void reset() {
        hideKeyboard();
    }

    public void pause() {
        stop();
    }

    public void destroy() {
        // Voice playback stops here as it does in pause; destroy also stops the input bar's cursor
        // loader.
        stop();
        if (chatLayout != null) {
            chatLayout.stopCursorLoader();
        }
    }

    public boolean isPlayingVoice() {
        return player != null && player.isPlaying();
    }

    public void switchToEarpiece() {
        setSpeakerOn(false);
    }

    public void switchToSpeaker() {
        setSpeakerOn(true);
    }

    private void setSpeakerOn(boolean on) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Earpiece uses MODE_IN_COMMUNICATION with the speakerphone off, and speaker uses
        // MODE_NORMAL with it on. This sets the device's audio mode, which stays until it is
        // changed again.
        audioManager.setMode(on ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(on);
    }

    /** Plays the voice message, or stops it when it is the one playing. */
    public void playVoice(Whisper whisper, View view) {
        // Sameness is read before stop, because stop clears playingWhisper; tapping the playing
        // message therefore only stops it.
        boolean same = whisper == playingWhisper;
        stop();
        if (same) {
            return;
        }
        Whisper.VoiceMsg voice = whisper.getVoiceMsg();
        // The local file is preferred, and the URL is used only when there is no local path.
        String source = voice == null ? null
                : !TextUtils.isEmpty(voice.getVoicePath()) ? voice.getVoicePath() : voice.getVoiceUrl();
        if (TextUtils.isEmpty(source)) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(source);
            player.setOnCompletionListener(new VoiceCompletionListener(this));
            // prepare is synchronous, so for a URL this call waits for the stream to buffer.
            player.prepare();
            player.start();
            // Set only after start succeeds, so a failed attempt leaves no message marked as
            // playing.
            playingWhisper = whisper;
        } catch (Exception e) {
            // Any failure releases the half-built player.
            stop();
        }
    }

    /** Shows on the row's view whether its voice plays (mask shows it stopped). */
    public void playVoice(Whisper whisper, View view, boolean mask) {
        if (view != null) {
            // Selected only when not masked, when this is the current message, and while the
            // player is still playing.
            view.setSelected(!mask && whisper == playingWhisper && isPlayingVoice());
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (playingWhisper != null) {
            // Rows are redrawn only when a message was playing, so that they drop their playing
            // state.
            playingWhisper = null;
            activity.notifyAdapterChanged();
        }
    }
}
