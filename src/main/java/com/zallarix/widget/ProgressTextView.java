/*
 * Swaps a text label for a progress spinner inside one frame, both taken from an inflated layout;
 * mode 0 shows the text and mode 1 shows the spinner.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jiajiu.yxdm.R;

public class ProgressTextView extends FrameLayout {
    private TextView textView;
    private ProgressBar progressBar;

    public ProgressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_progress_textview, this);
        textView = (TextView) view.findViewById(R.id.text);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
    }

    public void setText(String text) {
        // Setting text always switches back to text mode, hiding any spinner.
        setMode(0);
        textView.setText(text);
    }

    public void setTextSize(int size) {
        textView.setTextSize(size);
    }

    public void setMode(int mode) {
        switch (mode) {
            case 0:
                textView.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                break;
            case 1:
                // INVISIBLE rather than GONE keeps the text's size in the frame's layout while the
                // spinner shows. Modes other than 0 and 1 change nothing.
                textView.setVisibility(INVISIBLE);
                progressBar.setVisibility(VISIBLE);
                break;
        }
    }

    public TextView getTextView() {
        return textView;
    }
}
