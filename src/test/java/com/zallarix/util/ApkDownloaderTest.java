package com.zallarix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import apiserver.ApiStubServer;

/** A web page's APK download goes through the download manager and ends as a whole file. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theDownloadIsWrittenToTheTargetFolder() throws Exception {
        File served = folder.newFolder("served");
        File apk = new File(served, "files/game.apk.json");
        apk.getParentFile().mkdirs();
        byte[] bytes = new byte[20000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        Files.write(apk.toPath(), bytes);
        ApiStubServer server = new ApiStubServer(0, served).start();
        File target = folder.newFolder("downloads");
        DownloadManager.getInstance().setTargetFolder(target.getPath());
        String url = server.getBaseUrl() + "/files/game.apk";
        try {
            ApkDownloader.getInstance().download(url);
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(url);
            for (int i = 0; i < 500 && info.getState() != DownloadManager.FINISH && info.getState() != DownloadManager.ERROR; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(DownloadManager.FINISH, info.getState());
            assertArrayEquals(bytes, Files.readAllBytes(new File(target, "game.apk").toPath()));
        } finally {
            server.stop();
        }
    }
}
