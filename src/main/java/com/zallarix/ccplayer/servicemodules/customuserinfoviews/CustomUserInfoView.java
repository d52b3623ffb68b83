/*
 * Adds a subtitle line and an extra text line to the base avatar, name and sex layout.
 * initSubViews, run from the base constructor, finds both views and styles the subtitle with the
 * colour and size the base read from XML. bindUser shows the subtitle after the base binding,
 * while bindUserWithExtras also highlights vipName within the user name and shows the extra line.
 */
package com.zallarix.ccplayer.servicemodules.customuserinfoviews;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.util.ClickableLinkMovementMethod;
import com.jiajiu.yxdm.R;

public class CustomUserInfoView extends BaseCustomUserInfoView {

    private TextView otherTextView;

    public TextView subTitleTv;

    public CustomUserInfoView(Context context) {
        this(context, null);
    }

    public CustomUserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomUserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayout() {
        return R.layout.custom_user_info_view;
    }

    @Override
    protected void initSubViews(Context context) {
        subTitleTv = (TextView) findViewById(R.id.userSubTitleTv);
        otherTextView = (TextView) findViewById(R.id.otherTv);
        subTitleTv.setTextColor(subTitleColor);
        subTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize);
    }

    public void setUserSubTitleTv(String subTitle) {
        subTitleTv.setText(subTitle);
    }

    /**
     * Without the movement method, clickable spans in ssb would not react; onClickListener handles
     * taps on the view as a whole.
     */
    public void setSubTitleSpannable(SpannableStringBuilder ssb, OnClickListener onClickListener) {
        if (subTitleTv != null) {
            subTitleTv.setMovementMethod(ClickableLinkMovementMethod.getInstance());
            subTitleTv.setText(ssb);
            subTitleTv.setOnClickListener(onClickListener);
        }
    }

    public void setUserSubTitleTvLongClickListener(OnLongClickListener onLongClickListener) {
        if (subTitleTv != null) {
            subTitleTv.setOnLongClickListener(onLongClickListener);
        }
    }

    public void setUserSubTitleTvVisibility(int visiblity) {
        subTitleTv.setVisibility(visiblity);
    }

    @Override
    public void bindUser(User user, String subTitle) {
        super.bindUser(user, subTitle);
        setUserSubTitleTv(subTitle);
    }

    public void bindUserWithExtras(User user, String subTitle, String other, String vipName) {
        // Calls the base bindUser, not this class's override, so the subtitle is set once, just
        // below.
        super.bindUser(user, subTitle);
        // Replaces the plain name set by the base binding with highlighted text; user must be
        // non-null here.
        titleView.setHighlightText((CharSequence) user.getUserName(), vipName);
        setUserSubTitleTv(subTitle);
        // The extra line is made visible only here in this class.
        otherTextView.setVisibility(View.VISIBLE);
        otherTextView.setText(other);
    }

}
