/*
 * Shows the add-friend menu: the user's own account number, a search entry, and rows for
 * recommended users, QQ/WeChat invites and phone contacts. findView tints the search icon and
 * underline with the configured theme color, setListener points all four clickable views at this
 * activity, and onClick routes each one to its screen. The phone-contacts row first needs consent
 * to upload contacts, stored in AppSettings. It then makes a READ_CONTACTS request through a
 * lazily built PermissionHelper, whose outcome goes to ContactsPermissionCallback.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.search.views.SearchUserActivity;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

/**
 * 加好友（Menu）
 */
public class FriendSearchMenuActivity extends  TitleBarActivity implements View.OnClickListener {

    private TextView accountText;
    private TextView searchText;
    private View nominateView;
    private View qqWxView;
    private View phoneView;
    /**
     * Built once with the activity and reused by every permission request.
     */
    private PermissionCallback permissionCallback = new ContactsPermissionCallback(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addressbook_add_friend_menu);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
        accountText = (TextView) findViewById(R.id.cur_acct_tv);
        searchText = (TextView) findViewById(R.id.search_tv);
        nominateView = findViewById(R.id.nominate_rl);
        qqWxView = findViewById(R.id.qq_wx_rl);
        phoneView = findViewById(R.id.phone_rl);

        ImageView searchIcon = (ImageView) findViewById(R.id.search_icon);
        View searchBottomLine = findViewById(R.id.search_bottom_line);
        // The same theme color is applied to both search decorations so they stay in step.
        int themeColor = AppConfigManager.getInstance().getThemeColor();
        searchIcon.setColorFilter(themeColor);
        searchBottomLine.setBackgroundColor(themeColor);
    }


    @Override
    protected void bindData() {
        super.bindData();
        mTitleBar.setTitle(AppInfoUtil.getString2(R.string.add_friend));
        // Reads the account from AppContext on every bind and puts its account number after the
        // fixed label.
        accountText.setText(String.format("我的游信号：%s",AppContext.getInstance().getAccount().getWjacct()));
    }

    @Override
    protected void setListener() {
        super.setListener();
        searchText.setOnClickListener(this);
        nominateView.setOnClickListener(this);
        qqWxView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; ids not listed below fall through with no action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_tv:
                SearchUserActivity.start(this, "");
                break;

            case R.id.nominate_rl:
                RecommendUserActivity.start(this,AppInfoUtil.getString2(R.string.recommend_friends));
                break;

            case R.id.phone_rl:
                onPhoneContactsClick();
                break;
            case R.id.qq_wx_rl:
                FriendFromQQWXActivity.startToMe(this, FriendFromQQWXActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void onPhoneContactsClick() {
        // A stored value of 0 shows the consent dialog and returns without requesting the
        // permission; any other value goes straight to the request.
        if (AppSettings.getAgreeSendContactsToServer() == 0) {
            String msg = "通讯录会被传到服务器判断联系人是否已添加为好友，不会向第三方提供这些联系人信息，是否同意？";
            showCommonDialog(msg, "同意", new SearchClickListener(this));
            return;
        }
        requestContactsPermission();
    }

    protected void requestContactsPermission() {
        // The helper is built on first use only, so later taps reuse the same permission,
        // rationale and callback.
        if (mPermissionHelper == null) {
            mPermissionHelper = new PermissionHelper(this).withPermissions(new String[]{Manifest.permission.READ_CONTACTS})
                    .withRationale(new int[]{R.string.rationale_msg_of_contacts})
                    .withCallback(permissionCallback);
        }
        mPermissionHelper.request();
    }
}
