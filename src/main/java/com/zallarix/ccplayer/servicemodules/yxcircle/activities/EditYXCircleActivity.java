/*
 * Edits an existing circle's cover, name, price and intro, reusing the form fields of
 * CreateYXCircleActivity. bindData fills the form from the game passed by start and enables the
 * Complete button only when the game's audit state isn't 1. Pressing Complete compares each field
 * with the game, sets an update flag for each changed field and sends the game through
 * SendDispatcher, along with the new cover image if one was chosen. A weakly held callback then
 * either marks the game as under audit, posts a CircleGameEvent and closes the screen, or toasts
 * the server's error.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.yxcircle.events.CircleGameEvent;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.JsonUtil;
import com.zallarix.util.sendsystem.SendCallback;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EditYXCircleActivity extends CreateYXCircleActivity {
    private Game game;
    private View verifyRow;
    /**
     * Holds the activity weakly, so a send that finishes after the screen closes is ignored.
     */
    private EditCircleCallback callback = new EditCircleCallback(this);

    public static void start(Context context, Game game) {
        Intent intent = new Intent(context, EditYXCircleActivity.class);
        intent.putExtra("game", game);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        game = (Game) intent.getSerializableExtra("game");
    }

    @Override
    protected void findView() {
        super.findView();
        verifyRow = findViewById(R.id.circle_verify_rl);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.edit_circle_info));
        // The button starts gray and disabled, and stays that way when game is null.
        mTitleBar.setRightBtnTxt(AppInfoUtil.getString2(R.string.complete));
        mTitleBar.setRightBtnTextColor(AppInfoUtil.getColor(R.color.gray));
        mTitleBar.getRightTextBnt().setEnabled(false);

        if (game != null) {
            // Starts from a cleared flag so saveChanges only sends the fields changed on this
            // screen.
            game.clearUpdateFlag();
            showCover(game.getGIcon());
            nameEdit.setText(game.getGName());
            priceEdit.setText(String.valueOf(game.getPrice()));
            introEdit.setText(game.getGIntro());

            // Audit state 1 shows the verification row and keeps Complete disabled, so no further
            // edits can be submitted.
            if (game.getAuditState() == 1) {
                verifyRow.setVisibility(View.VISIBLE);
                mTitleBar.getRightTextBnt().setEnabled(false);
                mTitleBar.setRightBtnTextColor(AppInfoUtil.getColor(R.color.gray));
            }
            else {
                verifyRow.setVisibility(View.GONE);
                mTitleBar.setRightBtnTextColor(AppInfoUtil.getColor(R.color.black));
                mTitleBar.getRightTextBnt().setEnabled(true);
            }
        }
    }

    @Override
    protected void handleRightTextButtonClicked() {
        saveChanges();
    }

    protected void saveChanges() {
        if (game != null) {
            List<UploadImageItem> imgItemList = null;
            String name = nameEdit.getText().toString();
            String intro = introEdit.getText().toString();
            // If the price field is empty or not an integer, focus goes to it and nothing is sent.
            int price;
            try {
                price = Integer.valueOf(priceEdit.getText().toString());
            } catch (NumberFormatException e) {
                priceEdit.requestFocus();
                return;
            }
            // A cover counts as changed only when a path is set and differs from the game's
            // current icon; it then goes out as a single upload item.
            if (null != coverPath && !coverPath.equals(game.getGIcon())) {
                game.setUpdateFlag(2);
                imgItemList = new ArrayList<>();
                UploadImageItem upImg = new UploadImageItem(0, 0L, 0L, coverPath);
                upImg.setOrigin(1);
                upImg.initCacheKey();
                imgItemList.add(upImg);
            }

            // Name, intro and price each set their own flag (1, 4, 8) and are copied into game
            // only when they differ; for example, changing only the price from 10 to 12 sets just
            // flag 8.
            if (!name.equals(game.getGName())) {
                game.setUpdateFlag(1);
                game.setGName(name);
            }

            if (!intro.equals(game.getGIntro())) {
                game.setUpdateFlag(4);
                game.setGIntro(intro);
            }

            if (price != game.getPrice()) {
                game.setUpdateFlag(8);
                game.setPrice(price);
            }

            // When no flag is set, nothing is sent and the screen just closes.
            if (game.getUpdateFlag() != 0) {
                showProcessingDialog();
                SendDispatcher.sendGame(game, imgItemList, callback);
            }
            else
            {
                finish();
            }
        }
    }

    /**
     * Called on success with the game from the callback; audit state 1 is set locally before the
     * event is posted, so listeners see the circle as pending.
     */
    public void onVerifySubmitted(Game game) {
        hideProcessingDialog();

        ToastUtil.show(AppInfoUtil.getString2(R.string.edit_circle_verify_tips));
        game.setAuditState(1);
        EventBus.getDefault().post(new CircleGameEvent(game));
        finish();
    }

    public void showSubmitError(String error) {
        hideProcessingDialog();
        // JSON object errors show their "msg" field and other text is shown raw; a parse failure
        // only prints a stack trace.
        if (JsonUtil.parseJsonType(error) == JsonUtil.JSON_TYPE.JSON_TYPE_OBJECT) {
            try {
                JSONObject jsonObject = new JSONObject(error);
                ToastUtil.show(jsonObject.optString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            ToastUtil.show(error);
        }
    }

    private static class EditCircleCallback implements SendCallback {
        /**
         * Weak reference so a pending send doesn't keep the activity alive.
         */
        WeakReference<EditYXCircleActivity> activityRef;

        @Override
        public void onFailure(int resultCode, Object currentAttachData, String errorString) {
            notifyFailure(resultCode, (Game) currentAttachData, errorString);
        }

        @Override
        public void onSuccess(Object currentAttachData, List list, String gidStr, String response) {
            notifySuccess((Game) currentAttachData, list, gidStr, response);
        }

        public EditCircleCallback(EditYXCircleActivity acitivity) {
            this.activityRef = new WeakReference<EditYXCircleActivity>(acitivity);
        }

        public void notifySuccess(Game game, List<UploadImageItem> list, String gidStr, String response) {
            // Success and failure both do nothing once the activity has been collected.
            if (activityRef.get() != null) {
                activityRef.get().onVerifySubmitted(game);
            }
        }

        public void notifyFailure(int resultCode, Game game, String errorString) {
            if (activityRef.get() != null) {
                activityRef.get().showSubmitError(errorString);
            }
        }
    }
}
