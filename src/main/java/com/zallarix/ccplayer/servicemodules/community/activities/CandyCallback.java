/*
 * Applies the result of a candy request on a post to the native controls, the shared host data and
 * the embedded web page. On success it updates the host data first, then the button, the count
 * text and the candy-user list. It then pushes the same values into the page through a script
 * built by Html5Helper, and broadcasts an EBPostCandy event. A failure with code 1301 is handed to
 * the activity's checkUserPan, and every other failure only shows a toast.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.support.v4.content.ContextCompat;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostCandy;
import com.zallarix.ccplayer.servicemodules.community.models.FavorModel;
import com.zallarix.ccplayer.servicemodules.html5.Html5Helper;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.multiprocess.ServiceManager;
import com.zallarix.widget.shinebuttonlib.ShineButton;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

class CandyCallback extends JsonCallback<LzyResponse<FavorModel>> {
    final WebSubjectArticleActivity activity;

    CandyCallback(WebSubjectArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(LzyResponse<FavorModel> response, Call call, Response response2) {
        // Code 1301 is the only failure that is not simply shown as a toast; a null response shows
        // an empty description.
        if (response == null || response.getCode() != 1301) {
            String desc;
            if (response == null) {
                desc = "";
            } else {
                desc = response.getDesc();
            }
            ToastUtil.show(desc);
            return;
        }
        this.activity.checkUserPan();
    }

    @Override
    public void onSuccess(LzyResponse<FavorModel> response, Call call, Response response2) {
        // This path reads the response and its data without null checks, so a successful reply
        // must carry a FavorModel.
        ToastUtil.show(response.getDesc());
        FavorModel favorModel = response.getData();
        // The host data is updated before the views, so the count text below reads the new value
        // through getCandyNum.
        this.activity.getHostData().setIsMyCandy(favorModel.isMy());
        this.activity.getHostData().setCandyNum(favorModel.getCount());
        this.activity.candyBtn.setChecked(true, true);
        ShineButton.setShakeAnimation(this.activity.candyRedBtn);
        this.activity.candyNumTv.setText(PostBarControlUtil.favorCommentNumToString(this.activity.getHostData().getCandyNum()));
        this.activity.candyNumTv.setTextColor(ContextCompat.getColor(this.activity.getContext(), R.color.zan_number_red_color));
        // The current account goes to the head of the list, and at most one entry is trimmed. For
        // example, six users plus the new one makes seven, index 6 is removed, and six remain.
        List<User> candyList = this.activity.getHostData().getExtInfo().getCandyList();
        candyList.add(0, AppContext.getInstance().getAccount());
        if (candyList.size() > 6) {
            candyList.remove(6);
        }
        // The script reads the list JSON after the trim, so the page shows the same users as the
        // host data.
        this.activity.exeJavaScript(Html5Helper.buildCandyScript(favorModel.getTargetId(), favorModel.getCount(), favorModel.isMy(), this.activity.getHostData().getExtInfo().getCandyListJson()));
        ServiceManager.getInstance().sendEvent(EBPostCandy.getInstance(this.activity.tId, favorModel.getCount(), favorModel.isMy()));
    }
}
