/*
 * Lists pinned posts as coloured titles, with an expand/collapse icon only on the last row. Each
 * bind hides the first divider and installs fresh click listeners. A row tap opens the post at
 * that position. An icon tap hides the icon, redraws the list and then notifies the optional
 * SpreadLyDelegate.
 */
package com.zallarix.ccplayer.servicemodules.community.adapers;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.adapter.base.list.ListAdapterBase;
import com.adapter.base.list.ViewHolder;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.recommend.model.BaseRecommend;
import com.jiajiu.yxdm.R;

import java.util.List;

public class TopPostAdapter extends ListAdapterBase<BaseRecommend> {
    /**
     * Title colour used when an item reports isTopRed; all other titles use cl_33.
     */
    private static final int RED_COLOR  = Color.parseColor("#E28F2D");

    public interface SpreadLyDelegate {
        void onClick();
    }

    public SpreadLyDelegate mSpreadLyDelegate;
    /**
     * Visibility applied to the last row's icon; it is set from outside via setSpreadLyVisible and
     * reset to GONE by the icon's own click.
     */
    int                     mSpreadLyVisible = View.GONE;
    /**
     * 0 shows the open icon; any other value shows the stop icon.
     */
    private int             mSpreadStatus    = 0;

    public TopPostAdapter(Context context, List<BaseRecommend> data, int spreadStatus) {
        super(context, R.layout.top_post_item_layout, data);
        this.mSpreadStatus = spreadStatus;
    }

    public void setSpreadLyVisible(int visiblity) {
        mSpreadLyVisible = visiblity;
    }

    @Override
    protected void convert(ViewHolder helper, final BaseRecommend item, final int position) {
        helper.setText(R.id.titleTextView, item.getTitle());
        helper.setTextColor(R.id.titleTextView, item.isTopRed() ? RED_COLOR
                : ContextCompat.getColor(context, R.color.cl_33));
        helper.setVisibility(R.id.divider, position == 0 ? View.GONE : View.VISIBLE);
        ImageView spreadIv = (ImageView) helper.getView(R.id.spreadImageView);
        // Only the last row carries the icon, e.g. position 4 when getCount is 5; earlier rows
        // hide it so recycled views do not keep it.
        if (position + 1 == getCount()) {
            spreadIv.setVisibility(mSpreadLyVisible);
            spreadIv.setImageResource(
                    mSpreadStatus == 0 ? R.drawable.icon_open : R.drawable.icon_stop);
        } else {
            spreadIv.setVisibility(View.GONE);
        }

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and looked up again when the row is
                // clicked.
                BaseRecommend recommend = getItem(position);
                PostBarControlUtil.startToWebSubjectArticleActivity(context, recommend);
            }
        });

        spreadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展开按钮点击后设为不可见
                mSpreadLyVisible = View.GONE;
                // The icon is hidden and the list redrawn before the delegate runs, so the
                // delegate always sees the icon already gone.
                notifyDataSetChanged();
                if (mSpreadLyDelegate != null) {
                    mSpreadLyDelegate.onClick();
                }

            }
        });
    }

    public void setSpreadLyDelegate(SpreadLyDelegate delegate) {
        this.mSpreadLyDelegate = delegate;
    }


}
