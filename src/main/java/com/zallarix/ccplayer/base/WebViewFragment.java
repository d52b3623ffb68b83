/*
 * A fragment that shows a single URL in the WebView provided by BaseWebViewFragment. newInstance
 * stores the URL in the arguments, onCreate reads it back, and requestData loads it. A back press
 * or the left title button steps back through the WebView's history.
 */
package com.zallarix.ccplayer.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.jiajiu.yxdm.R;

/**
 * 加载指定链接的WebView Fragment
 */
public class WebViewFragment extends BaseWebViewFragment implements HomeActivity.BackPressHandler {

    /** 链接 */
    private String url;

    public static WebViewFragment newInstance(String url) {

        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        // The key "url" must match the one read in onCreate.
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // url stays null when the fragment was created without arguments.
            url = bundle.getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the base class's contentView to this layout, so the layout must hold whatever views
        // the base looks up.
        contentView = inflater.inflate(R.layout.fragment_base_webview, container, false);
        return contentView;
    }

    @Override
    protected void bindData() {
        super.bindData();
    }

    @Override
    public boolean consumeBackPress() {
        // Returns true only when the WebView had history to go back to, so the host handles the
        // press otherwise.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The tapped link is loaded here. Returning true means the WebView never loads the URL
        // itself.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void handleLeftButtonClicked() {
        // The base handling runs first, and then the WebView steps back when it can.
        super.handleLeftButtonClicked();
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void requestData() {
        // Loads whatever url was read from the arguments.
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
}
