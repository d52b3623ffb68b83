/*
 * Opens a visited user's page and hosts NewVisitUserFragment. Each static start helper puts the
 * profile extras it has into an Intent, sending system-user ids to SysAccountInfoActivity instead.
 * When this activity is created, createFragment copies the known extras into the fragment's
 * arguments. onCreate makes the window immersive above KitKat, back presses are offered to the
 * video player first, and all videos are released on destroy.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.views;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.ccplayer.base.ActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.activities.SysAccountInfoActivity;
import com.zallarix.ccplayer.servicemodules.session.models.IContactsItemModel;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.video.VideoPlayerStandard;
import com.gyf.barlibrary.ImmersionBar;

public class VisitUserDetailActivity extends ActivityFragment {
    public static void start(Context context, int friendUid) {
        // Only the id is sent, so the fragment gets a null name and avatar and default values for
        // the rest.
        Intent intent = new Intent(context, getActivityClass(friendUid));
        intent.putExtra("id", friendUid);
        context.startActivity(intent);
    }

    public static void startWithProfile(Context context, int id, String name, String avatar) {
        Intent intent = new Intent(context, getActivityClass(id));
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("avatar", avatar);
        context.startActivity(intent);
    }

    public static void startWithProfileAndBack(Context context, int id, String name, String avatar, boolean managerBackToSessionPage) {
        Intent intent = new Intent(context, getActivityClass(id));
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("avatar", avatar);
        // Same extras as startWithProfile plus the isBackToSessionPage flag, which attachArguments
        // otherwise defaults to false.
        intent.putExtra("isBackToSessionPage", managerBackToSessionPage);
        context.startActivity(intent);
    }

    public static void startInGroup(Context context, int id, String name, String avatar,
                                    String groupNick, Integer type, Boolean isMeGroupMaster, Integer gid, Integer groupType) {
        Class<?> activityClass = getActivityClass(id);
        Intent intent = new Intent(context, activityClass);
        // With FLAG_ACTIVITY_SINGLE_TOP, an instance already on top of the task receives this
        // intent instead of a new one being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("avatar", avatar);
        // The group nick is only written when it is non-empty, under the "group_mem_nick" key
        // that attachArguments reads.
        if (!TextUtils.isEmpty(groupNick)) {
            intent.putExtra("group_mem_nick", groupNick);
        }
        // Each null wrapper leaves its extra out; for isGroupMaster, gid and msgType,
        // attachArguments then falls back to false and -1.
        if (type != null) {
            intent.putExtra("memberType", type);
        }
        if (isMeGroupMaster != null) {
            intent.putExtra("isGroupMaster", isMeGroupMaster);
        }
        if (gid != null) {
            intent.putExtra("gid", gid);
        }
        if (groupType != null) {
            intent.putExtra("msgType", groupType);
        }
        context.startActivity(intent);
    }

    public static void startInGroupAndBack(Context context, int id, String name, String avatar,
                                           String groupNick, Integer type, Boolean isMeGroupMaster,
                                           Integer gid, Integer groupType, boolean managerBackToSessionPage) {
        Class<?> activityClass = getActivityClass(id);
        Intent intent = new Intent(context, activityClass);
        // Same extras as startInGroup, with isBackToSessionPage always written.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("avatar", avatar);
        if (!TextUtils.isEmpty(groupNick)) {
            intent.putExtra("group_mem_nick", groupNick);
        }
        if (type != null) {
            intent.putExtra("memberType", type);
        }
        if (isMeGroupMaster != null) {
            intent.putExtra("isGroupMaster", isMeGroupMaster);
        }
        if (gid != null) {
            intent.putExtra("gid", gid);
        }
        if (groupType != null) {
            intent.putExtra("msgType", groupType);
        }
        intent.putExtra("isBackToSessionPage", managerBackToSessionPage);
        context.startActivity(intent);
    }

    public static void startFromContact(Context context, IContactsItemModel itemModel) {
        Class<?> activityClass = getActivityClass(itemModel.getType());
        Intent intent = new Intent(context, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("id", itemModel.getId());
        intent.putExtra("name", itemModel.getTitleText());
        // Requires the contact to have an image URL object, since its URL is read without a check.
        intent.putExtra("avatar", itemModel.getImageUrl().getUrl());
        // Contacts always open with isBackToSessionPage and isFriend set to true.
        intent.putExtra("isBackToSessionPage", true);
        intent.putExtra("isFriend", true);
        context.startActivity(intent);
    }

    private static Class getActivityClass(int friendUid) {
        // System-user ids open SysAccountInfoActivity; every other id opens this activity.
        return User.isSysUser(friendUid) ? SysAccountInfoActivity.class : VisitUserDetailActivity.class;
    }

    @Override
    protected TitleBarFragment createFragment() {
        // The fragment's arguments come from the intent this activity was started with.
        return attachArguments(getIntent(), new NewVisitUserFragment());
    }

    protected TitleBarFragment attachArguments(Intent intent, TitleBarFragment fragment) {
        String name = intent.getStringExtra("name");
        String avatar = intent.getStringExtra("avatar");
        // Missing extras read as null for strings, -1 for ints and false for booleans. For
        // example, start(context, 42) yields id 42, a null name and avatar, -1 for gid, msgType
        // and group_type, and false for every flag.
        int id = intent.getIntExtra("id", -1);
        boolean isGroupMaster = intent.getBooleanExtra("isGroupMaster", false);
        int gid = intent.getIntExtra("gid", -1);
        int groupType = intent.getIntExtra("msgType", -1);
        String back = intent.getStringExtra("group_mem_nick");
        // None of the start helpers here put group_type, so launches through them carry -1.
        int group_type = intent.getIntExtra("group_type", -1);
        boolean isBackToSessonPage = intent.getBooleanExtra("isBackToSessionPage", false);
        boolean isFriend = intent.getBooleanExtra("isFriend", false);
        // Every key is written even when its extra was absent, so the fragment always finds each
        // one, holding the default read above.
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("avatar", avatar);
        args.putInt("id", id);
        args.putBoolean("isGroupMaster", isGroupMaster);
        args.putInt("gid", gid);
        args.putInt("msgType", groupType);
        args.putString("group_mem_nick", back);
        args.putInt("group_type", group_type);
        args.putBoolean("isBackToSessionPage", isBackToSessonPage);
        args.putBoolean("isFriend", isFriend);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Immersive setup runs only above KitKat, the same versions on which HeaderInitTask and
        // ScrollListener count the status bar height.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            try {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                ImmersionBar.a(this).a(true, 0.0f).a(0.0f).a();
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(getClassSimpleName(), e);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Normal back handling runs only when the video player returns false.
        if (!VideoPlayerStandard.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All videos are released after the base class finishes its own destroy.
        VideoPlayerStandard.releaseAllVideos();
    }
}
