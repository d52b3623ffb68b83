package com.zallarix.ccplayer.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zallarix.ccplayer.app.AccountManager;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.servicemodules.login.models.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testkit.TestKit;

/**
 * The settings of the signed-in account outlive a restart (the account read back from its saved
 * state, the database opened anew) and belong to that account only.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRestartTest {

    /**
     * The database is closed first, so the next access opens the one for the new uid.
     */
    private static void signInAndSave(int uid) {
        DbManager.closeDb();
        Account.saveAccount(TestKit.signIn("{\"uid\":" + uid + "}"));
    }

    /** What a new process sees: nothing in memory, the saved account and a newly opened database. */
    private static void restart() {
        DbManager.closeDb();
        // Clearing the in-memory account makes the uid below come from the saved state.
        AccountManager.getInstance().clear();
    }

    @After
    public void closeDb() {
        DbManager.closeDb();
    }

    @Test
    public void accountSettingsSurviveARestartAndStayWithTheirAccount() {
        signInAndSave(2001);
        AppSettings.setVoice(false);
        AppSettings.setAudioMode(2);
        // The second write must replace the first: 0 is expected after the restart.
        UserSettings.setCurrUserBan(1);
        UserSettings.setCurrUserBan(0);
        UserSettings.setAddFriendValidate(0);

        restart();
        assertEquals(2001, AppContext.getInstance().getAccountUid());
        assertFalse(AppSettings.isVoice());
        assertEquals(2, AppSettings.getAudioMode());
        assertEquals(0, UserSettings.getCurrUserBan());
        assertEquals(0, UserSettings.getAddFriendValidate());

        // Account 2002 never wrote settings, so it reads the defaults (voice on, validate 1). The
        // values of 2001 stay with 2001.
        signInAndSave(2002);
        assertTrue(AppSettings.isVoice());
        assertEquals(1, UserSettings.getAddFriendValidate());
    }
}
