/*
 * Checks that each edit on the personal info screen reaches the stubbed API, updates the app's
 * account and changes the screen's text. open saves a signed-in account and initialises AppCache.
 * It then stubs the modify endpoint with a code-200 reply and opens PersonalInfoNewActivity. Each
 * test taps a row, uses next to build the editor activity from the intent the screen started, and
 * waits for that editor to finish. lastSent reads the body of the newest recorded request, so each
 * check on it has to come after the wait for the request it means.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.util.cache.AppCache;
import com.jiajiu.yxdm.R;

import org.junit.Before;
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

/** The personal info screen: nickname, declaration, area and city, and avatar, each edited and sent. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoJobsTest {
    @Rule public ApiStub api = new ApiStub();

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Built fresh in open before every test.
     */
    PersonalInfoNewActivity info;

    @Before
    public void open() throws Exception {
        // The account is saved before the activity is built, so the screen can read it during
        // setup.
        Account.saveAccount(TestKit.signIn("{\"uid\":42,\"token\":\"t42\",\"visitor\":0,\"wjacct\":\"10042\","
                + "\"nickname\":\"Ann\",\"manifesto\":\"\"}"));
        AppCache.init();
        // One reply serves every edit, so the nickname, declaration and area requests all get the
        // same code-200 answer.
        api.serve("v1/user/modifyuserinfo", "{\"code\":200,\"Desc\":\"\",\"msg\":\"\"}");
        info = Robolectric.buildActivity(PersonalInfoNewActivity.class).setup().get();
    }

    /**
     * Asserts which class the started intent targets before building it, so a wrong destination
     * fails with a clear message instead of a cast error.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    String text(int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    String lastSent() {
        // Takes the last recorded request; with no request recorded, get(-1) throws.
        return api.requests().get(api.requests().size() - 1).body;
    }

    @Test
    public void nicknameAndDeclarationAreEditedAndSent() throws Exception {
        info.findViewById(R.id.user_name_ly).performClick();
        final PersonalInfoNameActivity name = next(info, PersonalInfoNameActivity.class);
        ((EditText) name.findViewById(R.id.content_et)).setText("Annie");
        name.findViewById(R.id.id_titleBar_right_tv).performClick();
        // The editor finishes itself once the save is done, so the lines below see the sent
        // request and the updated account.
        ApiStub.await(name::isFinishing);
        assertEquals("nickname=Annie", lastSent());
        assertEquals("Annie", AppContext.getInstance().getAccount().getNickname());
        assertTrue(text(R.id.user_name).contains("Annie"));

        info.findViewById(R.id.game_declaration_ly).performClick();
        final PersonalInfoDeclarationActivity declaration = next(info, PersonalInfoDeclarationActivity.class);
        ((EditText) declaration.findViewById(R.id.content_et)).setText(" Play fair ");
        declaration.findViewById(R.id.id_titleBar_right_tv).performClick();
        ApiStub.await(declaration::isFinishing);
        // The input " Play fair " is trimmed before it is sent: the outer spaces are gone and the
        // inner one is encoded as %20.
        assertEquals("manifesto=Play%20fair", lastSent());
        assertEquals("Play fair", AppContext.getInstance().getAccount().getManifesto());
    }

    @Test
    public void areaAndCityArePickedAndSent() throws Exception {
        // Location permission is granted before the area screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        info.findViewById(R.id.user_area_ly).performClick();
        PersonalInfoAreaActivity area = next(info, PersonalInfoAreaActivity.class);
        ListView provinces = (ListView) area.findViewById(R.id.province);
        String province = (String) provinces.getAdapter().getItem(0);
        // Picks the first province, which starts the city screen read by the next line.
        provinces.performItemClick(null, 0, 0);
        final PersonalInfoCityActivity city = next(area, PersonalInfoCityActivity.class);
        ListView cities = (ListView) city.findViewById(R.id.city);
        String cityName = (String) cities.getAdapter().getItem(0);
        cities.performItemClick(null, 0, 0);
        // Only the city screen is waited on; the province screen's finishing is checked at the
        // end.
        ApiStub.await(city::isFinishing);

        assertTrue(lastSent(), lastSent().startsWith("province="));
        assertEquals(province, AppContext.getInstance().getAccount().getProvince());
        assertEquals(cityName, AppContext.getInstance().getAccount().getCity());
        // Province and city are shown joined with no separator.
        assertEquals(province + cityName, text(R.id.user_area));
        assertTrue(area.isFinishing());
    }

    @Test
    public void aNewAvatarIsUploadedAndSent() throws Exception {
        // The upload reply carries the image URL that is later sent as the photo field.
        api.serve("upload/wjwxpic", "{\"url\":\"http://img.example/new.png\"}");
        File avatar = folder.newFile("avatar.png");
        // Writes the decoded bytes to the temporary file whose path is handed back as the album
        // result.
        Files.write(avatar.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.headIv).performClick();
        ListView choices = TestKit.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The choice at position 2 of the dialog's list starts the album activity for a result,
        // which the next line reads.
        choices.performItemClick(null, 2, 2);
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        // Delivers the album's result with the file path under "portraitPath", as the screen reads
        // it.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("portraitPath", avatar.getPath()));
        // Waits up to three times, stopping as soon as the upload toast shows; the assertion below
        // still fails if it never does.
        for (int i = 0; i < 3 && !"上传头像图片成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            ApiStub.await(() -> "上传头像图片成功".equals(ShadowToast.getTextOfLatestToast()));
        }

        assertEquals("上传头像图片成功", ShadowToast.getTextOfLatestToast());
        // The uploaded image's URL is sent percent-encoded in the request body.
        assertTrue(lastSent(), lastSent().contains("photo=http%3A%2F%2Fimg.example%2Fnew.png"));
    }
}
