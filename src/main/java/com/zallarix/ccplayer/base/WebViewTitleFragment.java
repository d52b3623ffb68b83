/*
 * Web page fragment with a title bar that loads one URL and shares it through a
 * GameStrategyDetailPresenter. newInstance stores the URL and the stay-view flag in the arguments,
 * and onCreate reads them back. findView builds the presenter before the base class sets up the
 * views, then styles the back and share icons. The fragment registers with EventBus in
 * setListener, unregisters in onDestroy, and reacts on the main thread to image events for its own
 * URL. A title from setTitle wins over titles received from the page.
 */
package com.zallarix.ccplayer.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zallarix.ccplayer.servicemodules.community.GameStrategyDetailPresenter;
import com.zallarix.ccplayer.servicemodules.community.IGameStrategyDetailView;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBShowImageChange;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.html5.Html5Helper;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.util.JsBridgeWebViewClient;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.ThreadMode;

public class WebViewTitleFragment extends BaseWebViewFragment implements IGameStrategyDetailView {
    private GameStrategyDetailPresenter presenter;
    private String url;
    private boolean stayViewEnabled;

    /**
     * The keys "url" and "setStayView" must match those read in onCreate; the framework keeps the
     * arguments when the fragment is re-created.
     */
    public static WebViewTitleFragment newInstance(final String url, final boolean stayViewEnabled) {
        final WebViewTitleFragment webViewFragment = new WebViewTitleFragment();
        final Bundle b = new Bundle();
        b.putString("url", url);
        b.putBoolean("setStayView", stayViewEnabled);
        webViewFragment.setArguments(b);
        return webViewFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle b = getArguments();
        // Without arguments, url stays null and stayViewEnabled stays false.
        if(b != null) {
            url = b.getString("url");
            stayViewEnabled = b.getBoolean("setStayView");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_webview, container, false);
        return contentView;
    }

    @Override
    protected void findView(final View view) {
        // init and handleRightButtonClicked dereference presenter, so it is created here, ahead of
        // the base view setup; mTitle may still be empty at this point.
        presenter = new GameStrategyDetailPresenter(0, 0, 0, mTitle, "", url, url, "", 0, 0, this);
        super.findView(view);
        mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
        TintUtils.setImageTint(getContext(), mTitleBar.getLeftIv(), R.drawable.top_icon_back
                , AppInfoUtil.getColor(R.color.black), null, null, AppInfoUtil.getColor(R.color.text_grey));
        final int themeColor = AppConfigManager.getInstance().getThemeColor();
        mTitleBar.setRightImage(R.drawable.btn_share_nor);
        // The share icon is tinted with the configured theme color.
        mTitleBar.getRightImage().setColorFilter(themeColor);
        if(stayViewEnabled) {
            setStayView(view);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setStayView(final View view) {
        stayView = view.findViewById(R.id.stay_view);
        if (stayView != null) {
            // On API 19 and below the status-bar spacer is hidden; above that, it gets the status
            // bar's height and the navigation background color.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                stayView.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams layoutParams = stayView.getLayoutParams();
                layoutParams.height = com.jaeger.library.StatusBarUtil.getStatusBarHeight(getActivity());
                stayView.setLayoutParams(layoutParams);
                stayView.setVisibility(View.VISIBLE);
                stayView.setBackgroundColor(AppConfigManager.getInstance().getNavigationBgColor());
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        boolean b;
        // Both http and https links match this prefix and load in the same WebView; other schemes
        // go to the base handler.
        if (url.startsWith("http")) {
            view.loadUrl(url);
            b = true;
        } else {
            b = super.shouldOverrideUrlLoading(view, url);
        }
        return b;
    }

    @Override
    public void handleLeftButtonClicked() {
        super.handleLeftButtonClicked();
        if (webView.canGoBack()) {
            webView.goBack();
        }
        // getActivity returns null once the fragment is detached, and then nothing is finished.
        final Activity activity = getActivity();
        if(activity != null) {
            activity.finish();
        }
    }

    @Override
    public void handleRightButtonClicked() {
        // Passes the presenter's filter strings straight to showShareDialog.
        final String[] filterStr = presenter.getFilterStr();
        showShareDialog(filterStr);
    }

    @Override
    public void setViews(final String s) {

    }

    @Override
    public void init(final JsBridgeWebViewClient showImageConfig) {
        super.init(showImageConfig);
        presenter.init(showImageConfig);
    }

    @Override
    public void requestData() {
        loadUrl(url);
    }

    @Override
    public void showBody() {
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideBody() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Assumes the host activity is a BaseActivity; any other host throws ClassCastException.
        return (BaseActivity) getActivity();
    }

    @Override
    public void updateTitle(final int i) {

    }

    @Override
    public void refreshCommentNumView(final int i) {

    }

    @Override
    public void showShareDialog(final String[] filterStr) {
        new ShareDialog((BaseActivity) getActivity(), filterStr, this).show();
    }

    @Override
    public int getWebScrollY() {
        return 0;
    }

    @Override
    public void updatePlayLink(final String s) {

    }

    @Override
    public void onGetCommentNumSuccess() {

    }

    @Override
    public void updateFavor(final int type, final int content, final int countPresentation) {

    }

    @Override
    public void updateInformationSpecialCarouselInfo(final boolean isOpenSliding, final int fid) {

    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void showDict() {

    }

    @Override
    public void videoComment(int count) {

    }

    @Override
    public void setTitle(final String title) {
        // Null or empty titles are ignored, so an earlier title stays.
        if(!TextUtils.isEmpty(title)) {
            mTitle = title;
            mTitleBar.setTitle(mTitle);
        }
    }

    @Override
    public void setImage(final String s, final String s1) {

    }

    @Override
    public ShareMsg getShareMsg(final int i) {
        ShareMsg shareMsg = presenter.getShareMsg(i);
        // A share message without a title falls back to the text currently shown in the title bar.
        if(TextUtils.isEmpty(shareMsg.title)) {
            shareMsg.title = mTitleBar.getTitleTv().getText().toString();
        }
        return shareMsg;
    }

    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        // A title received from the page is stored only while none is set, so a title from
        // setTitle is never overwritten here.
        if(TextUtils.isEmpty(mTitle)) {
            this.mTitle = title;
        }
    }

    @Override
    public void onPageFinished(final WebView webView, final String url) {
        super.onPageFinished(webView, url);
        setTitleBarTitle(webView.getTitle());
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EBShowImageChange ebShowImageChange) {
        // Only events whose source URL equals this fragment's URL inject the image script, which
        // is built from the event's left and top values.
        if(ebShowImageChange.getSourceUrl().equals(url)) {
            webView.loadUrl(Html5Helper.buildImageJs(ebShowImageChange.getLeft(), ebShowImageChange.getTop()));
        }
    }
}
