/*
 * Shows a system tip message as text next to the avatar, with tappable links and no bubble
 * background. refresh runs the base binding and then makes sure the content view exists. bindExtra
 * writes the tip text that the whisper builds.
 */
package com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.gif2.EmoticonTextView;
import com.jiajiu.yxdm.R;

/**
 * 系统提示消息
 */
public class MsgYXTeamItemView extends MsgHeaderItemView {

    private View contentView;
    private EmoticonTextView contentText;

    public MsgYXTeamItemView(Context context) {
        super(context);
    }

    public MsgYXTeamItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addContentViews() {
        // The null check makes inflation happen once per view, so refresh can call this on
        // every rebind without stacking duplicate children.
        if(contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_whisper_sysmsg, this, false);
            contentView.setId(R.id.id_content);
            addView(contentView);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            // The content takes full width less a 22dp right margin, with the header rules added
            // on top.
            layoutParams.rightMargin = ScreenUtil.dipToPx(22);
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            addHeaderRules(layoutParams);

            contentText = (EmoticonTextView) contentView.findViewById(R.id.content_text);
        }
    }

    @Override
    protected void layoutContent() {
        super.layoutContent();
    }

    @Override
    protected void updateBackground() {}

    @Override
    public void refresh(Whisper whisper) {
        super.refresh(whisper);
        addContentViews();
    }

    @Override
    public void bindExtra() {
        // Runs after refresh has set whisper, and relies on addContentViews having assigned
        // contentText first.
        contentText.setText(whisper.handleTipMessage(getContext()));
        // LinkMovementMethod lets link spans in the tip text react to taps; without it they render
        // but do nothing.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
