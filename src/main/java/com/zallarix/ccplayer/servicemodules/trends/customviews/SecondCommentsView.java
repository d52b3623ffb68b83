/*
 * Shows a trend's comments as a vertical stack of MTextView rows, at most maxLength of them, and
 * reuses rows between binds. bindComments takes the spannable list from the Trends object, asking
 * it to build the list first if it has none. It then moves rows between the layout and the
 * commentViews pool until the child count matches. Finally it sets each row's text and attaches
 * click and long-click listeners that carry the row index.
 */
package com.zallarix.ccplayer.servicemodules.trends.customviews;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.text.MTextView;
import com.jiajiu.yxdm.R;

import java.util.LinkedList;
import java.util.List;

public class SecondCommentsView extends LinearLayout {

    /**
     * Rows removed from the layout; they are reattached before any new row is created.
     */
    private List<MTextView> commentViews = new LinkedList<>();

    public SecondCommentsView(Context context) {
        super(context);
        init();
    }

    public SecondCommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, ScreenUtil.dipToPx(8));
    }

    public void bindComments(Trends trends, int maxLength) {
        List<SpannableString> list = trends.getCommentsSpanableList();
        if (list == null) {
            // Builds the spannable list on demand. The view's context must be an Activity for this
            // cast, and if the list is still missing nothing is bound.
            trends.handleAllComment((Activity) getContext(), ContextCompat.getColor(getContext(), R.color.game_hub_blue));
            list = trends.getCommentsSpanableList();
            if (list == null) {
                return;
            }
        }

        int childCount = getChildCount();
        // Row count is the smaller of the list size and maxLength. An empty list moves every row
        // into the pool.
        int len = list.size() > maxLength ? maxLength : list.size();

        int cacheCommentLen = commentViews.size();
        // 多与
        if (childCount > len) {

            int rangeLen = childCount - len;
            for (int i = 0; i < rangeLen; i++) {
                // Surplus rows are always taken from index 0. All remaining rows are rebound
                // below, so which ones leave does not matter.
                MTextView mTextView = (MTextView) getChildAt(0);
                commentViews.add(mTextView);
                removeView(mTextView);
            }

        // 少于
        } else if (childCount < len) {

            int offset = len - childCount;

            // cacheCommentLen was read before these loops, so it stays fixed while views are taken
            // from the pool.
            if (offset <= cacheCommentLen) {
                for (int i = 0; i < offset; i++) {
                    addView(commentViews.remove(0));
                }
            } else {

                for (int i = 0; i < cacheCommentLen; i++) {
                    addView(commentViews.remove(0));
                }

                int leftLen = len - cacheCommentLen;

                // After the whole pool is reattached, the number to create is len -
                // cacheCommentLen - childCount. For example, 1 row, 2 pooled views and len 5
                // reattaches 2 and creates 2, reaching 5.
                offset = leftLen - childCount;
                for (int i = 0; i < offset; i++) {
                    MTextView textView = new MTextView(getContext());
                    // The row is added before its params are read, since addView assigns the
                    // LinearLayout params that are then adjusted.
                    addView(textView);
                    textView.setIncludeFontPadding(false);
                    LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
                    layoutParams.width = LayoutParams.MATCH_PARENT;
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                    TextViewCompat.setTextAppearance(textView, R.style.a24c);
                    // Row text width is capped at the narrow screen side minus 66dp.
                    textView.setMaxWidth(ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(66));
                    textView.setBackgroundResource(R.drawable.bg_selector_textview);
                }
            }



        }

        int childCount1 = getChildCount();
        for (int i = 0; i < childCount1; i++) {

            MTextView view = (MTextView) getChildAt(i);
            view.setMovementMethod(view.movementMethod);


            // The first six rows show comments in list order.
            if (i < 6) {
                view.setMText(list.get(i));
            } else {
                // From the seventh row on, this applies only when the trend records my-comment
                // positions and maxLength is finite. Row i then shows the list entry at
                // getMyCommentPos(i - 6) while such positions remain; for example, row 7 takes
                // getMyCommentPos(1).
                if (trends.getMyCommentPosSize() > 0 && maxLength != Integer.MAX_VALUE && i - 6 < trends.getMyCommentPosSize()) {
                    view.setMText(list.get(trends.getMyCommentPos(i - 6)));
                } else {
                    view.setMText(list.get(i));
                }
            }

            // New listeners are created on every bind, so each carries the current trend and row
            // index.
            view.setOnClickListener(new CommentClickListener(this, trends, i));
            view.setOnLongClickListener(new CommentLongClickListener(this, trends, i));
        }
    }

    AdapterView.OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
