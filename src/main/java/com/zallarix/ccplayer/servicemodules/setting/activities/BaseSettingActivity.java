/*
 * Template for settings screens shown as a list: subclasses fill items in prepareSettings and
 * prepareItems, and can set dividerLines to group rows. bindData runs the two prepare hooks, then
 * builds a SettingAdapter over items and attaches a BaseSettingItemClickListener.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.os.Bundle;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.SettingAdapter;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.ListViewWithoutScroll;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseSettingActivity extends TitleBarActivity {
    protected List<SettingAdapter.SettingItem> items = new ArrayList<>();
    protected ListViewWithoutScroll listView;
    protected HashMap<String, String> params = new HashMap<String, String>();
    protected SettingAdapter adapter;

    protected Integer[] dividerLines;

    protected void prepareSettings() {
    }

    protected void prepareItems() {
    }

    /**
     * The adapter is created over items in bindData, so this must run after bindData, once items
     * has changed.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    protected void onItemClicked(int position) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void findView() {
        super.findView();
        listView = (ListViewWithoutScroll) findViewById(R.id.listview);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setShortHeaderDividersEnable(true);
        listView.setShortFooterDividersEnabled(true);
        listView.setDividerLineHeight(ScreenUtil.dipToPx(0.5f));
        // setBlockStyle gets dividerLines as it stands at this point; bindData passes it again to
        // setBlockSizes only when it is non-null.
        listView.setBlockStyle(dividerLines, ScreenUtil.dipToPx(15f), R.color.bg_color, R.color.divider_bg);
    }

    @Override
    protected void bindData() {
        // The prepare hooks run before the adapter is built, so items must be complete by then; a
        // null dividerLines skips setBlockSizes.
        prepareSettings();
        prepareItems();
        if (dividerLines != null)
            listView.setBlockSizes(dividerLines);
        adapter = new SettingAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BaseSettingItemClickListener(this));
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
