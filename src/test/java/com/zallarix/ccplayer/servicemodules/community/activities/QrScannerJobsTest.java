package com.zallarix.ccplayer.servicemodules.community.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.util.AppInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "post from the web" entry opens the scanner that binds the web platform's login code. */
@RunWith(RobolectricTestRunner.class)
public class QrScannerJobsTest {
    @Test
    public void theWebPostEntryOpensTheScanner() {
        Activity community = Robolectric.buildActivity(Activity.class).setup().get();
        TiebaMipcaActivity.startToMe(community, 2, "{\"gId\":5,\"gName\":\"Sky Port\"}");
        Intent started = shadowOf(community).getNextStartedActivity();
        TiebaMipcaActivity scanner = Robolectric.buildActivity(TiebaMipcaActivity.class, started).setup().get();
        assertEquals(AppInfoUtil.getString2(R.string.open_yx_357_com_to_send_tie_zi),
                ((TextView) scanner.findViewById(R.id.tips_tv)).getText().toString());
    }
}
