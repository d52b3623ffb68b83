/*
 * Reads the chat's id and name from the intent and sets both switches from cached data. Each
 * switch change is written straight back through CommonDataManager when it is clicked. Tapping the
 * name opens the user's profile.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.jiajiu.yxdm.R;

/**
 * Settings of a personal chat (extras id, name): the peer's name opens the profile, and two
 * switches pin the chat and mute its notifications.
 */
public class SessionDetailActivity extends TitleBarActivity {

    private int sessionId;
    private CheckBox topCheck;
    private CheckBox disturbCheck;

    /**
     * Puts the two extras that findView reads: "id" and "name".
     */
    public static void start10(Context context, int sessionId, String sessionName) {
        Intent intent = new Intent(context, SessionDetailActivity.class);
        intent.putExtra("id", sessionId);
        intent.putExtra("name", sessionName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_detail);
    }

    @Override
    protected void findView() {
        super.findView();
        // Without an "id" extra the id is -1, and that value is then used for the lookups and
        // updates below.
        sessionId = getIntent().getIntExtra("id", -1);
        String sessionName = getIntent().getStringExtra("name");
        setTitleBarTitle(sessionName);
        TextView nameText = (TextView) findViewById(R.id.session_detail_name);
        nameText.setText(sessionName);
        nameText.setOnClickListener(this);
        User user = CommonDataManager.getInstance().getUser(sessionId);
        topCheck = (CheckBox) findViewById(R.id.session_detail_top);
        // Shows as pinned only when the user is cached and its top value is positive; an uncached
        // user shows as unpinned.
        topCheck.setChecked(user != null && user.getTop() > 0);
        topCheck.setOnClickListener(this);
        disturbCheck = (CheckBox) findViewById(R.id.session_detail_disturb);
        // Only a stored value of exactly 1 shows as muted.
        disturbCheck.setChecked(CommonDataManager.getDisturbSetting(1, sessionId) == 1);
        disturbCheck.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        int id = v.getId();
        // For a CheckBox, the click listener runs after the toggle, so isChecked below already
        // gives the new state.
        if (id == R.id.session_detail_name) {
            VisitUserDetailActivity.start(this, sessionId);
        } else if (id == R.id.session_detail_top) {
            // Writes 1 for checked and 0 for unchecked; nothing is written until the box is
            // clicked.
            CommonDataManager.getInstance().updateTop(1, sessionId, topCheck.isChecked() ? 1 : 0);
        } else if (id == R.id.session_detail_disturb) {
            CommonDataManager.getInstance().setContactValue(sessionId, disturbCheck.isChecked() ? 1 : 0);
        }
    }
}
