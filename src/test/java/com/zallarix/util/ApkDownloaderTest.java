/*
 * Serves a 20000-byte payload from the stub API and points the shared DownloadManager at a
 * temporary folder. It then starts the APK download by URL and waits until the manager's record
 * for that URL finishes or fails. Finally it checks that the file on disk matches the payload byte
 * for byte.
 */
package com.zallarix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import apiserver.ApiStub;

/** A web page's APK download goes through the download manager and ends as a whole file. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {
    @Rule
    public ApiStub api = new ApiStub();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theDownloadIsWrittenToTheTargetFolder() throws Exception {
        byte[] bytes = new byte[20000];
        // Each byte is its own index cast to byte, so the values repeat every 256 (index 256 gives
        // 0), and a truncated or shifted write shows up as a mismatch.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        api.serve("files/game.apk", bytes);
        File target = folder.newFolder("downloads");
        // The target folder is set before the download starts, because the finished file is read
        // back from this folder under the URL's last path segment.
        DownloadManager.getInstance().setTargetFolder(target.getPath());
        String url = System.getProperty("api.base.url") + "/files/game.apk";
        ApkDownloader.getInstance().download(url);
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(url);
        // The wait ends on either terminal state, so a failed download stops the wait and fails at
        // the FINISH assertion.
        ApiStub.await(() -> info.getState() == DownloadManager.FINISH || info.getState() == DownloadManager.ERROR);
        assertEquals(DownloadManager.FINISH, info.getState());
        assertArrayEquals(bytes, Files.readAllBytes(new File(target, "game.apk").toPath()));
    }
}
