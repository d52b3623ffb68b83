package com.zallarix.ccplayer.app;

import com.zallarix.ccplayer.base.BaseAccountModel;
import com.zallarix.ccplayer.servicemodules.login.models.Account;

/**
 * Holds the account of this process: the saved one is read on first use.
 */
public class AccountManager extends BaseAccountModel {

    private static AccountManager sInstance;
    private Account account;

    /**
     * The first call constructs the instance, and the base constructor makes it Model.instance.
     */
    public static synchronized AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    private AccountManager() {
    }

    public synchronized Account getAccount() {
        if (account == null) {
            // A null result from initAccount is tried again on the next call.
            account = Account.initAccount();
        }
        return account;
    }

    public synchronized void setAccount(Account account) {
        this.account = account;
    }

    @Override
    public synchronized void clear() {
        // Only the in-memory copy is dropped; the next getAccount reads the saved account again.
        account = null;
    }

    /** The uid of the signed-in account, -1 when no one is signed in. */
    @Override
    public int getAccountId() {
        Account current = getAccount();
        // A uid of 0 or below counts as not signed in.
        return current == null || current.getUid() <= 0 ? -1 : current.getUid();
    }
}
