/*
 * Relays EmotionsPageView page events to the keyboard's indicatorView: a group's page count sets
 * the indicator count, and a selected or scrolled local page moves the highlight. Init and
 * page-count events are logged when debug logging is on.
 */
package com.zallarix.widget.emotionkbd;

import com.zallarix.util.AppLogger;

class PageListener implements EmotionsPageView.PageCallback
{
    final EmotionKeyBoard keyboard;

     PageListener(EmotionKeyBoard keyboard)
     {
         this.keyboard = keyboard;
     }

    public void onInitFinished(int data)
    {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("", (new StringBuilder()).append("lh-- initfinished ").append(data).toString());
        }
        keyboard.indicatorView.initIndicator(data);
    }

    public void onPageChanged(int data)
    {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("", (new StringBuilder()).append("lh-- pagechanged ").append(data).toString());
        }
        keyboard.indicatorView.setIndicatorCount(data);
    }

    public void onPageSelected(int data)
    {
        keyboard.indicatorView.selectIndicator(data);
    }

    public void onPageScrolled(int data, int datas)
    {
        keyboard.indicatorView.moveIndicator(data, datas);
    }
}
