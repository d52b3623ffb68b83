/*
 * Walks the app by touch from the splash screen to each home tab and checks every screen on the
 * way. next() reads the intent the current screen started and builds that screen. tap() touches a
 * control's middle through the activity. usable() walks the decor view's tree for visible
 * clickable views that are zero-sized or reach past the window. tap() applies the same faults()
 * rule to its control first, and each step idles the main looper so posted work runs before the
 * next check.
 */
package com.zallarix.ccplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.SplashActivity;
import com.zallarix.ccplayer.servicemodules.SplashJobsTest;
import com.zallarix.ccplayer.servicemodules.appguide.AppGuideActivity;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStub;
import testkit.TestKit;

/**
 * The way in from the launcher on a phone of 360 by 740 dp, by touch: the guide's enter button, the sign-in screen
 * and its account form, then each of the home screen's tabs. On each screen every control a user can tap has a
 * size and lies on the screen, and the touches at the middle of the controls tapped reach them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {
    @Rule public ApiStub api = new ApiStub();

    @Test
    public void fromTheLauncherThroughTheGuideAndSignInToEachTab() throws Exception {
        api.serve("v1/user/devicecode", "1,dev42");
        api.serve("v1/user/checkpass", "{\"code\":200,\"Desc\":\"\",\"msg\":" + TestKit.ANN + "}");
        SplashActivity splash = SplashJobsTest.start();
        Activity guide = next(splash, AppGuideActivity.class);
        usable(guide);
        Activity login = next(tap(guide, guide.findViewById(R.id.experienceNowTv)), LoginControlActivity.class);
        usable(login);
        // This tap reveals the account form on the same screen, so usable() runs again to check
        // the form's controls.
        tap(login, login.findViewById(R.id.yx_login));
        assertTrue(login.findViewById(R.id.et_account).isShown());
        usable(login);
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_pswd)).setText("secret");
        tap(login, login.findViewById(R.id.btn_login_1));
        ApiStub.await(login::isFinishing);
        HomeActivity home = (HomeActivity) next(login, HomeActivity.class);
        // The home screen loads its config and counts in the background before the user taps.
        ApiStub.await(() -> false);
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.mainTabView);
        // The first tab shows first: the walk ends on it.
        for (int i = 1; i <= tabs.getChildCount(); i++) {
            // The index wraps: with four tabs, i runs 1 to 4 and taps tabs 1, 2, 3, then 0, so the
            // walk ends on the first tab.
            int tab = i % tabs.getChildCount();
            tap(home, tabs.getChildAt(tab));
            assertEquals(tab, home.getCurrentItemIndex());
            usable(home);
        }
    }

    /** The screen the activity started, opened; it must be of the type. */
    private static Activity next(Activity from, Class<? extends Activity> type) {
        SplashJobsTest.wait(1000);
        // Started intents are recorded, not launched; if the screen started nothing, this is null
        // and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Touches the middle of the control, as a finger does, and lets the screen answer. */
    private static Activity tap(Activity screen, View control) {
        // A zero-sized or off-screen control fails here by name rather than taking a touch that
        // would land on another view.
        assertTrue(describe(control) + " is not usable", faults(control, screen.getWindow().getDecorView()).isEmpty());
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // These are window coordinates, as the touch uses: a control at (20, 600) of 100 by 40 px
        // is touched at (70, 620).
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The touch goes through the activity's dispatch, so it reaches whichever view is on top
        // at that point, as a finger would.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click when it handles the up event, so idling runs the click handler
        // and anything it starts before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Every control a user can tap on the screen has a size and lies on it. */
    private static void usable(Activity screen) {
        View root = screen.getWindow().getDecorView();
        List<String> found = new ArrayList<>();
        collect(root, root, found);
        assertTrue(screen.getClass().getSimpleName() + ": " + found, found.isEmpty());
    }

    private static void collect(View view, View root, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A clickable group whose children are all hidden is not checked, and its children are
        // then skipped by the visibility test too.
        if (view.isClickable() && !emptied(view)) {
            found.addAll(faults(view, root));
        }
        // Rows of a list and pages of a pager may lie beyond the screen until scrolled to.
        if (view instanceof ViewGroup && !(view instanceof AbsListView) && !(view instanceof ScrollView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Only pager pages lying wholly in the window are walked, so a page partly
                // scrolled off is skipped like a hidden one.
                if (!(view instanceof ViewPager) || onScreen(child, root)) {
                    collect(child, root, found);
                }
            }
        }
    }

    /** A group whose every child the code hid shows nothing to tap. */
    private static boolean emptied(View view) {
        // A group with no children at all counts as not emptied, so a clickable empty group is
        // still checked for size and place.
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private static List<String> faults(View view, View root) {
        List<String> faults = new ArrayList<>();
        // Each view gets at most one fault: its place is checked only when both sides are
        // non-zero.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            faults.add(describe(view) + " is 0 px");
        } else if (!onScreen(view, root)) {
            faults.add(describe(view) + " is off the screen");
        }
        return faults;
    }

    private static boolean onScreen(View view, View root) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Edges may touch the window's edges. At xhdpi the 360 dp width is 720 px, so a view at x
        // 680 that is 40 px wide fits and one 41 px wide does not.
        return at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= root.getWidth()
                && at[1] + view.getHeight() <= root.getHeight();
    }

    private static String describe(View view) {
        // A view without an id is named by its class alone, followed by an empty name.
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + " " + name;
    }
}
