/*
 * Shows a voice chat message as a 40dp-high full-width row. The row holds a bubble with a play
 * icon, a duration label, a red unread dot and the inherited state view. addContentViews must
 * create the row container first, because the other three child views are added into it. bindExtra
 * sets the bubble width from the clip length, the duration text, the icon animation and the unread
 * dot. layoutContent places every child on the sender's side. A click on the bubble hands the
 * message and the view to the host activity's onVoicePlay.
 */
package com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.session.activities.BaseWhisperActivity;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.lib.showlargeimage.showimage.DisplayUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.media.VoicePlayAnimator;
import com.jiajiu.yxdm.R;

public class MsgVoiceItemView extends MsgHeaderItemView {
    private RelativeLayout voiceLayout;
    private RelativeLayout containerLayout;
    private ImageView voiceIcon;
    private TextView durationView;
    private View unreadDot;
    /**
     * The base spacing unit: bubble padding, duration margins and dot margins are all multiples of
     * this 6dp value.
     */
    private int padding = DisplayUtil.dipToPx(6);

    public MsgVoiceItemView(Context context) {
        super(context);
    }

    public MsgVoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getContentView() {
        return containerLayout;
    }

    public View getImageView() {
        return voiceLayout;
    }

    @Override
    protected void addContentViews() {
        createNameView();
        resend();
        togglePlayType();
        createStateView();
    }

    @Override
    public void bindExtra() {
        // If the time is empty, the width from the previous bind of a reused view stays in place.
        String time = Whisper.getVoiceFileTime(whisper.getMessage());

        if (!TextUtils.isEmpty(time)) {
            // Integer.valueOf throws NumberFormatException on text that is not a whole number.
            int second = Integer.valueOf(time);
            setVoiceWidth(second);
        }

        durationView.setText(new StringBuilder(time).append(AppInfoUtil.getString2(R.string.fen_hao)));
        updateVoiceIcon(whisper, voiceIcon);
        updateReadStatus(whisper, unreadDot);

        if (sentByMe) {
            // Four times the padding goes on the bubble's pointed side, for example 24dp on the
            // right for sent messages.
            voiceLayout.setPadding(padding, padding, padding * 4, padding);
        } else {
            voiceLayout.setPadding(padding * 4, padding, padding, padding);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        // Only the inner bubble plays audio. The container has a different id, so clicks on it
        // reach only super.onClick.
        if (id == R.id.id_content) {
            ((BaseWhisperActivity) getContext()).onVoicePlay(whisper, v);
        }
    }

    private static void updateReadStatus(Whisper whisper, View unreadTip) {
        // HAS_READ hides the dot. Any other state shows it, but only UN_READ also moves it beside
        // the bubble.
        if (whisper.getHasRead() == Whisper.HAS_READ) {
            if (unreadTip != null) {
                unreadTip.setVisibility(GONE);
            }

        } else {
            if (unreadTip != null) {
                unreadTip.setVisibility(VISIBLE);

                if (whisper.getHasRead() == Whisper.UN_READ) {
                    RelativeLayout.LayoutParams layoutParams = (LayoutParams) unreadTip.getLayoutParams();

                    if (whisper.meIsSender()) {
                        // A value of 0 removes the opposite-side rule, which a reused view may
                        // carry from a message on the other side.
                        layoutParams.addRule(RIGHT_OF, 0);
                        layoutParams.addRule(LEFT_OF, R.id.id_content);
                        layoutParams.addRule(ALIGN_TOP, R.id.id_content);
                    } else {
                        layoutParams.addRule(LEFT_OF, 0);
                        layoutParams.addRule(RIGHT_OF, R.id.id_content);
                        layoutParams.addRule(ALIGN_TOP, R.id.id_content);
                    }
                }
            }
        }
    }

    private static void updateVoiceIcon(Whisper whisper, ImageView voiceIcon) {
        // States 0, 3 and 4 stop the animation and state 1 starts it. Any other state leaves the
        // icon unchanged.
        switch (whisper.getVoiceState()) {
            case 0:
            case 3:
            case 4:

                if (whisper.meIsSender()) {
                    VoicePlayAnimator.stopRightVoiceAnimation(voiceIcon);
                } else {
                    VoicePlayAnimator.stopLeftVoiceAnimation(voiceIcon);
                }

                break;

            case 1:
                if (whisper.meIsSender()) {
                    VoicePlayAnimator.playRightVoiceAnimation(voiceIcon);
                } else {
                    VoicePlayAnimator.playLeftVoiceAnimation(voiceIcon);
                }

                break;
        }
    }

    @Override
    protected void layoutContent() {
        super.layoutContent();
        RelativeLayout.LayoutParams contentParams = (LayoutParams) containerLayout.getLayoutParams();
        addHeaderRules(contentParams);

        RelativeLayout.LayoutParams voiceImageParams = (LayoutParams) voiceIcon.getLayoutParams();
        voiceImageParams.width = DisplayUtil.dipToPx(14);
        voiceImageParams.height = DisplayUtil.dipToPx(19);

        RelativeLayout.LayoutParams durationParams = (LayoutParams) durationView.getLayoutParams();
        // The duration label sits 12dp from the bubble on either side.
        durationParams.width = durationParams.height = LayoutParams.WRAP_CONTENT;
        durationParams.leftMargin = durationParams.rightMargin = padding * 2;
        durationParams.addRule(CENTER_VERTICAL);

        RelativeLayout.LayoutParams voiceParams = (LayoutParams) voiceLayout.getLayoutParams();
        RelativeLayout.LayoutParams unreadParams = null;

        if (unreadDot != null) {
            unreadParams = (LayoutParams) unreadDot.getLayoutParams();
            unreadParams.width = DisplayUtil.dipToPx(8);
            unreadParams.height = DisplayUtil.dipToPx(8);
            unreadParams.leftMargin = unreadParams.rightMargin = padding * 2;
        }

        // For sent messages the bubble and icon align right and the duration goes to the left.
        // Received messages mirror this. Each branch clears the rules set by the other.
        if (sentByMe) {
            voiceParams.addRule(ALIGN_PARENT_RIGHT);
            voiceParams.addRule(ALIGN_PARENT_LEFT, 0);
            voiceImageParams.addRule(ALIGN_PARENT_LEFT, 0);
            voiceImageParams.addRule(ALIGN_PARENT_RIGHT);
            voiceImageParams.addRule(CENTER_VERTICAL);
            durationParams.addRule(LEFT_OF, R.id.id_content);
            durationParams.addRule(RIGHT_OF, 0);
            durationParams.addRule(CENTER_VERTICAL);

            if (whisper.getHasRead() == Whisper.UN_READ) {
                if (unreadParams != null) {
                    unreadParams.addRule(RIGHT_OF, 0);
                    unreadParams.addRule(LEFT_OF, R.id.id_content);
                    unreadParams.addRule(ALIGN_TOP, R.id.id_content);
                }
            }

        } else {
            voiceParams.addRule(ALIGN_PARENT_RIGHT, 0);
            voiceParams.addRule(ALIGN_PARENT_LEFT);
            voiceImageParams.addRule(ALIGN_PARENT_LEFT);
            voiceImageParams.addRule(ALIGN_PARENT_RIGHT, 0);
            voiceImageParams.addRule(CENTER_VERTICAL);
            durationParams.addRule(LEFT_OF, 0);
            durationParams.addRule(RIGHT_OF, R.id.id_content);
            durationParams.addRule(CENTER_VERTICAL);

            if (whisper.getHasRead() == Whisper.UN_READ) {
                if (unreadParams != null) {
                    unreadParams.addRule(RIGHT_OF, R.id.id_content);
                    unreadParams.addRule(LEFT_OF, 0);
                    unreadParams.addRule(ALIGN_TOP, R.id.id_content);
                }
            }
        }
    }

    @Override
    protected void updateBackground() {
        if (sentByMe) {
            voiceLayout.setBackgroundResource(R.drawable.bubble_my);
            voiceIcon.setImageResource(R.drawable.playing_right);
        } else {
            voiceLayout.setBackgroundResource(R.drawable.bubble_others);
            voiceIcon.setImageResource(R.drawable.playing_left);
        }
    }

    @Override
    protected void addStateView(RelativeLayout.LayoutParams params) {
        // The state view sits just outside the duration label, inside the container, and starts
        // hidden.
        params.addRule(LEFT_OF, R.id.id_length);
        params.addRule(RIGHT_OF, 0);
        params.addRule(CENTER_VERTICAL);
        containerLayout.addView(stateLayout, params);
        stateLayout.setVisibility(GONE);
    }

    private void createNameView() {
        if (containerLayout == null) {
            containerLayout = new RelativeLayout(getContext());
            containerLayout.setId(R.id.id_image_bg);
            containerLayout.setOnClickListener(this);
            containerLayout.setOnLongClickListener(this);

            // The container spans the full width at 40dp high, the same height as the bubble.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(40));

            addView(containerLayout, contentParams);
        }
    }

    private void resend() {
        // The null check is on voiceIcon, but voiceLayout is created in the same block, so both
        // exist together.
        if (voiceIcon == null) {
            voiceLayout = new RelativeLayout(getContext());
            voiceLayout.setId(R.id.id_content);
            voiceLayout.setOnClickListener(this);
            voiceLayout.setOnLongClickListener(this);
            RelativeLayout.LayoutParams voiceLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dipToPx(110),
                    DisplayUtil.dipToPx(40));
            containerLayout.addView(voiceLayout, voiceLayoutParams);

            voiceIcon = new ImageView(getContext());
            voiceIcon.setId(R.id.id_voice);
            voiceLayout.addView(voiceIcon);
        }
    }

    private void togglePlayType() {
        if (durationView == null) {
            durationView = new TextView(getContext());
            durationView.setId(R.id.id_length);
            durationView.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_99));
            // The size is converted to pixels here, so it is passed in px units.
            durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dipToPx(15));
            containerLayout.addView(durationView);
        }
    }

    private void createStateView() {
        if (unreadDot == null) {
            unreadDot = new ImageView(getContext());
            unreadDot.setId(R.id.id_unread_tip);
            unreadDot.setBackgroundResource(R.drawable.message_small_red_point_tip);
            containerLayout.addView(unreadDot);
        }
    }

    private void setVoiceWidth(int second) {
        // 60秒为最大, 最大宽度150, 最小宽度60, 最小时间为1秒
        second = (second - 1) * 90 / 60 + 60;
        second = second > 150 ? 150 : second; // 超过一分钟宽度也是150
        int width = DisplayUtil.dipToPx(second);
        RelativeLayout.LayoutParams voiceLayoutParams = (LayoutParams) voiceLayout.getLayoutParams();

        voiceLayoutParams.width = width;
        voiceLayoutParams.height = DisplayUtil.dipToPx(40);
    }
}
