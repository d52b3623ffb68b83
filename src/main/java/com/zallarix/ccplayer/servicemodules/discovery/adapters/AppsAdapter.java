/*
 * Fills each row of an app list: it inflates item_discovery_app only when no recycled row is
 * given, then sets the app's name and loads its icon at 48dp square.
 */
package com.zallarix.ccplayer.servicemodules.discovery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.discovery.models.Apps;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * 推荐应用/小游戏：图标和名称
 */
public class AppsAdapter extends BaseListAdapter<Apps> {

    public AppsAdapter(Context context, List<Apps> apps) {
        super(context, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; with no view holder, both views are looked up again on
        // every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_discovery_app, parent, false);
        }
        Apps app = getItem(position);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.app_icon_iv);
        TextView nameView = (TextView) convertView.findViewById(R.id.app_name_tv);
        nameView.setText(app.getAppName());
        // Both the pic URL and the icon value go to ImageUrlBuilder, with lose_img passed as the
        // default resource.
        ImageUrlBuilder.displayImage(iconView, app.getPicUrl(), app.getIcon(), R.drawable.lose_img,
                ScreenUtil.dipToPx(48), ScreenUtil.dipToPx(48));
        return convertView;
    }
}
