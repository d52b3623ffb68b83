package com.zallarix.ccplayer.servicemodules.me.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.me.activities.MeActivity;
import com.jiajiu.yxdm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The me tab: a visitor is invited to sign in; a signed-in user sees their name, number and city. */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest {

    static MeActivity openWith(String accountJson) {
        AppContext.getInstance().setAccount(new Gson().fromJson(accountJson, Account.class));
        MeActivity activity = Robolectric.buildActivity(MeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static TextView text(MeActivity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void visitorIsInvitedToSignIn() {
        MeActivity activity = openWith("{\"uid\":3,\"visitor\":1,\"nickname\":\"guest\"}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.register_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.remark_and_nickname_tv).getVisibility());
    }

    @Test
    public void signedInUserSeesTheirProfile() {
        MeActivity activity = openWith("{\"uid\":42,\"visitor\":0,\"nickname\":\"Ann\",\"wjacct\":\"10042\","
                + "\"province\":\"Hubei\",\"city\":\"Wuhan\"}");
        assertEquals(View.GONE, activity.findViewById(R.id.register_tv).getVisibility());
        assertEquals("10042", text(activity, R.id.user_account).getText().toString());
        assertEquals("HubeiWuhan", text(activity, R.id.cityTv).getText().toString());
    }
}
