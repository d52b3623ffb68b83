/*
 * Form for creating a circle from a name, a price, an intro and an optional cover image. The title
 * bar's right button stays disabled until the name is non-empty and the price field reports valid;
 * updateSubmitState checks this and is run by the name watcher and the price listener. The cover
 * comes from a gallery result (type 1) or a camera photo (type 101) and goes through showCover,
 * which also stores coverPath. submitCircle builds a Game and sends it with the cover through
 * SendDispatcher. CreateCallback then reports to onCreateSuccess or onCreateFailure.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.yxcircle.events.CircleCreatedEvent;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.PhotoPickerUtil;
import com.zallarix.util.sendsystem.SendCallback;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.RegionNumberEditText;
import com.zallarix.widget.ScaleImageView;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateYXCircleActivity extends TitleBarActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CreateYXCircleActivity.class));
    }

    protected ScaleImageView coverView;
    protected TextView coverTextView;

    protected EditText nameEdit;
    protected RegionNumberEditText priceEdit;
    protected TextView dueTimeView;
    protected EditText introEdit;


    /**
     * Holds this activity only through a weak reference, so a send that is still pending does not
     * keep a closed activity alive.
     */
    private CreateCallback callback = new CreateCallback(this);
    protected PermissionCallback cameraListener = new CreateCameraPermissionListener(this);

    protected PermissionCallback galleryListener = new CreateGalleryPermissionListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_yx_circle);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        mTitleBar.setRightBtnTxt(AppInfoUtil.getString(R.string.create));
        mTitleBar.setRightBtnTextColor(AppInfoUtil.getColor(R.color.gray));
        // Stays disabled until updateSubmitState sees a name and a valid price.
        mTitleBar.getRightTextBnt().setEnabled(false);

        setTitleBarTitle(AppInfoUtil.getString(R.string.create_circle));
        coverView = (ScaleImageView) findViewById(R.id.circle_cover_iv);
        coverView.setCornerRadius(0);
        coverView.setTouchFeedbackEnabled(true);
        coverTextView = (TextView) findViewById(R.id.upload_cover_tv);

        nameEdit = (EditText) findViewById(R.id.circle_name_edit_tv);
        nameEdit.requestFocus();

        priceEdit = (RegionNumberEditText) findViewById(R.id.pay_count_edit_text);

        dueTimeView = (TextView) findViewById(R.id.pay_count_due_time_tv);
        introEdit = (EditText) findViewById(R.id.circle_intro_edit_tv);

    }

    @Override
    protected void bindData() {
        super.bindData();

        loadCreateState();
    }

    @Override
    protected void setListener() {
        super.setListener();

        // The cover's click goes to this activity's click handling and ends in handleOnClick.
        coverView.setOnClickListener(this);

        nameEdit.addTextChangedListener(new CircleNameWatcher(this));
        priceEdit.setValidListener(new CreateCircleRegionListener(this));
    }

    @Override
    protected void handleRightTextButtonClicked() {
        submitCircle();
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        // The create button and the right title button both submit; tapping the cover opens the
        // media picker.
        switch (v.getId()) {
            case R.id.create_btn:
                submitCircle();
                break;

            case R.id.circle_cover_iv:
                openMediaPicker();
                break;

            default:
                break;
        }
    }

    protected void updateSubmitState() {
        // Only the name and the price gate the button; the intro and the cover are optional.
        if (!TextUtils.isEmpty(nameEdit.getText()) && priceEdit.isValid()) {
            mTitleBar.getRightTextBnt().setEnabled(true);
            mTitleBar.setRightBtnTextColor(AppInfoUtil.getColor(R.color.black));
        } else {
            mTitleBar.getRightTextBnt().setEnabled(false);
            mTitleBar.setRightBtnTextColor(AppInfoUtil.getColor(R.color.gray));
        }
    }

    protected void showCover(String path) {
        // coverPath is stored even when path is null or empty, and the label then goes back to the
        // upload prompt.
        coverPath = path;
        PicUrl picUrl = new PicUrl(path);
        ImageUrlBuilder.displayImage(coverView, picUrl, path, R.drawable.found_cover_bg,
                ScreenUtil.dipToPx(155.0F), ScreenUtil.dipToPx(155.0F));

        coverTextView.setText(TextUtils.isEmpty(coverPath)
                ? R.string.upload_cover : R.string.change_cover);
    }

    /**
     * Local path of the chosen cover; when it is null or empty, no image is sent.
     */
    protected String coverPath;

    protected void submitCircle() {
        List<UploadImageItem> uploadImageItemList = null;
        // With no cover the image list stays null, and sendGame gets null.
        if (!TextUtils.isEmpty(coverPath)) {
            uploadImageItemList = new ArrayList<UploadImageItem>();
            UploadImageItem uploadImageItem = new UploadImageItem(0, 0, 0, coverPath);
            uploadImageItem.setOrigin(1);
            uploadImageItem.initCacheKey();
            uploadImageItemList.add(uploadImageItem);
        }

        Game game = new Game();
        game.setMasterUid(AppContext.getInstance().getAccountUid());
        game.setGName(nameEdit.getText().toString());
        game.setGIcon("");
        game.setGIntro(introEdit.getText().toString());
        // Parses the price text as an int. Text that is not a whole number throws here, so this
        // step depends on the price field holding valid digits.
        game.setPrice(Integer.valueOf(priceEdit.getText().toString()));

        // The dialog is hidden again in onCreateSuccess or onCreateFailure.
        showProcessingDialog();
        SendDispatcher.sendGame(game, uploadImageItemList, callback);
    }

    private static class CreateCallback implements SendCallback {

        WeakReference<CreateYXCircleActivity> activityRef;

        public CreateCallback(CreateYXCircleActivity activity) {
            activityRef = new WeakReference<CreateYXCircleActivity>(activity);
        }

        public void handleCreated(Game game, List<UploadImageItem> uploadImageItems, String data, String extra) {
            // If the activity has already been collected, the result is dropped.
            if (activityRef.get() != null) {
                try {
                    // Reads id and allowCreate from the server's JSON, and optInt gives 0 for a
                    // missing key. A parse error is only logged, so onCreateSuccess still runs
                    // with those fields unset.
                    JSONObject jsonObject = new JSONObject(data);
                    game.setGId(jsonObject.optInt("id"));
                    game.setAllowCreate(jsonObject.optInt("allowCreate"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activityRef.get().onCreateSuccess(game);
            }
        }

        public void handleError(int progress, Game game, String msg) {
            if (activityRef.get() != null) {
                activityRef.get().onCreateFailure(msg);
            }
        }

        @Override
        public void onFailure(int progress, Object object, String failMsg) {
            // Casts the untyped callback arguments and hands them to the typed handler.
            handleError(progress, (Game) object, failMsg);
        }

        @Override
        public void onSuccess(Object game, List successResults, String data, String extra) {
            handleCreated((Game) game, successResults, data, extra);
        }
    }

    public void onCreateSuccess(Game game) {
        hideProcessingDialog();

        ToastUtil.show(AppInfoUtil.getString(R.string.create_circle_verify_tips));
        CircleCreatedEvent event = new CircleCreatedEvent(game);

        // Posts the new circle on the default EventBus for any subscriber before this screen
        // closes.
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
        finish();
    }

    public void onCreateFailure(String msg) {
        hideProcessingDialog();

        ToastUtil.show(msg);
    }

    protected void loadCreateState() {
        // Asks the server for the allowed price range; PriceRangeCallback gets the reply.
        ApiRequests.getPriceRange(this, new PriceRangeCallback(this));
    }

    @Override
    protected void handleOnActivityResult(int type, int resultCode, Intent data) {
        super.handleOnActivityResult(type, resultCode, data);
        // For type 1 the picker returns the file path under "portraitPath". For type 101 the
        // camera wrote to PhotoPickerUtil.getPhotoPath(), which is checked below.
        if (type == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String filePath = data.getStringExtra("portraitPath");
                showCover(filePath);
            }
        } else if (101 == type && resultCode == Activity.RESULT_OK) {
            String filePath = PhotoPickerUtil.getPhotoPath();
            File file = new File(filePath);
            // If no file exists, the camera produced no photo: a toast is shown and the current
            // cover is kept.
            if (!file.exists()) {
                ToastUtil.show(this, AppInfoUtil.getString(R.string.msg_camera_failure));
            } else {
                showCover(filePath);
            }
        }
    }

    protected void openMediaPicker() {
        showMediaMiddleDialog(new CreatePhotoItemClickListener(this));
    }

    protected void requestPermission(String permission, int requestCode, PermissionCallback callback) {
        // The helper is created the first time it is needed and reused after that.
        if (mPermissionHelper == null) {
            mPermissionHelper = new PermissionHelper(this);
        }
        // Requests one permission with one request code, and the same callback serves as both the
        // callback and the target.
        mPermissionHelper.setPermissions(new String[]{permission}).setRequestCodes(new int[]{requestCode}).setCallback(callback).setTarget(callback);
        mPermissionHelper.request();
    }
}
