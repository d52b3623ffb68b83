/*
 * Holds one benefit task parsed from JSON and changes task statuses in place. The two static
 * update methods walk either grouped lists or an ArrayMap of lists. Both hand each list to
 * updateStatusInner, which moves a to-finish task to to-get once the signature reported for its
 * package matches. getProgress then shows a localized label for those two states.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.zallarix.util.AppInfoUtil;
import com.google.gson.annotations.SerializedName;
import com.jiajiu.yxdm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YXBenefitsTask implements Serializable {
    /**
     * The status values are 0 unfinished, 1 finished, 2 to finish and 3 ready to claim; only the
     * move from 2 to 3 happens in this class.
     */
    public static final int YX_BENEFITS_UNFINISHED = 0;//未完成
    public static final int YX_BENEFITS_FINISHED = 1;//已完成
    public static final int YX_BENEFITS_TO_FINISH = 2;//去完成
    public static final int YX_BENEFITS_TO_GET = 3;//去领取
    private static final long serialVersionUID = 694966829227946765L;
    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName = "";
    @SerializedName("amount")
    private String mAmount = "";
    @SerializedName("tProgress")
    private String mProgress = "";
    @SerializedName("status")
    private int mStatus;  //0 --未完成，1 --已完成 2--去完成 3-- 可领取
    @SerializedName("redirectUrl")
    private String mRedirectUrl = "";
    @SerializedName("packageName")
    private String mPackageName = "";//第三方app包名
    @SerializedName("rewardColor")
    private int mRewardColor;//奖励文字颜色
   @SerializedName("signature")
    private String mSignature = "";

    /**
     * Returns silently on a null context or list, skips groups whose task list is null, and
     * reports no result; callers see the changes only through each task's status.
     */
    public static void updateStatus(Context context, List<YXBenefitsDataList> listModel) {
        if (context == null || listModel == null) {
            return;
        }
        int size = listModel.size();
        for (int i = 0; i < size; i++) {
            ArrayList<YXBenefitsTask> tasks = listModel.get(i).getYXBenefitsTasks();
            if (tasks != null) {
                updateStatusInner(context, tasks);
            }
        }
    }

    /**
     * Returns true only if at least one task in any value list moved to status 3. A second call on
     * the same data returns false, because the changed tasks no longer have status 2.
     */
    public static boolean updateStatus2(Context context, ArrayMap<String, List<YXBenefitsTask>> tasks) {
        if (context == null || tasks == null) {
            return false;
        }
        boolean flag = false;
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            List<YXBenefitsTask> list = tasks.valueAt(i);
            if (list != null && updateStatusInner(context, list)) {
                flag = true;
            }
        }
        return flag;

    }

    /**
     * Returns whether any task in this one list was promoted; it is the shared worker for both
     * public update methods.
     */
    private static boolean updateStatusInner(Context context, List<YXBenefitsTask> tasks) {
        boolean flag = false;
        for (int j = 0; j < tasks.size(); j++) {
            YXBenefitsTask yxBenefitsTask = tasks.get(j);
            // Only status 2 tasks are checked, so the signature lookup is skipped for every other
            // task.
            if (yxBenefitsTask.getStatus() != YX_BENEFITS_TO_FINISH) {
                continue;
            }
            String packageName = yxBenefitsTask.getPackageName();
            String signatureMd5 = AppInfoUtil.getSignatureMd5(context, packageName);
            // A null or empty lookup result never promotes a task. Otherwise the task's stored
            // signature must equal it exactly, compared null-safely with TextUtils.equals.
            if (!TextUtils.isEmpty(signatureMd5) && TextUtils.equals(yxBenefitsTask.getSignature(), signatureMd5)) {
                yxBenefitsTask.setStatus(YX_BENEFITS_TO_GET);
                flag = true;
            }
        }
        return flag;
    }

    public String getProgress() {
        // Status 2 and 3 show localized to-do and to-get strings instead of the server progress
        // text; any other status returns mProgress as parsed.
        if (mStatus == YX_BENEFITS_TO_FINISH) {
            return AppInfoUtil.getString2(R.string.to_do);
        } else if (mStatus == YX_BENEFITS_TO_GET) {
            return AppInfoUtil.getString2(R.string.to_get);
        } else {
            return mProgress;
        }
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getRewardColor() {
        // Works the same way as the price color: the low 24 bits become RGB with full alpha, so 0
        // gives opaque black.
        return Color.rgb((mRewardColor >> 16) & 0xff, (mRewardColor >> 8) & 0xff, mRewardColor & 0xff);
    }

    public String getAmount() {
        return mAmount;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getSignature() {
        return mSignature;
    }
}
