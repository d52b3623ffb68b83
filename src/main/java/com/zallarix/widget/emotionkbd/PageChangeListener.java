/*
 * Maps a ViewPager page index, which runs across all emotion groups back to back, to a group and a
 * page inside it, then tells the view's PageCallback and emotion listeners. Comparing the new page
 * with currentPage, the last page seen, tells a move inside a group from a jump in from another
 * group.
 */
package com.zallarix.widget.emotionkbd;

import android.support.v4.view.ViewPager;

import com.zallarix.ccplayer.servicemodules.emoji.EmotionGroup;
import com.zallarix.widget.emotionkbd.callback.OnEmotionClickListener;

import java.util.Iterator;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
        final EmotionsPageView view;

        PageChangeListener(EmotionsPageView view)
        {
            this.view = view;
        }


    public void onPageSelected(int data)
    {
        if (this.view.currentPage < 0) {
            this.view.currentPage = 0;
        }
        // i ends as the first global page of the matching group and j as its index; e.g. groups of
        // 3, 2 and 4 pages with page 4 selected stop at j = 1, i = 3, local page 1.
        int i = 0;
        int j = 0;
        // walk the groups up to the one that holds the selected page
        Iterator groupIterator = this.view.groups.iterator();
        while (groupIterator.hasNext())
        {
            int k = this.view.getPageCount((EmotionGroup)groupIterator.next());
            if (i + k <= data)
            {
                i += k;
                j++;
                continue;
            }
            if (this.view.callback != null) {
                // k, the selected group's page count, is reported on every selection.
                this.view.callback.onPageChanged(k);
            }
            // The previous page lay after this group: select the new local page and the group's
            // tool button.
            if (this.view.currentPage - i >= k)
            {
                if ((data - i >= 0) && (this.view.callback != null)) {
                    this.view.callback.onPageSelected(data - i);
                }
                if ((this.view.emotionClickListeners != null) && (!this.view.emotionClickListeners.isEmpty()))
                {
                    Iterator listenerIterator = this.view.emotionClickListeners.iterator();
                    while (listenerIterator.hasNext())
                    {
                        ((OnEmotionClickListener)listenerIterator.next()).onToolBtnSelected(j);
                    }
                }
            }
            else
            {
                // The previous page lay before this group: select local page 0 and the group's
                // tool button.
                if (this.view.currentPage - i < 0)
                {
                    if (this.view.callback != null) {
                        this.view.callback.onPageSelected(0);
                    }
                    if ((this.view.emotionClickListeners != null) && (!this.view.emotionClickListeners.isEmpty()))
                    {
                        Iterator listenerIterator = this.view.emotionClickListeners.iterator();
                        while (listenerIterator.hasNext())
                        {
                            ((OnEmotionClickListener)listenerIterator.next()).onToolBtnSelected(j);
                        }
                    }
                }
                else
                {
                    // Same group: report a move from the old to the new local page.
                    if (this.view.callback != null) {
                        this.view.callback.onPageScrolled(this.view.currentPage - i, data - i);
                    }
                }
            }
            break;
        }
        // Stored even when no group holds the page.
        this.view.currentPage = data;
    }

    public void onPageScrollStateChanged(int data)
    {
    }

    public void onPageScrolled(int data, float datas, int datass)
    {
    }
}
