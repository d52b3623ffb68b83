/*
 * Shows a system account's name and avatar, both taken from the intent extras. Its only action
 * opens a personal chat with that account.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.widget.AvatarPendantView;
import com.jiajiu.yxdm.R;

/**
 * Profile of a system account (extras id, name, avatar): no follow or friend actions, only a
 * button that opens the chat with it.
 */
public class SysAccountInfoActivity extends TitleBarActivity {

    private int accountId;
    private String accountName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_account_info);
    }

    @Override
    protected void findView() {
        super.findView();
        // Without an "id" extra the id is -1, and that is the value the chat button passes on.
        accountId = getIntent().getIntExtra("id", -1);
        accountName = getIntent().getStringExtra("name");
        String avatar = getIntent().getStringExtra("avatar");
        setTitleBarTitle(accountName);
        ((TextView) findViewById(R.id.sys_account_name)).setText(accountName);
        // With no avatar extra, the avatar view keeps whatever its layout shows.
        if (avatar != null) {
            ((AvatarPendantView) findViewById(R.id.sys_account_avatar)).setAvatar(new PicUrl(avatar), 0);
        }
        findViewById(R.id.sys_account_chat).setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        if (v.getId() == R.id.sys_account_chat) {
            // Opens the chat as a personal session, using the id and name read in findView and 0
            // as the last argument.
            BaseWhisperActivity.startSession(this, PersonalWhisperActivity.class, accountId, accountName, 0);
        }
    }
}
