/*
 * Adds two optional horizontal rows, guide apps and mini games, to the common settings screen,
 * filled from Extend data. bindData first builds the base settings. It then uses the Extend cached
 * in AppConfigManager, or requests it with GLSettingCallback, whose success arrives in showExtend.
 * bindExtend stores the data before showing any section, because showSection reads the field to
 * choose its list. bindExtend also adjusts the settings list's top margin to match.
 */
package com.zallarix.ccplayer.servicemodules.setting.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.discovery.adapters.AppsAdapter;
import com.zallarix.ccplayer.servicemodules.discovery.models.Apps;
import com.zallarix.ccplayer.servicemodules.discovery.models.Extend;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.HorizontalListView;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略系列的设置
 */
public class GLSettingFragment extends SettingFragment {

    /**
     * Set from the cache in bindData and again in bindExtend. showSection dereferences it, so it
     * must be non-null before any section is shown.
     */
    private Extend extend;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gl_setting;
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
    }

    @Override
    protected String[] getSettingNames() {
        return getStringArray(R.array.gl_settings);
    }

    @Override
    protected void bindData() {
        super.bindData();
        extend = AppConfigManager.getInstance().getExtend();
        if(extend == null) {
            // Only the success path binds data. A failed request leaves the sections as the layout
            // defines them.
            ApiRequests.getExtend(this , 0 , new GLSettingCallback(this));
        }else {
            bindExtend(extend);
        }
    }

    public void showExtend(Extend extend) {
        bindExtend(extend);
    }

    public void onExtendRequestFailed() {
        // nothing to do when the extend data cannot be loaded
    }

    private void bindExtend(Extend extend) {
        this.extend = extend;
        List<Apps> apps = extend.getAppses();
        List<Apps> games = extend.getGames();
        // A section is shown only when its list has entries, so an empty list is never bound to a
        // row.
        if(apps.size() > 0) {
            showSection(R.id.app_view);
        }
        if(games.size() > 0) {
            showSection(R.id.game_view);
        }
        // Example: with both lists empty the list gets a 15dp gap at its top, converted to pixels.
        // If either list has entries the margin is 0.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listView.getLayoutParams();
        if(apps.size() == 0 && games.size() == 0) {
            lp.topMargin = ScreenUtil.dipToPx(15.0F);
        }else {
            lp.topMargin = 0 ;
        }
        listView.setLayoutParams(lp);
    }

    private void showSection(int ResId) {
        View view = getView();
        // Returns quietly when the fragment has no view, such as when showExtend runs after the
        // view is gone.
        if(view == null) {
            return;
        }
        View moduleView = view.findViewById(ResId);
        moduleView.setVisibility(View.VISIBLE);
        // Both dividers are shown for either section. Showing the second section just sets them
        // visible again.
        view.findViewById(R.id.lv_diver_3).setVisibility(View.VISIBLE);
        view.findViewById(R.id.lv_diver_4).setVisibility(View.VISIBLE);
        HorizontalListView gv = (HorizontalListView)moduleView.findViewById(R.id.extend_gv);
        View ll = moduleView.findViewById(R.id.more_ll);
        TextView moreTv = (TextView)moduleView.findViewById(R.id.more_tv);
        String moreUrl = "";
        List<Apps> apps ;
        // Chooses the list, the label and the more-link by section id. An unknown id gets an empty
        // list and an empty URL.
        switch (ResId) {
            case R.id.app_view:
                apps = extend.getAppses();
                moreTv.setText("\u66F4\u591A\u653B\u7565\u5E94\u7528");
                moreUrl = "http://www.guides.example/glyy";
                break;
            case R.id.game_view:
                apps = extend.getGames();
                moreTv.setText("\u66F4\u591A\u5C0F\u6E38\u620F");
                moreUrl = "http://minigame.example/";
                break;
            default:
                apps = new ArrayList<>();
                break;
        }
        gv.setAdapter(new AppsAdapter(getActivity() , apps));
        // The click listener receives the same list as the adapter, so a tapped position maps to
        // the tile on screen.
        gv.setOnItemClickListener(new AppItemClickListener(this , ResId , apps));
        ll.setOnClickListener(new MoreClickListener(this , moreUrl));
    }
}
