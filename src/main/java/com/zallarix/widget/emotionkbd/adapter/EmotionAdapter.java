/*
 * Binds Emotion items into item_emoticon cells and reports taps through EmotionClickListener. Type
 * 0 pictures are loaded by Universal Image Loader from imageName, and type 2 uses a still GIF
 * frame held in bitmapCache. Other types use the drawable resource named by imageName. Cell height
 * and image size come from setItemSize and are applied as each cell view is created.
 */
package com.zallarix.widget.emotionkbd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adapter.base.list.ListAdapterBase;
import com.adapter.base.list.ViewHolder;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.emoji.Emotion;
import com.zallarix.widget.emotionkbd.callback.OnEmotionClickListener;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class EmotionAdapter extends ListAdapterBase<Emotion>
{
    OnEmotionClickListener listener;
    /**
     * Both stay 0 until setItemSize is called.
     */
    private int itemHeight = 0;
    private int imageSize = 0;
    /**
     * Keyed by Emotion.getKey; created only when the first item is type 2 and filled by
     * GifLoadTask.
     */
    ArrayMap<String, Bitmap> bitmapCache;
    DisplayImageOptions displayOptions;

    protected void convert(ViewHolder viewHolder, Emotion item, final int position)
    {
        bindItem(viewHolder, item, position);
    }

    public EmotionAdapter(Context context, List<Emotion> items)
    {
        super(context, R.layout.item_emoticon, items);

        // The list must be non-empty, since its first item decides whether the GIF cache is built.
        if (items.get(0).getType() == 2L)
        {
            this.bitmapCache = new ArrayMap(items.size());
            AppContext.getInstance().executeTask(new GifLoadTask(this,items));
        }

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        this.displayOptions = builder.build();
    }

    public void onViewHolderCreated(ViewHolder viewHolder,View view){
        super.onViewHolderCreated(viewHolder,view);
        // Expects AbsListView params already on the cell; the face image gets RelativeLayout
        // params, so its parent must be a RelativeLayout.
        AbsListView.LayoutParams lp =  (AbsListView.LayoutParams)view.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = itemHeight;
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(imageSize, imageSize);
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.findViewById(R.id.item_iv_face).setLayoutParams(lp1);
    }

    protected void bindItem(ViewHolder viewHolder,Emotion data,int position)
    {
        if (data == null) {
            return;
        }
        ImageView faceImageView = (ImageView)viewHolder.getView(R.id.item_iv_face);
        if (data.getType() == 1L) {
            faceImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            faceImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if (data.getType() != 0L)
        {
            if (data.getType() == 2L)
            {
                viewHolder.setVisibility(R.id.face_name_tv, View.VISIBLE);
                viewHolder.setText(R.id.face_name_tv, data.getFaceName());
                // Null, which clears the image, until GifLoadTask stores this key or after
                // recycleBitmaps. This needs the cache, so type 2 items must be in a list whose
                // first item is type 2.
                Bitmap bitmap = this.bitmapCache.get(data.getKey());
                faceImageView.setImageBitmap(bitmap);
            }
            else
            {
                // getIdentifier returns 0 when no drawable has this name.
                faceImageView.setImageResource(AppContext.getInstance().getResources().getIdentifier(data.getImageName(), "drawable", AppContext.getInstance().getPackageName()));
            }
        }
        else {
            ImageLoader.getInstance().displayImage(data.getImageName(), faceImageView, (DisplayImageOptions) null);
        }
        // A fresh listener per bind carries the item now shown.
        viewHolder.getConvertView().setOnClickListener(new EmotionClickListener(this,data));
    }

    public void setItemSize(int totalHeight, int pad)
    {
        this.itemHeight = totalHeight;
        // The image is the cell height minus pad, e.g. 120 and 30 give a 90 x 90 image.
        this.imageSize = (this.itemHeight - pad);

        notifyDataSetChanged();
    }

    public void setListener(OnEmotionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Recycles each cached frame and empties the cache; type 2 cells then bind with no image until
     * it is filled again.
     */
    public void recycleBitmaps()
    {
        if (this.bitmapCache != null)
        {
            int size = this.bitmapCache.size();
            for (int i = 0; i < size; ++i)
            {
                Bitmap bitmap = this.bitmapCache.valueAt(i);
                if (bitmap == null)
                {
                    continue;
                }
                bitmap.recycle();
            }
            this.bitmapCache.clear();
        }
    }
}
