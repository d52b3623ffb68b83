/*
 * Renders an aside message as one centered bubble of white text with clickable links, in place of
 * the layered header, time, tips and state layout of its superclasses. The base constructor's call
 * to initContainer reaches the empty override here, so MsgBaseItemView builds no content wrapper
 * for this view. initViews runs after super returns and gives contentText the id_content_root id,
 * so MsgBaseItemView.addView attaches it to this layout itself. bind sets only the text and the
 * long-click handler, and the other inherited hooks are emptied, so none of the inherited update
 * paths add or change views.
 */
package com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

public class MsgAsideItemView extends MsgHeaderItemView {

    protected TextView contentText;


    public MsgAsideItemView(Context context) {
        super(context);
        initViews(context);
    }

    public MsgAsideItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        contentText = new TextView(context);
        // The id_content_root id routes this child to this layout itself rather than into
        // contentLayout, which the empty initContainer override leaves unbuilt by MsgBaseItemView.
        contentText.setId(R.id.id_content_root);
        contentText.setGravity(Gravity.CENTER);
        contentText.setTextColor(ContextCompat.getColor(getContext(), R.color.pure_white));
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dipToPx(14f));
        contentText.setBackgroundResource(R.drawable.shape_session_tips_msg);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setMinHeight(ScreenUtil.dipToPx(36f));
        addView(contentText);

        // addView without params gives RelativeLayout default params, so this cast holds. The
        // params are edited in place from the constructor, before the view is ever laid out, so no
        // setLayoutParams call is needed.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentText.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // With WRAP_CONTENT and CENTER_IN_PARENT, the bubble sits centered inside 10 dp side
        // margins and a 30 dp top margin.
        params.leftMargin = params.rightMargin = ScreenUtil.dipToPx(10f);
        params.topMargin = ScreenUtil.dipToPx(30f);
        contentText.setPadding(ScreenUtil.dipToPx(10f), ScreenUtil.dipToPx(5f), ScreenUtil.dipToPx(10f), ScreenUtil.dipToPx(5f));
    }

    /**
     * Left empty so the base constructor creates no contentLayout for this view.
     */
    @Override
    protected void initContainer() {
    }

    @Override
    public void setGroupType(int groupType) {
        // 不执行任何操作
    }

    @Override
    public void bind(Whisper whisper, Whisper prevWhisper) {
        this.whisper = whisper;
        contentText.setText(whisper.getMsgSpannableString(getContext()));
        // The long click is handled by this view itself, and canLongClick below accepts every
        // view.
        contentText.setOnLongClickListener(this);
    }

    @Override
    protected boolean canLongClick(View v) {
        return true;
    }

    /**
     * Every removeView(View) call on this view is ignored, including any that inherited code would
     * make.
     */
    @Override
    public void removeView(View view) {
    }

    @Override
    public void setPrevWhisper(Whisper prevWhisper) {
    }

    @Override
    protected void updateViews(Whisper whisper, Whisper prevWhisper) {
    }

    @Override
    protected void updateNewMsgFlag(Whisper whisper) {
    }

    @Override
    public void refresh(Whisper whisper) {
    }

    @Override
    protected void addContentViews() {
    }

    @Override
    protected void addHeaderRules(LayoutParams contentParams) {

    }

    /**
     * 不需要TIME, 置空
     */
    @Override
    protected void updateTimeView(Whisper whisper, Whisper prevWhisper) {
    }

    @Override
    protected void layoutContent() {
    }

    @Override
    protected void updateTipsView(Whisper whisper) {
    }

    @Override
    protected void afterBind() {
    }

    @Override
    protected void updateBackground() {
    }

    @Override
    protected void addStateView(LayoutParams contentParams) {
    }

    @Override
    public void updateSendState() {
    }

}
