/*
 * Binds story cover items into rows inflated from a layout the caller chooses, which must contain
 * coverIv and nameTv views. A tap on a row hands its item to the registered listener, and does
 * nothing when no listener is set.
 */
package com.zallarix.ccplayer.servicemodules.story.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.story.models.StoryCoverMember;
import com.zallarix.util.ImageUrlBuilder;

import java.util.List;

/**
 * Story cover rows: the picture and its name; a tap picks the cover.
 */
public class StoryCoverAdapter extends BaseListAdapter<StoryCoverMember> {

    public interface OnCoverSelectedListener {
        void onMemberSelected(StoryCoverMember member);
    }

    /**
     * The layout is given by the caller, so one adapter class can serve different row layouts that
     * share the two view ids.
     */
    private final int layoutId;
    private OnCoverSelectedListener listener;

    public StoryCoverAdapter(Context context, int layoutId, List<StoryCoverMember> list) {
        super(context, list);
        this.layoutId = layoutId;
    }

    public void setOnCoverSelectedListener(OnCoverSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled view; a recycled view is rebound in place.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        final StoryCoverMember member = getItem(position);
        ImageView coverView = convertView.findViewById(R.id.coverIv);
        TextView nameView = convertView.findViewById(R.id.nameTv);
        // Uses lose_img as the fallback drawable; the two zero sizes are passed through to
        // ImageUrlBuilder unchanged.
        ImageUrlBuilder.displayImage(coverView, member.getPicUrl(), member.getUrl(), R.drawable.lose_img, 0, 0);
        nameView.setText(member.getName());
        // A new listener is made on each bind and captures this position's member, so a recycled
        // row reports its current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives taps.
                if (listener != null) {
                    listener.onMemberSelected(member);
                }
            }
        });
        return convertView;
    }
}
