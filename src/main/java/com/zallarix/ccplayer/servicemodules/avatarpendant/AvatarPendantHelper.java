/*
 * Drives avatar pendant views. It loads a pendant image, shows the account's coin and score text,
 * and enables or disables the change and set buttons. The buttons are decided by comparing a
 * pendant id with either the account's pendant id or a caller-supplied current id, and, for the
 * set button, with the list of owned pendants. It also writes coin and scores into the shared
 * account from AppContext and marks which pendant in a grouped list is selected. Each method acts
 * only on the views and data passed in and keeps no state of its own.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.avatarpendant.models.AvatarPendant;
import com.zallarix.ccplayer.servicemodules.avatarpendant.models.MyPendant;
import com.zallarix.ccplayer.servicemodules.avatarpendant.models.Pendant;
import com.zallarix.ccplayer.servicemodules.avatarpendant.models.PendantList;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

public class AvatarPendantHelper {

    /**
     * The view is made visible first. A non-empty url is set on a fresh AvatarPendant and
     * clearPendantCacheUrl is called; an empty url leaves the AvatarPendant as constructed. Either
     * way, the image is displayed at 150dp square.
     */
    public void loadAvatarPendant(ImageView mIvBigPendant, String url) {
        setVisible(mIvBigPendant, true);
        AvatarPendant avatarPendant = new AvatarPendant();
        if(!TextUtils.isEmpty(url)){
            avatarPendant.setPendantUrl(url);
            avatarPendant.clearPendantCacheUrl();
        }
        ImageUrlBuilder.displayImage(mIvBigPendant, avatarPendant.getPendant(), avatarPendant.getPendant().getUrl(), 0, ScreenUtil.dipToPx(150f), ScreenUtil.dipToPx(150f));
    }

    public void setVisible(ImageView imageView, boolean isVisible) {
        imageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes into the shared account held by AppContext before refreshing the text, so later
     * readers of the account see the new coin and scores.
     */
    public void setCoinAndScores(TextView tvCurrency, int coin, int scores) {
        Account account = AppContext.getInstance().getAccount();
        account.setCoin(coin);
        account.setScores(scores);
        setCoinText(tvCurrency, account);
    }

    public void setCoinText(TextView tvCurrency, Account account) {
        tvCurrency.setText(account.getCoinDesc() + "    " + account.getIntegrationDesc());
    }

    public void updateButtonState(TextView tvChangeBtn, int pendantId, int pendantPrice) {
        // The button is disabled when pendantId is already the account's pendant, and its text is
        // then left as it was. Otherwise it shows 立即兑换 for a price of 0 and 立即更换 for any other
        // price.
        boolean sameId = AppContext.getInstance().getAccount().getPendantId() == pendantId;
        setActionEnabled(tvChangeBtn, !sameId);

        if (!sameId) {
            if (pendantPrice == 0) {
                tvChangeBtn.setText("立即兑换");
            } else {
                tvChangeBtn.setText("立即更换");
            }
        }
    }

    public void setActionEnabled(TextView textView, boolean isEnabled) {
        if (isEnabled) {
            textView.setEnabled(true);
            textView.setBackgroundResource(R.drawable.tv_set_now);
        } else {
            textView.setEnabled(false);
            textView.setBackgroundResource(R.color.press_color);
        }
    }

    /**
     * Enabled only when pendantId is positive, differs from currentPendantId and appears in
     * myPendants; the search stops at the first match. For example, pendantId 5 with current 3 and
     * owned ids [2,5] enables the button, while pendantId 0 always disables it.
     */
    public void updatePendantButton(TextView textView, int pendantId, int currentPendantId, ArrayList<MyPendant> myPendants) {
        int size = myPendants.size();
        int i = 0;
        boolean isOwn = false;
        while (i < size) {
            if (myPendants.get(i).getId() == pendantId) {
                isOwn = true;
                break;
            }

            ++i;
        }

        this.setPendantActionEnabled(textView, pendantId > 0 && pendantId != currentPendantId && isOwn);
    }

    public void updateButtonForPendant(TextView setButton, int pendantId, int currentPendantId) {
        // Unlike updatePendantButton, ownership is not checked here, and any negative pendantId
        // enables the button even when it equals currentPendantId.
        setPendantActionEnabled(setButton, pendantId < 0 || pendantId != currentPendantId);
    }

    private void setPendantActionEnabled(TextView textView, boolean isEnabled) {
        if (isEnabled) {
            textView.setEnabled(true);
            textView.setBackgroundResource(R.drawable.tv_avatar_pendent);
        } else {
            textView.setEnabled(false);
            textView.setBackgroundResource(R.color.press_color);
        }
    }

    /**
     * Sets selected on every pendant in every group, true only where the id equals pendantId, so
     * any earlier selection is cleared in the same pass. Several pendants sharing that id would
     * all be selected, and null lists are skipped.
     */
    public void selectPendant(List<PendantList> datas, int pendantId) {
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                List<Pendant> subDatas = datas.get(i).getPendantList();
                if (subDatas != null) {
                    for (int j = 0; j < subDatas.size(); j++) {
                        subDatas.get(j).setSelected(pendantId == subDatas.get(j).getId());
                    }
                }
            }
        }
    }
}
