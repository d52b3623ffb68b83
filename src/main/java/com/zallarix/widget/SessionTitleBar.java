/*
 * Shows the home title bar's connection state: a small spinner while connecting, a title text that
 * falls back to "(未连接)" when offline, and neither when online. setViewTypes must run first,
 * because it styles and hides the title and creates the progress bar that initTabView and
 * initLeftView use without a null check. The parent's layoutLeftView lays out the left icon only
 * on API 21–23. On every other level, setViewTypes sizes the icon directly and layoutLeftView does
 * nothing, so these two paths must be changed together.
 */
package com.zallarix.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.util.ViewLayoutUtil;
import com.jiajiu.yxdm.R;

/**
 * @ClassName: SessionTitleBar
 * @Description: 首页会话列表界面
 */
public class SessionTitleBar extends TitleBar {
    /**
     * True only for API 21 through 23 (Lollipop up to, not including, Nougat). It selects which of
     * the two left-icon layout paths runs.
     */
    private boolean isLollipopSdk = (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    ProgressBar progressBar;

    public SessionTitleBar(Context context) {
        super(context);
    }

    public SessionTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewTypes(TitleBarViewType left, TitleBarViewType right) {
        super.setViewTypes(left, right);
        TextViewCompat.setTextAppearance(getTitleTv(), R.style.public_title_txt_style);
        setTitleStyle(true);
        // The title stays hidden until a connection state asks for it through initTabView or
        // initLeftView.
        getTitleTv().setVisibility(View.GONE);
        initLeftImage();
        titleTv.setTextColor(AppConfigManager.getInstance().getTitleBarTextColor());
        // 仅在 5.0 ~ 7.0 以下由父类布局左边图标，其余版本在此手动设置
        if (!isLollipopSdk) {
            // Example: on a screen with density 3.0, the left icon becomes 120 px wide with a 60
            // px right margin and no left margin, at the full title bar height.
            int width = ScreenUtil.dipToPx(40);
            int height = (int) this.getResources().getDimension(R.dimen.title_bar_height);
            int leftMargin = 0;
            int rightMargin = ScreenUtil.dipToPx(20);
            ViewLayoutUtil.setLeftViewLayout(this.getContext(), getLeftIv(), width, height, leftMargin, rightMargin);
        }
    }

    @Override
    protected void layoutLeftView() {
        // Skipping super outside API 21–23 keeps the parent from overriding the layout that
        // setViewTypes already applied.
        if (isLollipopSdk) {
            super.layoutLeftView();
        }
    }

    /**
     * @param isCenter 左图 文字 居左
     */
    public void setTitleStyle(boolean isCenter) {
        TextView rs = getTitleTv();
        // Despite the name, true gives the compact left-aligned 14 dp style placed right after the
        // left icon, and false gives the larger centred 18 dp style.
        if (isCenter) {
            rs.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dipToPxFloat(14));
            rs.setTypeface(Typeface.DEFAULT);
            rs.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // The cast relies on the title's parent handing out RelativeLayout params. The -3 dp
            // margin pulls the title slightly into the left icon's space.
            RelativeLayout.LayoutParams inLayout = (RelativeLayout.LayoutParams) getTitleTv().getLayoutParams();
            inLayout.addRule(RelativeLayout.RIGHT_OF, R.id.id_titleBar_left_view);
            inLayout.leftMargin = -ScreenUtil.dipToPx(3);
            inLayout.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            rs.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dipToPxFloat(18));
            rs.setGravity(Gravity.CENTER);
            centerTitle();
        }
    }

    /**
     * @Description: 初始化连接状态进度条
     */
    private void initLeftImage() {
        // The bar is created once, so repeated setViewTypes calls reuse it instead of adding
        // another.
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext());
            // The bar is added before its params are read, so the parent has already assigned the
            // layout params that the cast below depends on.
            this.addView(progressBar);
            RelativeLayout.LayoutParams inLayout = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            inLayout.width = inLayout.height = ScreenUtil.dipToPx(10);
            // This uses the same anchor and -3 dp overlap as the left-aligned title, so spinner
            // and title share one spot and the state logic shows only one at a time.
            inLayout.addRule(RelativeLayout.RIGHT_OF, R.id.id_titleBar_left_view);
            inLayout.addRule(RelativeLayout.CENTER_VERTICAL);
            inLayout.leftMargin = -ScreenUtil.dipToPx(3);
            progressBar.setVisibility(View.GONE);// 默认不显示
        }

    }

    public void initTabView() {
        // A null state leaves both views as they are. Example: ONLINE with no network shows the
        // offline text, while ONLINE with a network hides both title and spinner.
        Account.State connStatus = AppContext.getInstance().getAccount().getState();
        if (connStatus != null) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", " SessionTitleBar updateConnectStatus " + connStatus.name() + " " + connStatus.getMsg());
            }
            if (connStatus == Account.State.CONNECTING) {// 连接中
                getTitleTv().setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } else if ((connStatus == Account.State.OFFLINE) || (connStatus == Account.State.DROPPED)) {// 已断线或离线
                initLeftView();
            } else if (connStatus == Account.State.ONLINE) {// 已登录
                if (!NetworkUtils.isNetworkConnected()) {
                    initLeftView();
                } else {
                    getTitleTv().setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            } else if (connStatus == Account.State.OTHER_LOGIN) {// 其他地方登录
                initLeftView();
            } else {
                // For any other state, the views change only when the network is down; otherwise
                // the previous visibility is kept.
                if (!NetworkUtils.isNetworkConnected()) {
                    initLeftView();
                }
            }
        }
    }

    /**
     * 显示未连接提示 (已断线或 离线 其他地方登录)
     */
    public void initLeftView() {
        // An existing title is kept; the placeholder is used only when the text is empty.
        if (TextUtils.isEmpty(getTitleTv().getText())) {
            getTitleTv().setText("(未连接)");
        }
        getTitleTv().setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void centerTitle() {
        super.centerTitle();
    }

    /**
     * 隐藏标题和进度条
     */
    public void initRightView() {
        // This does nothing if setViewTypes never ran, because the spinner does not exist yet. The
        // visibility checks skip redundant set calls.
        if (progressBar != null) {
            if (getTitleTv().getVisibility() != View.GONE) {
                getTitleTv().setVisibility(View.GONE);
            }
            if (progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
