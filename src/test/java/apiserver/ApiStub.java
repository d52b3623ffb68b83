package apiserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lzy.okgo.cache.CacheManager;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.BackgroundAndForegroundManager;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;

import org.greenrobot.eventbus.EventBus;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test rule: runs the API stand-in on a free port over a temporary folder and points the app's
 * HTTP layer and the push server at it (the api.base.url and push.server.url settings) for one test;
 * after it, the screens the test left open are closed, the chat socket and background tasks stopped, and the
 * app's config, database and HTTP cache start again as in a new process.
 */
public class ApiStub extends ExternalResource {
    /**
     * Holds the served files. It is created in before() and deleted in after().
     */
    private final TemporaryFolder folder = new TemporaryFolder();
    private ApiStubServer server;
    /** The screens created in this test and not destroyed, with how far each came: 1 created, 2 started, 3 resumed. */
    private final Map<Activity, Integer> screens = new LinkedHashMap<>();

    @Override
    protected void before() throws Throwable {
        folder.create();
        // Registered before the server starts, so every screen the test opens gets tracked.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Screens());
        // An earlier test can end while EventBus's main-thread poster waits for its looper message,
        // which Robolectric's looper reset drops: the poster would never deliver again. Hand it a fresh one.
        Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        Object handler = poster.get(EventBus.getDefault());
        // Only a Handler poster gets the message. Any other value is left as it is.
        if (handler instanceof Handler) {
            ((Handler) handler).sendMessage(((Handler) handler).obtainMessage());
        }
        // Port 0 lets the server take a free port, so the base URL is only known after start().
        server = new ApiStubServer(0, folder.getRoot()).start();
        System.setProperty("api.base.url", server.getBaseUrl());
        System.setProperty("push.server.url", server.getBaseUrl());
    }

    @Override
    protected void after() {
        // A screen left open hears later tests' events and runs their work (posts, requests, redraws) against
        // what those tests set up: close each as leaving it does, the newest first.
        List<Activity> open = new ArrayList<>(screens.keySet());
        Collections.reverse(open);
        // The loop runs over a copy because destroying a screen removes it from screens, and
        // changing that map while iterating it would throw ConcurrentModificationException.
        for (Activity activity : open) {
            Integer state = screens.get(activity);
            // A screen closed while an earlier one was being closed is already gone from the map.
            if (state != null) {
                Instrumentation system = InstrumentationRegistry.getInstrumentation();
                // Each screen goes back down the steps it reached: pause only if resumed, stop
                // only if started, destroy always.
                if (state == 3) system.callActivityOnPause(activity);
                // performStop is not public API, so it is called by reflection with a boolean and
                // a reason.
                if (state >= 2) ReflectionHelpers.callInstanceMethod(activity, "performStop",
                        ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "test ended"));
                system.callActivityOnDestroy(activity);
                View window = activity.getWindow().peekDecorView();
                // Removes the window so the window manager does not keep the screen's views into
                // the next test.
                if (window != null && window.isAttachedToWindow()) activity.getWindowManager().removeViewImmediate(window);
            }
        }
        // The socket, its reconnect timers and the app's background tasks would run on into the next test
        SocketConnectManager.getInstance().closeNsAndConnect();
        AppContext.getInstance().quit();
        server.stop();
        System.clearProperty("api.base.url");
        System.clearProperty("push.server.url");
        folder.delete();
        // The app's config outlives a test in this process: drop what the test saved and load it as a new
        // process does (no config yet), so the next test gets the app's own tabs and entries
        AppConfigManager.getInstance().parseConfigAndSave("");
        try {
            Field config = AppConfigManager.class.getDeclaredField("config");
            config.setAccessible(true);
            // Cleared here and filled again by loadConfig() below.
            config.set(AppConfigManager.getInstance(), null);
            // and, as in a new process, no screen has been in the foreground yet (else the next test's first
            // screen comes back from the background: it reconnects the chat and asks for the flag config)
            Field foreground = BackgroundAndForegroundManager.class.getDeclaredField("sInstance");
            foreground.setAccessible(true);
            foreground.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test run here rather than leaking state into the next
            // test.
            throw new IllegalStateException(e);
        }
        AppConfigManager.getInstance().loadConfig();
        // The open database (this test's file) and the HTTP cache (the okgo stand-in keeps it in memory, not in
        // the app's files) would hand the next test this test's data: a draft it sends again, a page it shows first
        DbManager.closeDb();
        CacheManager.INSTANCE.clear();
    }

    /**
     * Keeps each screen's furthest live step: pausing drops it to 2, stopping to 1. Saving state
     * changes nothing.
     */
    private class Screens implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle state) { screens.put(activity, 1); }
        public void onActivityStarted(Activity activity) { screens.put(activity, 2); }
        public void onActivityResumed(Activity activity) { screens.put(activity, 3); }
        public void onActivityPaused(Activity activity) { screens.put(activity, 2); }
        public void onActivityStopped(Activity activity) { screens.put(activity, 1); }
        public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        public void onActivityDestroyed(Activity activity) { screens.remove(activity); }
    }

    /** Answers the API path (e.g. "v2/game/someonefollows") with this JSON from now on. */
    public void serve(String path, String json) throws IOException {
        serve(path, json.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers the path with these bytes (a download, a zip) from now on. */
    public void serve(String path, byte[] body) throws IOException {
        // Every body is stored under the path plus ".json", bytes included. mkdirs() makes folders
        // for nested paths, and serving the same path again overwrites the file.
        File file = new File(folder.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
    }

    /**
     * The server's record of the requests it received.
     */
    public List<ApiStubServer.Recorded> requests() {
        return server.requests();
    }

    /** Runs the main looper until done holds (or about five seconds pass). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 25 ms sleep plus a looper idle, about 5 s. Ending without done
        // holding throws nothing, so the caller has to check.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle even when done already held, so work posted by the final step runs too.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
