/*
 * Dialog built in code as a white vertical stack: a larger title, a message and a list of option
 * strings. Callers fill it with setContent, hear taps through setOnItemClickListener, then show
 * it.
 */
package com.zallarix.ccplayer.servicemodules.setting;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

/**
 * The dialog a shake opens: a title, a message and a list of options.
 */
public class FeedbackDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final ListView optionList;

    public FeedbackDialog(Context context) {
        super(context, R.style.common_dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(AppInfoUtil.getColor(R.color.pure_white));
        // 16dp in pixels; at density 2 the padding is 32 pixels on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        messageView = new TextView(context);
        optionList = new ListView(context);
        layout.addView(titleView);
        layout.addView(messageView);
        layout.addView(optionList);
        // The layout fills the window's width and takes only the height its content needs.
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setContent(String title, String message, String[] options) {
        titleView.setText(title);
        messageView.setText(message);
        // Each call replaces the adapter, so the last call's options are shown; a listener set
        // earlier stays on the list.
        optionList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, options));
    }

    /**
     * The listener gets the tapped row's position, which matches the index in the options array.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        optionList.setOnItemClickListener(listener);
    }
}
