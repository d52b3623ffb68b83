/*
 * Runs the invite code screen. showInviteCode sets the title, marks in AppSettings that the screen
 * was entered and loads the stored code, which may start a network fetch. Results come back
 * through InviteLocalCallback and InviteNetCallback into hasCode and inviteCode, which saveState
 * writes to AppSettings. isLoading stops copyCode from starting a second request while one is
 * running.
 */
package com.zallarix.ccplayer.servicemodules.me.presenters;

import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.me.models.IInviteCodeModel;
import com.zallarix.ccplayer.servicemodules.me.views.InvitationCodeView;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ClipboardUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

public class InvitePresenter implements InviteView {

    InvitationCodeView view;
    boolean hasCode;
    String inviteCode;
    private IInviteCodeModel mode;
    private long lastClickTime;
    private boolean isLoading;
    public InvitePresenter(InvitationCodeView view, IInviteCodeModel model){
        this.view = view;
        mode = model;
    }
    public void requestCode(){
        isLoading = true;
        mode.getCodeFromNetWork(new InviteNetCallback(this));
    }
    public void showInviteCode() {
        view.showTitle(AppInfoUtil.getString2(R.string.invite_code));

        AppSettings.setEnterInviteCode(true);
        AppSettings.setVisitorEnterInviteCode(true);
        loadLocalCode();
    }

    public void copyCode(String inviteCode) {
        long now = System.currentTimeMillis();
        // Taps within 2000 ms of the last accepted tap are ignored. For example, taps at 0 s, 1.5
        // s and 2.5 s copy only at 0 s and 2.5 s.
        if(now - lastClickTime > 2000) {
            lastClickTime = now;
            copyToClipboard(inviteCode);
            if(!isLoading) {
                requestCode();//点了复制后，后台进行一次刷新，刷新获取到新的邀请码会默默的主动更新界面
            }
        }
    }
    final void onCodeLoaded(String code){
        hasCode = true;
        inviteCode = code;
        view.showInviteCode(inviteCode);
        isLoading = false;
    }
    final void onCodeFailed(String msg){
        // The previous inviteCode stays on screen; only hasCode is cleared.
        hasCode = false;
        ToastUtil.show("获取新的邀请码失败");
        isLoading = false;
    }
    private void copyToClipboard(String filePath) {
        // A null or empty code is not copied.
        if(!TextUtils.isEmpty(filePath)) {
            ClipboardUtil.copy(AppContext.getInstance(), filePath, AppInfoUtil.getString2(R.string.msg_copy_invitation_code_success));
        }
    }

    private void loadLocalCode(){
       mode.getCodeFromLocal(new InviteLocalCallback(this));
    }

    @Override
    public void saveState() {
        AppSettings.setObtainedInviteCode(hasCode);
        AppSettings.setLatestInviteCode(inviteCode);
    }
    @Override
    public void detach() {
        view = null;
    }
}
