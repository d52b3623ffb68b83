package com.zallarix.ccplayer.servicemodules.browserimages;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.photowall.models.YellowPhoto;

class YellowPageChangeListener implements ViewPager.OnPageChangeListener {
	final BrowserYellowImageActivity activity;

	YellowPageChangeListener(BrowserYellowImageActivity browserYellowImageActivity) {
		activity = browserYellowImageActivity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.loadAnimations();
		String intro = "";
		// The size check skips intro lookups for pages past the photo list's length. Entries from
		// "urls" come ahead of the photos, so the photo index is the page less their count.
		int index = activity.photoList != null && activity.photoList.getData() != null ? position - (activity.imageInfos.size() - activity.photoList.getData().size()) : -1;
		if(index >= 0 && activity.photoList.getData().size() > index && activity.photoList.getData().get(index) != null){
			intro = activity.photoList.getData().get(index).getIntro();
		}
		if (TextUtils.isEmpty(intro)) {
			activity.introView.setVisibility(View.GONE);
		} else {
			activity.introView.setVisibility(View.VISIBLE);
			activity.introView.setText(intro);
		}
        activity.viewedPositions.add(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
