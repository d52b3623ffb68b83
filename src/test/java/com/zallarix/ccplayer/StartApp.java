package com.zallarix.ccplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.login.models.Account;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric from the manifest's launcher activity with a kept session and
 * goes on as a user does (grants the permission the splash asks for, lets the splash's time pass,
 * enters from the guide) to the home screen; prints what it shows (its title and the texts of its
 * views) and saves a screenshot to target/screenshot.png. Not a test: run it with
 * `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A user who signed in before: the app keeps the session (as the login code keeps it).
        AppContext.getInstance().setAccount(new Gson().fromJson(
                "{\"uid\":42,\"token\":\"t42\",\"visitor\":0,\"nickname\":\"Ann\"}", Account.class));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        // Each screen the app opens, as a user goes through them: grant what the screen asks,
        // let its time pass, tap the guide's enter button; up to the home screen.
        Intent next = launcher;
        Activity activity = null;
        // At most five screens. The walk stops at the home screen or at a screen that starts
        // nothing within its wait.
        for (int step = 0; step < 5 && next != null; step++) {
            // The launcher intent has no component, so step 0 takes the resolved class. Later
            // steps take the class named in the intent the previous screen started.
            Class<? extends Activity> cls = Class.forName(step == 0 ? found.get(0).activityInfo.name
                    : next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            ShadowLooper.idleMainLooper();
            // The home screen is not printed here; it is printed with its title after the loop.
            if (activity instanceof HomeActivity) {
                break;
            }
            System.out.println("screen: " + cls.getName());
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked != null) {
                // Granted before the callback, so permission checks made inside it succeed.
                shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length]; // PERMISSION_GRANTED is 0
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            View enter = activity.findViewById(R.id.experienceNowTv);
            // Tapped only when it is on screen, since a screen can hold the button while it is
            // hidden.
            if (enter != null && enter.isShown()) {
                enter.performClick();
            }
            next = null;
            // Advances the looper's clock in 100 ms steps, up to 10 s, so the splash's delays pass
            // without real waiting.
            for (int waited = 0; waited < 10000 && next == null; waited += 100) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
        // After five steps without reaching home, this is the last screen opened.
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName() + "  title: " + activity.getTitle());
        printTexts(root, "  ");

        // A fixed 1080×1920 size, measured and laid out before drawing, so the screenshot does not
        // depend on the test window's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot", "target/screenshot.png"));
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view, String indent) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The same indent at every depth: the texts come out as a flat list.
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
