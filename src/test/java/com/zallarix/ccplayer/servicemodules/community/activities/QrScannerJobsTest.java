/*
 * Checks the two QR scanner screens and the entries that open them. TiebaMipcaActivity is started
 * through startToMe from a plain activity. It shows a tip about posting from the web, and its
 * ViewfinderView reports a tap on its scan line. WholeSituationMipcaActivity is reached from the
 * title-bar menu of the community tab inside the Host activity. Each started intent is built into
 * a real activity so the tip text set during its setup can be read.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.CommunityHomeFragment;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.scannershop.camera.CameraManager;
import com.zallarix.util.scannershop.view.ViewfinderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiStub;

/** The QR entries open the scanner: "post from the web", and "scan" in the community tab's menu. */
@RunWith(RobolectricTestRunner.class)
public class QrScannerJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void theWebPostEntryOpensTheScanner() {
        Activity community = Robolectric.buildActivity(Activity.class).setup().get();
        // The 2 and the group JSON travel in the intent; with type 2 the scanner shows the
        // web-post tip.
        TiebaMipcaActivity.startToMe(community, 2, "{\"gId\":5,\"gName\":\"Sky Port\"}");
        Intent started = shadowOf(community).getNextStartedActivity();
        TiebaMipcaActivity scanner = Robolectric.buildActivity(TiebaMipcaActivity.class, started).setup().get();
        assertEquals(AppInfoUtil.getString2(R.string.open_yx_357_com_to_send_tie_zi),
                ((TextView) scanner.findViewById(R.id.tips_tv)).getText().toString());
    }

    @Test
    public void tappingTheScanLineReachesItsClickListener() {
        Activity community = Robolectric.buildActivity(Activity.class).setup().get();
        TiebaMipcaActivity.startToMe(community, 2, "{\"gId\":5,\"gName\":\"Sky Port\"}");
        TiebaMipcaActivity scanner = Robolectric.buildActivity(TiebaMipcaActivity.class,
                shadowOf(community).getNextStartedActivity()).setup().get();
        ViewfinderView viewfinder = scanner.findViewById(R.id.viewfinder_view);
        final boolean[] clicked = {false};
        viewfinder.setOnClick(view -> clicked[0] = true);
        // Drawing once into an offscreen bitmap of the view's size advances the scan line, and the
        // tap below depends on that.
        viewfinder.draw(new Canvas(Bitmap.createBitmap(viewfinder.getWidth(), viewfinder.getHeight(), Bitmap.Config.ARGB_8888)));
        // One drawn frame moves the scan line 5 px below the top of the frame.
        Rect frame = new CameraManager(scanner.getApplication()).getFramingRect();
        // The touch is a single ACTION_DOWN one pixel inside the frame's left edge. The listener
        // firing on it shows that the view reacts to the down event alone.
        viewfinder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, frame.left + 1, frame.top + 6, 0));
        assertTrue(clicked[0]);
    }

    /** The community tab as the home screen (a BaseActivity) hosts it. */
    public static class Host extends BaseActivityFragment {
        /**
         * Gives the activity its CommunityHomeFragment, whose title bar carries the menu button
         * the last test taps.
         */
        @Override
        protected TitleBarFragment createFragment() {
            return new CommunityHomeFragment();
        }
    }

    @Test
    public void theCommunityMenuScanOpensTheScanner() {
        // The camera permission is granted in advance so the scan entry does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Idling the main looper lets the fragment finish setting up its title bar before the
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.id_titleBar_right_iv1).performClick();
        // The menu opens as a dialog, and extended0Rl is its scan row.
        ShadowDialog.getLatestDialog().findViewById(R.id.extended0Rl).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WholeSituationMipcaActivity.class.getName(), started.getComponent().getClassName());
        WholeSituationMipcaActivity scanner = Robolectric.buildActivity(WholeSituationMipcaActivity.class, started).setup().get();
        // The started scanner's tips2_tv shows the tip for signing in to the web publishing
        // platform.
        assertEquals(AppInfoUtil.getString2(R.string.login_yx_357_com_web_publish_platform),
                ((TextView) scanner.findViewById(R.id.tips2_tv)).getText().toString());
    }
}
