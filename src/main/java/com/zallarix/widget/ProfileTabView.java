/*
 * One profile tab: a layout inflated into this frame supplies a count text, a title text and a red
 * point image, and the dot starts hidden. setTabItem fills both texts from a discovery item, and
 * ProfileTabLayout toggles the dot through showRedPoint and hideRedPoint.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig;
import com.jiajiu.yxdm.R;

public class ProfileTabView extends FrameLayout {
    private TextView valueView;
    private TextView nameView;
    private ImageView redPoint;

    public ProfileTabView(Context context) {
        super(context);
        init(context);
    }

    public ProfileTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.profile_tab_item_view, this);
        valueView = (TextView) view.findViewById(R.id.tab_value_tv);
        nameView = (TextView) view.findViewById(R.id.tab_name_tv);
        redPoint = (ImageView) view.findViewById(R.id.tab_red_point);
        hideRedPoint();
    }

    public void setTabItem(AppDynamicConfig.DiscoveryItem item) {
        if (item != null) {
            setName(item.getTitle());
            // Counts above 9999 are capped in the text, so 9999 shows as "9999" and 12000 as
            // "9999+"; a null item leaves both texts unchanged.
            setValue((item.getCount() <= 9999 ? String.valueOf(item.getCount()) : "9999+"));

        }
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }


    public void showRedPoint() {
        // The visibility check skips the call when the dot is already in the requested state.
        if (redPoint.getVisibility() != VISIBLE) {
            redPoint.setVisibility(VISIBLE);
        }
    }

    public void hideRedPoint() {
        if (redPoint.getVisibility() != GONE) {
            redPoint.setVisibility(GONE);
        }
    }
}
