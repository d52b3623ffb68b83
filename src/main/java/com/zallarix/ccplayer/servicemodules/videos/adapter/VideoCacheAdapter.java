/*
 * Lists download cache entries and drives them through the DownloadManager taken from
 * DownloadService. Each row's ViewHolder binds a VideoCache, gives unfinished downloads a
 * DownloadListenerImpl so callbacks redraw the row, and turns status icon taps into manager calls
 * or ItemActionListener actions. Removal empties the list and notifies at once, then hands task
 * and table cleanup to ClearCacheTask or DeleteCacheTask through AppContext.executeTask; those
 * tasks refresh the activity afterwards.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.zallarix.ccplayer.servicemodules.videos.activities.VideosCacheActivity;
import com.zallarix.ccplayer.servicemodules.videos.models.VideoCache;
import com.zallarix.lib.localalbum.SystemAlbumSelectedActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.TintUtils;
import com.jiajiu.yxdm.R;
import com.lzy.okserver.listener.DownloadListener;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频下载列表
 */
public class VideoCacheAdapter extends BaseListAdapter<VideoCache> {

	/**
	 * Taken once in the constructor; every task removal and status call in these classes goes
	 * through it.
	 */
	private final DownloadManager downloadManager;
	/**
	 * Package-private so VideoItemClickListener can report to it; while null, actions are dropped.
	 */
	ItemActionListener itemActionListener;

	public VideoCacheAdapter(Context context, List<VideoCache> list) {
		super(context, list);
		downloadManager = DownloadService.getDownloadManager();
	}

	private void initProgressBar(ProgressBar progressBar) {
		// Called once per new ViewHolder; passes a 5dp width, the app theme color and cl_e6 to
		// TintUtils.setProgressBarColors.
		int roundWidth = ScreenUtil.dipToPx(5.0F);
		int defaultColor = ContextCompat.getColor(context, R.color.cl_e6);
		TintUtils.setProgressBarColors(progressBar, roundWidth,
				AppConfigManager.getInstance().getThemeColor(), defaultColor);
	}

	/**
	 * Offers a single-entry dialog for one item; entries with no URL get no dialog. A finished
	 * item offers deleting the file instead of the task.
	 */
	public void showDeleteDialog(VideoCache cache, int index) {
		DownloadInfo info = cache.getDownloadInfo();
		if (info.getUrl() == null) {
			return;
		}
		
		String[] actionName = null;
		// Only the label depends on state; the dialog listener reports action 2 either way, so
		// what is deleted is up to the ItemActionListener.
		if (info.getState() == DownloadManager.FINISH) 
			actionName = new String[] {AppInfoUtil.getString2(R.string.delete_file)};
		else
			actionName = new String[] {AppInfoUtil.getString2(R.string.delete_task)};

		((BaseActivity) context).showMiddleDialog(actionName, new VideoItemClickListener(this, cache, index));
	}

	private void handleStatusClick(VideoCache object, int position){
		DownloadManager manager = downloadManager;
		DownloadInfo info = object.getDownloadInfo();
		// NONE, PAUSE and ERROR report action 0 and FINISH reports action 1, each only when a
		// listener is set; DOWNLOADING calls the manager with the task key, and WAITING or any
		// other state does nothing.
		switch (info.getState()) {
		case DownloadManager.NONE:
		case DownloadManager.PAUSE:
		case DownloadManager.ERROR:
			if(itemActionListener != null){
				itemActionListener.onItemAction(object, position, 0);
			}
			break;
		case DownloadManager.DOWNLOADING:
			manager.a(info.getTaskKey());
			break;
		case DownloadManager.FINISH:
			if(itemActionListener != null){
				itemActionListener.onItemAction(object, position, 1);
			}
			break;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when none is offered, and its holder is kept as the view tag for
		// reuse; bind runs every time because a recycled row may now show another item.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_video_cache_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bind(getItem(position), position);
		return convertView;
	}

	/**
	 * Only finished items can be played, and nothing happens without an item action listener.
	 */
	public void playCache(VideoCache cache, int position) {
		if (itemActionListener != null) {
			DownloadInfo info = cache.getDownloadInfo();
			if (info.getState() == DownloadManager.FINISH) {
				StatisticsUtil.onEvent(context, "sp_lx_bf");
				itemActionListener.onItemAction(cache, position, 1);
			}
		}
	}

	/**
	 * Also the click listener for its own status icon, so a tap uses the cache and position stored
	 * by the last bind.
	 */
	private class ViewHolder implements View.OnClickListener{
		private TextView titleView;
		private TextView speedView;
		private TextView statusView;
		private ProgressBar progressBar;
		private ImageView coverView;
		private ImageView statusIcon;
		VideoCache cache;
		int position;

		ViewHolder(View convertView) {
			titleView = (TextView) convertView.findViewById(R.id.titleTextView);
			speedView = (TextView) convertView.findViewById(R.id.speedTextView);
			statusView = (TextView) convertView
					.findViewById(R.id.statusTextView);
			progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			coverView = (ImageView) convertView
					.findViewById(R.id.coverImageView);
			statusIcon = (ImageView) convertView
					.findViewById(R.id.statusImageView);
			initProgressBar(progressBar);
		}

		void bind(VideoCache object, int itemPosition){
			cache = object;
			position = itemPosition;
			RecommendData cover = object.getRecommendData();
			if (cover != null) {
				titleView.setText(cover.getTitle());
			}
			if (cover != null) {
				ImageUrlBuilder.displayImage(
						coverView, 
						cover.getPicUrl(),
						cover.getPicUrl().getUrl(),
						R.drawable.lose_img, 
						ScreenUtil.dipToPx(100.0F), 
						ScreenUtil.dipToPx(75.0F)
				);
			}

			statusIcon.setOnClickListener(this);
			DownloadInfo info = object.getDownloadInfo();
			if (info.getState() == DownloadManager.FINISH) {
				// Finished downloads get their listener cleared; others get a new
				// DownloadListenerImpl whose callbacks call updateStatus.
				info.setListener(null);
			} else {
				DownloadListenerImpl listener = new DownloadListenerImpl();
				listener.a(this);
				info.setListener(listener);
			}
			updateStatus(info);
		}

		void updateStatus(DownloadInfo info){
			statusView.setText(info.getStatusFormatString());
			switch (info.getState()) {
			case DownloadManager.NONE:
			case DownloadManager.PAUSE:
				progressBar.setVisibility(View.VISIBLE);
				speedView.setVisibility(View.GONE);
				// The cast truncates: a progress of 0.456 gives 45.
				progressBar.setProgress((int) (info.getProgress() * 100));
				statusIcon.setImageResource(R.drawable.icon_download);
				break;
				
			case DownloadManager.WAITING:
			case DownloadManager.DOWNLOADING:
				progressBar.setVisibility(View.VISIBLE);
				speedView.setVisibility(View.VISIBLE);
				progressBar.setProgress((int) (info.getProgress() * 100));
				speedView.setText(info.getSpeedFormatString());
				statusIcon.setImageResource(R.drawable.icon_pause_download);
				break;
				
			// Finished items hide progress and speed and show the video icon, matching
			// handleStatusClick, which reports FINISH as action 1.
			case DownloadManager.FINISH:
				progressBar.setVisibility(View.GONE);
				speedView.setVisibility(View.GONE);
				statusIcon.setImageResource(R.drawable.icon_video);
				break;
				
			case DownloadManager.ERROR:
				progressBar.setVisibility(View.GONE);
				speedView.setVisibility(View.GONE);
				statusIcon.setImageResource(R.drawable.icon_download);
				break;
				
			// States not listed show progress and speed like a running download but keep the
			// download icon.
			default:
				progressBar.setVisibility(View.VISIBLE);
				speedView.setVisibility(View.VISIBLE);
				progressBar.setProgress((int) (info.getProgress() * 100));
				speedView.setText(info.getSpeedFormatString());
				statusIcon.setImageResource(R.drawable.icon_download);
				break;
			}
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.statusImageView) {
				handleStatusClick(cache, position);
			}
		}
	}

	/**
	 * 打开下载的文件目录
	 */
	public void openDownloadFolder(DownloadInfo info) {
		SystemAlbumSelectedActivity.start(context , info.getTargetPath());
	}

	/**
	 * 开始下载
	 */
	public void resumeDownload(DownloadInfo info) {
		DownloadManager manager = downloadManager;
		// Branches on whether the temp file at getTempPath still exists; each branch makes a
		// different manager call keyed by the task key.
		File temp = new File(info.getTempPath());
		if (!temp.exists()) {
			manager.c(info.getTaskKey());
		} else {
			manager.a(info.getFileName(), info.getTaskKey(),
					info.getRequest(), info.getListener(), false, info.getDownloadType());
		}
	}


	@Override
	public void clear() {
		// Copies the items first, so the background task holds its own list after the adapter's
		// list is emptied and redrawn.
		List<VideoCache> objects = new ArrayList<VideoCache>();
		final int size = list.size();
		for (int i=0; i<size; i++) {
			objects.add(getItem(i));
		}

		list.clear();
		notifyDataSetChanged();

		final DownloadManager manager = downloadManager;
		AppContext.getInstance().executeTask(new ClearCacheTask(this, objects, manager));
	}

	/**
	 * position must be cache's index in the list; the row leaves the view at once and its task and
	 * table row are removed in the background.
	 */
	public void removeCache(VideoCache cache, int position){
		list.remove(position);
		notifyDataSetChanged();
		deleteCacheFiles(cache);
	}

	/**
	 * 删除缓存文件和数据库信息
	 */
	private void deleteCacheFiles(VideoCache cache) {
		DownloadInfo info = cache.getDownloadInfo();
		RecommendData data = cache.getRecommendData();
		DownloadManager manager = downloadManager;
		AppContext.getInstance().executeTask(new DeleteCacheTask(this, manager, info, data));
	}

	/**
	 * Detaches every item's listener so download callbacks stop updating holders; bind attaches
	 * new ones for unfinished items.
	 */
	public void clearListeners() {
		for (int i = 0, size = list.size(); i < size; i++) {
			list.get(i).getDownloadInfo().setListener(null);
		}
	}

	public void setItemActionListener(ItemActionListener l) {
		itemActionListener = l;
	}

	/**
	 * action is 0 from a status tap on a NONE, PAUSE or ERROR item, 1 from a status tap on or
	 * playCache of a FINISH item, and 2 from the delete dialog.
	 */
	public interface ItemActionListener{
		void onItemAction(VideoCache cache, int position, int action);
	}

	/**
	 * Each callback redraws a ViewHolder from the given DownloadInfo; b also calls refresh, so
	 * context must be a VideosCacheActivity.
	 */
	private class DownloadListenerImpl extends DownloadListener{
		@Override
		public void a(DownloadInfo info) {
			((ViewHolder) a()).updateStatus(info);
		}

		@Override
		public void b(DownloadInfo info) {
			((ViewHolder) a()).updateStatus(info);
			((VideosCacheActivity) VideoCacheAdapter.this.context).refresh();
		}

		@Override
		public void a(DownloadInfo info, String message, Exception e) {
			((ViewHolder) a()).updateStatus(info);
		}
	}
}
