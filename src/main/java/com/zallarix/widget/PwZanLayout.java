/*
 * Shows the users who liked a photo as a row of avatars, built on GroupMemberLayout's member data
 * and item views. setFavorList wraps each PwFavor in a map under the key "favor" and hands the
 * list to setData. onDataSetChanged then fills each created item view with its user's avatar, and
 * turns the last one into a count label when the row is full.
 */
package com.zallarix.widget;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.photowall.models.PwFavor;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

public class PwZanLayout extends GroupMemberLayout {

    public PwZanLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PwZanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PwZanLayout(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        this.context = context;
        setGravity(Gravity.LEFT);
        setOrientation(HORIZONTAL);
        setPadding(ScreenUtil.dipToPx(10.0F), 0, ScreenUtil.dipToPx(10.0F), 0);
        itemSize = 34;
    }

    public void setFavorList(ArrayList<PwFavor> data, int maxCount) {
        ArrayList<ArrayMap<String, Object>> list = new ArrayList<>();
        for(PwFavor item : data) {
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("favor", item);
            list.add(map);
        }
        // A maxCount of 0 falls back to the list size, so five favors passed with 0 give maxCount
        // 5.
        this.maxCount = maxCount == 0 ? list.size() : maxCount;

        setData(list);
    }

    @Override
    protected int getMyWith() {
        // Available width is the smaller screen dimension minus 58dp, so it does not change with
        // orientation.
        return ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(58.0F);
    }

    @Override
    public void onDataSetChanged() {
        for (int i = 0; i < getChildCount(); i++) {
            PwFavor item = (PwFavor) memberData.get(i).get("favor");
            if (item != null)  {
                View view = getChildAt(i);
                view.setVisibility(VISIBLE);
                AvatarPendantView icon = (AvatarPendantView) view.findViewById(R.id.mem_iv);
                icon.setCompact(true);
                TextView nameTv = (TextView) view.findViewById(R.id.more_tv);
                // When the row is full, the last view shows maxCount as text in place of an
                // avatar; isLastMoreItem tests for this same slot.
                if (i == getChildCount() - 1 && isFull) {
                    icon.setVisibility(GONE);
                    nameTv.setVisibility(VISIBLE);
                    nameTv.setText(String.valueOf(maxCount));
                } else {
                    icon.setVisibility(VISIBLE);
                    nameTv.setVisibility(GONE);
                    icon.setData(item.getUserInfo());
                }

            }
        }

    }

    @Override
    protected View createItemView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pw_zan_member, null);
        // Views start invisible and become visible only in onDataSetChanged once they hold a
        // favor, so slots without data stay hidden.
        view.setVisibility(View.INVISIBLE);
        return view;
    }

    public boolean isLastMoreItem(int position) {
        return isFull && position == getChildCount() - 1;
    }
}
