/*
 * A title bar whose centre view is inflated from view_head_title and holds a title text, an avatar
 * and an arrow icon. initTitleView builds that view once and colours the text from
 * AppConfigManager. The avatar setters make the avatar visible and pass user or picture data to
 * AvatarPendantView. initLeftView hands the arrow view to ArrowViewProxy, which setArrowExpanded
 * then drives. initLayout stretches the title view over the bar and centres it.
 */
package com.zallarix.widget;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.ArrowViewProxy;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

public class HeadTitleBar extends TitleBar {
    private AvatarPendantView avatarView;
    private ProgressTextView progressTextView;
    private ImageView arrowView;
    private ArrowViewProxy arrowProxy = new ArrowViewProxy();

    public HeadTitleBar(Context context) {
        super(context);
    }

    public HeadTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initTitleView() {
        // The guard means a second call keeps the views found the first time.
        if (titleView == null) {
            // Inflated against this bar without attaching, so its XML layout attributes are parsed
            // for this bar's layout type; initLayout later replaces them.
            titleView = LayoutInflater.from(getContext()).inflate(R.layout.view_head_title, this, false);
            titleView.setId(R.id.id_titleBar_title_view);
            titleTv = (TextView) titleView.findViewById(R.id.title_tv);
            avatarView = (AvatarPendantView) titleView.findViewById(R.id.head_iv);
            avatarView.setInTitleBar(true);
            titleTv.setTextColor(AppConfigManager.getInstance().getTitleBarTextColor());
            arrowView = (ImageView) titleView.findViewById(R.id.arrowImageView);
        }
    }

    public void setHeadImg(User user) {
        avatarView.setVisibility(View.VISIBLE);
        avatarView.setData(user);
    }

    /**
     * The 0 passed here and in setGameHeadImg is forwarded as given.
     */
    public void setHeadImg(PicUrl pictures) {
        avatarView.setVisibility(View.VISIBLE);
        avatarView.setAvatar(pictures, 0);
    }

    public void setGameHeadImg(PicUrl pictures) {
        avatarView.setVisibility(View.VISIBLE);
        avatarView.showAvatar(pictures, null, true, 0, false, false);
    }

    /**
     * Only adds a 30 dp right margin to the existing params, which must be RelativeLayout params,
     * as initLayout sets.
     */
    public void initTabView() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        params.rightMargin = ScreenUtil.dipToPx(30f);
    }

    @Override
    public void setTitleInLeft(String title) {
        // The appearance is applied before the colour so the explicit icon colour overrides any
        // colour in the style; note it uses the icon colour, not the text colour set in
        // initTitleView.
        TextViewCompat.setTextAppearance(titleTv, R.style.st_title_bar_text);
        ((LinearLayout) titleView).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleTv.setTextColor(AppConfigManager.getInstance().getTitleBarIconColor());
        titleTv.setText(title);

    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE).
     */
    public void setHeadImageVisible(int view) {
        this.avatarView.setVisibility(view);
    }

    /**
     * One listener serves avatar, title text and arrow, so a tap on any of them acts the same;
     * initTitleView must have run first.
     */
    public void setOnHeadIvClickListener(View.OnClickListener listener) {
        avatarView.setOnClickListener(listener);
        titleTv.setOnClickListener(listener);
        arrowView.setOnClickListener(listener);
    }

    public void setArrowExpanded(boolean animation) {
        arrowProxy.changeArrowImageView(animation);
    }

    public void initLeftView() {
        // This is the only place the proxy receives the arrow view, so it has to run before
        // setArrowExpanded.
        this.arrowProxy.init(1, this.arrowView);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // An anchor of 0 gives these rules no sibling, so only CENTER_IN_PARENT places the
        // match-parent title view.
        params.addRule(RelativeLayout.RIGHT_OF, 0);
        params.addRule(RelativeLayout.LEFT_OF, 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Runs after super.initLayout and replaces whatever params the title view had.
        titleView.setLayoutParams(params);
    }

    public ProgressTextView getProgressTextView() {
        return progressTextView;
    }


}
