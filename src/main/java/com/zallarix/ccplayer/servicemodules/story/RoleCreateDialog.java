/*
 * Builds and runs the role creation dialog, which has a name field capped by NameLengthWatcher, an
 * avatar image, and save, random-avatar and close buttons. Each button is wired to a small
 * listener that calls back into this class through package-visible fields. The host activity is
 * held weakly, and this class checks it for null before use. Picking an avatar runs
 * showPhotoChooser, then requestPermission, then a camera or album activity. The host must forward
 * its results to onActivityResult, which stores avatarPath and reloads the image. Saving resets
 * and dismisses the dialog, then hands the new Role to the OnRoleCreatedListener.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.lib.localalbum.PhotoCutActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.PhotoPickerUtil;
import com.zallarix.widget.ScaleImageView;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.lang.ref.WeakReference;

public class RoleCreateDialog extends Dialog implements DialogInterface.OnDismissListener {

    private PermissionHelper permissionHelper;

    WeakReference<BaseActivity> activityRef;
    private RoleCreateDialog.OnRoleCreatedListener roleCreatedListener;

    EditText nameEdit;
    /**
     * An empty string means no avatar has been chosen yet. SaveClickListener refuses to save while
     * it is empty, and onRoleSaved resets it to empty.
     */
    String avatarPath = "";

    private View dialogView;

    private ScaleImageView avatarView;


    /**
     * Both permission callbacks are built once at construction and reused for every request.
     * CameraGalleryItemClickListener reads them directly.
     */
    protected PermissionCallback cameraPermissionListener = new CameraPermissionListener(this);

    PermissionCallback galleryPermissionListener = new GalleryPermissionListener(this);

    public RoleCreateDialog(BaseActivity activity) {
        super(activity, 0);
        activityRef = new WeakReference<>(activity);
        initView(activity);
    }

    private void initView(Context context) {
        // Views are inflated only while dialogView is null, and clearViews sets it back to null.
        if (dialogView == null) {
            dialogView = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_role_create, null, false);
            nameEdit = (EditText) this.dialogView.findViewById(R.id.nameEt);
            nameEdit.addTextChangedListener(new NameLengthWatcher(this));
            avatarView = (ScaleImageView) this.dialogView.findViewById(R.id.headIv);
            avatarView.setCornerRadius(0);
            ((TextView) dialogView.findViewById(R.id.saveBtn))
                    .setOnClickListener(new SaveClickListener(this));
            ((ImageView) dialogView.findViewById(R.id.randomIv))
                    .setOnClickListener(new RandomAvatarClickListener(this));
            avatarView.setOnClickListener(new AvatarClickListener(this));
            ((ImageView) dialogView.findViewById(R.id.closeIv)).
                    setOnClickListener(new CloseClickListener(this));
        }

        setOnDismissListener(this);
        setCancelable(true);


        // Android needs window features requested before content is set, so this call must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // A ColorDrawable with no color is transparent, so only the inflated layout shows. The
            // window then wraps that layout and centers it.
            dialogWindow.setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }


    }



    /**
     * Does nothing once the activity is gone. It is called after random-avatar replies and on
     * save.
     */
    final void dismissProcessing() {
        BaseActivity activity = activityRef.get();
        if (activity != null) {
            activity.hideProcessingDialog();
        }
    }


    /**
     * The name, avatar path and image are cleared before dismissing, so the same instance can be
     * shown again empty. The listener runs after dismiss.
     */
    void onRoleSaved(Role role) {
        dismissProcessing();
        avatarPath = "";
        nameEdit.setText("");
        avatarView.setImageResource(R.drawable.icon_default_avatar_110);
        dismiss();
        if (roleCreatedListener != null) {
            roleCreatedListener.onRoleCreated(role);
        }
    }

    /**
     * Shows the camera_photo string array as a bottom menu on the host activity; picks go to
     * CameraGalleryItemClickListener.
     */
    final void showPhotoChooser() {
        if (activityRef.get() != null) {
            activityRef.get().showBottomDialog(activityRef.get()
                            .getResources().getStringArray(R.array.camera_photo),
                    new CameraGalleryItemClickListener(this));
        }
    }

    void requestPermission(String permission, int rationaleMessageId,
                                    PermissionCallback callback) {
        BaseActivity activity = activityRef.get();
        if (activity != null) {
            if (permissionHelper == null) {
                permissionHelper = new PermissionHelper(activity);
                activity.setPermissionHelper(permissionHelper);
            }
            // Each call reconfigures the shared helper for a single permission, with the callback
            // also used as the tag, and then requests it.
            permissionHelper.withPermissions(new String[]{permission})
                    .withRequestCodes(new int[]{rationaleMessageId})
                    .withCallback(callback)
                    .withTag(callback);
            permissionHelper.request();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 is the album picker started by GalleryPermissionListener, whose result carries
        // the chosen path as portraitPath.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                avatarPath = data.getStringExtra("portraitPath");
                loadAvatar();
            }
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                BaseActivity currentActivity = activityRef.get();
                if (currentActivity == null) {
                    return;
                }

                // Code 101 is treated as a finished camera capture, with the path taken from
                // PhotoPickerUtil. A missing file shows a failure toast. An existing file goes to
                // PhotoCutActivity under code 8.
                String photoPath = PhotoPickerUtil.getPhotoPath();

                File file = new File(photoPath);
                if (!file.exists()) {
                    ToastUtil.show(currentActivity, AppInfoUtil.getString2(R.string.msg_camera_failure));
                    return;
                }

                Intent intent = new Intent(currentActivity, PhotoCutActivity.class);
                intent.putExtra("portraitPath", photoPath);
                currentActivity.startActivityForResult(intent, 8);
            }
        } else if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK) {
                // Code 8 is the crop result, and its portraitPath becomes the avatar; a null
                // intent is ignored.
                if (data != null) {
                    avatarPath = data.getStringExtra("portraitPath");
                    loadAvatar();
                }
            }
        }

    }


    final void loadAvatar() {
        // Passes both a PicUrl built from avatarPath and the raw path, the default avatar drawable
        // and a 100 dp by 100 dp size.
        ImageUrlBuilder.displayImage(avatarView, PicUrl.newPicUrl(avatarPath), avatarPath,
                R.drawable.icon_default_avatar_110, ScreenUtil.dipToPx(100),
                ScreenUtil.dipToPx(100), 0f);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancels any OkGo requests tagged with this dialog object once it closes.
        OkGo.getInstance().cancelTag(this);
    }

    public void setOnRoleCreatedListener(RoleCreateDialog.OnRoleCreatedListener listener) {
        this.roleCreatedListener = listener;
    }


    /**
     * After this runs, onRoleSaved, loadAvatar and the save and name listeners would dereference
     * null fields, so it suits final teardown only.
     */
    public void clearViews() {
        avatarView = null;
        nameEdit = null;
        dialogView = null;
    }

    public interface OnRoleCreatedListener { //NOSONAR

        void onRoleCreated(Role role);

    }

}
