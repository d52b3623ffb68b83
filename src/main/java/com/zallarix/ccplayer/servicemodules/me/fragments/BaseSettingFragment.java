/*
 * Base settings screen that lists SettingItem rows in a non-scrolling list split into blocks.
 * Subclasses fill items, and optionally itemIds, in buildItems and add headers in buildHeader.
 * bindData styles the list, calls those two hooks, applies the block sizes, builds the adapter
 * through createAdapter and attaches SettingItemClickListener with this fragment.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.me.activities.SettingAdapter;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.ListViewWithoutScroll;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseSettingFragment extends TitleBarFragment {
    protected ListViewWithoutScroll listView;
    protected List<SettingAdapter.SettingItem> items = new ArrayList<>();
    protected SettingAdapter adapter;
    protected HashMap<String, String> params = new HashMap<>();
    protected Integer[] itemIds;

    protected void buildItems() {
    }
    protected void buildHeader() {
    }

    public void refreshAdapter() {
        // Throws if called before bindData has created the adapter.
        adapter.notifyDataSetChanged();
    }

    protected void onItemClick(int position) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findView(View v) {
        super.findView(v);
        listView = (ListViewWithoutScroll) v.findViewById(R.id.listview);
    }

    @Override
    protected void bindData() {

        if(listView != null){
            listView.setHeaderDividersEnabled(false);
            listView.setFooterDividersEnabled(false);
            listView.setShortHeaderDividersEnable(true);
            listView.setShortFooterDividersEnabled(true);
            listView.setDividerLineHeight(ScreenUtil.dipToPx(0.5f));
            // This runs before buildItems, so it gets itemIds as they are at that point, which is
            // null unless a subclass set them earlier.
            listView.setBlockStyle(itemIds, ScreenUtil.dipToPx(15), R.color.bg_color, R.color.divider_bg);
        }
        buildItems();
        buildHeader();

        // Block sizes are applied only when the hooks supplied itemIds and the layout has a
        // listview.
        if(itemIds != null && listView != null)listView.setBlockSizes(itemIds);
        createAdapter();

        if(listView != null){
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new SettingItemClickListener(this));
        }
    }

    /**
     * Subclasses may override this to supply another adapter; refreshAdapter and the list both
     * need it to be non-null.
     */
    protected void createAdapter() {
        adapter = new SettingAdapter(getActivity(), items);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
