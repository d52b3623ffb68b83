package com.zallarix.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * First header row of a {@link LoadMoreListView}. It is empty while the list has rows and holds
 * the list's empty view (image, text and an optional retry click) when it has none.
 */
public class XHeaderView extends LinearLayout {

    final TextView emptyView;

    public XHeaderView(Context context) {
        this(context, null);
    }

    public XHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The list's height is passed as minHeight so the empty view fills the list.
     */
    void showEmptyView(int drawableRes, CharSequence title, CharSequence detail, View.OnClickListener retry, int minHeight) {
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        emptyView.setText(detail == null ? title : title + "\n" + detail);
        // setOnClickListener makes the view clickable, so the clickable flag must be set after it.
        // Otherwise a null retry would still leave the view clickable.
        emptyView.setOnClickListener(retry);
        emptyView.setClickable(retry != null);
        emptyView.setMinHeight(minHeight);
        emptyView.setVisibility(VISIBLE);
    }

    void setEmptyViewVisibility(int visibility) {
        emptyView.setVisibility(visibility);
    }
}
