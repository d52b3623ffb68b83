/*
 * Checks the log upload queue against the ApiStub rule. An error logged through AppLogger leaves
 * one queued file holding the tag and message. uploadAll returns how many files the server
 * accepted, and the files it does not take stay queued. The first upload fails because no answer
 * is served, so the file stays; once a code 0 answer is served, the second upload takes it.
 * logUploads gathers the request bodies sent to the log path, to show the message actually left
 * the device.
 */
package com.zallarix.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zallarix.util.AppLogger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import apiserver.ApiStub;
import apiserver.ApiStubServer;

/** An error is logged into the day's log file, which waits there until the log server takes it. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadServiceTest {
    @Rule
    public ApiStub api = new ApiStub();
    private final Context context = RuntimeEnvironment.getApplication();

    private String logUploads() {
        StringBuilder bodies = new StringBuilder();
        // Joins the bodies of every recorded request to /v1/subapp/log, so the check finds the
        // message in any of them.
        for (ApiStubServer.Recorded r : api.requests()) {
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
        // The queued file holds the tag and the message joined by a space.
        assertTrue(new String(Files.readAllBytes(queued[0].toPath()), StandardCharsets.UTF_8).contains("Payment card declined 4711"));

        // the server refuses (no answer file): the log stays queued
        assertEquals(0, LogUploadService.uploadAll(context));
        assertTrue(queued[0].isFile());

        api.serve("v1/subapp/log", "{\"code\":0}");
        // With an answer served, one file is accepted and the queue empties.
        assertEquals(1, LogUploadService.uploadAll(context));
        assertEquals(0, LogUploadService.getQueuedLogs(context).length);
        assertTrue(logUploads().contains("card declined 4711"));
    }
}
