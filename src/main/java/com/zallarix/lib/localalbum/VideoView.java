/*
 * A compound view that inflates the album-folder item layout into itself, holds its folder image,
 * name and count views, and makes the video tag visible so the row reads as a video folder. It has
 * only the two-argument constructor used when inflating from layout XML, and albumInfo starts as a
 * new empty AlbumBucket.
 */
package com.zallarix.lib.localalbum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiajiu.yxdm.R;

public class VideoView extends RelativeLayout {
    private AlbumBucket albumInfo = new AlbumBucket();
    private ImageView folderImageView;
    private TextView nameTextView;
    private TextView countTextView;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_system_album_folder, this);
        folderImageView = (ImageView) findViewById(R.id.iv_folder);
        nameTextView = (TextView) findViewById(R.id.tv_name);
        countTextView = (TextView) findViewById(R.id.tv_count);
        findViewById(R.id.videoTagView).setVisibility(View.VISIBLE);
    }

}
