package com.zallarix.ccplayer.servicemodules.photowall.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.zallarix.util.ListUtil;
import com.zallarix.widget.xlistview.FooterView;

import java.util.ArrayList;

/**
 * A staggered photo grid over a list the screen keeps; taps and long presses go to one listener.
 * The screen's footer (loading / end tips) is handed in so the grid can end its loading state.
 */
public abstract class PhotoWallBaseAdapter<T> extends RecyclerView.Adapter<PhotoWallViewHolder> {

    public interface OnPhotoItemListener {
        void onItemClick(View view, int position, Object data);

        void onItemLongClick(View view, int position, Object data);
    }

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The screen's own list, not a copy; changes show once notifyDataSetChanged runs.
     */
    protected ArrayList<T> list;
    public OnPhotoItemListener onItemListener;
    protected View footerView;

    public PhotoWallBaseAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public T getItem(int position) {
        return ListUtil.getItem(list, position);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid.
        return list == null ? 0 : list.size();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setOnItemClickListener(OnPhotoItemListener listener) {
        this.onItemListener = listener;
    }

    /**
     * Ends the footer's loading state and shows the list as it is now.
     */
    public void hideLoading() {
        // Any other footer, or none, only gets the redraw.
        if (footerView instanceof FooterView) {
            ((FooterView) footerView).dismissLoading();
        }
        notifyDataSetChanged();
    }

    public void refresh() {
        // Refreshing is hiding the footer's loading state and redrawing.
        hideLoading();
    }
}
