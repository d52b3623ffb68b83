/*
 * Fills the browser's shared titleBar and bottomTitleBar fields from its image window view, loads
 * the animations and shows the bars. Every click listener calls straight back into the activity,
 * and the confirm label takes the pick count from NetworkManager as it stands when run executes.
 */
package com.zallarix.lib.localalbum;

import android.view.View;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

/**
 * Sets up the browser's bars once the first page is laid out: the top bar's back button and
 * check mark (pick or unpick the image shown), the bottom bar's original-size toggle and confirm
 * button (return the picks and close the picker too).
 */
class ShowCompleteHandler implements Runnable {

    final BrowserAlbumLargeImagesActivity activity;

    ShowCompleteHandler(BrowserAlbumLargeImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // These fields are read by the activity later and by ScaleTopInListener and
        // ScaleBottomInListener, which skip their work while they are null.
        activity.titleBar = activity.imageWindowView.topTitleBar;
        activity.bottomTitleBar = activity.imageWindowView.bottomTitleBar;
        activity.loadAnimations();
        activity.imageWindowView.setBarsVisible(true, true);

        activity.titleBar.setTitle("");
        activity.titleBar.setRightImage(R.drawable.choose_image_selector);
        activity.titleBar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        activity.titleBar.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toggleSelection();
            }
        });
        activity.bottomTitleBar.setLeftImage(R.drawable.selector_src_);
        // The original-size toggle starts in the activity's current isSrc state.
        activity.bottomTitleBar.getLeftIv().setSelected(activity.isSrc);
        activity.bottomTitleBar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toggleOriginal();
            }
        });
        // With 3 picks the button shows the count in parentheses, "确定(3)", and its text is marked
        // selected; with none it shows the confirm string, unselected.
        int picked = NetworkManager.getInstance().getSelectedImages().size();
        activity.bottomTitleBar.setRightBtnTxt(picked > 0 ? "确定(" + picked + ")" : AppInfoUtil.getString2(R.string.confirm));
        activity.bottomTitleBar.getRightTv().setSelected(picked > 0);
        activity.bottomTitleBar.setRightTextButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with nothing picked does nothing; finishRequested is set before finish so
                // it is already true when closing runs.
                if (!NetworkManager.getInstance().getSelectedImages().isEmpty()) {
                    activity.finishRequested = true;
                    activity.finish();
                }
            }
        });
        activity.updateRightImageState(activity.imagePosition);
        activity.updateOriginalText();
        // Paging is turned on only after both bars are wired.
        activity.viewPager.setEnabled(true);
    }
}
