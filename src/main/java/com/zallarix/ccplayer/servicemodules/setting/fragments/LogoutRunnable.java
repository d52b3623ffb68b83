/*
 * Performs a local-only logout for socket-enabled builds; SettingFragment.doLogout runs it through
 * AppContext.executeTask. It closes the database and clears shared data, then closes the socket.
 * Next it resets the account to offline, records its uid with setLogoutFailUid, saves it and
 * clears red points. It posts EBLogout(false) last, so listeners react only after all of this
 * state is reset.
 */
package com.zallarix.ccplayer.servicemodules.setting.fragments;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogout;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;

import org.greenrobot.eventbus.EventBus;

final class LogoutRunnable implements Runnable{
    @Override
    public void run() {
        DbManager.closeDb();
        CommonDataManager.getInstance().clearAll();

        SocketConnectManager.getInstance().closeNsAndConnect();
        Account account = AppContext.getInstance().getAccount();
        account.initNum();
        account.setState(Account.State.OFFLINE);
        account.clean();
        AppSettings.setLogoutFailUid(account.getUid());
        Account.saveAccount(account);
        RedPoint.cleanWhenLogout();
        EventBus.getDefault().post(EBLogout.of(false));
    }
}
