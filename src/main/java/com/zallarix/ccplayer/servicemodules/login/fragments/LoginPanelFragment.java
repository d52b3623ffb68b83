/*
 * Shows a panel of login choices and forwards each click, along with the title bar's register and
 * left buttons, to an OnPanelListener. newInstance stores three flags as arguments and onCreate
 * reads them back. bindData then uses them to show or hide the wx and qq buttons and the visitor
 * text, and to show a close icon on the left button only when visitor login is off. While no
 * listener is set, clicks do nothing.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

public class LoginPanelFragment extends TitleBarFragment {

    private Button yxLoginButton, wxLoginButton, qqLoginButton;
    private TextView visitorLoginText;
    private boolean showVisitorLogin;
    private boolean showWxLogin;
    private boolean showQQLogin;
    private OnPanelListener panelListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();

        // Without arguments all three flags stay false, so the wx, qq and visitor options are
        // hidden and the close button is shown.
        if (extras != null) {
            readArguments(extras);
        }
    }

    /**
     * The argument keys must match the ones readArguments reads.
     */
    public static LoginPanelFragment newInstance(boolean showWxLogin, boolean showVisitorLogin, boolean showQQLogin) {
        LoginPanelFragment fragment = new LoginPanelFragment();

        Bundle args = new Bundle();
        args.putBoolean("showWxLogin", showWxLogin);
        args.putBoolean("showVisitorLogin", showVisitorLogin);
        args.putBoolean("showQQLogin", showQQLogin);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_panel, container, false);
    }

    /**
     * 解析参数
     */
    private void readArguments(Bundle args) {
        // A missing key reads as false.
        showVisitorLogin = args.getBoolean("showVisitorLogin");
        showWxLogin = args.getBoolean("showWxLogin");
        showQQLogin = args.getBoolean("showQQLogin");
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        yxLoginButton = (Button) view.findViewById(R.id.yx_login);
        wxLoginButton = (Button) view.findViewById(R.id.wx_login);
        qqLoginButton = (Button) view.findViewById(R.id.qq_login);
        visitorLoginText = (TextView) view.findViewById(R.id.visitor_login);
    }

    @Override
    protected void bindData() {
        super.bindData();
        mTitleBar.setViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        // The visitor option and the left button exclude each other: when visitor login is
        // offered, the title bar has no close button.
        if (showVisitorLogin) {
            mTitleBar.hideLeftButton();
            visitorLoginText.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.showLeftButton();
            mTitleBar.setLeftImage(R.drawable.top_icon_close_selector);
            visitorLoginText.setVisibility(View.GONE);
        }
        mTitleBar.showRightButton();
        mTitleBar.setRightBtnTxt(AppInfoUtil.getString2(R.string.register));
        mTitleBar.setRightBtnTextColor(ContextCompat.getColorStateList(getActivity(), R.color.green_color3));
        if (showWxLogin) {
            wxLoginButton.setVisibility(View.VISIBLE);
        } else {
            wxLoginButton.setVisibility(View.GONE);
        }
        // Same show-or-hide rule as the wx button, written as a conditional expression.
        qqLoginButton.setVisibility(showQQLogin ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTitleBar.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        // These clicks reach handleOnClick, which maps each view id to one listener method.
        yxLoginButton.setOnClickListener(this);
        wxLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        visitorLoginText.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);

        switch (v.getId()) {
            case R.id.yx_login: {
                if (panelListener != null) {
                    panelListener.onYxLogin();
                }
                break;
            }
            case R.id.wx_login: {
                if (panelListener != null) {
                    panelListener.onWxLogin();
                }
                break;
            }
            case R.id.qq_login: {
                if (panelListener != null) {
                    panelListener.onQqLogin();
                }
                break;
            }
            case R.id.visitor_login: {
                if (panelListener != null) {
                    panelListener.onVisitorLogin();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void handleRightTextButtonClicked() {
        // The title bar's right text button was labelled "register" in bindData.
        if (panelListener != null) {
            panelListener.onRegister();
        }
    }

    @Override
    public void handleLeftButtonClicked() {
        // With visitor login on, this button is hidden, so it can be reached only when visitor
        // login is off.
        if (panelListener != null) {
            panelListener.onBack();
        }
    }

    public void setPanelListener(OnPanelListener l) {
        this.panelListener = l;
    }

    /**
     * Implemented by the host, which carries out each login method; the panel only reports which
     * option was chosen.
     */
    public interface OnPanelListener {
        void onRegister();
        void onYxLogin();
        void onWxLogin();
        void onQqLogin();
        void onVisitorLogin();
        void onBack();
    }
}
