/*
 * A section header row: it inflates a layout holding a title text view and a top divider line,
 * adds it to this RelativeLayout, and offers setters for the title's text, appearance and colour
 * and for the row background. updateTitle hides the header for position 0 and shows it for any
 * other position, setting the title height and showing the divider. Both constructors run init,
 * and every setter relies on the fields it fills.
 */
package com.zallarix.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

public class GroupItemView extends RelativeLayout {
    private TextView titleView;
    private View topLine;
    private Context context;
    private View rootView;

    public GroupItemView(Context context) {
        super(context);
        init(context);
    }

    public GroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with a null parent, so the XML root's layout attributes are dropped and addView
        // gives it default params.
        rootView = LayoutInflater.from(context).inflate(R.layout.line_top_view, null);
        addView(rootView);
        titleView = (TextView) rootView.findViewById(R.id.type_tv);
        topLine = rootView.findViewById(R.id.line_top_v);
        // Lets the row handle press and click events itself.
        setClickable(true);
    }

    public void setLayoutBackground(int layoutBackground) {
        rootView.setBackgroundResource(layoutBackground);
    }

    public void setData(String title) {
        titleView.setText(title);
    }

    public void setTextStype(int titleStype) {
        TextViewCompat.setTextAppearance(titleView, titleStype);
    }

    /**
     * Position 0 clears the text and hides title and divider; for example updateTitle(0, "A")
     * shows nothing, while updateTitle(3, "A") shows "A" at titleHeight with the divider visible.
     */
    public void updateTitle(int postion, String title) {
        if (postion == 0) {
            titleView.setText("");
            topLine.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
            // Edits the title's current params object in place rather than replacing it.
            layoutParams.height = titleHeight;
            titleView.setText(title);
            topLine.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 35 dp converted to pixels once per instance; only updateTitle reads it.
     */
    int titleHeight = ScreenUtil.dipToPx(35f);

    public void setTitleTextViewColor(int resID) {
        // Takes a colour resource ID, not a colour value, and resolves it through the view's
        // context.
        titleView.setTextColor(ContextCompat.getColor(getContext(), resID));
    }

    public TextView getTitleTextView() {
        return titleView;
    }
}
