/*
 * Shows the outcome of a successful post or reply as a toast; RecommendSendTask runs it through
 * TaskManager.runUI.
 */
package com.zallarix.util.sendsystem;

import android.text.TextUtils;

import com.zallarix.ccplayer.servicemodules.community.GameStrategyDetailPresenter;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

class SendResultToast implements Runnable {

    final RecommendSendTask owner;
    final String text;
    final Recommend recommend;

    SendResultToast(RecommendSendTask task, String text, Recommend recommend) {
        this.owner = task;
        this.text = text;
        this.recommend = recommend;
    }

    @Override
    public void run() {
        // A server message other than the localized success string is shown as is. An empty
        // message, or the success string itself, falls back to a text chosen by type.
        if (!TextUtils.isEmpty(text)
                && !TextUtils.equals(text, AppInfoUtil.getString2(R.string.success))){
            GameStrategyDetailPresenter.showToast(text);
        }else {
            String typeStr = "";
            if (recommend.getType() == 1) {//发帖
                typeStr = "帖子发布成功";
            } else if (recommend.getType() == 2) {//回复（评论）
                typeStr = "评论成功";
            }
            // Types other than 1 and 2 show an empty toast text.
            GameStrategyDetailPresenter.showToast(typeStr);
        }
    }
}
