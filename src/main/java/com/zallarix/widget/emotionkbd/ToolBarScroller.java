/*
 * Scrolls the tool bar's horizontal scroll view for the button at position. Any existing scroll is
 * reset to the start; otherwise the view scrolls just far enough to show that button's right edge.
 */
package com.zallarix.widget.emotionkbd;

class ToolBarScroller implements Runnable
{
    final EmotionsToolBarView toolBar;
    final int position;

    ToolBarScroller(EmotionsToolBarView toolBar,int position)
    {
        this.toolBar = toolBar;
        this.position = position;
    }

    public void run()
    {
        int j = this.toolBar.scrollView.getScrollX();
        if (0 < j)
        {
            this.toolBar.scrollView.scrollTo(0, 0);
        }
        else
        {
            int m = this.toolBar.container.getChildAt(this.position).getRight();
            int width = this.toolBar.scrollView.getWidth();
            int visibleRight = j + width;
            // Scrolls only when the child's right edge reaches past the visible right edge.
            if (m > visibleRight) {
                // Scroll x is not positive here, so e.g. width 400 and child right 520 scroll to
                // 120.
                this.toolBar.scrollView.scrollTo(m - visibleRight, 0);
            }
        }
    }
}
