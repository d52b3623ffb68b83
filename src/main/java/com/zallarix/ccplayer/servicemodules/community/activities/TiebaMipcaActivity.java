/*
 * Scanner screen used to log in to the web publishing platform, either for posting or for
 * collecting a post. The "action" extra (default 2) picks the tip text: 2 for posting, 1 for
 * collecting. A scanned text is passed to bindQrc together with the index of "uuid=" in it. After
 * a successful bind the screen closes unless the error code is 50005.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.scannershop.qr_codescan.MipcaActivity;
import com.google.zxing.Result;
import com.jiajiu.yxdm.R;

/**
 * 发帖或收藏帖登录页扫描页
 */
public class TiebaMipcaActivity extends MipcaActivity {

    public static void startToMe(Context context, int quType, String content) {
        Intent intent = new Intent(context, TiebaMipcaActivity.class);
        intent.putExtra("action", quType);
        intent.putExtra("ext", content);
        context.startActivity(intent);
    }
    /**
     * The context is cast to Activity, so it must be one.
     */
    public static void startToMeForResult(Context context, int quType, String content,int requestCode) {
        Intent intent = new Intent(context, TiebaMipcaActivity.class);
        intent.putExtra("action", quType);
        intent.putExtra("ext", content);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Missing extras give 2, the posting tip; values other than 1 or 2 leave tips_tv
        // unchanged.
        mQuType = intent.getIntExtra("action", 2);
        mContent = intent.getStringExtra("ext");
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.login_web_publish_platform));
        if (mQuType == 2) {// 发帖
            tips_tv.setText(AppInfoUtil.getString2(R.string.scan_web_qr_to_send_tie_zi));
        } else if (mQuType == 1) {// 收藏帖子
            tips_tv.setText(AppInfoUtil.getString2(R.string.scan_web_qr_to_collect_tie_zi));
        }

        setTipsTv(true, AppInfoUtil.getString2(R.string.open_yx_357_com_to_send_tie_zi), false, "");
    }

    @Override
    protected void onResultHandler(Result result) {
        super.onResultHandler(result);
        mQrcResult = result.getText();
        // 绑定扫描到的二维码
        if (!TextUtils.isEmpty(mQrcResult)){
            // indexOf gives -1 when "uuid=" is absent, and that value still goes to bindQrc.
            int start = mQrcResult.indexOf("uuid=");
            bindQrc(start);
        }
    }

    @Override
    protected void handleBindQrcSuccess(int errorCode) {
        super.handleBindQrcSuccess(errorCode);

        // Every other code closes the scanner; 50005 keeps it open.
        if (errorCode != 50005) {
            finish();
        }
    }
}
