/*
 * Shows an alert with an optional title, a message and one confirm button, and the only exit
 * handled here is that button, which starts a logout. start packs the three values into intent
 * extras, and getIntentData reads them back into fields. findView looks up the views and bindData
 * fills them, so getIntentData must have run before bindData reads hasTitle, title and content.
 * onCreate marks the app context as needing logout; a confirm tap clears that mark, calls
 * SettingFragment.doLogout(true, 1) and finishes the activity.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.setting.fragments.SettingFragment;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.text.MTextView;
import com.jiajiu.yxdm.R;

public class AlertActivity extends BaseActivity {

    private TextView titleText;
    private MTextView contentText;
    private Button confirmButton;

    private boolean hasTitle;
    private String title;
    private String content;


    /**
     * Launches the alert from any context, using the same extra keys that getIntentData reads.
     * NEW_TASK lets a non-Activity context start it, and CLEAR_TOP with SINGLE_TOP reuses an
     * instance already on top instead of stacking a second one. The zero transition is applied
     * only when the caller is an Activity.
     */
    public static void start(Context context, boolean hasTitle, String title, String content) {
        Intent intent = new Intent(context, AlertActivity.class);
        intent.putExtra("havetitle", hasTitle);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if(context instanceof Activity){
            ((Activity)context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void handleOnActivityResult(int requestCode, int resultCode, Intent intent) {
        super.handleOnActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void openAnim() {

    }

    @Override
    public void backAnim() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        AppContext.getInstance().setNeedLogout(true);
    }

    @Override
    protected void setActivityBackground() {

    }

    @Override
    protected void findView() {
        super.findView();
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (MTextView) findViewById(R.id.tv_content);
        confirmButton = (Button) findViewById(R.id.btn_right);
        applyDialogSize(confirmButton);
    }
    /**
     * Gives the button a text color state list built from the configured theme color and its
     * scaled variant.
     */
    private void applyDialogSize(TextView button) {
        int themeColor = AppConfigManager.getInstance().getThemeColor();
        int lightThemeColor = AppConfigManager.getInstance().getScaledThemeColor();
        TintUtils.setTextColorStates(button, themeColor, lightThemeColor);
    }
    @Override
    protected void bindData() {
        super.bindData();

        // If hasTitle is true but title is null, the title view keeps whatever text the layout
        // gives it; if hasTitle is false, the view is removed from the layout.
        if (hasTitle) {
            if (title != null) {
                titleText.setText(title);
            }
        } else {
            titleText.setVisibility(View.GONE);
        }

        contentText.setMText(content);

        // Pads the window 25dp on each side and asks for match-parent width, so the dialog spans
        // the screen minus those margins.
        getWindow().getDecorView().setPadding(ScreenUtil.dipToPx(25.0F), 0, ScreenUtil.dipToPx(25.0F), 0);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void setListener() {
        super.setListener();
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        if (v.getId() == R.id.btn_right) {
            // Clears the flag set in onCreate before the logout call, and only then closes the
            // alert.
            AppContext.getInstance().setNeedLogout(false);
            SettingFragment.doLogout(true, 1);
            finish();
        }
    }
    @Override
    protected void getIntentData(Intent intent) {
        // A missing havetitle extra defaults to false, which hides the title view in bindData.
        hasTitle = intent.getBooleanExtra("havetitle", false);
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
    }
}
