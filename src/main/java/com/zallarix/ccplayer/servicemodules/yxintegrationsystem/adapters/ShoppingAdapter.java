/*
 * Fills the exchange mall grid with one vertical cell per product. Each cell holds a square
 * picture, a title and a price, built in code once. The cell is then refreshed in place whenever
 * it is recycled.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.ShoppingModel;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * The exchange mall's goods in the grid: picture, name and price.
 */
public class ShoppingAdapter extends BaseListAdapter<ShoppingModel> {

    public ShoppingAdapter(Context context, List<ShoppingModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout item;
        // The picture side is half the screen's shorter edge minus 16dp. With a 1080 px edge and
        // 16dp = 48 px, it is 540 − 48 = 492 px.
        int size = ScreenUtil.getMinScreenSize() / 2 - ScreenUtil.dipToPx(16);
        // Only a LinearLayout is reused; its children are then read back by index 0, 1, 2, so the
        // creation order below must stay image, title, price.
        if (convertView instanceof LinearLayout) {
            item = (LinearLayout) convertView;
        } else {
            item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image size is fixed when the cell is created; later binds reuse it.
            item.addView(image, new LinearLayout.LayoutParams(size, size));
            TextView title = new TextView(context);
            title.setTextColor(Color.parseColor("#333333"));
            item.addView(title);
            // Third child: the price view, styled per product during binding.
            item.addView(new TextView(context));
        }
        ShoppingModel model = list.get(position);
        ImageView image = (ImageView) item.getChildAt(0);
        // The URL is requested at the cell's pixel size, with a default drawable as placeholder.
        ImageUrlBuilder.displayImage(image, model.getPicUrl(),
                model.getPicUrl().getUrlBySize(size, ImageUrlBuilder.PicType.OTHER), R.drawable.img_default, size, size);
        ((TextView) item.getChildAt(1)).setText(model.getTitle());
        TextView price = (TextView) item.getChildAt(2);
        price.setText(model.getPrice());
        // The price color comes from the product, so each bind overwrites the color a recycled
        // cell had.
        price.setTextColor(model.getPriceColor());
        return item;
    }
}
