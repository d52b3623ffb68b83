/*
 * Extends the me page: it requests the extend configuration when AppConfigManager has none, puts a
 * red point on the download tab, and refreshes the tab layout in response to EventBus events.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostBarPluginDeleted;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.discovery.events.DiscoveryEvents;
import com.zallarix.ccplayer.servicemodules.discovery.models.Extend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GLMeFragment extends MeFragment implements View.OnClickListener {

	private Extend extendConfig;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView(View view) {
		super.findView(view);
	}

	@Override
	protected void bindData() {
		super.bindData();
		// A null cached config triggers a request whose result goes to an ExtendCallback holding
		// this fragment.
		extendConfig = AppConfigManager.getInstance().getExtend();
		if(extendConfig == null){
			ApiRequests.getExtendConfig(this,0, new ExtendCallback(this));
		}
		// The red point needs both the unread-downloads setting and a positive download count; a
		// set flag with a count of 0 shows nothing.
		boolean isSettinged=AppSettings.hasUnreadDownloads();
		int downloadCount=tabLayout.getDownloadCount();
		if(isSettinged&&downloadCount>0){
			tabLayout.showRedPoint("myDownload");
		}
	}

	@Override
	public void refresh() {
		// Refreshing this page only rebinds the current account.
		bindAccount(account);
	}

	public void postExtendEvent(Extend extend){
		// Wraps the config in a discovery event and posts it on the default bus for other
		// subscribers.
		EventBus.getDefault().post(DiscoveryEvents.buildExtendEvent(extend));
	}

	public void setupTitleBar() {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EBPostBarPluginDeleted deleted){
		// Only a deleted plugin whose previous state was 1 changes the tab layout; other states
		// are ignored.
		if(deleted.getStateBefore() == 1){
			refreshTabLayout();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(com.lzy.okserver.a.a_2 event){
		if(event.a == 3 && !event.b.getUrl().contains("")){
			// Persisting the flag lets bindData show the red point again on a later bind.
			AppSettings.setHasUnreadDownloads(true);
			tabLayout.showRedPoint("myDownload");
			refreshTabLayout();
		}
	}

}
