/*
 * Lets the user pick how many latest posts a circle shows (five, twenty or none) and saves that
 * choice to the server. The game and the current count arrive in the intent extras written by
 * start, and bindData marks the current choice. Each row click writes the new count into the game,
 * shows a progress dialog and sends the game through SendDispatcher. A weakly held callback
 * reports back: on success the returned count is stored, the marks are redrawn and a
 * CircleGameEvent is posted; on failure the game's count is rolled back to the last stored value
 * and the error is toasted.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.yxcircle.events.CircleGameEvent;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.JsonUtil;
import com.zallarix.util.sendsystem.SendCallback;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EditCircleFreePostCountActivity extends TitleBarActivity {
    private View latestFiveRow, latestFiveChoice;
    private View latestTwentyRow, latestTwentyChoice;
    private View unShowRow, unShowChoice;
    private TextView showPostsNumText;

    /**
     * Last count passed in at start or returned by a successful send; showSendError uses it to
     * undo the count written into game before a failed send.
     */
    private int showPostNum;
    private Game game;
    /**
     * Created with the activity and shared by all three row clicks.
     */
    private PostCountCallback callback = new PostCountCallback(this);

    /**
     * Extras are read back in getIntentData under the same "game" and "showPostNum" keys.
     */
    public static void start(Context context, Game game, int showPostNum) {
        Intent intent = new Intent(context, EditCircleFreePostCountActivity.class);
        intent.putExtra("game", game);
        intent.putExtra("showPostNum", showPostNum);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        game = (Game) intent.getSerializableExtra("game");
        // A missing count defaults to 0, which bindData marks as the "don't show" choice.
        showPostNum = intent.getIntExtra("showPostNum", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_circle_free_post_count);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE);
        latestFiveRow = findViewById(R.id.latest_five_rl);
        latestFiveChoice = findViewById(R.id.latest_five_choice_tv);
        latestTwentyRow = findViewById(R.id.latest_twenty_rl);
        latestTwentyChoice = findViewById(R.id.latest_twenty_choice_tv);
        unShowRow = findViewById(R.id.un_show_rl);
        unShowChoice = findViewById(R.id.un_show_choice_tv);
        showPostsNumText = (TextView) findViewById(R.id.showPostsNumTv);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.circle_intro_post_show_count));
        // A mark shows only when the count is 5, 20 or 0; any other value, such as 10, leaves all
        // three rows unmarked.
        updateChoices(showPostNum ==5, showPostNum==20, showPostNum==0);

        // Uses the hint text carried by the game, and falls back to the stock tip when there is no
        // game or its text is empty.
        if (game != null && !TextUtils.isEmpty(game.getShowPostsNumText())) {
            showPostsNumText.setText(game.getShowPostsNumText());
        }
        else {
            showPostsNumText.setText(AppInfoUtil.getString2(R.string.circle_free_post_count_tips));
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        latestFiveRow.setOnClickListener(this);
        latestTwentyRow.setOnClickListener(this);
        unShowRow.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        switch (v.getId()) {
            case R.id.latest_five_rl:
                // Clearing first and then setting only flag 32 keeps flags set earlier on this
                // game out of this send.
                game.clearUpdateFlag();
                game.setUpdateFlag(32);
                // The count is written into game before the server answers; showSendError puts
                // showPostNum back if the send fails.
                game.setShowPostNum(5);
                showProcessingDialog();
                SendDispatcher.sendGame(game, null, callback);
                break;
            case R.id.latest_twenty_rl:
                game.clearUpdateFlag();
                game.setUpdateFlag(32);
                game.setShowPostNum(20);
                showProcessingDialog();
                SendDispatcher.sendGame(game, null, callback);
                break;
            case R.id.un_show_rl:
                game.clearUpdateFlag();
                game.setUpdateFlag(32);
                game.setShowPostNum(0);
                showProcessingDialog();
                SendDispatcher.sendGame(game, null, callback);
                break;
        }
    }

    /**
     * Each indicator is shown when its flag is true and removed from the layout (GONE) otherwise.
     */
    private void updateChoices(boolean fiveChoiced, boolean twentyChoiced, boolean unShowChoiced) {
        latestFiveChoice.setVisibility(fiveChoiced ? View.VISIBLE : View.GONE);
        latestTwentyChoice.setVisibility(twentyChoiced ? View.VISIBLE : View.GONE);
        unShowChoice.setVisibility(unShowChoiced ? View.VISIBLE : View.GONE);
    }

    public void onPostCountSaved(Game game) {
        hideProcessingDialog();
        // The count comes from the game handed to the callback, so the marks follow the server
        // reply rather than the row tapped.
        showPostNum = game.getShowPostNum();
        updateChoices(showPostNum ==5, showPostNum ==20, showPostNum ==0);
        // Lets other screens that hold this game refresh after the change.
        EventBus.getDefault().post(new CircleGameEvent(game));
    }

    public void showSendError(String error) {
        hideProcessingDialog();
        game.setShowPostNum(showPostNum);
        // A JSON object error shows its "msg" field and any other text is toasted as is; if the
        // object fails to parse, only a stack trace is printed and no toast appears.
        if (JsonUtil.parseJsonType(error) == JsonUtil.JSON_TYPE.JSON_TYPE_OBJECT) {
            try {
                JSONObject jsonObject = new JSONObject(error);
                ToastUtil.show( jsonObject.optString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            ToastUtil.show( error);
        }
    }

    private static class PostCountCallback implements SendCallback {
        /**
         * Weak so a pending send doesn't keep a closed activity in memory; replies that arrive
         * after it is collected are dropped.
         */
        WeakReference<EditCircleFreePostCountActivity> activityRef;

        @Override
        public void onFailure(int resultCode, Object currentAttachData, String errorString) {
            notifyFailure(resultCode, (Game) currentAttachData, errorString);
        }

        @Override
        public void onSuccess(Object currentAttachData, List list, String gidStr, String response) {
            notifySuccess((Game) currentAttachData, list, gidStr, response);
        }

        public PostCountCallback(EditCircleFreePostCountActivity acitivity) {
            this.activityRef = new WeakReference<EditCircleFreePostCountActivity>(acitivity);
        }

        public void notifySuccess(Game game, List<UploadImageItem> list, String gidStr, String response) {
            // Both notify methods check the reference, so nothing runs once the activity is gone.
            if (activityRef.get() != null) {
                activityRef.get().onPostCountSaved(game);
            }
        }

        public void notifyFailure(int resultCode, Game game, String errorString) {
            if (activityRef.get() != null) {
                activityRef.get().showSendError(errorString);
            }
        }
    }

}
