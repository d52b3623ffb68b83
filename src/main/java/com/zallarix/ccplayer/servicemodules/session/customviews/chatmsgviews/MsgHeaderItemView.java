/*
 * Chat message row that sets a sender avatar beside the message content, adds a name line for
 * story whispers, and shows a send-state indicator for the user's own messages. refresh builds the
 * child views once and positions them. bind fills them from a Whisper and ends with bindExtra and
 * updateSendState. Subclasses add their content view with the id id_content, and the state view,
 * the long-click check and the header rules all anchor to it. Taps and long presses are passed to
 * the hosting activity, so the casts require the context to be a BaseWhisperActivity or a
 * BaseActivity.
 */
package com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.activities.BaseWhisperActivity;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.AvatarPendantView;
import com.zallarix.widget.roundedimageview.RoundedImageView;
import com.zallarix.widget.util.ViewLayoutUtil;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

public class MsgHeaderItemView extends MsgBaseItemView implements View.OnLongClickListener {
    private static final int zeroPx = ScreenUtil.dipToPx(0);
    /**
     * Avatar size shared by every row: a 40dp square, used both as the story avatar's layout size
     * and to pick the header image URL.
     */
    static ImageSize headerImageSize = new ImageSize(ScreenUtil.dipToPx(40), ScreenUtil
            .dipToPx(40));
    /**
     * Holds the sending progress and the resend icon. It is created only when a refresh runs for
     * the user's own message, and until then updateSendState does nothing.
     */
    protected RelativeLayout stateLayout;
    /**
     * Reused across long presses and cleared before each rebuild.
     */
    private ArrayList<String> menuItems;
    private RelativeLayout headerLayout;
    private ProgressBar sendingProgress;
    private ImageView resendImage;
    private TextView nameView;
    /**
     * A RoundedImageView for story whispers or an AvatarPendantView otherwise, fixed by the first
     * refresh; bind casts it according to the current whisper's story flag.
     */
    private View avatarView;
    /**
     * Built once with this view and passed to every long-press dialog.
     */
    private AdapterView.OnItemClickListener menuItemClickListener = new MsgMenuClickListener(this);

    public MsgHeaderItemView(Context context) {
        super(context);
    }

    public MsgHeaderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(Whisper whisper, Whisper lastWhisper) {
        super.bind(whisper, lastWhisper);
        if (!whisper.isStoryWhisper()) {
            AvatarPendantView v = (AvatarPendantView) avatarView;
            // Sender id 10000 and helper-type messages get fixed drawables instead of a loaded
            // avatar; the helper check only applies when the sender is not 10000.
            if (whisper.getSenderId() == 10000) {
                v.setImageResource(R.drawable.xtxx_icon);
            } else if (whisper.getMsgType() == Whisper.TYPE_HELPER) {
                v.setImageResource(R.drawable.icon_tieba_102);
            } else {
                PicUrl picUrl = whisper.initHeaderPicUrl();
                if (picUrl == null) {
                    v.setImageResource(R.drawable.icon_default_avatar_110);
                } else {
                    v.setImageResource(R.drawable.icon_default_avatar_110);
                    v.setAvatar(picUrl, whisper.getPendantPicUrl(), true, whisper.isVipUser(), true);
                }
            }
        } else//个人说说
        {
            RoundedImageView v = (RoundedImageView) avatarView;
            // The URL is picked for the 40dp avatar width, and the same value is passed as the
            // target width and height.
            int size = headerImageSize.getWidth();
            PicUrl picUrl = whisper.initHeaderPicUrl();
            // A sender without a header picture gets the default avatar, as in the non-story branch above.
            if (picUrl == null) {
                v.setImageResource(R.drawable.icon_default_avatar_110);
            } else {
                ImageUrlBuilder.displayImage(v, picUrl, picUrl.getUrlBySize(size, ImageUrlBuilder.PicType
                        .HEADER), R.drawable.icon_default_avatar_110, size, size);
            }
        }

        // nameView exists only after refresh has handled a story whisper, hence the null checks;
        // non-story rows hide it.
        if (whisper.isStoryWhisper()) {
            if (nameView != null) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(whisper.getName());
                ViewLayoutUtil.applyNameStyle(whisper.getSenderId(), nameView);
            }
        } else {
            if (nameView != null) {
                nameView.setVisibility(View.GONE);
            }
        }
        // bindExtra runs after the avatar and name are bound, so subclasses can rely on
        // whisper being set.
        bindExtra();
        updateSendState();
    }

    /**
     * Hook for subclasses to fill their content views from whisper; empty here.
     */
    protected void bindExtra() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Taps on the header container, the name or the avatar open the sender's profile, but only
        // when the sender is in the cached user map; otherwise nothing happens.
        if (id == R.id.id_header || id == R.id.id_name || id == R.id.id_header_imageview) {
            User user = CommonDataManager.getInstance().getUserMap().get(whisper
                    .getSenderId());
            if (user != null) {
                VisitUserDetailActivity.startInGroupAndBack(getContext(), user.getUid(), user
                        .getNickname(), user.getAvatar(), AppInfoUtil.getString2(R.string
                        .go_back), null, false, null, null, true);
            }
        } else if (id == R.id.resend_image) {
            ((BaseWhisperActivity) getContext()).resendWhisper(whisper);
        }
    }

    /**
     * Builds the child views in a fixed order: avatar, name for story whispers, subclass content,
     * then the state view. The state view anchors to id_content, so the content must be added
     * first. layoutContent then sets the positioning rules and updateBackground picks the
     * side-specific look. Each create step builds its view only once, so a reused row keeps its
     * views.
     */
    @Override
    public void refresh(Whisper whisper) {
        super.refresh(whisper);
        createAvatar(whisper);
        if (whisper.isStoryWhisper()) {
            createNameView();
        }

        addContentViews();
        if (sentByMe) {
            createStateView();
        }

        layoutContent();
        updateBackground();
    }

    protected void addContentViews() {

    }

    /**
     * Positions a subclass's content view below the name for story whispers, or top-aligned with
     * the header otherwise. It goes on the header's left when sent by the user and on its right
     * when not. Passing 0 as the anchor clears the opposite side's rule left by an earlier bind of
     * a recycled row.
     */
    protected void addHeaderRules(RelativeLayout.LayoutParams headerLayoutParams) {
        if (whisper.isStoryWhisper()) {
            headerLayoutParams.addRule(RelativeLayout.BELOW, R.id.id_name);
        } else {
            headerLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.id_header);
        }
        if (sentByMe) {
            headerLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            headerLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.id_header);
        } else {
            headerLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
            headerLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.id_header);
        }
    }

    /**
     * Pins the header to the parent's right edge for the user's own messages or to its left edge
     * for others, clearing the opposite edge first. For story whispers the name line sits beside
     * the header, top-aligned with it, with an 8dp gap below.
     */
    protected void layoutContent() {
        RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams) headerLayout
                .getLayoutParams();
        // afterBind sets the same BELOW rule; either method may run first.
        headerLayoutParams.addRule(RelativeLayout.BELOW, visibleViewId);
        RelativeLayout.LayoutParams layoutParams = null;
        if (whisper.isStoryWhisper()) {
            // nameView exists here because refresh creates it for story whispers before
            // calling layoutContent.
            layoutParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtil.dipToPx(8);
        }
        if (sentByMe) {
            headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (layoutParams != null) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.id_header);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.id_header);
            }
        } else {
            headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            if (layoutParams != null) {
                layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.id_header);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.id_header);
            }
        }
    }

    /**
     * The gap above the header depends on what is shown above it: one basePadding when the
     * new-message marker, time or tips view is visible, otherwise twice that. For example, with
     * basePadding 10px and only the time visible, topMargin is 10px; with none visible it is 20px.
     */
    @Override
    protected void afterBind() {
        RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams) headerLayout
                .getLayoutParams();
        headerLayoutParams.addRule(RelativeLayout.BELOW, visibleViewId);
        if ((newMsgView != null && newMsgView.getVisibility() == View.VISIBLE)
                || (timeView != null && timeView.getVisibility() == View.VISIBLE) || (tipsView !=
                null && tipsView.getVisibility() == View.VISIBLE)) {
            headerLayoutParams.topMargin = basePadding;
        } else {
            headerLayoutParams.topMargin = basePadding * 2;
        }
    }

    /**
     * Its body runs only on the first refresh. The avatar type is chosen from that whisper's story
     * flag and is not rebuilt later.
     */
    private void createAvatar(Whisper whisper) {
        if (headerLayout == null) {
            headerLayout = new RelativeLayout(getContext());
            headerLayout.setOnClickListener(this);
            headerLayout.setId(R.id.id_header);
            addView(headerLayout);
            // addView has already given headerLayout RelativeLayout params, so the cast and the
            // in-place edits below apply to the live params.
            RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams)
                    headerLayout.getLayoutParams();
            headerLayoutParams.leftMargin = headerLayoutParams.rightMargin = (int) getResources
                    ().getDimension(R.dimen.common_margin);
            headerLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            headerLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            headerLayoutParams.addRule(RelativeLayout.BELOW, visibleViewId);
            RelativeLayout.LayoutParams layoutParams;
            if (whisper.isStoryWhisper()) {
                RoundedImageView storyHeaderView = new RoundedImageView(getContext());
                storyHeaderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                avatarView = storyHeaderView;
                // The story avatar gets a fixed 40dp box centred in headerLayout; the pendant
                // avatar is sized through setSize and wraps its content.
                layoutParams = new RelativeLayout.LayoutParams(headerImageSize.getWidth(),
                        headerImageSize.getHeight());
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                avatarView = new AvatarPendantView(getContext());
                AvatarPendantView v = (AvatarPendantView) avatarView;
                v.setShowPendant(true);
                v.setSize(headerImageSize.getWidth());
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            avatarView.setLayoutParams(layoutParams);
            avatarView.setOnClickListener(this);
            avatarView.setId(R.id.id_header_imageview);
            headerLayout.addView(avatarView);
        }
    }

    /**
     * Created at most once. The 14dp size is converted to pixels and set as pixels, so it does not
     * follow the system font scale.
     */
    private void createNameView() {
        if (nameView == null) {
            nameView = new TextView(getContext());
            nameView.setId(R.id.id_name);
            nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_66));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dipToPx(14));
            nameView.setOnClickListener(this);
            nameView.setSingleLine(true);
            addView(nameView);
        }
    }

    /**
     * Builds the long-press menu from the current whisper, shows it in a dialog and returns true
     * in every case, so the long press is always consumed. Story whispers offer edit (not for
     * voice) and delete. Other whispers offer a play-mode item for voice, relay when the type and
     * sender allow it, delete, and copy for text from a sender that passes canExchange.
     */
    @Override
    public boolean onLongClick(View v) {
        if (canLongClick(v)) {
            if (menuItems == null) {
                menuItems = new ArrayList<>(3);
            } else {
                menuItems.clear();
            }
            Whisper whisper = this.whisper;
            if (whisper.isStoryWhisper()) {
                // Voice gets a play-mode toggle instead of edit or relay.
                if (whisper.getMsgType() != Whisper.TYPE_VOICE) {
                    menuItems.add(AppInfoUtil.getString2(R.string.edit));
                }
                menuItems.add(AppInfoUtil.getString2(R.string.delete));
            } else {
                if (whisper.getMsgType() == Whisper.TYPE_VOICE) {
                    // The label follows the static play type shared by all whispers: 0 gives
                    // ting_tong_model and any other value gives normal_model.
                    if (Whisper.getPlayType() == 0) {
                        menuItems.add(AppInfoUtil.getString2(R.string.ting_tong_model));
                    } else {
                        menuItems.add(AppInfoUtil.getString2(R.string.normal_model));
                    }
                }
                int whisperMsgType = whisper.getMsgType();
                int senderId = whisper.getSenderId();
                // messages from the service accounts cannot be copied or relayed
                boolean canExchange = senderId != 10000 && senderId != 10003 && senderId != 10001;
                // Relay is withheld for the system, helper, TYPE_SEND_GROUP_ARMY_CALL,
                // TYPE_SEND_GROUP_NOTE, tips and dismiss types, for the listed senders, and for
                // voice.
                if (whisperMsgType != Whisper.TYPE_SYSTEM && whisperMsgType != Whisper.TYPE_HELPER && whisperMsgType != Whisper.TYPE_SEND_GROUP_ARMY_CALL
                        && whisperMsgType != Whisper.TYPE_SEND_GROUP_NOTE && whisperMsgType != Whisper.TYPE_TIPS && whisperMsgType != Whisper.TYPE_DISMISS
                        && canExchange && whisper.getMsgType() != Whisper.TYPE_VOICE) {
                    menuItems.add(AppInfoUtil.getString2(R.string.relay));
                }
                menuItems.add(AppInfoUtil.getString2(R.string.delete));
                if (whisper.getMsgType() == Whisper.TYPE_TEXT && canExchange) {
                    // Copy is inserted at index 1, so it lands after relay. For example, a text
                    // whisper from sender 42 gives [relay, delete], which becomes [relay, copy,
                    // delete].
                    menuItems.add(1, AppInfoUtil.getString2(R.string.copy));
                }
            }
            if (menuItems == null || menuItems.size() == 0) {
                return true;
            }
            ((BaseActivity) getContext()).showMiddleDialog(menuItems, menuItemClickListener);
        }
        return true;
    }

    /**
     * Only the view with id id_content opens the menu; subclasses can widen this.
     */
    protected boolean canLongClick(View v) {
        return v.getId() == R.id.id_content;
    }

    /**
     * Menu action for edit. Like the other menu actions below, it passes whisper to the hosting
     * BaseWhisperActivity.
     */
    public void onEditWhisper() {
        ((BaseWhisperActivity) getContext()).onWhisperClicked(whisper);
    }

    /**
     * Switches the shared play type between 0 and 2, then asks the activity to play this voice
     * whisper with the new setting.
     */
    public void onCancelWhisper() {
        if (Whisper.getPlayType() == 0) {
            Whisper.setPlayType(2);
        } else {
            Whisper.setPlayType(0);
        }
        ((BaseWhisperActivity) getContext()).onVoicePlay(whisper, this);
    }

    public void onRelayWhisper() {
        ((BaseWhisperActivity) getContext()).startForwardSelect(whisper);
    }

    public void onCopyWhisper() {
        ((BaseWhisperActivity) getContext()).copyWhisperText(whisper);
    }

    public void onDeleteWhisper() {
        ((BaseWhisperActivity) getContext()).deleteWhisper(whisper);
    }

    /**
     * Inflated once with this view as parent, used only for layout params, then added through
     * addStateView in a 36x20dp box. resendImage and sendingProgress are looked up from it and
     * stay tied to this layout.
     */
    private void createStateView() {
        if (stateLayout == null) {
            stateLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout
                    .item_whisper_state, this, false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtil
                    .dipToPx(36), ScreenUtil.dipToPx(20));
            addStateView(layoutParams);
            resendImage = (ImageView) stateLayout.findViewById(R.id.resend_image);
            resendImage.setOnClickListener(this);
            sendingProgress = (ProgressBar) stateLayout.findViewById(R.id.sending_progress);
        }
    }

    /**
     * The default placement puts the state box to the content's left, stretched from the content's
     * top to its bottom; subclasses override this to move it.
     */
    protected void addStateView(RelativeLayout.LayoutParams layoutParams) {
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.id_content);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.id_content);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.id_content);
        addView(stateLayout, layoutParams);
    }

    /**
     * Does nothing until createStateView has run. For the user's own messages it re-adds
     * stateLayout when msg_post_state is not found under this view and tags the progress bar with
     * the whisper. Then it removes the layout once posted, shows the spinner while posting, or
     * shows the resend icon after a failed post. Rows not sent by the user drop the layout.
     */
    public void updateSendState() {
        if (stateLayout != null) {
            if (sentByMe) {
                if (findViewById(R.id.msg_post_state) == null) {
                    if (stateLayout == null) {
                        createStateView();
                    }
                    addView(stateLayout);
                }
                sendingProgress.setTag(whisper);
                if (whisper.getState() == Whisper.STATE_POSTED) {
                    removeView(stateLayout);
                } else if (whisper.getState() == Whisper.STATE_POSTING) {
                    stateLayout.setVisibility(VISIBLE);
                    resendImage.setVisibility(GONE);
                    sendingProgress.setVisibility(VISIBLE);
                } else if (whisper.getState() == Whisper.STATE_POST_FAIL) {
                    stateLayout.setVisibility(VISIBLE);
                    resendImage.setVisibility(VISIBLE);
                    sendingProgress.setVisibility(GONE);
                }
            } else {
                removeView(stateLayout);
            }
        }
    }
}
