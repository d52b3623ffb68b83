/*
 * Base RelativeLayout that shows a user's avatar, name and sex icon, with subclasses supplying the
 * layout and any extra views. Every constructor ends in initView, which inflates getLayout() into
 * this view, looks up the shared children by id, applies sizes and colours from XML attributes,
 * then calls initSubViews so subclasses can use those fields. Naming flows setTitleText to
 * setInfoText to applyInfoText, which splits into the static applyTitleStyle and applySexIcon;
 * those statics can also style a TextView and ImageView outside this class.
 */
package com.zallarix.ccplayer.servicemodules.customuserinfoviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ClickableLinkMovementMethod;
import com.zallarix.widget.AvatarPendantView;
import com.zallarix.widget.SearchTextView;
import com.jiajiu.res.ResourceIds;
import com.jiajiu.yxdm.R;

public abstract class BaseCustomUserInfoView extends RelativeLayout {

    protected SearchTextView titleView;

    private ImageView sexIcon;

    protected AvatarPendantView headView;

    protected RelativeLayout titleSexLayout;

    /**
     * Only set when XML attributes are given; otherwise it stays 0, which applyTitleStyle treats
     * as the default large-text colour.
     */
    private int titleColor;

    /**
     * subTitleColor and subTitleSize are only read from XML attributes; with none they are still 0
     * when subclasses read them in initSubViews.
     */
    protected int subTitleColor;

    protected int subTitleSize;

    public BaseCustomUserInfoView(Context context) {
        this(context, null);
    }

    public BaseCustomUserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCustomUserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflates with this view as root, so the lookups below search the inflated children; a
        // layout lacking one of these ids leaves that field null.
        LayoutInflater.from(context).inflate(getLayout(), this);

        headView = (AvatarPendantView) findViewById(R.id.userHeadAPV);
        titleSexLayout = (RelativeLayout) findViewById(R.id.userTitleAndSexRl);
        titleView = (SearchTextView) findViewById(R.id.userTitleTv);
        sexIcon = (ImageView) findViewById(R.id.userSexIv);

        if (attrs != null) {
            // Reads indices 1 and 4 to 7; the defaults are a 46dp head, the large-text colour and
            // size for the title, and the small-text colour and size for the subtitle.
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.AvatarPendantView);
            int headSize = a.getDimensionPixelSize(1, ScreenUtil.dipToPx(46.0F));
            titleColor = a.getColor(4, ContextCompat.getColor(context, R.color.cl_large_text));
            int titleSize = a.getDimensionPixelSize(5, context.getResources().getDimensionPixelSize(R.dimen.sz_large_text));
            subTitleColor = a.getColor(6, ContextCompat.getColor(context, R.color.cl_small_text));
            subTitleSize = a.getDimensionPixelSize(7, context.getResources().getDimensionPixelSize(R.dimen.sz_small_text));

            // Recycled once every value is copied out, before those values are applied to the
            // views.
            a.recycle();
            headView.setSize(headSize);
            titleView.setTextColor(titleColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        // Runs last, so subclasses see the found views and the read attributes; it runs inside the
        // superclass constructor, so a subclass field with an initializer would be reset after
        // this call.
        initSubViews(context);
    }

    protected abstract void initSubViews(Context context);

    protected abstract int getLayout();

    public void setUserHeadAPV(User user) {
        headView.setData(user);
    }

    public void setSpannableTitle(SpannableString ss, int sex, int vPlus) {
        if (titleView != null) {
            // Lets clickable spans in ss react to taps.
            titleView.setMovementMethod(ClickableLinkMovementMethod.getInstance());
        }
        // Colour, background and sex icon use the plain string; the spanned text is then set so its spans are kept.
        setTitleText(ss.toString(), sex, vPlus);
        if (titleView != null) {
            titleView.setText(ss);
        }
    }

    public void setTitleText(String title, int sex, int vPlus) {
        setInfoText(title, 0, sex, vPlus, 0);
    }

    public void setInfoText(String title, int vPlusBg, int sex, int vPlus, int bg) {
        applyInfoText(title, titleColor, vPlusBg, sex, vPlus, bg);
    }

    /**
     * The titleColor parameter shadows the field; each half is skipped when its view was not found
     * in the layout.
     */
    public void applyInfoText(String title, int titleColor, int vPlusBg, int sex, int vPlus, int bg) {
        final TextView tv = titleView;
        if (tv != null) {
            applyTitleStyle(tv, title, titleColor, vPlusBg, vPlus, bg);
        }

        final ImageView iv = sexIcon;
        if (iv != null) {
            applySexIcon(iv, title, sex);
        }
    }

    public static void applyTitleAndSex(TextView tv, String title, int titleColor, int vPlusBg, int vPlus, int bg, ImageView sexIcon, int sex) {
        applyTitleStyle(tv, title, titleColor, vPlusBg, vPlus, bg);

        applySexIcon(sexIcon, title, sex);
    }

    /**
     * A null title becomes empty. A V-plus value that is not official V-plus forces the red title
     * colour and uses vPlusBg as background; any other value uses titleColor, or the large-text
     * colour when it is 0, with bg as background. A background id of 0 leaves the current
     * background unchanged.
     */
    public static void applyTitleStyle(TextView tv, String title, int titleColor, int vPlusBg, int vPlus, int bg) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        tv.setText(title);
        if (User.sIsVPlus(vPlus) && !User.sIsOfficialVPlus(vPlus)) {
            tv.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.custom_user_info_title_red));
            if (vPlusBg != 0) {
                tv.setBackgroundResource(vPlusBg);
            }
        }
        else {
            if (titleColor == 0) {
                tv.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.cl_large_text));
            }
            else {
                tv.setTextColor(titleColor);
            }

            if (bg != 0) {
                tv.setBackgroundResource(bg);
            }
        }
    }

    /**
     * The icon shows only beside a non-empty title; a null or empty title, or a sex such as 2,
     * hides it with GONE so it takes no space.
     */
    public static void applySexIcon(ImageView iv, String title, int sex) {
        // 0 shows the girl icon, 1 the boy icon
        if (!TextUtils.isEmpty(title) && (sex == 0 || sex == 1)) {
            final Drawable iconDrawable = ContextCompat.getDrawable(AppContext.getInstance(),
                    (sex == 0 ? R.drawable.girl : R.drawable.boy));
            iv.setVisibility(View.VISIBLE);
            iv.setBackground(iconDrawable);
        }
        else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置名称的右边距
     */
    public void setUserTitleTvMargin(int margin) {
        // Requires titleView's parent to be a RelativeLayout; setting the params back makes the
        // new margin take effect.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
        lp.rightMargin = margin;
        titleView.setLayoutParams(lp);
    }

    /**
     * 设置副标题和用户个人信息
     *
     * @param user 用户
     */
    public void setUserInfoView(User user) {
        // The user's manifesto becomes the subtitle handed to bindUser.
        String subTitle = user.getManifesto();
        bindUser(user, subTitle);
    }

    /**
     * The base ignores subTitle, which subclasses may show; a null user leaves the views
     * unchanged.
     */
    public void bindUser(User user, String subTitle) {
        if (null != user) {
            setUserHeadAPV(user);
            setTitleText(user.getUserName(), user.getSex(), user.getPlusV());
        }
    }

    /**
     * 设置标题名称最大宽度
     */
    public void setUserNameMaxWidth(int width) {
        titleView.setMaxWidth(width);
    }

    public void setViewLayoutParams(boolean isList) {
        headView.setViewLayoutParams(isList);
    }

    public void setAvatarPendantEnabled(boolean enabled) {
        if (headView != null) {
            headView.setPendantEnabled(enabled);
        }
    }

    /**
     * 设置用户头像是否可用
     */
    public void setUserHeadAPVEnabled(boolean enabled) {
        if (headView != null) {
            headView.setEnabled(enabled);
        }
    }

    /**
     * 设置用户头像点击事件
     */
    public void setOnUserHeadAPVClickListener(View.OnClickListener listener) {
        if (headView != null) {
            headView.setOnClickListener(listener);
        }
    }

    /**
     *
     * 设置用户名点击事件
     */
    public void setOnUserTitleTvClickListener(View.OnClickListener listener) {
        if (titleView != null) {
            titleView.setOnClickListener(listener);
        }
    }

    /**
     * Sends taps on the avatar and the name to the same listener.
     */
    public void setOnUserInfoClickListener(View.OnClickListener listener) {
        setOnUserHeadAPVClickListener(listener);
        setOnUserTitleTvClickListener(listener);
    }

    public AvatarPendantView getUserHeadAPV() {
        return headView;
    }

    public void setUserTitleTvVisibility(boolean visibility) {
        if (titleView != null) {
            // false uses GONE, not INVISIBLE, so the title gives up its space.
            titleView.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

}
