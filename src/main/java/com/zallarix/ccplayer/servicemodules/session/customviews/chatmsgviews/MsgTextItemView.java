/*
 * Shows a text chat message in a single EmoticonTextView that acts as the bubble itself.
 * createNameView creates that view once. bindExtra clears it, then fills it with the message's
 * spannable text and pads it on the bubble's pointed side. layoutContent chooses between
 * full-width and capped-width sizing based on the sender.
 */
package com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.zallarix.lib.showlargeimage.showimage.DisplayUtil;
import com.zallarix.util.ClickableLinkMovementMethod;
import com.zallarix.util.gif2.EmoticonTextView;
import com.jiajiu.yxdm.R;

public class MsgTextItemView extends MsgHeaderItemView {
    private int bubblePadding = DisplayUtil.dipToPx(10);
    private EmoticonTextView textView;

    public MsgTextItemView(Context context) {
        super(context);
    }

    public MsgTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addContentViews() {
        createNameView();
    }

    @Override
    protected void bindExtra() {
        // The text is cleared first, so a reused view never shows the previous message's text
        // while the new one is set.
        textView.setText("");

        // The inherited state view is always hidden for text messages.
        if (stateLayout != null) {
            stateLayout.setVisibility(GONE);
        }

        if (sentByMe) {
            // The pointed side gets 1.7 times the padding, truncated to an int: with 30px of base
            // padding, that side gets 51px.
            textView.setPadding(bubblePadding, bubblePadding, (int) (bubblePadding * 1.7f), bubblePadding);
        } else {
            textView.setPadding((int) (bubblePadding * 1.7f), bubblePadding, bubblePadding, bubblePadding);
        }

        CharSequence sequeue = whisper.getMsgSpannableString(getContext());

        textView.setText(sequeue);
    }

    @Override
    protected void layoutContent() {
        super.layoutContent();
        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        // Messages from sender 10003 span the full width with a 20dp right margin. All others wrap
        // their content.
        if(whisper.getSenderId() == 10003){
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.rightMargin =  DisplayUtil.dipToPx(20);
        }else{
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            // The width is capped at the smaller screen dimension minus 120dp and minus two common
            // margins.
            textView.setMaxWidth(DisplayUtil.getMinScreenSize() - DisplayUtil.dipToPx(120) - (int) getResources().getDimension(R.dimen.common_margin)*2);
        }
        addHeaderRules(layoutParams);
    }

    @Override
    protected void updateBackground() {
        if (sentByMe) {
            textView.setBackgroundResource(R.drawable.bubble_my);
        } else {
            textView.setBackgroundResource(R.drawable.bubble_others);
        }
    }

    private void createNameView() {
        if (textView == null) {
            textView = new EmoticonTextView(getContext());
            textView.setId(R.id.id_content);
            textView.setOnLongClickListener(this);
			// Links in the text stay clickable through this movement method. No click listener is
			// set here, only a long-click one.
			textView.setMovementMethod(ClickableLinkMovementMethod.getInstance());
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_33));
            // The size is converted to pixels here, so the unit passed is COMPLEX_UNIT_PX.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.spToPx(16));
            addView(textView);
        }
    }
}
