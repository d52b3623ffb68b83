/*
 * Wraps one Account.State value, set only through the static of factory and read back with
 * getState, so an instance keeps the state it was built with.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

import com.zallarix.ccplayer.servicemodules.login.models.Account;

/**
 * <p>存储账号状态的容器<p/>
 *
 */

public class AccountStateHolder {
    private Account.State state;

    public Account.State getState() {
        return state;
    }

    public static AccountStateHolder of(Account.State state) {
        AccountStateHolder obj = new AccountStateHolder();
        obj.state = state;
        return obj;
    }
}
