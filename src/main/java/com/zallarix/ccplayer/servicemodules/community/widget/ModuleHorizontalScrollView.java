/*
 * Builds a horizontally scrolling row of tappable module entries. init creates one horizontal
 * LinearLayout as the scroll view's only child. setData then fills that row with one inflated item
 * per ModuleConfig and gives every item the same fixed width. Each item and its icon carry their
 * config as a tag and share a listener that passes the tag to the OnColumnItemClick callback.
 * Subclasses can change the row height or the item view by overriding getLayoutHeight and
 * getColumnItemView.
 */
package com.zallarix.ccplayer.servicemodules.community.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.models.ModuleConfig;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.HeadImageView;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * 描述：社区模块 列表横行滑动
 */
public class ModuleHorizontalScrollView extends HorizontalScrollView {

    private LinearLayout radioGroupLinearLayout;
    /**
     * Fixed width given to every item in setData, converted once from 79dp when the class loads.
     */
    private static final int ITEM_WIDTH = ScreenUtil.dipToPx(79.0F);

    /**
     * Optional callback that is read at click time, so it may be set before or after setData;
     * clicks are ignored while it is null.
     */
    OnColumnItemClick onColumnItemClick;

    public ModuleHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public ModuleHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ModuleHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from every constructor. A HorizontalScrollView takes one direct child, so all items
     * go into this row rather than into the scroll view itself.
     */
    protected void init() {
        radioGroupLinearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getLayoutHeight());
        lp.gravity = Gravity.CENTER_VERTICAL;
        radioGroupLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        radioGroupLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        radioGroupLinearLayout.setLayoutParams(lp);
        addView(radioGroupLinearLayout);
        setHorizontalScrollBarEnabled(false);
    }

    protected int getLayoutHeight() {
        return ScreenUtil.dipToPx(80.0F);
    }

    /**
     * Inflated with the scroll view as parent but not attached, so setData can add it to the row.
     * The icon image loads only when the new-image field is non-empty, at a 40dp size. The badge
     * icon is hidden when its URL is empty and loaded at 18dp otherwise.
     */
    protected View getColumnItemView(ModuleConfig columnBean) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_module_tab_item, this, false);
        HeadImageView imageView = (HeadImageView)view.findViewById(R.id.icon_iv);
        imageView.setDisableCircularTransformation(false);
        TextView textView = (TextView)view.findViewById(R.id.title_tv);
        textView.setText(columnBean.getTitle());
        if (!TextUtils.isEmpty(columnBean.getNewImag())) {
            PicUrl picUrl = new PicUrl(columnBean.getNewImag());
            ImageUrlBuilder.displayImage(imageView, picUrl, picUrl.getUrl(), R.drawable.img_default, ScreenUtil.dipToPx(40.0F), ScreenUtil.dipToPx(40.0F));
        }

        ImageView hotImageView = (ImageView)view.findViewById(R.id.hotImageView);
        if (TextUtils.isEmpty(columnBean.getBadgeURL())) {
            hotImageView.setVisibility(View.GONE);
        } else {
            hotImageView.setVisibility(View.VISIBLE);
            ImageUrlBuilder.displayImage(hotImageView, PicUrl.newPicUrl(columnBean.getBadgeURL()),columnBean.getBadgeURL(), 0, ScreenUtil.dipToPx(18.0F),ScreenUtil.dipToPx(18.0F));
        }
        return view;
    }

    public void setData(List<ModuleConfig> datas) {
        // A null or empty list returns before removeAllViews, so the items already shown stay on
        // screen.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        radioGroupLinearLayout.removeAllViews();
        for (ModuleConfig data : datas) {
            View item = getColumnItemView(data);
            item.setTag(data);
            // One listener serves both the item and its icon; it reads the tag of whichever view
            // was clicked, so both views must carry the config.
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onColumnItemClick != null) {
                        onColumnItemClick.onClick((ModuleConfig) v.getTag());
                    }
                }
            };
            item.setOnClickListener(onClickListener);
            item.findViewById(R.id.icon_iv).setTag(data);
            item.findViewById(R.id.icon_iv).setOnClickListener(onClickListener);
            radioGroupLinearLayout.addView(item);
            // The params are read after addView, which converts params the LinearLayout does not
            // accept into LinearLayout.LayoutParams, so this cast matches the container.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)item.getLayoutParams();
            lp.width = ITEM_WIDTH;
            item.setLayoutParams(lp);

        }
    }

    public void setOnColumnItemClick(OnColumnItemClick onColumnItemClick) {
        this.onColumnItemClick = onColumnItemClick;
    }

    public interface OnColumnItemClick {
        void onClick(ModuleConfig data);
    }
}
