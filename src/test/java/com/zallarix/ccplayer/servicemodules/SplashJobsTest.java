/*
 * Drives SplashActivity under Robolectric against a stubbed API. start() builds the launcher
 * activity, grants the storage permission it asks for and returns it; wait() advances the main
 * looper clock; nextScreen() drains the queue of started activities and reports the first named
 * one. Each test begins signed in as uid 42 with no cached ad, then checks where the splash leads
 * after its stay: the guide on a first start, home later, sign-in without a session. Ad tests
 * serve an ad on one start and look for it on the next.
 */
package com.zallarix.ccplayer.servicemodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.appguide.AppGuideActivity;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.widget.AdProgressBar;
import com.jiajiu.yxdm.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import apiserver.ApiStub;

/**
 * The launcher: the first start shows the guide, later starts go home; the served splash ad.
 * The splash pads its stay by System.currentTimeMillis(); instrumenting its two classes makes that
 * the looper clock that wait() advances, so the ad's countdown and the padding share one clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.zallarix.ccplayer.servicemodules.SplashActivity",
        "com.zallarix.ccplayer.servicemodules.SplashSwitchControlHelper"})
public class SplashJobsTest {
    @Rule public ApiStub api = new ApiStub();

    @Before
    public void signedIn() {
        // A new install has no ad cached (the cache's folder is kept in a static across tests).
        com.zallarix.util.cache.SplashAdCache.save(null);
        // uid 42 with a token and visitor 0 gives a signed-in user; tests that need no session
        // overwrite it with uid 0.
        AppContext.getInstance().setAccount(new Gson().fromJson(
                "{\"uid\":42,\"token\":\"t42\",\"visitor\":0,\"nickname\":\"Ann\"}", Account.class));
    }

    /** Starts the launcher activity; the user grants the storage permission when it asks. */
    public static SplashActivity start() {
        // No component is set: Robolectric builds the splash by class, and the intent only carries
        // the launcher's action and category.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Idling runs the posted start-up work, so any permission request has been made before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        if (asked != null) {
            // Only the first requested permission is checked, and the result array holds a single
            // grant.
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
            shadowOf(splash.getApplication()).grantPermissions(asked.requestedPermissions);
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        return splash;
    }

    public static void wait(int ms) {
        // idleFor moves the looper clock forward and runs each task due by then, so the splash's
        // timed delays fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The screen started last (the permission dialog aside); empties the queue of starts. */
    static String nextScreen(Activity activity) {
        String screen = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as the permission dialog's, are skipped; only the
            // first named screen is kept, while the loop still drains the rest so the next call
            // starts from an empty queue.
            if (screen == null && next.getComponent() != null) {
                screen = next.getComponent().getClassName();
            }
        }
        return screen;
    }

    @Test
    public void firstStartGoesThroughTheGuideToHome() {
        SplashActivity splash = start();
        wait(1000);
        assertEquals(AppGuideActivity.class.getName(), nextScreen(splash));
        // The splash finishes itself once it has opened the next screen.
        assertTrue(splash.isFinishing());

        // The guide is built on its own, not from the splash's intent; 100 ms of looper time pass
        // before its enter button is checked.
        Activity guide = Robolectric.buildActivity(AppGuideActivity.class).setup().get();
        wait(100);
        View enter = guide.findViewById(R.id.experienceNowTv);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        wait(1000);
        assertEquals(HomeActivity.class.getName(), nextScreen(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartGoesStraightHome() {
        // This first start only serves to leave the first-start state behind, and it must lead to
        // the guide.
        wait(1000);
        assertEquals(AppGuideActivity.class.getName(), nextScreen(start()));

        SplashActivity splash = start();
        // The splash stays at least a second.
        wait(500);
        // At 500 ms nothing has started; after 600 ms more, 1100 ms in all, the splash has gone
        // home.
        assertNull(nextScreen(splash));
        wait(600);
        assertEquals(HomeActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void splashShowsTheServedAdAndGoesOnAfterIt() throws Exception {
        api.serve("api/adshome", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"id\":7,\"picUrl\":\""
                + System.getProperty("api.base.url") + "/ad.jpg\",\"durationTime\":2}}");
        api.serve("subapp/popinfo", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"popTips\":[\"Daily quests reset at 5\"]}}");
        SplashActivity first = start();
        TextView tip = (TextView) first.findViewById(R.id.tip_tv);
        // The ad is fetched and cached during this start but not shown on it, so the ad view stays
        // gone while the served tip fills tip_tv.
        ApiStub.await(() -> com.zallarix.util.cache.SplashAdCache.getSplashAds() != null && tip.length() > 0);
        assertEquals(View.GONE, first.findViewById(R.id.ad_iv).getVisibility());
        assertEquals("Daily quests reset at 5", tip.getText().toString());
        wait(1000);
        // Drains this start's screens so the next start's checks see only its own.
        nextScreen(first);

        // The next start shows the ad fetched at the first, for its two seconds, then goes home.
        SplashActivity splash = start();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ad_iv).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.skipTv).getVisibility());
        wait(1500);
        // At 1500 ms of the ad the bar is past 50 and nothing has started yet; 1500 ms more, 3000
        // ms in all, reaches home.
        assertTrue(((AdProgressBar) splash.findViewById(R.id.progressBar)).getProgress() > 50);
        assertNull(nextScreen(splash));
        wait(1500);
        assertEquals(HomeActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void skippingTheAdGoesHomeAtOnceAndAnExpiredAdIsNotShown() throws Exception {
        String ad = "{\"code\":200,\"Desc\":\"\",\"msg\":{\"id\":7,\"picUrl\":\""
                + System.getProperty("api.base.url") + "/ad.jpg\",\"durationTime\":5%s}}";
        api.serve("api/adshome", String.format(ad, ""));
        nextScreen(start());
        ApiStub.await(() -> com.zallarix.util.cache.SplashAdCache.getSplashAds() != null);

        SplashActivity splash = start();
        // Skipping starts home at once, with no looper time passed.
        splash.findViewById(R.id.skipTv).performClick();
        assertEquals(HomeActivity.class.getName(), nextScreen(splash));

        // This start fetches an ad that ended in 2001: the next start shows none.
        api.serve("api/adshome", String.format(ad, ",\"finishTime\":1000000000000"));
        SplashActivity third = start();
        // Waits until the cached ad reports itself expired, so the fourth start finds that ad in
        // the cache.
        ApiStub.await(() -> com.zallarix.util.cache.SplashAdCache.getSplashAds().isExpire());
        nextScreen(third);
        SplashActivity fourth = start();
        assertEquals(View.GONE, fourth.findViewById(R.id.ad_iv).getVisibility());
        // 1100 ms covers the splash's one-second minimum stay.
        wait(1100);
        assertEquals(HomeActivity.class.getName(), nextScreen(fourth));
    }

    @Test
    public void withoutASessionTheSplashOpensSignIn() {
        // uid 0 gives the splash no session.
        AppContext.getInstance().setAccount(new Gson().fromJson("{\"uid\":0}", Account.class));
        SplashActivity splash = start();
        wait(1000);
        nextScreen(splash);
        splash = start();
        // Only this second start is checked; the first takes the first-start path, and its screen
        // is discarded.
        wait(1100);
        assertEquals(LoginControlActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void anEmptyDeviceCodeStillOpensSignIn() throws Exception {
        AppContext.getInstance().setAccount(new Gson().fromJson("{\"uid\":0}", Account.class));
        // A sub-app without a session signs in by the device code first.
        AppConfigManager.getInstance().parseConfigAndSave("{\"isMainApp\":0}");
        AppConfigManager.getInstance().loadConfig();
        // The device code endpoint answers with an empty body, and the splash must still reach
        // sign-in.
        api.serve("v1/user/devicecode", "");
        SplashActivity splash = start();
        final String[] screen = new String[1];
        ApiStub.await(() -> {
            // Each poll advances the looper 100 ms and drains the started screens, keeping the
            // first named one found.
            wait(100);
            return (screen[0] = nextScreen(splash)) != null;
        });
        assertTrue(api.requests().stream().anyMatch(r -> r.path.equals("/v1/user/devicecode")));
        assertEquals(LoginControlActivity.class.getName(), screen[0]);
    }
}
