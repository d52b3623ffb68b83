/*
 * Opens a PersonalTrendsFragment for one user's trends, or for the signed-in account when no user
 * is given. start writes the user extras only for a userId above -1, and createFragment fills any
 * missing ones from the current Account. For example, start(ctx, -1, ...) shows the account's own
 * uid and sex, with no nick and no user info. Activity results are forwarded to the fragment.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.trends.fragments.PersonalTrendsFragment;
import com.zallarix.util.AppLogger;
import com.gyf.barlibrary.ImmersionBar;

import java.io.Serializable;

public class PersonalTrendsActivity extends BaseActivityFragment {

    public static void start(Context context, int userId, String userNick, int userSex, User userInfo, int myNewsCount) {
        Intent intent = new Intent(context, PersonalTrendsActivity.class);
        // A userId of -1 or lower leaves out all four user extras, so the fragment falls back to
        // the account.
        if (userId > -1) {
            intent.putExtra("user_id", userId);
            intent.putExtra("user_nick", userNick);
            intent.putExtra("user_sex", userSex);
            intent.putExtra("user_info", (Serializable) userInfo);
        }
        // The news count is sent whatever the user id is.
        intent.putExtra("my_news_count", myNewsCount);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        // The immersive bar is set up only above KitKat. An exception from the chain is only
        // logged, and only when debug logging is on.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return;
        }
        try {
            ImmersionBar.a(this).a(AppConfigManager.getInstance().getNavigationBgColor()).a(true, 0.4f).a();
        } catch (Exception e) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(getClassSimpleName(), e);
            }
        }

    }

    @Override
    protected TitleBarFragment createFragment() {
        PersonalTrendsFragment fragment = new PersonalTrendsFragment();
        Bundle args = new Bundle();
        Intent intent = this.getIntent();
        Account account = AppContext.getInstance().getAccount();
        args.putInt("user_id", intent.getIntExtra("user_id", account.getUid()));
        args.putString("user_nick", intent.getStringExtra("user_nick"));
        args.putInt("user_sex", intent.getIntExtra("user_sex", account.getSex()));
        // user_info stays null when start left it out.
        args.putSerializable("user_info", intent.getSerializableExtra("user_info"));
        args.putInt("my_news_count", intent.getIntExtra("my_news_count", 0));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        mFragment.handleOnActivityResult(requestCode, resultCode, data);
    }
}
