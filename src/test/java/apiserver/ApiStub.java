package apiserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;

import org.greenrobot.eventbus.EventBus;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test rule: runs the API stand-in on a free port over a temporary folder and points the app's
 * HTTP layer and the push server at it (the api.base.url and push.server.url settings) for one test;
 * after it, the app's config is its default again.
 */
public class ApiStub extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    private ApiStubServer server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        // An earlier test can end while EventBus's main-thread poster waits for its looper message,
        // which Robolectric's looper reset drops: the poster would never deliver again. Hand it a fresh one.
        Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        Object handler = poster.get(EventBus.getDefault());
        if (handler instanceof Handler) {
            ((Handler) handler).sendMessage(((Handler) handler).obtainMessage());
        }
        server = new ApiStubServer(0, folder.getRoot()).start();
        System.setProperty("api.base.url", server.getBaseUrl());
        System.setProperty("push.server.url", server.getBaseUrl());
    }

    @Override
    protected void after() {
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
            config.set(AppConfigManager.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppConfigManager.getInstance().loadConfig();
    }

    /** Answers the API path (e.g. "v2/game/someonefollows") with this JSON from now on. */
    public void serve(String path, String json) throws IOException {
        serve(path, json.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers the path with these bytes (a download, a zip) from now on. */
    public void serve(String path, byte[] body) throws IOException {
        File file = new File(folder.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
    }

    public List<ApiStubServer.Recorded> requests() {
        return server.requests();
    }

    /** Runs the main looper until done holds (or about five seconds pass). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
