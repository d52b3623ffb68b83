/*
 * Base chat-message row: a RelativeLayout holding one full-width contentLayout wrapper, into which
 * the addView and removeView overrides redirect every other child unless it carries the
 * id_content_root id. bind and refresh store the message, set sentByMe and run three show-or-hide
 * steps in a fixed order: the new-message divider, then the timestamp, then the tips bubble. Each
 * step creates its view lazily once and re-adds it if an earlier bind removed it. The time and
 * tips views anchor BELOW the previous view by id, so the order of the steps matches the vertical
 * stacking. Subclasses hook in through afterBind, updateBackground, onClick and the overridable
 * update methods.
 */
package com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

/**
 * @描述 消息基类
 */

public class MsgBaseItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * Computed once when the class loads; the row's margins are multiples of it, for example 3x
     * for the time view's top margin when there is no divider.
     */
    protected static final int basePadding = ScreenUtil.dipToPx(10f);
    protected boolean sentByMe;
    protected Whisper whisper;           //当前消息对象
    protected Whisper prevWhisper;       //前一个聊天消息
    protected View newMsgView;
    protected TextView timeView;
    protected TextView tipsView;
    protected RelativeLayout contentLayout;

    /**
     * Set to the id of the new-message, time or tips view each time one is shown, so after bind it
     * holds the last one shown in that order. Hiding a view does not reset it.
     */
    protected int visibleViewId = 0;
    protected int groupType = 1;

    public MsgBaseItemView(Context context) {
        super(context);
        // initContainer is overridable and runs inside this constructor, before any subclass field
        // initialisers. A subclass override therefore takes over or skips the creation of
        // contentLayout.
        initContainer();
    }

    public MsgBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContainer();
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    protected void initContainer() {
        contentLayout = new RelativeLayout(getContext());
        contentLayout.setId(R.id.id_content_root);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(params);
        addView(contentLayout);
    }

    @Override
    public void addView(View child) {
        // contentLayout itself carries id_content_root, so this branch is how initContainer
        // attaches it. Any other child with that id also bypasses the wrapper, and everything else
        // goes inside it.
        if (child.getId() == R.id.id_content_root) {
            super.addView(child);
        } else {
            contentLayout.addView(child);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child.getId() == R.id.id_content_root) {
            super.addView(child, params);
        } else {
            contentLayout.addView(child, params);
        }
    }

    @Override
    public void removeView(View child) {
        // A null child is ignored; the hide branches below may pass a view that is not attached.
        if (child == null) {
            return;
        }
        if (child.getId() == R.id.id_content_root) {
            super.removeView(child);
        } else {
            contentLayout.removeView(child);
        }
    }

    public void setPrevWhisper(Whisper prevWhisper) {
        this.prevWhisper = prevWhisper;
    }

    /**
     * Updates in place using the prevWhisper kept from the last bind or setPrevWhisper, and does
     * not call afterBind.
     */
    public void refresh(Whisper whisper) {
        this.whisper = whisper;
        sentByMe = whisper.meIsSender();
        updateViews(whisper, prevWhisper);
    }

    public void bind(Whisper whisper, Whisper prevWhisper) {
        this.whisper = whisper;
        this.prevWhisper = prevWhisper;
        sentByMe = whisper.meIsSender();
        updateNewMsgFlag(whisper);
        updateTimeView(whisper, prevWhisper);
        updateTipsView(whisper);
        // afterBind runs last, so subclass work sees the new-message, time and tips views already
        // updated for this message.
        afterBind();
    }

    protected void afterBind() {

    }

    protected void updateViews(Whisper whisper, Whisper prevWhisper) {
        updateNewMsgFlag(whisper);
        updateTimeView(whisper, prevWhisper);
        updateTipsView(whisper);
    }


    protected void updateNewMsgFlag(Whisper whisper) {
        // findViewById returns null both on first use and after an earlier bind removed the view,
        // so the view is inflated once and afterwards only re-added.
        if (whisper.isNewMsgStart()) {
            visibleViewId = R.id.id_newmsg;
            if (findViewById(R.id.id_newmsg) == null) {
                if (newMsgView == null) {
                    initNewMsgView();
                } else {
                    addView(newMsgView);
                }
            }
            newMsgView.setVisibility(View.VISIBLE);
        } else if (newMsgView != null) {
            // The view is removed as well as hidden, so it takes no space, and the next
            // findViewById check fails and triggers a re-add.
            removeView(newMsgView);
            newMsgView.setVisibility(View.GONE);
        }
    }

    protected void updateTimeView(Whisper whisper, Whisper prevWhisper) {
        String showTime = "";
        // If isShowTime is false, showTime stays empty and the branch below removes any existing
        // time view.
        if (whisper.isShowTime()) {
            // Army-call messages format the time with getWhisperTime and all others use
            // getShowTime; both receive the previous message.
            if (whisper.getMsgType() == Whisper.TYPE_SEND_GROUP_ARMY_CALL) {
                showTime = whisper.getWhisperTime(prevWhisper);
            } else {
                showTime = whisper.getShowTime(prevWhisper);
            }
        }
        if (!TextUtils.isEmpty(showTime)) {
            visibleViewId = R.id.id_time;
            if (findViewById(R.id.id_time) == null) {
                if (timeView == null) {
                    initTimeView();
                } else {
                    addView(timeView);
                }
            }
            timeView.setText(showTime);
            timeView.setVisibility(View.VISIBLE);
        } else if (timeView != null) {
            removeView(timeView);
            timeView.setVisibility(View.GONE);
        }
    }

    protected void updateTipsView(Whisper whisper) {
        // Tips, dismiss and aside types all show their text in the tips bubble; any other type
        // removes it.
        if (whisper.getMsgType() == Whisper.TYPE_TIPS
                || whisper.getMsgType() == Whisper.TYPE_DISMISS
                || whisper.getMsgType() == Whisper.TYPE_ASIDE) {
            visibleViewId = R.id.id_tips;
            if (findViewById(R.id.id_tips) == null) {
                if (tipsView == null) {
                    initTipsView();
                } else {
                    addView(tipsView);
                }
            }
            // The text is reset on every call because the same TextView is reused across messages.
            CharSequence showTips = whisper.handleTipMessage(getContext());
            tipsView.setText(showTips);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            if (tipsView != null) {
                removeView(tipsView);
                tipsView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    protected void updateBackground() {
    }

    private void initNewMsgView() {
        if (newMsgView == null) {
            // Inflated with this as parent but not attached, so its params are RelativeLayout
            // params and the cast below holds; addView then puts it into contentLayout.
            newMsgView = LayoutInflater.from(getContext()).inflate(R.layout.item_whisper_newmsg, this, false);
            newMsgView.setId(R.id.id_newmsg);
            addView(newMsgView);
            LayoutParams params = (LayoutParams) newMsgView.getLayoutParams();
            // basePadding times 3.6 is 36 dp worth, truncated to int; for example, a basePadding
            // of 30 px gives 108 px.
            params.topMargin = (int) (basePadding * 3.6);
            params.leftMargin = params.rightMargin = ScreenUtil.dipToPx(12f);
        }
    }

    private void initTimeView() {
        if (timeView == null) {
            timeView = new TextView(getContext());
            timeView.setId(R.id.id_time);
            timeView.setGravity(Gravity.CENTER);
            timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_66));
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dipToPx(12f));
            addView(timeView);
            LayoutParams params = (LayoutParams) timeView.getLayoutParams();
            // Anchored below the new-message divider. The top margin is chosen once, from the
            // message bound when the view is created, and kept on later binds: 3 x basePadding (30
            // dp) without a divider, or 1 x basePadding (10 dp) with one. This reads whisper,
            // which bind or refresh sets before updateTimeView calls this.
            params.addRule(RelativeLayout.BELOW, R.id.id_newmsg);
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.WRAP_CONTENT;
            if (!whisper.isNewMsgStart()) {
                params.topMargin = basePadding * 3;
            } else {
                params.topMargin = basePadding;
            }
        }
    }

    private void initTipsView() {
        if (tipsView == null) {
            tipsView = new TextView(getContext());
            tipsView.setId(R.id.id_tips);
            tipsView.setGravity(Gravity.CENTER);
            tipsView.setTextColor(ContextCompat.getColor(getContext(), R.color.pure_white));
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dipToPx(12f));
            tipsView.setBackgroundResource(R.drawable.shape_session_tips_msg);
            tipsView.setMovementMethod(LinkMovementMethod.getInstance());
            int padding = ScreenUtil.dipToPx(2f);
            tipsView.setPadding(padding, padding, padding, padding);
            addView(tipsView);
            LayoutParams params = (LayoutParams) tipsView.getLayoutParams();
            // Stacked below the time view, with basePadding (10 dp) on the top and both sides.
            params.addRule(RelativeLayout.BELOW, R.id.id_time);
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.WRAP_CONTENT;
            params.leftMargin = params.rightMargin = basePadding;
            params.topMargin = basePadding;
        }
    }

    /**
     * Reflects the message from the last bind or refresh.
     */
    public boolean isSentByMe() {
        return sentByMe;
    }

}
