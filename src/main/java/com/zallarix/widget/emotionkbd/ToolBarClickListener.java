/*
 * Click handler for one tool bar button that passes its fixed position to every ToolBarCallback
 * registered on the EmotionsToolBarView, in list order. With no callbacks the click does nothing.
 */
package com.zallarix.widget.emotionkbd;

import android.view.View;

import java.util.Iterator;

class ToolBarClickListener implements View.OnClickListener
{
       final EmotionsToolBarView toolBar;
      final int position;

      ToolBarClickListener(EmotionsToolBarView toolBar,int position)
      {
          this.toolBar = toolBar;
          this.position = position;
      }

        public void onClick(View v)
        {
            if ((this.toolBar.callbacks == null) || (this.toolBar.callbacks.isEmpty())) {
                return;
            }
            Iterator callbackIterator = this.toolBar.callbacks.iterator();
            while (callbackIterator.hasNext())
            {
                ((EmotionsToolBarView.ToolBarCallback)callbackIterator.next()).onToolSelected(this.position);
            }
        }

}
