/*
 * Opens a user menu over a KOLActivity as signed-in uid 42 for member uid 5 in community 9, clicks
 * the first menu entry and checks, against a stubbed ban endpoint, that the member ends up marked
 * banned and that the request carries the community id, the member's uid and banFlag=1.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zallarix.ccplayer.servicemodules.kol.KOLActivity;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.jiajiu.yxdm.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import apiserver.ApiStub;
import testkit.TestKit;

/** The user menu of a community member: its first action bans the member through the API. */
@RunWith(RobolectricTestRunner.class)
public class ActionMenuJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void banningAMemberSendsItAndMarksHimBanned() throws Exception {
        api.serve("v1/yx-circle/banmember", "{\"code\":200,\"Desc\":\"done\"}");
        TestKit.signIn("{\"uid\":42,\"visitor\":0}");
        KOLActivity host = Robolectric.buildActivity(KOLActivity.class).setup().get();
        User member = new Gson().fromJson("{\"uid\":5,\"nickname\":\"Bo\"}", User.class);

        UserMenu menu = new UserMenu(host);
        menu.showUserActions(9, member);
        menu.showMenu(Collections.singletonList(new BottomPopupMenu.MenuItem(0, "ban", 0, 0)));
        menu.dialog.findViewById(R.id.extended0Rl).performClick();
        // The ban result arrives asynchronously, so the test polls member.isBan() instead of
        // checking right after the click.
        ApiStub.await(member::isBan);

        assertTrue(member.isBan());
        // The first request to the ban path is picked, and its body must hold all three key=value
        // pairs.
        String body = api.requests().stream().filter(r -> r.path.endsWith("/v1/yx-circle/banmember"))
                .findFirst().get().body;
        assertTrue(body, body.contains("communityId=9") && body.contains("uid=5") && body.contains("banFlag=1"));
    }
}
