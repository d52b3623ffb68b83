/*
 * Host activity for SelectContactsFragment. Callers build its intent with a group id, a select
 * type and an openFrom code, and getIntentData reads them back. createFragment copies them into
 * the fragment's arguments, along with any selection restored in onCreate. Save and restore calls
 * are forwarded to the fragment so its selection survives recreation.
 */
package com.zallarix.ccplayer.servicemodules.session.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

public class SelectContactsActivity extends BaseActivityFragment {

    // input
    private int selectType = 0;
    /**
     * -1 when the intent carries no group id.
     */
    private int gId = -1;
    private int uid = 0;
    private int openFrom = 1; // 1 私信 2、大图 3、地点
    /**
     * Filled from the saved state in onCreate, and passed into the fragment's arguments only when
     * set.
     */
    private ArrayList<GoodFriend> selectedContacts;
    private SelectContactsFragment fragment;

    /**
     * openFrom is fixed at 1, and context must be an Activity because it is cast for
     * startActivityForResult.
     */
    public static void startForResult(Context context, int gId, int selectType, int requestCode) {
        Intent intent = createIntent(context, gId, selectType, 1);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }

    public static void start(Context context, int gId, int selectType, int openFrom) {
        Intent intent = createIntent(context, gId, selectType, openFrom);
                        context.startActivity(intent);
                    }

    public static Intent createIntent(Context context, int gId, int selectType, int openFrom) {
        Intent intent = new Intent(context, SelectContactsActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running instance and clears whatever sits above it,
        // delivering the new intent instead of creating a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("gId", gId);
        intent.putExtra("selectType", selectType);
        intent.putExtra("openFrom", openFrom);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedContacts = savedInstanceState.getParcelableArrayList("selectedContacts");
        }
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        gId = intent.getIntExtra("gId", -1);
        // createIntent never puts a uid extra, so uid is -1 unless a caller adds one itself.
        uid = intent.getIntExtra("uid", -1);
        selectType = intent.getIntExtra("selectType", 0);
        openFrom = intent.getIntExtra("openFrom", 1);
    }

    @Override
    protected TitleBarFragment createFragment() {
        // Kept in the field named fragment so the save and restore forwarding below reaches it.
        fragment = new SelectContactsFragment();
        Bundle args = new Bundle();
        args.putInt("gId", gId);
        args.putInt("uid", uid);
        args.putInt("selectType", selectType);
        args.putInt("openFrom", openFrom);
        if (selectedContacts != null) {
            args.putParcelableArrayList("selectedContacts", selectedContacts);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
        // Null until createFragment has run.
        if (fragment != null) {
            fragment.handleOnSaveInstanceState(outState);
        }
    }

    @Override
    protected void handleOnRestoreInstanceState(Bundle savedInstanceState) {
        super.handleOnRestoreInstanceState(savedInstanceState);
        if (fragment != null) {
            fragment.handleOnRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public String getAnalyticsTitle() {
        // Select type 0 is reported as the create-group page; other types use the default title.
        if (selectType == 0) {
            return AppInfoUtil.getString2(R.string.create_group_page);
        }
        return super.getAnalyticsTitle();
    }
}
