/*
 * Runs push delivery from app start to the opened page against real network pieces. A moquette
 * broker runs as a child JVM on a free local port, and ApiStub serves the register and dns
 * answers. The test publishes a message for device d1, signs in and opens home. It then plays the
 * system's part by building each service the app asked to start, from the intents Robolectric
 * recorded. It reads the notification that results, sends its content intent, and follows the
 * splash and home screens to a WebActivity intent carrying the page URL.
 */
package com.zallarix.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.HomeJobsTest;
import com.zallarix.ccplayer.servicemodules.SplashActivity;
import com.zallarix.ccplayer.servicemodules.SplashJobsTest;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.pushservice.sdk.ResponseService;
import com.zallarix.pushservice.sdk.global.ZallarixPushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.stream.Collectors;

import apiserver.ApiStub;
import pushserver.PushPublisher;
import testkit.TestKit;

/** Push from the app's start: the home screen starts the push service, which registers, connects to the broker and
 *  shows a published message as a notification; its tap opens the page it names. */
@RunWith(RobolectricTestRunner.class)
public class PushStartJobsTest {
    /**
     * The register answer (in Base64) and the publisher get the same key bytes, so the service can
     * read what was published.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes();

    @Rule
    public ApiStub api = new ApiStub();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Process broker;
    private int port;

    /** Starts moquette as its own process (inside the Robolectric JVM it cuts forwarded payloads short). */
    @Before
    public void startBroker() throws Exception {
        // Binding port 0 lets the system choose a free port; the socket is closed at once so the
        // broker can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        File dir = folder.getRoot();
        new File(dir, "config").mkdir();
        // The config binds the broker to loopback on the chosen port, turns off its websocket port
        // and persistence, and allows clients without credentials.
        Files.write(new File(dir, "config/moquette.conf").toPath(), ("host 127.0.0.1\nport " + port
                + "\nwebsocket_port disabled\nallow_anonymous true\npersistence_enabled false\n").getBytes());
        // The test class path without logback-android, which needs Android to start.
        String classPath = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
                .filter(entry -> !entry.contains("logback-android")).collect(Collectors.joining(File.pathSeparator));
        // Starts the broker with the test's own Java binary and filtered class path; its output
        // goes to broker.log in the temporary folder.
        broker = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dmoquette.path=" + dir,
                "-cp", classPath, "io.moquette.broker.Server")
                .redirectErrorStream(true).redirectOutput(new File(dir, "broker.log")).start();
        // Up to 150 connection attempts 100 ms apart; the first TCP connect that succeeds means
        // the broker is listening.
        for (int i = 0; i < 150; i++) {
            try (Socket up = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        fail("the broker did not start");
    }

    @After
    public void stopBroker() {
        // Kills the child process so no broker outlives the test; the temporary folder rule
        // removes its files.
        broker.destroy();
    }

    @Test
    public void theAppStartsPushAndAPublishedMessageOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The register answer gives the device id d1 that the publisher targets, plus the key; the
        // dns answer gives the broker's address.
        api.serve("api/register", "{\"deviceId\":\"d1\",\"encryptionKey\":\"" + Base64.getEncoder().encodeToString(KEY) + "\",\"groups\":[]}");
        api.serve("dns", "tcp://127.0.0.1:" + port);
        // Published before any service runs; the message carries the app's package name, the
        // notification text and the page URL.
        PushPublisher.publish("tcp://127.0.0.1:" + port, "d1", KEY, app.getPackageName(), "A new guide", "http://127.0.0.1/news/5", 2);
        TestKit.signIn(TestKit.ANN);
        AppSettings.setFirstShowAppGuide(false);
        // Opening home makes the app ask for the push service to start.
        HomeJobsTest.openHome();

        // The system starts the services the app asks for: the push service, then the app's end of it.
        ServiceController<ZallarixPushService> push = Robolectric.buildService(ZallarixPushService.class,
                started(app, ZallarixPushService.class)).create().startCommand(0, 1);
        Robolectric.buildService(ResponseService.class, started(app, ResponseService.class)).create().startCommand(0, 1);
        // The notification is read only after this, so it must have been posted while the services
        // ran.
        push.destroy();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("A new guide", shadowOf(shown).getContentText().toString());

        // The tap: the start screen opens, then home, which opens the page.
        shown.contentIntent.send();
        // Idling the main looper lets the start caused by the pending intent be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits 1100 ms so the splash screen's start of home gets recorded.
        SplashJobsTest.wait(1100);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Home starts the page asynchronously, so the test waits until a started activity is
        // recorded.
        ApiStub.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news/5", page.getStringExtra("url"));
    }

    /** The next start of the service (waits up to 15 s). */
    private static Intent started(Application app, Class<?> service) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            // Drains recorded service starts; starts for other services are consumed and dropped
            // while scanning.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (service.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            // Between rounds, the looper is idled and the thread sleeps 250 ms, so 60 rounds give
            // the 15 s bound.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(250);
        }
        throw new AssertionError(service.getName() + " was not started");
    }
}
