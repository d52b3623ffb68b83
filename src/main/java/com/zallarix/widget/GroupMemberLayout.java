/*
 * A horizontal, right-aligned row of member items that grows or shrinks its children to match the
 * list given to setData, but only as far as the width from getMyWith allows. Removed children go
 * into recycledViews, which can be reused before new ones are inflated by createItemView. After
 * resizing, setData rebuilds memberData and attaches a MemberClickListener to each child's image
 * and text views. It then calls the onDataSetChanged hook. setRejectTouchEvent makes the row
 * intercept touches before its children see them.
 */
package com.zallarix.widget;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

public class GroupMemberLayout extends LinearLayout {

    protected Context context;
    private int defaultColumns = 4;
    /**
     * Item edge length in dp; converted with ScreenUtil.dipToPx wherever it is used.
     */
    int itemSize;
    private ArrayList<View> recycledViews = new ArrayList<View>();
    protected int memberCount;
    protected int maxCount;
    /**
     * Set to true when setData stops adding items for lack of width; setData never sets it back to
     * false.
     */
    protected boolean isFull = false;

    AdapterView.OnItemClickListener itemClickListener;

    ArrayList<ArrayMap<String, Object>> memberData = new ArrayList<ArrayMap<String, Object>>();

    public GroupMemberLayout(Context context) {
        super(context);
        init(context);
    }

    public GroupMemberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupMemberLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;
        // Items pack from the right edge.
        setGravity(Gravity.RIGHT);
        setOrientation(HORIZONTAL);
        setPadding(ScreenUtil.dipToPx(10f), 0, ScreenUtil.dipToPx(10f), 0);
        itemSize = 45;
    }

    protected int getMyWith() {
        // Usable width: the smaller screen dimension minus 133 dp.
        return ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(133f);
    }


    public void setData(ArrayList<ArrayMap<String, Object>> data) {
        memberCount = data.size();
        // Children are added or removed only when their count differs from the data size;
        // otherwise the existing views are just rebound below.
        if (getChildCount() != data.size()) {
            // One params object is shared by every view added in this call, so once leftMargin is
            // set it also applies to each later addition.
            LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(ScreenUtil.dipToPx(itemSize), ScreenUtil.dipToPx(itemSize));
            int fullWidth = getMyWith();
            if (getChildCount() < data.size()) {
                int addSize = data.size() - getChildCount();
                // Pooled views are reused only when the pool holds strictly more than needed;
                // otherwise every new item is inflated and the pool is left untouched.
                if (addSize < recycledViews.size()) {
                    for (int i = 0; i < addSize; i++) {
                        // Width after adding one more item: n+1 items plus n+2 gaps of 10 dp. With
                        // 3 children and itemSize 45 that is 4*45 + 5*10 = 230 dp; if its pixel
                        // value reaches fullWidth, adding stops.
                        int allSize = ScreenUtil.dipToPx((getChildCount() + 1) * itemSize + (getChildCount() + 2) * 10);

                        if (allSize >= fullWidth) {
                            isFull = true;
                            break;
                        }

                        // Only items after the first get a 10 dp left margin.
                        if (getChildCount() > 0) {
                            ps.leftMargin = ScreenUtil.dipToPx(10f);
                        }

                        addView(recycledViews.remove(0), ps);

                    }
                } else {
                    for (int i = 1; i <= addSize; i++) {

                        int allSize = ScreenUtil.dipToPx((getChildCount() + 1) * itemSize + (getChildCount() + 2) * 10);

                        if (allSize >= fullWidth) {
                            isFull = true;
                            break;
                        }

                        if (getChildCount() > 0) {
                            ps.leftMargin = ScreenUtil.dipToPx(10f);
                        }

                        addView(createItemView(), ps);
                    }
                }

            } else {
                int allChildCount = getChildCount();
                // Always removes the child at index data.size(), so later children shift down into
                // it; for example, 6 children and 4 entries removes index 4 twice and pools both
                // views.
                for (int i = data.size(); i < allChildCount; i++) {
                    View view = getChildAt(data.size());
                    removeView(view);
                    recycledViews.add(view);
                }
            }

        }

        // memberData gets one entry per child, which can be fewer than the data entries when width
        // cut the row short.
        memberData.clear();

		/*加号选后一个*/

        for (int i = 0; i < getChildCount(); i++) {
            // Outside PwZanLayout, the last child is bound to the last data entry instead of the
            // entry at its own index, so a shortened row still ends with the list's final item.
            if (i == getChildCount() - 1 && !(this instanceof PwZanLayout)) {
                memberData.add(data.get(data.size() - 1));
            } else {
                memberData.add(data.get(i));
            }

            MemberClickListener lis = new MemberClickListener(this, i, data);
            // Each item layout has to contain both mem_iv and more_tv; the two views share one
            // listener instance.
            View item = getChildAt(i).findViewById(R.id.mem_iv);
            View tv = getChildAt(i).findViewById(R.id.more_tv);
            item.setOnClickListener(lis);
            tv.setOnClickListener(lis);

        }


        onDataSetChanged();
    }

    protected View createItemView() {
        View view = LayoutInflater.from(context).inflate(R.layout.army_member_v, null);
        // New items start INVISIBLE; this class never changes that.
        view.setVisibility(View.INVISIBLE);
        return view;
    }


    /**
     * Empty hook, called at the end of every setData.
     */
    public void onDataSetChanged() {
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    private boolean rejectTouch = false;

    public void setRejectTouchEvent(boolean reject) {
        rejectTouch = reject;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While rejectTouch is true, every touch is intercepted, so children receive none and this
        // layout's own onTouchEvent handles it.
        return rejectTouch || super.onInterceptTouchEvent(ev);
    }


}
