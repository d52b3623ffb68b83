package com.zallarix.ccplayer.servicemodules.gamedatabase.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apiserver.ApiStub;
import apiserver.ApiStubServer;

/** The game database screen: a zip of pages is downloaded, unpacked and its index shown. */
@RunWith(RobolectricTestRunner.class)
public class GameDataJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ApiStubServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiStubServer(0, folder.getRoot()).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theGameDatabaseShowsItsDownloadedPages() throws Exception {
        // the stand-in answers a path from the file of that name plus ".json"
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder.getRoot(), "pack.zip.json")))) {
            zip.putNextEntry(new ZipEntry("heroes/"));
            zip.putNextEntry(new ZipEntry("heroes/index.html"));
            zip.write("<p>Knight</p>".getBytes(StandardCharsets.UTF_8));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GameDataActivity.start(host, "g1", server.getBaseUrl() + "/pack.zip", "Data");
        GameDataActivity data = Robolectric.buildActivity(GameDataActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = findWeb(data.getWindow().getDecorView());
        ApiStub.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String shown = shadowOf(web).getLastLoadedUrl();
        assertTrue(shown, shown.startsWith("file://") && shown.endsWith("heroes/index.html"));
        assertEquals("<p>Knight</p>", new String(java.nio.file.Files.readAllBytes(new File(shown.substring(7)).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void withoutDataTheScreenSaysSo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GameDataActivity.start(host, "g1");
        GameDataActivity data = Robolectric.buildActivity(GameDataActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        String tips = data.getString(com.jiajiu.yxdm.R.string.first_enter_game_data_empty_tips);
        assertNotNull(findText(data.getWindow().getDecorView(), tips));
        assertEquals(null, shadowOf(findWeb(data.getWindow().getDecorView())).getLastLoadedUrl());
    }

    static TextView findText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static WebView findWeb(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWeb(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
