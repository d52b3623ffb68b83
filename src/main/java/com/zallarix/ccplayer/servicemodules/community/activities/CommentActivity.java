/*
 * Collects the text of a comment or reply on an article in a translucent overlay page and returns
 * it to the caller as the activity result. A startToMe overload puts the ids, an optional name and
 * an optional hint into the intent, and getIntentData reads them back. bindData restores a saved
 * draft keyed by rid and id, and finish writes the draft back under the same key, so text typed
 * but not sent appears again next time. Sending returns the text with the same ids and clears the
 * draft.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.ActivityUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.SendView;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.Locale;

public class CommentActivity extends BaseActivity {

    SendView mSendView;
    View mRootView;

    String mName;
    /**
     * Each defaults to 0 when the launching intent lacks the extra; mRid and mId together form the
     * draft key.
     */
    int mUid, mId, mRid;
    private String mHint;
    /**
     * Set to false only after a successful send, so finish stores an empty draft instead of the
     * typed text.
     */
    boolean mIsNeedSave = true;

    public static void startToMe(Activity activity, int requestCode, int uid, int id, int rid) {
        final Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("id", id);
        intent.putExtra("rid", rid);
        startMeForResult(activity, intent, requestCode);
    }

    public static void startToMe(Activity activity, int requestCode, int uid, int id, int rid, String hint) {
        final Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("id", id);
        intent.putExtra("rid", rid);
        intent.putExtra("hint", hint);
        startMeForResult(activity, intent, requestCode);
    }

    /**
     * Wraps name in fixed reply text to build the hint, and also passes name on so it comes back
     * with the result.
     */
    public static void startToMe(Activity activity, String name, int requestCode, int uid, int id, int rid) {
        final Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("id", id);
        intent.putExtra("rid", rid);
        intent.putExtra("name", name);
        intent.putExtra("hint", "回复" + name +"：");
        startMeForResult(activity, intent, requestCode);
    }

    /**
     * Launches only when article comments are enabled in the app config; otherwise nothing starts
     * and the caller never gets a result. CLEAR_TOP with SINGLE_TOP reuses an instance already in
     * the task instead of stacking a second one.
     */
    private static void startMeForResult(Activity activity, Intent intent, int requestCode) {
        if (AppConfigManager.getInstance().isArticleCommentEnabled()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, requestCode);
           activity.overridePendingTransition(R.anim.enter,0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Clearing these flags lets the window take focus and receive input from the soft
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The keyboard stays hidden on entry, and the layout shrinks above it once it opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_pinglun);
    }

    @Override
    protected void findView() {
        super.findView();
        mRootView = findViewById(R.id.root_view);
        mSendView = (SendView) findViewById(R.id.send_view);
        mSendView.setClickable(true);
        mSendView.setVisibility(View.VISIBLE);
        // Posting to the decor view defers the work until after the pending layout pass, and the
        // keyboard then opens a further 150 ms later.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mSendView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSendView.showKeyboard();
                    }
                }, 150);
            }
        });
    }

    @Override
    protected void bindData() {
        super.bindData();
        mSendView.init(this, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                // Hiding the keyboard closes the page unless mSendView.consumeBackPress() returns
                // true, so dismissing the keyboard acts as cancel and finish saves the draft.
                if (!isShowing && !mSendView.consumeBackPress()){
                    finish();
                }
            }
        });
        // The key joins rid and id as decimal digits, for example rid 12 and id 5 give "125";
        // finish writes to the same key.
        String content = CommonDataManager.getInstance().getNestedString("article", String.format(Locale.getDefault(), "%d%d", mRid, mId));
        mSendView.setLimit(500, 20);
        mSendView.setHintAndContent(mHint, content);
    }

    @Override
    protected void setWindowFormat() {
        // A translucent surface format lets the window be drawn with transparency over the
        // previous screen.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mRootView.setOnClickListener(this);
        mSendView.setSendListenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the send is refused with a toast, and the page stays open with
                // its text.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.showToast(CommentActivity.this, AppInfoUtil.getString(R.string.network_off_tips));
                    return;
                }
                final Intent data = new Intent();
                data.putExtra("content", mSendView.getSendText());
                data.putExtra("uid", mUid);
                data.putExtra("id", mId);
                data.putExtra("rid", mRid);
                data.putExtra("name", mName);
                // RESULT_OK carries the text together with the original ids and name, so the
                // caller knows which target the comment is for.
                setResult(RESULT_OK, data);
                mIsNeedSave = false;
                finish();
            }
        });
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        mUid = intent.getIntExtra("uid", 0);
        mId = intent.getIntExtra("id", 0);
        mRid = intent.getIntExtra("rid", 0);
        mName = intent.getStringExtra("name");
        mName = TextUtils.isEmpty(mName) ? "" : mName;
        mHint = intent.getStringExtra("hint");
        // A missing or empty hint falls back to the generic comment prompt.
        mHint = TextUtils.isEmpty(mHint) ? AppInfoUtil.getString(R.string.comment_tips) : mHint;
    }

    @Override
    public void finish() {
        // After a send this stores an empty string, which overwrites any earlier draft for this
        // key.
        String content = mIsNeedSave ? mSendView.getSendText() : "";
        CommonDataManager.getInstance().putNestedString("article", String.format(Locale.getDefault(), "%d%d", mRid, mId), content);
        super.finish();
    }

    @Override
    protected void handleOnClick(View v) {
        switch (v.getId()) {
            // A tap on the root area outside the send bar closes the page through onBackPressed;
            // the keyboard is hidden first only when ActivityUtil.isFastClick() returns true.
            case R.id.root_view:
                if (ActivityUtil.isFastClick()) {
                    mSendView.hideKeyboard();
                }
                onBackPressed();
                break;
        }
    }

    @Override
    public String getAnalyticsTitle() {
        return AppInfoUtil.getString(R.string.send_article_comment_page);
    }

    @Override
    protected void setActivityBackground() {

    }

    /**
     * startMeForResult already applies the enter animation, so nothing is added here.
     */
    @Override
    public void openAnim() {
    }

    /**
     * Plays only an exit animation for this page and none for the screen underneath.
     */
    @Override
    public void backAnim() {
        overridePendingTransition(0, R.anim.exit);
    }
}
