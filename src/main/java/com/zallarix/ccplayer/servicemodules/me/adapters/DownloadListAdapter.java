/*
 * Shows download entries as a grouped list: entries still in progress come first under a header
 * row, then finished entries under a second header. refreshItems rebuilds that order in the shared
 * list whenever it changes. Header rows are new DownloadInfo objects that carry only a state and
 * no URL, which is how getItemViewType tells them apart. getView recycles rows by view type and,
 * for downloading rows, attaches a progress listener to the entry so that updates redraw the row
 * or regroup the list. animateRemove collapses a row; when the animation ends it drops the entry,
 * regroups, refreshes and posts a deletion event.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okserver.download.DownloadManager;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostBarPluginDeleted;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.lib.file.StorageUtil;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.TimeUtils;
import com.zallarix.util.TintUtils;
import com.jiajiu.yxdm.R;
import com.lzy.okserver.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载列表
 */
public class DownloadListAdapter extends BaseListAdapter<DownloadInfo> {

    /**
     * Receives action-button taps from downloading rows through ActionClickListener; while it is
     * null, those taps do nothing.
     */
    OnDownloadActionListener itemListener;
    private final int defaultPosition = -1;
    /**
     * refreshItems sets this to the number of downloading entries when a finished group exists,
     * and to -1 otherwise; the progress listener's b() uses it as an insertion point.
     */
    private int labelPosition = defaultPosition;

    public DownloadListAdapter(Context context, List<DownloadInfo> items) {
        super(context, items);

        // The incoming list is regrouped at once, so the header rows exist before the first
        // getView.
        refreshItems();
    }

    /**
     * 重组列表项
     */
    private void refreshItems() {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<DownloadInfo> finishedItems = new ArrayList<>();
        List<DownloadInfo> downloadingItems = new ArrayList<>();
        for (DownloadInfo item : list) {
            // Entries with download type 1, 2 or 3, or whose URL contains "/patchs/", are left out
            // of the display entirely.
            if (item.getDownloadType() == 1
                    || item.getDownloadType() == 2
                    || item.getDownloadType() == 3
                    || (item.getUrl() != null && item.getUrl().contains("/patchs/"))) {
                continue;
            } else if (item.getUrl() != null && isFinished(item)) {
                finishedItems.add(item);
            } else if (item.getUrl() != null && !isFinished(item)) {
                downloadingItems.add(item);
            }
        }
        // Entries with a null URL match neither add branch and are dropped, and that includes
        // header rows from an earlier pass, so running this again never duplicates headers.
        list.clear();
        if (!downloadingItems.isEmpty()) {
            DownloadInfo label = new DownloadInfo();
            label.setState(DownloadManager.DOWNLOADING);
            list.add(label);
        }
        list.addAll(downloadingItems);
        if (!finishedItems.isEmpty()) {
            DownloadInfo label = new DownloadInfo();
            label.setState(DownloadManager.FINISH);
            list.add(label);
            // Example: [A downloading, B finished, C finished] becomes [downloading header, A,
            // finished header, B, C], and labelPosition is 1.
            labelPosition = downloadingItems.size();
        } else {
            labelPosition = defaultPosition;
        }
        list.addAll(finishedItems);
    }

    private boolean isFinished(DownloadInfo item) {
        // Only the FINISH state counts as finished, so paused, waiting and failed entries stay in
        // the downloading group.
        return item.getState() == DownloadManager.FINISH;
    }

    /**
     * @param positionStart 开始删除的索引
     */
    public void animateRemove(final View view, final int positionStart) {
        animateCollapse(view, new RemoveAnimationListener(positionStart));
    }

    private void animateCollapse(final View view, Animation.AnimationListener listener) {
        // The collapse starts from the current measured height, so the view must already have been
        // laid out for the height to be non-zero.
        int origHeight = view.getMeasuredHeight();
        Animation animation = new CollapseAnimation(this, view, origHeight);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        animation.setDuration(500L);
        // setFillAfter keeps the collapsed end state applied after the 500 ms run finishes.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    @Override
    public DownloadInfo getItem(int position) {
        return getDownloadInfo(position);
    }

    public DownloadInfo getDownloadInfo(int position) {
        // Returns null instead of throwing when the list is null or the position is at or past its
        // end.
        return list != null && position < list.size() ? list.get(position) : null;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs this to be greater than every value getItemViewType returns: 0 for
        // headers, 1 for downloading rows and 2 for finished rows.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        DownloadInfo info = getDownloadInfo(position);
        // Header rows have no URL, so they map to type 0, and so do out-of-range positions.
        if (info == null || info.getUrl() == null) {
            return 0;
        }

        return isFinished(info) ? 2 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        int layoutResId = getLayoutResId(viewType);
        DownloadViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder = createHolder(viewType, convertView);
            convertView.setTag(R.id.my_download_key_view_type, viewType);
            convertView.setTag(R.id.my_download_key_view_holder, holder);
        } else if (viewType != (int) convertView.getTag(R.id.my_download_key_view_type)) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder = createHolder(viewType, convertView);
            convertView.setTag(R.id.my_download_key_view_type, viewType);
            convertView.setTag(R.id.my_download_key_view_holder, holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag(R.id.my_download_key_view_holder);
        }

        // Render
        DownloadInfo info = getDownloadInfo(position);
        // prepare runs before update, so a downloading row already has its new listener and click
        // target when it renders.
        holder.prepare(info);
        holder.update(info);

        return convertView;
    }

    private DownloadViewHolder createHolder(int viewType, View convertView) {
        DownloadViewHolder holder;
        // These cases must stay in step with getLayoutResId and getItemViewType; any unknown type
        // falls back to a header holder.
        switch (viewType) {
            case 1:
                holder = new DownloadingHolder(convertView);
                break;
            case 2:
                holder = new DownloadedHolder(convertView);
                break;
            default:
                holder = new LabelHolder(convertView);
                break;
        }
        return holder;
    }

    private int getLayoutResId(int viewType) {
        int layoutResId;
        switch (viewType) {
            case 1:
                layoutResId = R.layout.item_my_downloading;
                break;
            case 2:
                layoutResId = R.layout.item_my_downloaded;
                break;
            default:
                layoutResId = R.layout.item_my_download_label;
                break;
        }
        return layoutResId;
    }

    public void setItemListener(OnDownloadActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnDownloadActionListener {
        void onActionClick(View view, DownloadInfo data);
    }

    /**
     * Detaches the progress listener from every entry, header rows included, so later progress
     * callbacks no longer reach row holders. The list must be non-null here.
     */
    public void clearListeners() {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            DownloadInfo info = list.get(i);
            info.setListener(null);
        }
    }

    private class RemoveAnimationListener implements Animation.AnimationListener {

        private int position;
        private final DownloadInfo item;

        RemoveAnimationListener(int position) {
            this.position = position;
            // The entry is looked up when animateRemove is called, not when the animation ends.
            this.item = getDownloadInfo(position);
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // item is the entry found at position when the animation started. It is removed by
            // identity, so a reorder during the animation does not change which entry goes.
            DownloadInfo info = item;
            list.remove(info);
            // Regrouping rebuilds the headers, so a group left empty by this removal also loses
            // its header.
            refreshItems();
            notifyDataSetChanged();
            EBPostBarPluginDeleted event;
            // A finished download sends 1 with the event; any other state sends 2.
            if (info.getState() == DownloadManager.FINISH) {
                event = EBPostBarPluginDeleted.getInstance(info.getUrl(), 1);
            } else {
                event = EBPostBarPluginDeleted.getInstance(info.getUrl(), 2);
            }
            // The event goes to EventBus's default bus, and only after the list and the view have
            // been updated.
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    class DownloadingHolder extends DownloadViewHolder {
        /**
         * Exposed so that ActionClickListener can reach itemListener through the holder.
         */
        final DownloadListAdapter adapter = DownloadListAdapter.this;
        /**
         * These fields must keep having no initializers. bindViews runs from the superclass
         * constructor before subclass initializers, so an explicit "= null" would wipe what
         * bindViews set. For the same reason, adapter is still null while bindViews runs.
         */
        private TextView titleView;
        private ProgressBar progressBar;
        private TextView downloadedSizeView;
        private TextView totalSizeView;
        private TextView speedView;
        ImageView actionButton;
        private DownloadProgressListener currentListener;

        DownloadingHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bindViews() {
            titleView = (TextView) itemView.findViewById(R.id.downloading_title);
            progressBar = (ProgressBar) itemView.findViewById(R.id.downloading_pb);
            downloadedSizeView = (TextView) itemView.findViewById(R.id.downloaded_size);
            totalSizeView = (TextView) itemView.findViewById(R.id.total_size);
            speedView = (TextView) itemView.findViewById(R.id.download_speed);
            actionButton = (ImageView) itemView.findViewById(R.id.download_button);
            styleProgressBar(progressBar);
        }

        private void styleProgressBar(ProgressBar progressBar) {
            // The bar gets corners with a 5 dp radius, the app theme color for its progress and
            // cl_e6 for its track.
            int radius = ScreenUtil.dipToPx(5f);
            int trackColor = ContextCompat.getColor(context, R.color.cl_e6);
            TintUtils.setProgressBarColors(progressBar, radius, AppConfigManager.getInstance().getThemeColor(),
                    trackColor);
        }

        @Override
        void update(DownloadInfo info) {
            render(info);
        }

        private void render(DownloadInfo info) {
            titleView.setText(info.getFileName());
            // getProgress is multiplied by 100 and truncated, so 0.425 shows as 42.
            progressBar.setProgress((int) (info.getProgress() * 100));
            downloadedSizeView.setText(StorageUtil.formatSize(info.getDownloadLength()));

            // Placed next to downloadedSizeView, the row reads as the downloaded size, a slash,
            // then the total size.
            String totalSizeText = "/" + StorageUtil.formatSize(info.getTotalLength());
            totalSizeView.setText(totalSizeText);

            switch (info.getState()) {
                case DownloadManager.NONE:
                // NONE and PAUSE share the paused text and the continue icon.
                case DownloadManager.PAUSE: {
                    speedView.setText(R.string.my_download_paused);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setImageResource(R.drawable.btn_download_continue);
                }
                break;

                // No action button is shown.
                case DownloadManager.WAITING:
                    speedView.setText(R.string.my_download_waiting);
                    actionButton.setVisibility(View.GONE);
                    break;

                case DownloadManager.DOWNLOADING: {
                    // The speed is formatted with formatSize and given the suffix "/S".
                    String speedText = StorageUtil.formatSize(info.getNetworkSpeed()) + "/S";
                    speedView.setText(speedText);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setImageResource(R.drawable.btn_download_pause);
                }
                break;
                // Any state not listed above shows the error text and the failure icon.
                default: {
                    speedView.setText(R.string.my_download_error);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setImageResource(R.drawable.btn_download_failure);
                }
                break;
            }
        }

        @Override
        void prepare(DownloadInfo info) {
            // A new click listener on each bind ties the button to the entry this row now shows.
            actionButton.setOnClickListener(new ActionClickListener(this, info));
            // The holder remembers only its newest listener, so when a recycled row is bound to
            // another entry, the older entry's listener stops drawing here.
            currentListener = new DownloadProgressListener(this);
            info.setListener(currentListener);
        }

        private class DownloadProgressListener extends com.lzy.okserver.listener.DownloadListener {
            private DownloadingHolder holder;

            DownloadProgressListener(DownloadingHolder holder) {
                this.holder = holder;
            }

            @Override
            public void a(DownloadInfo downloadInfo) {
                // Only the listener most recently attached by prepare may redraw, so a recycled
                // row never shows another entry's progress.
                if (holder.currentListener == this) {
                    holder.render(downloadInfo);
                }
            }

            @Override
            public void b(DownloadInfo info) {
                // The entry is moved to just after labelPosition, or to the end when there is no
                // finished group; refreshItems then regroups the whole list by state before the
                // refresh.
                list.remove(info);
                if (labelPosition == defaultPosition) {
                    list.add(info);
                } else {
                    list.add(labelPosition + 1, info);
                }

                refreshItems();
                notifyDataSetChanged();
            }

            @Override
            public void a(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            }

        }
    }


    private class DownloadedHolder extends DownloadViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView sizeView;

        DownloadedHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bindViews() {
            titleView = (TextView) itemView.findViewById(R.id.downloaded_title);
            timeView = (TextView) itemView.findViewById(R.id.downloaded_time);
            sizeView = (TextView) itemView.findViewById(R.id.downloaded_size);
        }

        @Override
        void update(DownloadInfo info) {
            titleView.setText(info.getFileName());
            // Shows the finish time formatted by TimeUtils.formatDate and the total size, not the
            // downloaded length.
            timeView.setText(TimeUtils.formatDate(info.getDownloadFinishTime()));
            sizeView.setText(StorageUtil.formatSize(info.getTotalLength()));
        }
    }

    private class LabelHolder extends DownloadViewHolder {
        private TextView labelView;

        LabelHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bindViews() {
            labelView = (TextView) itemView.findViewById(R.id.label_text);
        }

        @Override
        void update(DownloadInfo info) {
            // Header rows carry only a state, so FINISH selects the finished title and any other
            // state selects the downloading title.
            labelView.setText(isFinished(info) ? R.string.my_download_finished : R.string.my_download_downloading);
        }

    }

    /**
     * Each row type binds its views once, in the constructor, and renders per position through
     * update. prepare defaults to a no-op, so only downloading rows attach listeners.
     */
    private abstract class DownloadViewHolder {
        protected View itemView;

        DownloadViewHolder(View convertView) {
            itemView = convertView;
            bindViews();
        }

        abstract void bindViews();

        abstract void update(DownloadInfo info);

        void prepare(DownloadInfo info) {
            // Empty implementation
        }
    }
}
