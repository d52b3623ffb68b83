/*
 * Hosts a UserPostFragment for one user. start puts uid, sex and isVPlus into the intent.
 * createFragment reads them back, falling back to 0, 0 and false, and builds the fragment from the
 * uid alone.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.ActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.UserPostFragment;

/**
 * 帖子: the posts of one user, the signed-in user's own or another's.
 */
public class MyPostActivity extends ActivityFragment {

    UserPostFragment postList;
    /** The user whose posts are listed. */
    int postId;
    int sex;
    boolean isVPlus;

    public static void start(Context context, int uid, int sex, boolean isVPlus) {
        Intent intent = new Intent(context, MyPostActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("sex", sex);
        intent.putExtra("isVPlus", isVPlus);
        context.startActivity(intent);
    }

    @Override
    protected TitleBarFragment createFragment() {
        postId = getIntent().getIntExtra("uid", 0);
        sex = getIntent().getIntExtra("sex", 0);
        isVPlus = getIntent().getBooleanExtra("isVPlus", false);
        // The fragment is kept in postList as well as being returned to the base class.
        postList = UserPostFragment.createFragment(postId);
        return postList;
    }
}
