/*
 * Checks the roles manager opened from CreateStoryActivity's role-create view. openRoles stubs the
 * category roles endpoint with two categories and two roles, follows the started intent into
 * RolesManagerActivity, and waits until the nested RolesListFragment shows both roles. complete
 * taps the title bar's right text, asserts that the activity finishes and reads the "roles" list
 * from its result intent. rolesList looks for a RolesManagerFragment among the support fragments
 * and then for the list fragment among its children, returning null while either is missing.
 */
package com.zallarix.ccplayer.servicemodules.story.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.story.fragments.RolesListFragment;
import com.zallarix.ccplayer.servicemodules.story.fragments.RolesManagerFragment;
import com.zallarix.ccplayer.servicemodules.story.models.Role;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import apiserver.ApiStub;

/** The roles manager lists a category's roles; tapping roles picks them and "complete" returns them. */
@RunWith(RobolectricTestRunner.class)
public class RolesManagerJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    RolesManagerActivity openRoles() throws Exception {
        // The reply lists two roles, which openRoles waits to see in the adapter.
        api.serve("story/cate/roles", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"cates\":[{\"id\":1,\"name\":\"Heroes\"},{\"id\":2,\"name\":\"Villains\"}],"
                + "\"list\":[{\"id\":31,\"name\":\"Ann\",\"avatar\":\"a.png\"},{\"id\":32,\"name\":\"Bob\",\"avatar\":\"b.png\"}],\"orderKey\":\"\"}}");
        // a story being written: the roles strip's "+创建" opens the roles manager
        CreateStoryActivity create = Robolectric.buildActivity(CreateStoryActivity.class).setup().visible().get();
        create.findViewById(R.id.roleCreateView).performClick();
        Intent open = shadowOf(create).getNextStartedActivity();
        assertEquals(RolesManagerActivity.class.getName(), open.getComponent().getClassName());
        RolesManagerActivity roles = Robolectric.buildActivity(RolesManagerActivity.class, open).setup().visible().get();
        // rolesList is checked for null first because the nested fragments may not be attached
        // yet.
        ApiStub.await(() -> rolesList(roles) != null && rolesList(roles).getAdapter().getCount() == 2);
        return roles;
    }

    @SuppressWarnings("unchecked")
    static ArrayList<Role> complete(RolesManagerActivity roles) {
        roles.findViewById(R.id.id_titleBar_right_tv).performClick();
        assertTrue(roles.isFinishing());
        // Unchecked cast: the extra is assumed to be a list of Role.
        return (ArrayList<Role>) shadowOf(roles).getResultIntent().getSerializableExtra("roles");
    }

    @Test
    public void aRoleIsCreatedWithANameAndARandomAvatarAndPicked() throws Exception {
        // The random avatar request is answered with the URL the picked role must end up holding.
        api.serve("story/role/avatar", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"avatar\":\"http://127.0.0.1:9/r.png\"}}");
        RolesManagerActivity roles = openRoles();
        roles.findViewById(R.id.createRoleBtn).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.nameEt)).setText("Cid");
        dialog.findViewById(R.id.randomIv).performClick();
        // The dialog shown while the random avatar loads is taken right after the click, and its
        // closing marks the reply as applied.
        Dialog waiting = ShadowDialog.getLatestDialog();
        ApiStub.await(() -> !waiting.isShowing());
        // Saving creates the role, and the checks below find it picked.
        dialog.findViewById(R.id.saveBtn).performClick();

        ArrayList<Role> picked = complete(roles);
        // Only the new role is picked; neither listed role is.
        assertEquals(1, picked.size());
        assertEquals("Cid", picked.get(0).getName());
        assertEquals("http://127.0.0.1:9/r.png", picked.get(0).getAvatar());
    }

    @Test
    public void rolesAreListedPickedAndReturned() throws Exception {
        RolesManagerActivity roles = openRoles();
        RolesListFragment list = rolesList(roles);
        assertEquals(2, list.getAdapter().getCount());

        ListView listView = list.getListView();
        // Adapter position 1 is the second listed role.
        list.getAdapter().getView(1, null, listView).performClick();
        ApiStub.await(() -> true);
        ArrayList<Role> picked = complete(roles);
        assertEquals(1, picked.size());
        assertEquals("Bob", picked.get(0).getName());
    }

    static RolesListFragment rolesList(Activity activity) {
        // The cast assumes a support FragmentActivity; any other activity throws
        // ClassCastException.
        for (Fragment f : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof RolesManagerFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof RolesListFragment) {
                        return (RolesListFragment) child;
                    }
                }
            }
        }
        // Null when either fragment is not attached, which openRoles treats as not ready yet.
        return null;
    }
}
