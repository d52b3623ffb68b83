/*
 * Turns a tool bar selection into a page selection on the keyboard's pageView, passing the button
 * position unchanged.
 */
package com.zallarix.widget.emotionkbd;

class ToolBarListener  implements EmotionsToolBarView.ToolBarCallback
{
    final EmotionKeyBoard keyboard;

    ToolBarListener(EmotionKeyBoard keyboard)
    {
        this.keyboard = keyboard;
    }

    public void onToolSelected(int data)
    {
        keyboard.pageView.setPageSelect(data);
    }
}
