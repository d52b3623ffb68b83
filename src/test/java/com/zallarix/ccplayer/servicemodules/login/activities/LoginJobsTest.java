/*
 * Exercises the sign-in flows, starting from LoginControlActivity as opened for a signed-in
 * visitor. The flows are phone and password, a saved account, visitor sign-in with a device code,
 * registration with profile completion, password reset by SMS code, and the problem and FAQ
 * screens. Each flow clicks views by id, types into EditTexts, and moves between screens with
 * next, which checks the target class of the started Intent before building the activity. Several
 * checks clear AccountManager and read the account back through AppContext, to show the result
 * outlives a restart.
 */
package com.zallarix.ccplayer.servicemodules.login.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AccountManager;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.setting.activities.SetPasswordActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingActivity;
import com.zallarix.util.cache.AppCache;
import com.jiajiu.yxdm.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import apiserver.ApiStub;
import testkit.TestKit;

/** Signing in, registering and finding a password, from the sign-in screen the app opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Each test gets its own served answers and a fresh record of requests.
     */
    @Rule public ApiStub api = new ApiStub();

    /**
     * Holds the avatar file written during registration and is removed after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A regular account, visitor 0, with uid 42 and token t42. The phone tests read these values
     * back after sign-in.
     */
    static final String ANN = "{\"uid\":42,\"token\":\"t42\",\"visitor\":0,\"wjacct\":\"13800000000\","
            + "\"nickname\":\"Ann\",\"phone\":\"13800000000\"}";

    /**
     * A null from reads the next activity started from the application. The assertion fails if the
     * next started activity is of another class.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Sign-in as the app opens it after sign-out, for a visitor whose start has run. */
    static LoginControlActivity openLogin() {
        // A visitor with uid 3 is signed in first, so the screen opens as it would after sign-out;
        // a failed sign-in later leaves uid 3 in place.
        TestKit.signIn("{\"uid\":3,\"visitor\":1,\"token\":\"v3\"}");
        AppCache.init();
        LoginControlActivity.openLogin(RuntimeEnvironment.getApplication());
        // openLogin starts the screen from the application context, so it is read with a null
        // from.
        return next(null, LoginControlActivity.class);
    }

    /**
     * Replaces the field's whole text rather than appending to it.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The yx_login view is clicked before the account and password fields are typed into, then the
     * login button is pressed.
     */
    void signIn(LoginControlActivity activity, String user, String password) {
        activity.findViewById(R.id.yx_login).performClick();
        type(activity, R.id.et_account, user);
        type(activity, R.id.et_pswd, password);
        activity.findViewById(R.id.btn_login_1).performClick();
    }

    @Test
    public void signInWithPhoneAndPasswordTellsTheWaitingScreensAndOutlivesARestart() throws Exception {
        api.serve("v1/user/devicecode", "1,dev42");
        api.serve("v1/user/checkpass", "{\"code\":200,\"Desc\":\"\",\"msg\":" + ANN + "}");
        final LoginControlActivity activity = openLogin();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The settings screen, built before sign-in, offers sign in or register. After sign-in the
        // same instance must show log out, which shows it was told of the change.
        assertEquals(activity.getString(R.string.login_or_register), text(settings, R.id.logout_btn));

        signIn(activity, "13800000000", "secret");
        ApiStub.await(activity::isFinishing);

        // The sign-in body is request 1, form-encoded with username before password.
        assertTrue(api.requests().get(1).body.contains("username=13800000000&password=secret"));
        assertEquals(activity.getString(R.string.logout), text(settings, R.id.logout_btn));
        // Clearing AccountManager before reading the account through AppContext stands for a
        // restart. The uid, token and visitor flag must still match the answer.
        AccountManager.getInstance().clear();
        Account restarted = AppContext.getInstance().getAccount();
        assertEquals(42, restarted.getUid());
        assertEquals("t42", restarted.getToken());
        assertFalse(restarted.isVisitor());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnEmptyFieldIsRefused() throws Exception {
        api.serve("v1/user/devicecode", "1,dev42");
        api.serve("v1/user/checkpass", "{\"code\":201,\"Desc\":\"帐号或密码错误\"}");
        final LoginControlActivity activity = openLogin();
        // An empty password is refused locally with a toast, and the assert after it shows no
        // request was sent.
        signIn(activity, "13800000000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests().isEmpty());

        signIn(activity, "13800000000", "wrong");
        ApiStub.await(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("帐号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The failed attempt keeps the visitor's uid 3.
        assertEquals(3, AppContext.getInstance().getAccountUid());

        // the third wrong password within ten minutes offers to find the password
        String hint = activity.getString(R.string.hint_input_pass_error);
        // Two more clicks with the same fields make three failures in all. The toast is reset
        // before each click so the wait sees each new failure.
        for (int i = 2; i <= 3; i++) {
            ShadowToast.reset();
            activity.findViewById(R.id.btn_login_1).performClick();
            ApiStub.await(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        }
        // After the third failure a dialog holding the password-error hint must appear and stay
        // shown.
        ApiStub.await(() -> TestKit.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, hint) != null);
        assertTrue(TestKit.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, hint) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
    @Test
    public void anAccountPickedFromTheSavedListSignsInWithItsStoredPassword() throws Exception {
        api.serve("v1/user/devicecode", "1,dev42");
        api.serve("v1/user/checkpass", "{\"code\":200,\"Desc\":\"\",\"msg\":" + ANN + "}");
        TestKit.signIn("{\"uid\":3,\"visitor\":1,\"token\":\"v3\"}");
        AppCache.init();
        // Two accounts are saved with their passwords. The form first shows 13900000000, the one
        // saved last.
        Account.changeAcctList(null, "13800000000", "secret", null, null);
        Account.changeAcctList(null, "13900000000", "other1", null, null);
        LoginControlActivity.openLogin(RuntimeEnvironment.getApplication());
        final LoginControlActivity activity = next(null, LoginControlActivity.class);
        activity.findViewById(R.id.yx_login).performClick();
        ApiStub.await(() -> "13900000000".equals(text(activity, R.id.et_account)));

        ListView accounts = (ListView) activity.findViewById(R.id.account_listview);
        // Item 1 in the saved list is 13800000000. Picking it fills the account field, and the
        // sign-in then sends that account's stored password.
        accounts.performItemClick(accounts.getAdapter().getView(1, null, accounts), 1, 1);
        assertEquals("13800000000", text(activity, R.id.et_account));
        activity.findViewById(R.id.btn_login_1).performClick();
        ApiStub.await(activity::isFinishing);
        assertTrue(api.requests().get(1).body, api.requests().get(1).body.contains("username=13800000000&password=secret"));
    }

    @Test
    public void aVisitorSignsInWithTheDeviceCode() throws Exception {
        api.serve("v1/user/devicecode", "1,dev7");
        api.serve("v1/user/checkpass", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"uid\":7,\"token\":\"t7\",\"visitor\":1}}");
        final LoginControlActivity activity = openLogin();
        AppContext.getInstance().getAccount().clean();
        activity.findViewById(R.id.visitor_login).performClick();
        ApiStub.await(activity::isFinishing);

        // The visitor sign-in body starts with level=1 followed by the deviceCode field.
        assertTrue(api.requests().get(1).body.startsWith("level=1&deviceCode="));
        assertEquals(7, AppContext.getInstance().getAccountUid());
        assertTrue(AppContext.getInstance().getAccount().isVisitor());
    }

    @Test
    public void registerWithPhoneAndCodeThenCompleteTheProfile() throws Exception {
        api.serve("v2/user/checkphoneregistcode", "{\"code\":200,\"Desc\":\"\",\"msg\":\"ok\"}");
        // The upload answer gives the image URL for the avatar picked below.
        api.serve("upload/wjwxpic", "{\"url\":\"http://img.example/a.png\"}");
        api.serve("v1/user/register", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"uid\":50,\"token\":\"t50\","
                + "\"visitor\":0,\"wjacct\":\"13800000001\",\"nickname\":\"Bo\"}}");
        LoginControlActivity login = openLogin();
        login.findViewById(R.id.id_titleBar_right_tv).performClick();
        // The register screen is started for a result, and that result is later given back to the
        // login screen.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.et_phone, "13800000001");
        type(register, R.id.et_auth_code, "123456");
        type(register, R.id.et_password, "secret1");
        register.findViewById(R.id.register_button).performClick();
        // Once the code check succeeds, registration shows the profile fragment.
        ApiStub.await(() -> register.improveDataFragment.isVisible());
        assertTrue(register.improveDataFragment.isVisible());

        // The Base64 bytes are written to avatar.png in the temporary folder, to be handed over as
        // the picked portrait.
        File avatar = folder.newFile("avatar.png");
        Files.write(avatar.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        // The portrait path arrives as if a picker returned it, with request code 1 and RESULT_OK.
        register.improveDataFragment.handleOnActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("portraitPath", avatar.getPath()));
        type(register, R.id.nickname_et, "Bo");
        ((RadioButton) register.findViewById(R.id.register_sex_male_rb)).setChecked(true);
        register.findViewById(R.id.btn_save_login).performClick();
        // the upload and the register call run on the send system's one thread, after any send queued before
        for (int i = 0; i < 3 && !register.isFinishing(); i++) ApiStub.await(register::isFinishing);

        // The last recorded request is the register call, which carries the nickname, phone and
        // code typed earlier.
        String sent = api.requests().get(api.requests().size() - 1).body;
        assertTrue(sent, sent.contains("nickname=Bo") && sent.contains("phone=13800000001") && sent.contains("code=123456"));
        // A successful registration finishes the register screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Giving that result back to the login screen must finish it too.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        // After AccountManager is cleared, the uid read back is 50, taken from the register
        // answer.
        AccountManager.getInstance().clear();
        assertEquals(50, AppContext.getInstance().getAccountUid());
    }

    @Test
    public void aDashTypedAfterTheFirstDigitsOfThePhoneIsDropped() {
        LoginControlActivity login = openLogin();
        login.findViewById(R.id.id_titleBar_right_tv).performClick();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.et_phone, "12");
        ((EditText) register.findViewById(R.id.et_phone)).append("-");
        // The dash appended after the first digits is removed, leaving just "12".
        assertEquals("12", text(register, R.id.et_phone));
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        api.serve("v1/user/sendregmsg", "{\"code\":200,\"Desc\":\"\",\"msg\":{}}");
        api.serve("v1/user/checkmsg", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"type\":1,\"check\":1}}");
        api.serve("v1/user/resetpass", "{\"code\":200,\"Desc\":\"\"}");
        LoginControlActivity login = openLogin();
        login.findViewById(R.id.yx_login).performClick();
        login.findViewById(R.id.login_problem).performClick();
        LoginProblemActivity problem = next(login, LoginProblemActivity.class);
        problem.findViewById(R.id.find_password_ly).performClick();
        final LoginForgotActivity forgot = next(problem, LoginForgotActivity.class);
        type(forgot, R.id.account_et, "13800000000");
        forgot.findViewById(R.id.send_code_btn).performClick();
        // The code is sent only for the typed account, and this toast marks the send as
        // successful.
        ApiStub.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.authcode_et, "123456");
        forgot.findViewById(R.id.finish_btn).performClick();
        // A correct code finishes the forgot screen, which starts SetPasswordActivity.
        ApiStub.await(forgot::isFinishing);

        final SetPasswordActivity reset = next(forgot, SetPasswordActivity.class);
        type(reset, R.id.new_password_et, "newpass1");
        type(reset, R.id.new_password_again_et, "newpass1");
        reset.findViewById(R.id.id_titleBar_right_tv).performClick();
        // The success panel's layout leaves it shown from the start: wait for the answer to hide the form.
        ApiStub.await(() -> reset.findViewById(R.id.normal_ly).getVisibility() == View.GONE);

        assertEquals(View.GONE, reset.findViewById(R.id.normal_ly).getVisibility());
        assertEquals(View.VISIBLE, reset.findViewById(R.id.find_success_ly).getVisibility());
        // The reset body must carry the new password, the phone, and type=1, the type returned by
        // the checkmsg answer.
        String sent = api.requests().get(api.requests().size() - 1).body;
        assertTrue(sent, sent.contains("password=newpass1") && sent.contains("13800000000") && sent.contains("type=1"));
    }

    @Test
    public void theSignInProblemAndFaqScreensOpen() {
        LoginControlActivity login = openLogin();
        login.findViewById(R.id.yx_login).performClick();
        login.findViewById(R.id.login_problem).performClick();
        LoginProblemActivity problem = next(login, LoginProblemActivity.class);
        problem.findViewById(R.id.FAQ_ly).performClick();
        LoginProblemFAQActivity faq = next(problem, LoginProblemFAQActivity.class);
        // The FAQ screen lists two entries.
        assertEquals(2, ((ListView) faq.findViewById(R.id.login_problem_faq_listview)).getAdapter().getCount());
    }
}
