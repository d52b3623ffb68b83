/*
 * Handles the reply to the user-info update sent by saveSelectedPendant. convertSuccessAfter
 * writes the pick into the stored account, or an empty URL and id 0 in state 2. onSuccess updates
 * the preview and set-now button, shows a fixed success toast and posts an AccountChangeEvent
 * carrying the account. Both read exchangeState, selectedImageUrl and selectedPendantId from the
 * fragment at reply time.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.views;

import com.zallarix.ccplayer.app.AppContext;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.AccountChangeEvent;
import com.zallarix.widget.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

class PendantSaveCallback extends JsonCallback<LzyResponse<SimpleResponse>> {
    final PendantFragment fragment;

    PendantSaveCallback(PendantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(LzyResponse<SimpleResponse> response, Call call, Response response1) {
        this.fragment.hideProcessingDialog();
        String text = response != null ? response.getDesc() : "";
        this.fragment.showToast(text);
    }

    @Override
    public void convertSuccessAfter(LzyResponse<SimpleResponse> response, Call call, Response response1, boolean isFromCache) {
        super.convertSuccessAfter(response, call, response1, isFromCache);
        // isFromCache is not checked, so the account is rewritten the same way for cached and
        // network data.
        if (this.fragment.exchangeState == 2) {
            AppContext.getInstance().getAccount().updatePendant("", 0);
        } else {
            AppContext.getInstance().getAccount().updatePendant(this.fragment.selectedImageUrl, this.fragment.selectedPendantId);
        }
    }

    @Override
    public void onSuccess(LzyResponse<SimpleResponse> response, Call call, Response response1) {
        this.fragment.hideProcessingDialog();

        // Removal clears the avatar's pendant, hides the preview image and disables the set-now
        // button.
        if (this.fragment.exchangeState == 2) {
            this.fragment.avatarView.setPendant(null);
            this.fragment.pendantPresenter.setVisible(this.fragment.pendantImageView, false);
            this.fragment.pendantPresenter.setActionEnabled(this.fragment.setNowTextView, false);
        } else {
            this.fragment.pendantPresenter.loadAvatarPendant(this.fragment.pendantImageView, this.fragment.selectedImageUrl);
            // The saved id is passed with state 1, the state a directly savable pick has.
            this.fragment.pendantPresenter.updateButtonState(this.fragment.setNowTextView, this.fragment.selectedPendantId, 1);
        }

        ToastUtil.show(this.fragment.getContext(), "更换成功");
        // Only a save that is not a removal calls requestPendants again, with page 1 and type 8.
        if (this.fragment.exchangeState != 2) {
            this.fragment.requestPendants(1, "", 8);
        }
        // Posted for both outcomes, with the account object as it stands when onSuccess runs.
        org.greenrobot.eventbus.EventBus.getDefault().post(AccountChangeEvent.create( "pendant", AppContext.getInstance().getAccount()));
    }
}
