/*
 * Wraps EmotionsPageView.refreshPages as a Runnable so it can be posted or queued.
 */
package com.zallarix.widget.emotionkbd;

class PageRefreshRunnable implements Runnable{


    final EmotionsPageView view;

    PageRefreshRunnable(EmotionsPageView view)
    {
        this.view = view;
    }

    public void run()
    {
        this.view.refreshPages();
    }
}
