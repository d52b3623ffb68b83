package com.zallarix.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zallarix.util.AppLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import apiserver.ApiStubServer;

/** An error is logged into the day's log file, which waits there until the log server takes it. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ApiStubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new ApiStubServer(0, folder.getRoot()).start();
        System.setProperty("api.base.url", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    private static String logUploads(ApiStubServer server) {
        StringBuilder bodies = new StringBuilder();
        for (ApiStubServer.Recorded r : server.requests()) {
            if (r.path.equals("/v1/subapp/log")) {
                bodies.append(r.body);
            }
        }
        return bodies.toString();
    }

    @Test
    public void loggedErrorIsQueuedAndStaysUntilTheServerTakesIt() throws Exception {
        AppLogger.error("Payment", "card declined 4711");
        File[] queued = LogUploadService.getQueuedLogs(context);
        assertEquals(1, queued.length);
        assertTrue(new String(Files.readAllBytes(queued[0].toPath()), StandardCharsets.UTF_8).contains("Payment card declined 4711"));

        // the server refuses (no answer file): the log stays queued
        assertEquals(0, LogUploadService.uploadAll(context));
        assertTrue(queued[0].isFile());

        File answer = new File(folder.getRoot(), "v1/subapp/log.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
        assertEquals(1, LogUploadService.uploadAll(context));
        assertEquals(0, LogUploadService.getQueuedLogs(context).length);
        assertTrue(logUploads(server).contains("card declined 4711"));
    }
}
