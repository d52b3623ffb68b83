package com.zallarix.ccplayer.servicemodules.login.eventbuses;

import com.zallarix.ccplayer.servicemodules.login.models.Account;

/**
 * Posted when a field of the account was changed on the server: key names the field ("nickname",
 * "photo", "all", ...), account is the updated account or null when the change failed, value an
 * extra such as the uploaded file's path.
 */
public class AccountChangeEvent {

    private final String key;
    private final Account account;
    /**
     * Set only by the three-argument create; null otherwise.
     */
    private String value;
    /**
     * Set only by createWithResult; null from the other factories.
     */
    private String errorMessage;

    /**
     * Private, so events come only from the create methods, and key and account are fixed from
     * then on.
     */
    private AccountChangeEvent(String key, Account account) {
        this.key = key;
        this.account = account;
    }

    public static AccountChangeEvent create(String key, Account account) {
        return new AccountChangeEvent(key, account);
    }

    public static AccountChangeEvent create(String key, Account account, String value) {
        AccountChangeEvent event = new AccountChangeEvent(key, account);
        event.value = value;
        return event;
    }

    public static AccountChangeEvent createWithResult(String key, Account account, int code, String errorMessage) {
        AccountChangeEvent event = new AccountChangeEvent(key, account);
        event.errorMessage = errorMessage;
        return event;
    }

    public String getKey() {
        return key;
    }

    public Account getAccount() {
        return account;
    }

    public String getValue() {
        return value;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
