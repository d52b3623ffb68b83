/*
 * Button-like frame that shows either a label or a spinner, driven by an int state. States 0 and 2
 * show the text with the follow or unfollow background and color, and state 1 shows the progress
 * bar. Colors and backgrounds come from styleable attributes, with built-in defaults. Click
 * listeners are wrapped in StateClickListener, and TouchConsumer swallows touches on the spinner,
 * so the view ignores taps while loading.
 */
package com.zallarix.ccplayer.servicemodules.fans.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

public class StateTextView extends FrameLayout {
    private TextView textView;
    private ProgressBar progressBar;
    // 0 and 2 show the text, 1 shows the progress bar
    int state;
    private int followBackground = R.drawable.selector_follow_game;
    private int unfollowBackground = R.drawable.selector_unfollow_game;

    private int followTextColor = Color.parseColor("#ffffff");
    private int unfollowTextColor = Color.parseColor("#a0a0a0");

    public StateTextView(Context context) {
        this(context, null);
    }

    public StateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Attributes are read by index 0 to 3 of the StateTextView styleable, and any missing
            // one keeps its default.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.jiajiu.res.R.styleable.StateTextView);
            followBackground = typedArray.getResourceId(0, R.drawable.selector_follow_game);
            unfollowBackground = typedArray.getResourceId(1, R.drawable.selector_unfollow_game);

            followTextColor = typedArray.getColor(2, followTextColor);
            unfollowTextColor = typedArray.getColor(3, unfollowTextColor);
            typedArray.recycle();
        }
        initView(context);
    }

    private void initView(Context context) {
        // In the layout editor nothing is inflated, so textView and progressBar stay null there.
        if (isInEditMode()) {
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.view_state_tv, this);
        textView = (TextView) view.findViewById(R.id.text);
        textView.setCompoundDrawablePadding(ScreenUtil.dipToPx(4.0F));
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        progressBar.setOnTouchListener(new TouchConsumer(this));
    }

    public void setText(String follow) {
        setTextWithFlag(follow, true);
    }

    public void setTextWithFlag(String text, boolean flag) {
        setTextWithIcon(text, flag, null);
    }

    public void setTextWithIcon(String text, boolean flag, Drawable drawable) {
        // flag true selects the follow look (state 0), and false selects the unfollow look (state
        // 2).
        setState(flag ? 0 : 2);
        textView.setText(text);

        if (drawable != null) {
            // setCompoundDrawables draws within the drawable's own bounds, so these are set to its
            // intrinsic size first; a null drawable clears the left icon.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public void setTextSize(int textSize) {
        textView.setTextSize(textSize);
    }


    public void setState(int flag) {
        // A value other than 0, 1 or 2 is still stored, but the child views are left unchanged.
        state = flag;
        switch (flag) {
            case 0:
            case 2:
                applyState(flag);
                break;
            case 1:
                showProgress();
                break;
            default:
                break;
        }
    }

    private void applyState(int flag) {
        textView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        switch (flag) {
            case 0:
                setBackgroundResource(followBackground);
                textView.setTextColor(followTextColor);
                break;
            case 2:
                setBackgroundResource(unfollowBackground);
                textView.setTextColor(unfollowTextColor);
                break;
            default:
                break;
        }
    }

    private void showProgress() {
        textView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Every listener is wrapped, so clicks made during the progress state never reach it.
        super.setOnClickListener(new StateClickListener(this, l));
    }

    public TextView getTextView() {
        return textView;
    }
}
