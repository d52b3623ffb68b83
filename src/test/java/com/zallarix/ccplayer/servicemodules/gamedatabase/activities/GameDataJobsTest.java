/*
 * Builds a zip in memory, serves it, and starts GameDataActivity with its URL. It checks that the
 * WebView loads the unpacked heroes/index.html from a file URL, and that the file on disk holds
 * the zipped content. A second start without a data URL must show the empty-data tip and load
 * nothing.
 */
package com.zallarix.ccplayer.servicemodules.gamedatabase.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apiserver.ApiStub;
import testkit.TestKit;

/** The game database screen: a zip of pages is downloaded, unpacked and its index shown. */
@RunWith(RobolectricTestRunner.class)
public class GameDataJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void theGameDatabaseShowsItsDownloadedPages() throws Exception {
        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        // try-with-resources closes the ZipOutputStream, finishing the archive before its bytes
        // are taken.
        try (ZipOutputStream zip = new ZipOutputStream(pack)) {
            // The archive holds a directory entry and one page inside it.
            zip.putNextEntry(new ZipEntry("heroes/"));
            zip.putNextEntry(new ZipEntry("heroes/index.html"));
            zip.write("<p>Knight</p>".getBytes(StandardCharsets.UTF_8));
        }
        api.serve("pack.zip", pack.toByteArray());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The URL is built from the api.base.url system property, so the download reaches the
        // served pack.zip.
        GameDataActivity.start(host, "g1", System.getProperty("api.base.url") + "/pack.zip", "Data");
        GameDataActivity data = Robolectric.buildActivity(GameDataActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = TestKit.find(data.getWindow().getDecorView(), WebView.class);
        // Downloading and unpacking happen asynchronously, so the WebView's last loaded URL is
        // polled until it is set.
        ApiStub.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String shown = shadowOf(web).getLastLoadedUrl();
        assertTrue(shown, shown.startsWith("file://") && shown.endsWith("heroes/index.html"));
        assertEquals("<p>Knight</p>", new String(java.nio.file.Files.readAllBytes(new File(shown.substring(7)).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void withoutDataTheScreenSaysSo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The two-argument start passes no data URL.
        GameDataActivity.start(host, "g1");
        GameDataActivity data = Robolectric.buildActivity(GameDataActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        String tips = data.getString(com.jiajiu.yxdm.R.string.first_enter_game_data_empty_tips);
        assertNotNull(TestKit.find(data.getWindow().getDecorView(), TextView.class, view -> view.getText().toString().contains(tips)));
        // Nothing was loaded into the WebView.
        assertEquals(null, shadowOf(TestKit.find(data.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }
}
