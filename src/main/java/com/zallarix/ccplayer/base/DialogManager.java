/*
 * Shows and tracks the dialogs of one Context: message and confirm dialogs, lists, image lists, a
 * sign-in dialog and a wait dialog with a timeout. Most show methods first check isActivityGone
 * and then store the new dialog in currentDialog, the one dialog that dismiss and isShowing act
 * on. obtainImageDialog and obtainMessageDialog reuse that dialog when it already has the needed
 * type. The sign-in dialog is also held in signInDialog, so its close button and request callback
 * can still reach it after currentDialog moves on. showProgress arms timeoutTask on the UI thread,
 * and cancelPending or onTimeout end the wait, with the dismissed flag recording whether one is
 * pending.
 */
package com.zallarix.ccplayer.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.servicemodules.me.models.ScoreDetail;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.lib.showlargeimage.showimage.ShowImageDialog;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ListUtil;
import com.zallarix.widget.DialogScoreView;
import com.zallarix.widget.dialog.DialogFactory;
import com.zallarix.widget.dialog.ListDialog;
import com.zallarix.widget.dialog.MessageDialog;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DialogManager {
    /**
     * Delay before timeoutTask fires for a wait that is not indefinite: 10 seconds, that is 10,000
     * ms.
     */
    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);
    Context context;
    /**
     * Latest dialog created or set; each show call replaces it, so dismiss and isShowing only ever
     * affect that one.
     */
    Dialog currentDialog;
    Dialog signInDialog;
    /**
     * The same Runnable instance is both scheduled and passed to removeRunUI, so a later call can
     * cancel the pending timeout.
     */
    private Runnable timeoutTask = new TimeoutTask(this);
    /**
     * Set by setOnDismissListener and read at event time by DismissForwarder and TimeoutTask; it
     * may stay null.
     */
    DialogInterface.OnDismissListener dismissListener;
    /**
     * True while no wait dialog is pending; showProgress and showTipDialog clear it, and
     * cancelPending and onTimeout set it again.
     */
    private boolean dismissed = true;

    public DialogManager(Context context) {
        this.context = context;
    }

    public void setCurrentDialog(Dialog dialog) {
        this.currentDialog = dialog;
    }

    public void show() {
        // Shows whatever was stored last, so setCurrentDialog or a build step must come first;
        // with no dialog or a gone activity it does nothing.
        if (this.currentDialog != null && !isActivityGone(this.context)) {
            this.currentDialog.show();
        }
    }

    private ShowImageDialog buildImageList(ArrayList<String> data, AdapterView.OnItemClickListener listener) {
        // Reuses the current dialog when it is already a ShowImageDialog, so repeated calls refill
        // one dialog instead of stacking new ones.
        ShowImageDialog showImageDialog = obtainImageDialog(this.context);
        this.currentDialog = showImageDialog;
        showImageDialog.setImages(data);
        showImageDialog.setOnItemClickListener(listener);
        return (ShowImageDialog) this.currentDialog;
    }

    public void showCameraPhotoList(AdapterView.OnItemClickListener listener) {
        // Entries come from the camera_photo string-array resource and go through showStringList.
        String[] messages = this.context.getResources().getStringArray(R.array.camera_photo);
        showStringList(messages, listener);
    }

    private ShowImageDialog buildStringList(String[] data, AdapterView.OnItemClickListener listener) {
        ShowImageDialog showImageDialog = obtainImageDialog(this.context);
        this.currentDialog = showImageDialog;
        showImageDialog.setImages(data);
        showImageDialog.setOnItemClickListener(listener);
        return (ShowImageDialog) this.currentDialog;
    }

    public void showImageList(ArrayList<String> data, AdapterView.OnItemClickListener listener) {
        if (!isActivityGone(this.context)) {
            this.currentDialog = buildImageList(data, listener);
            this.currentDialog.show();
        }
    }

    void showAdapterList(List<ListDialog.BottomDialogItem> items, AdapterView.OnItemClickListener listener) {
        // Adapter mode only: the choice flag is false and no button listener is set.
        showListDialog(true, items, false, null, listener, null);
    }

    void showChoiceList(String[] data, AdapterView.OnItemClickListener listener) {
        // Choice mode only: plain strings with a click listener, and no adapter items.
        showListDialog(false, null, true, data, listener, null);
    }

    private void showListDialog(boolean showAdapterList, List<ListDialog.BottomDialogItem> items, boolean showChoiceList, String[] data, AdapterView.OnItemClickListener listener, View.OnClickListener buttonListener) {
        if (!isActivityGone(this.context)) {
            ListDialog list = new ListDialog(this.context);
            this.currentDialog = list;
            // Each caller here sets exactly one of the two mode flags, so only one branch fills
            // the list.
            if (showAdapterList) {
                list.setItems(items, true, listener);
            }
            if (showChoiceList) {
                list.setItemStrings(data);
                list.setOnItemClickListener(listener);
            }
            if (buttonListener != null) {
                list.setOnButtonClickListener(buttonListener);
            }
            list.show();
        }
    }

    public void showStringList(String[] data, AdapterView.OnItemClickListener listener) {
        if (!isActivityGone(this.context)) {
            this.currentDialog = buildStringList(data, listener);
            this.currentDialog.show();
        }
    }

    public void showMessage(String message) {
        // A single right-hand confirm button with no listener, no title and no left button.
        showFullDialog(message, null, null, null, AppInfoUtil.getString2(R.string.confirm), null);
    }

    public void showConfirm(String message, View.OnClickListener confirmListener) {
        showFullDialog(message, null, AppInfoUtil.getString2(R.string.cancel), null, AppInfoUtil.getString2(R.string.confirm), confirmListener);
    }

    public void showTwoButtons(String message, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        showFullDialog(message, null, AppInfoUtil.getString2(R.string.cancel), cancelListener, AppInfoUtil.getString2(R.string.confirm), confirmListener);
    }

    public void showConfirmWithText(String message, String confirmMessage, View.OnClickListener confirmListener) {
        // Like showConfirm, but the caller chooses the text of the right-hand button.
        showFullDialog(message, null, AppInfoUtil.getString2(R.string.cancel), null, confirmMessage, confirmListener);
    }

    public void showTwoButtonsWithText(String message, String title, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        showFullDialog(message, title, AppInfoUtil.getString2(R.string.cancel), cancelListener, AppInfoUtil.getString2(R.string.confirm), confirmListener);
    }

    public void showFullDialog(String msg, String title, String leftButton, View.OnClickListener cancelListener, String rightButton, View.OnClickListener confirmListener) {
        if (!isActivityGone(this.context)) {
            // Reuses a MessageDialog that is still current; otherwise it dismisses the old dialog
            // and creates a new one.
            MessageDialog messageDialog = obtainMessageDialog(this.context);
            this.currentDialog = messageDialog;
            // MessageDialog.configure applies all text, buttons and listeners; this method itself
            // never calls show.
            MessageDialog.configure(messageDialog, msg, title, leftButton, cancelListener, rightButton, confirmListener);
        }
    }

    public void showFullDialogCancelable(String msg, String title, String leftButton, View.OnClickListener cancelListener, String rightButton, View.OnClickListener confirmListener, DialogInterface.OnCancelListener globalCancelListener) {
        if (!isActivityGone(this.context)) {
            MessageDialog messageDialog = obtainMessageDialog(this.context);
            this.currentDialog = messageDialog;
            // The extra OnCancelListener reacts when the dialog is cancelled rather than closed
            // through one of its buttons.
            MessageDialog.configure(messageDialog, msg, title, leftButton, cancelListener, rightButton, confirmListener, globalCancelListener);
        }
    }

    public void dismiss() {
        // currentDialog is not cleared here, so obtainImageDialog and obtainMessageDialog can
        // still reuse a dismissed dialog.
        if (this.currentDialog != null && this.currentDialog.isShowing()) {
            this.currentDialog.dismiss();
        }
    }

    Dialog createDialog(View contentView) {
        return createDialogWithGravity(contentView, Gravity.CENTER);
    }

    private Dialog createDialogWithGravity(View contentView, int gravity) {
        // Built with the content view's own context, not this.context.
        Dialog dialog = new Dialog(contentView.getContext());
        dialog.setCancelable(true);
        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            // A ColorDrawable with no color is transparent, so only the content view's own
            // background shows.
            window.setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = window.getAttributes();
            // A bottom dialog spans the full width and uses the slide animation style.
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = gravity;
            // Example: Gravity.BOTTOM gives MATCH_PARENT width, while Gravity.CENTER from
            // createDialog keeps WRAP_CONTENT width.
            if (gravity == Gravity.BOTTOM) {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setWindowAnimations(R.style.animation_dialog_style);
            }
            window.setAttributes(lp);
        }
        // Stored as currentDialog, so dismiss and isShowing also reach custom-view dialogs.
        this.currentDialog = dialog;
        return this.currentDialog;
    }

    private Dialog createWideDialog(View contentView) {
        Dialog dialog = new Dialog(contentView.getContext());
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = window.getAttributes();
            // Fixed width of 305 dp converted to pixels, with the height following the content.
            lp.width = ScreenUtil.dipToPx(305.0f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        this.currentDialog = dialog;
        return this.currentDialog;
    }

    public void showSignInDialog(ScoreDetail scoreDetail) {
        if (!isActivityGone(this.context)) {
            // Closes an older sign-in dialog still on screen before building the new one.
            if (this.signInDialog != null && this.signInDialog.isShowing()) {
                this.signInDialog.dismiss();
            }
            // createWideDialog also makes this dialog the currentDialog, so a later showProgress
            // call closes it through dismiss().
            this.signInDialog = createWideDialog(createSignInView(scoreDetail));
            if (this.signInDialog != null) {
                this.signInDialog.show();
            }
            // Dismissing this dialog by any route posts a settings event through
            // SettingsRefreshListener.
            this.signInDialog.setOnDismissListener(new SettingsRefreshListener(this));
        }
    }

    private View createSignInView(ScoreDetail scoreDetail) {
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_sign_in, null);
        // Seven day views, sv1 to sv7, handled by index 0 to 6.
        DialogScoreView[] dialogScoreViews = new DialogScoreView[]{(DialogScoreView) contentView.findViewById(R.id.sv1), (DialogScoreView) contentView.findViewById(R.id.sv2), (DialogScoreView) contentView.findViewById(R.id.sv3), (DialogScoreView) contentView.findViewById(R.id.sv4), (DialogScoreView) contentView.findViewById(R.id.sv5), (DialogScoreView) contentView.findViewById(R.id.sv6), (DialogScoreView) contentView.findViewById(R.id.sv7)};
        for (int i = 0; i < dialogScoreViews.length; i++) {
            dialogScoreViews[i].setDiverVisible(View.GONE);
            dialogScoreViews[i].setData(ListUtil.getItem(scoreDetail.getScoreBySignIns(), i));
            // The background follows each position against the signed-in count: with getCount() of
            // 3, indices 0 to 2 get 2, index 3 gets 1, and 4 to 6 get 0.
            if (i < scoreDetail.getCount()) {
                dialogScoreViews[i].setBg(2);
            } else if (i == scoreDetail.getCount()) {
                dialogScoreViews[i].setBg(1);
            } else {
                dialogScoreViews[i].setBg(0);
            }
        }
        // The close icon only dismisses the dialog; the confirm button starts the sign-in request.
        contentView.findViewById(R.id.iv_close).setOnClickListener(new DismissClickListener(this));
        contentView.findViewById(R.id.ok_btn).setOnClickListener(new SignInClickListener(this));
        return contentView;
    }

    public void showViewDialog(View contentView, int gravity) {
        if (!isActivityGone(this.context)) {
            Dialog dialog = createDialogWithGravity(contentView, gravity);
            if (dialog != null) {
                // Dismiss events go to the listener given to setOnDismissListener, looked up when
                // the dialog closes.
                dialog.setOnDismissListener(new DismissForwarder(this));
                dialog.show();
            }
        }
    }

    private ShowImageDialog obtainImageDialog(Context context) {
        ShowImageDialog dialog;
        // Any other current dialog is dismissed before a fresh one replaces it in the caller.
        if (this.currentDialog == null || !(this.currentDialog instanceof ShowImageDialog)) {
            if (this.currentDialog != null) {
                dismiss();
            }
            dialog = new ShowImageDialog(context);
        } else {
            dialog = (ShowImageDialog) this.currentDialog;
        }
        return dialog;
    }

    private MessageDialog obtainMessageDialog(Context context) {
        MessageDialog dialog;
        if (this.currentDialog == null || !(this.currentDialog instanceof MessageDialog)) {
            if (this.currentDialog != null) {
                dismiss();
            }
            dialog = new MessageDialog(context);
        } else {
            dialog = (MessageDialog) this.currentDialog;
        }
        return dialog;
    }

    public void showWaitDialog() {
        showWaitingMessage(AppInfoUtil.getString2(R.string.please_wait), false);
    }

    public void showMessageNonBlocking(String message) {
        showWaitingMessage(message, true);
    }

    public void showWaitingMessage(String message, boolean indefinite) {
        showProgress(message, indefinite, true);
    }

    public void showProgress(String message, boolean indefinite, boolean cancelable) {
        if (!isActivityGone(this.context)) {
            dismiss();
            // Cancels a timer left by an earlier wait, so it cannot close this new dialog before
            // its own 10 seconds run out.
            TaskManager.removeRunUI(this.timeoutTask);
            this.dismissed = false;
            this.currentDialog = DialogFactory.createDialog(0, this.context, message, cancelable);
            // An indefinite wait has no timer and stays until cancelPending or dismiss closes it.
            if (!indefinite) {
                TaskManager.runUIDelayed(this.timeoutTask, TIMEOUT_MILLIS);
            }
        }
    }

    public void cancelPending() {
        // Marks the wait finished, closes the current dialog and drops any pending timeout; with
        // no dialog showing, dismiss does nothing.
        this.dismissed = true;
        dismiss();
        if (this.timeoutTask != null) {
            TaskManager.removeRunUI(this.timeoutTask);
        }
    }

    final void onTimeout() {
        // Reached from TimeoutTask after the delay: closes the wait dialog and shows the network
        // error tip as a toast.
        this.dismissed = true;
        dismiss();
        ToastUtil.show(AppInfoUtil.getString2(R.string.net_error_tips));
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    boolean isDismissed() {
        return this.dismissed;
    }

    void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public void showWaiting(boolean indefinite) {
        showWaitingMessage(AppInfoUtil.getString2(R.string.please_wait), indefinite);
    }

    public void showTipDialog(String message, boolean cancelable) {
        this.dismissed = false;
        this.currentDialog = DialogFactory.createDialog(1, this.context, message);
        // Only a non-cancelable tip arms the 10-second timeout; a cancelable one stays until it is
        // dismissed.
        if (!cancelable) {
            TaskManager.runUIDelayed(this.timeoutTask, TIMEOUT_MILLIS);
        }
    }

    static boolean isActivityGone(Context context) {
        // Starts as gone, so a null context or one that is not an Activity, such as the
        // application context, counts as gone and blocks the guarded show methods.
        boolean isGone = true;
        if (context != null && (context instanceof Activity)) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug("HomeActivity", "GetDataRunnable activity is finished");
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) {
                isGone = false;
            } else if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "GetDataRunnable activity is isDestroyed");
            }
        }
        return isGone;
    }

    boolean isShowing() {
        // False when no dialog was ever created.
        return this.currentDialog != null && this.currentDialog.isShowing();
    }
}
