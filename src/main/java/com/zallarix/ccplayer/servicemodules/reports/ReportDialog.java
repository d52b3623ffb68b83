/*
 * Builds a centred report dialog with a title, a list of fixed reasons, a length-limited text
 * field and a confirm button. initViews inflates the layout, then sizes the window, fills the
 * reason list and attaches the listeners. ReasonItemClickListener writes the chosen row into the
 * package-visible fields. SubmitClickListener later reads those fields to build the report.
 * UploadCallback carries the send result back to a listener that the submit click attaches.
 */
package com.zallarix.ccplayer.servicemodules.reports;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.setting.models2.ReportInfo;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.sendsystem.SendCallback;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.jiajiu.yxdm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends Dialog{

    private TextView titleView;
    private ListView reasonList;
    ReportReasonAdapter reasonAdapter;
    EditText reasonInput;
    TextView confirmView;

    /**
     * Paired by index with reasonTexts; the value at the selected index is the reason code that
     * gets submitted.
     */
    int[] reasonValues = {1, 2, 3, 4, 5};

    private String[] reasonTexts = {"[色情]: 含有色情信息", "[欺诈]: 存在诈骗行为", "[侮辱]: 引战/辱骂/诋毁",
            "[广告]: 广告骚扰/水贴", "[政治]: 政治敏感信息"};

    int reportType = 0;
    /**
     * Stays -1 until a row is tapped. SubmitClickListener uses it as an index into reasonValues.
     */
    int selectedIndex = -1;

    /**
     * Read once at construction, so a later login change is not seen by this dialog.
     */
    Account account;
    int contentId;
    int contentType;

    //dialogType 1:举报动态 2:举报用户
    private int dialogType;

    Context context;

    public ReportDialog(Context context, int type, int contentId, int contentType, int dialogType) {
        super(context, R.style.common_dialog);
        account = AppContext.getInstance().getAccount();
        this.context = context;
        this.reportType = type;
        this.contentId = contentId;
        this.contentType = contentType;
        this.dialogType = dialogType;
        // Must run before initViews, which calls setContentView, because a window feature cannot
        // be requested after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();

    }

    private void initViews() {
        View dialogView = View.inflate(context, R.layout.dialog_report, null);
        setContentView(dialogView);

        titleView = (TextView) dialogView.findViewById(R.id.titleTv);
        reasonList = (ListView) dialogView.findViewById(R.id.reasonLv);
        reasonInput = (EditText) dialogView.findViewById(R.id.reportReasonEt);
        confirmView = (TextView) dialogView.findViewById(R.id.confirmTv);

        setupWindow();
        initReasons();
        setListeners();
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            // A ColorDrawable with no colour is transparent, so only the inflated layout's own
            // background shows.
            window.setBackgroundDrawable(new ColorDrawable());
            // Adds 25dp above and below, converted to pixels, so the dialog does not touch the
            // screen edges.
            window.getDecorView().setPadding(0, ScreenUtil.dipToPx(25.0F), 0, ScreenUtil.dipToPx(25.0F));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtil.dipToPx(310.0F);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            // Clearing these flags lets the reason EditText take focus and bring up the input
            // method inside the dialog.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // The keyboard stays hidden when the dialog opens, and the window resizes when the
            // keyboard appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void initReasons() {
        // Any dialogType other than 1 or 2 keeps the title text from the layout.
        switch (dialogType){
            case 1:
                titleView.setText(AppInfoUtil.getString2(R.string.report_content));
                break;
            case 2:
                titleView.setText(AppInfoUtil.getString2(R.string.report_people));
                break;
            default:
                break;
        }
        List<ReportReason> list = new ArrayList<>();
        // Loops over reasonValues.length, so reasonTexts needs at least as many entries as
        // reasonValues.
        for (int i = 0; i < reasonValues.length; i++) {
            list.add(new ReportReason(reasonTexts[i], reasonValues[i]));
        }
        reasonAdapter = new ReportReasonAdapter(getContext(), list);
        reasonList.setAdapter(reasonAdapter);

        // Caps the text at 50 weighted units, where each CJK ideograph counts as two (see
        // TextLengthFilter).
        InputFilter[] filter = {new TextLengthFilter(50)};
        reasonInput.setFilters(filter);
    }

    private void setListeners() {
        reasonList.setOnItemClickListener(new ReasonItemClickListener(this));
        confirmView.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * Forwards send results to an UploadListener only while the context is still reachable. The
     * WeakReference keeps a pending send from holding the activity in memory.
     */
    static class UploadCallback implements SendCallback {

            UploadCallback(Context context) {
                this.contextRef = new WeakReference<>(context);
            }

            @Override
            public void onFailure(int reason, Object data, String secretChatKey) {
                // Casts data to ReportInfo, since this callback is only handed to
                // SendDispatcher.sendReport with a ReportInfo.
                notifyFailure(reason, (ReportInfo) data, secretChatKey);
            }

            @Override
            public void onSuccess(Object data, List images, String atJson, String superTopic) {
                // superTopic is dropped here; atJson is passed on as the listener's third
                // argument.
                notifySuccess((ReportInfo) data, images, atJson, superTopic);
            }

            public void notifySuccess(ReportInfo data, List<UploadImageItem> images, String atJson, String superTopic) {
                if (contextRef != null && contextRef.get() != null && listener != null) {
                    listener.onSuccess2(data, images, atJson);
                }
            }

            public void notifyFailure(int failReason, ReportInfo data, String atJson) {
                if (contextRef != null && contextRef.get() != null && listener != null) {
                    listener.onFailure2(failReason, data, atJson);
                }
            }

            private WeakReference<Context> contextRef;

            /**
             * Until this is called, the listener null checks in notifySuccess and notifyFailure
             * drop any result.
             */
            void setListener(UploadListener listener) {
                this.listener = listener;
            }

            private UploadListener listener;

            interface UploadListener {
                void onSuccess2(ReportInfo data, List<UploadImageItem> images, String atJson);

                void onFailure2(int failReason, ReportInfo data, String atJson);
            }
        }
}
