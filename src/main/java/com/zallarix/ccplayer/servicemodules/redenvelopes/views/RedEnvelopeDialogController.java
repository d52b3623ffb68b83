/*
 * Builds and shows one dialog at a time for sending, opening and dispatching red envelopes, and
 * turns its button clicks into presenter calls. Each show method dismisses any current dialog,
 * reuses a cached content view, wraps it in a new Dialog and hands it to the listener's activity
 * to show. The activity is cast to BaseActivity for this. The dialog instance is passed to
 * presenter calls, and its dismiss listener cancels OkGo requests tagged with it. release() nulls
 * the listener, after which the show methods build no dialog.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.views;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.DispatchRedEnvelopes;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RedEnvelopeService;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RobRedEnvelopes;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.TiebaRedEnvelopesDetail;
import com.zallarix.ccplayer.servicemodules.redenvelopes.presenter.RedEnvelopePresenter;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.UUID;

/**
 * Dialog controller
 */
public class RedEnvelopeDialogController implements View.OnClickListener {
    /**
     * The dialog currently in use. Each show call replaces it, and it is passed to the presenter's
     * send, open and dispatch calls.
     */
    private Dialog dialog;
    /**
     * Package-visible so DialogDismissListener can read it. It is null after release().
     */
    RedEnvelopeListener listener;
    private RedEnvelopePresenter presenter;
    private OpenREView openView;
    private SendREView sendView;
    /**
     * Count saved by showDispatchToUser and sent when the dispatch button is clicked.
     */
    private int dispatchCount;
    private DispatchREView dispatchView;
    private int groupId;

    public RedEnvelopeDialogController(RedEnvelopeListener listener, RedEnvelopeService redEnvelopeService, int groupId) {
        this.listener = listener;
        this.presenter = new RedEnvelopePresenter(listener, redEnvelopeService);
        this.groupId = groupId;
    }

    public void showDetail(TiebaRedEnvelopesDetail detail) {
        if (listener != null) {
            presenter.setDetail(detail);
        }
    }

    public boolean isProcessing() {
        return presenter.hasRedEnvelope();
    }

    public void showSendDialog() {
        if (listener != null) {
            // Dismissing the old dialog first keeps a single dialog up. Its dismiss listener also
            // cancels requests tagged with it.
            if (dialog != null) {
                dialog.dismiss();
            }
            // The casts below require getTag() to return a BaseActivity. It is given the dialog
            // and then asked to show it.
            dialog = createDialog(getSendView());
            ((BaseActivity)listener.getTag()).setDialog(dialog);
            ((BaseActivity)listener.getTag()).showDialog();
        }
    }

    public void showOpenDialog() {
        if (listener != null) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = createDialog(getOpenView());
            ((BaseActivity)listener.getTag()).setDialog(dialog);
            ((BaseActivity)listener.getTag()).showDialog();
            // The open request is made after the dialog is shown and receives this dialog
            // instance.
            presenter.openRedEnvelope(dialog, groupId);
        }
    }

    public void showDispatchToUser(int dispatchCount, User user, int to) {
        // Sending to the account's own uid shows a toast and leaves the current dialog alone.
        if (AppContext.getInstance().getAccountUid() != to) {
            if (listener != null) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Saved before the view is built, so a later dispatch click uses this count.
                this.dispatchCount = dispatchCount;
                dialog = createDialog(getDispatchView(user));
                ((BaseActivity)listener.getTag()).setDialog(dialog);
                ((BaseActivity)listener.getTag()).showDialog();
            }
        } else {
            ToastUtil.show("\u65e0\u6cd5\u7ed9\u81ea\u5df1\u53d1\u7ea2\u5305\u54e6(\u256f\u25bd\u2570) ");
        }
    }

    private DialogContentView getSendView() {
        if (sendView == null) {
            sendView = new SendREView(listener.getTag());
            sendView.setListener(this);
        }
        // Content views are cached across dialogs. Clearing the previous container's children
        // detaches this view so it can become the content of a new dialog.
        if (sendView.getParent() != null) {
            ((ViewGroup) sendView.getParent()).removeAllViews();
        }
        // Each time the send dialog is shown it gets a fresh random key, which onClick passes
        // along with the send request.
        sendView.setKey(UUID.randomUUID().toString());
        // Re-enables the inputs in case an earlier send left them locked in the loading state.
        sendView.setState(SendREView.STATE.STATE_NORMAL);
        return sendView;
    }

    private DialogContentView getOpenView() {
        if (openView == null) {
            openView = new OpenREView(listener.getTag());
            openView.setListener(this);
        }
        if (openView.getParent() != null) {
            ((ViewGroup) openView.getParent()).removeAllViews();
        }
        // Refreshes the sender shown, using the presenter's current red envelope.
        openView.showSender(presenter.getRedEnvelopes());
        return openView;
    }

    /**
     * Expects openView to have been created by showOpenDialog.
     */
    public void showOpenResult(RobRedEnvelopes data) {
        openView.showRobResult(data);
    }

    public void showDispatchResult(DispatchRedEnvelopes data) {
        dispatchView.showDispatchResult(data);
    }

    private DialogContentView getDispatchView(User user) {
        if (dispatchView == null) {
            dispatchView = new DispatchREView(listener.getTag());
            dispatchView.setListener(this);
        }
        if (dispatchView.getParent() != null) {
            ((ViewGroup) dispatchView.getParent()).removeAllViews();
        }
        dispatchView.showUser(user);
        return dispatchView;
    }

    private Dialog createDialog(DialogContentView contentView) {
        View view = contentView.getMe();
        Dialog dlg = new Dialog(view.getContext());
        dlg.setCancelable(true);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(view);
        Window dialogWindow = dlg.getWindow();
        if (dialogWindow != null) {
            // A default ColorDrawable is transparent, so it replaces the window's standard
            // background with nothing.
            dialogWindow.setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width comes from the content view; for example, SendREView uses 280/375 of the
            // smaller screen side. The height wraps the content.
            lp.width = contentView.getRealWidth();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
        dlg.setOnDismissListener(new DialogDismissListener(this));
        return dlg;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendBtn: {
                int reward = sendView.getReward();
                int coin = sendView.getCoin();
                int count = sendView.getRedEnvelopesNum();
                // Coin and count are checked only when no positive reward is entered. For example,
                // reward 0, coin 10 and count 0 gives the count toast.
                if (reward <= 0) {
                    if (coin <= 0) {
                        listener.showToast("\u8bf7\u8f93\u5165\u91d1\u989d");
                        break;
                    } else if (count <= 0) {
                        listener.showToast("\u8bf7\u8f93\u5165\u7ea2\u5305\u4e2a\u6570");
                        break;
                    }
                }
                // This check runs on every path that reaches it. Coin 3 with count 5 is refused,
                // while reward 5 with coin 0 and count 0 passes and is sent.
                if (count > coin) {
                    listener.showToast("\u7ea2\u5305\u4e2a\u6570\u4e0d\u80fd\u5927\u4e8e\u91d1\u989d");
                } else {
                    // The inputs are locked before the request is made, and resetSendState()
                    // unlocks them.
                    listener.showProcessingDialog();
                    sendView.setState(SendREView.STATE.STATE_LOADING);
                    presenter.sendRedEnvelope(dialog, groupId, reward, coin, count, sendView.getKey());
                }
                break;
            }
            case R.id.reRuleTv:
                WebActivity.open(listener.getTag(), ApiUrls.getHbRulesUrl());
                break;
            case R.id.dispatchTv:
                // Uses the count saved by the most recent showDispatchToUser.
                presenter.dispatchRedEnvelope(dialog, dispatchCount);
                break;
            case R.id.recordTv:
                // The dialog is closed before the record screen opens.
                dismissDialog();
                RedEnvelopesRecordActivity.start(listener.getTag(), groupId);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the dialog and empties all three send inputs, keeping the cached view.
     */
    public void resetSend() {
        dismissDialog();
        if (sendView != null) {
            sendView.clearInputs();
        }
    }

    /**
     * Unlocks the send inputs without closing the dialog.
     */
    public void resetSendState() {
        if (sendView != null) {
            sendView.setState(SendREView.STATE.STATE_NORMAL);
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The listener is nulled before dismissing, so the dismiss listener skips hiding the keyboard.
     * Cached views are kept.
     */
    public void release() {
        listener = null;
        dismissDialog();
        dialog = null;
    }


}
