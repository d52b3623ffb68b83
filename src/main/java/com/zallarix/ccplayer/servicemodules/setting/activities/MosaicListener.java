/*
 * Reacts to events from the screenshot editing view: tool changes show or hide the screenshot
 * screen's bars after a delay, and pointer count changes keep a flag recording whether a touch is
 * in progress.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import com.zallarix.ccplayer.servicemodules.setting.MosaicView;

/** 截屏图片编辑监听器 */
class MosaicListener implements MosaicView.OnMosaicEventListener {
    /** Activity对象 */
    final ScreenShotActivity activity;
    /** 马赛克是否被激活 */
    boolean isMosaicActive;

    /**
     * 截屏图片编辑监听器构造方法
     * 
     * @param activity
     *            Activity对象
     */
    MosaicListener(ScreenShotActivity activity) {
        this.activity = activity;
        isMosaicActive = false;
    }

    @Override
    public void onToolSelected(int newTool) {
        // Tool 0 hides the bars and tool 1 shows them; any other value changes nothing.
        switch (newTool) {
        case 0:
            activity.hideBarsDelayed();
            break;
        case 1:
            activity.showBarsDelayed();
            break;
        }
    }

    @Override
    public void onPointerCountChanged(int pointerCount) {
        if (!isMosaicActive && pointerCount > 0) {
            isMosaicActive = true;
        } else if (isMosaicActive && pointerCount == 0) {
            isMosaicActive = false;
        }
    }
}
