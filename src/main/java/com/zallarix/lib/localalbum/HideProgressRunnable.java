/*
 * Hides its listener's progress bar; the load-failure callback posts it to the UI thread.
 */
package com.zallarix.lib.localalbum;

import android.view.View;

class HideProgressRunnable implements Runnable 
{
    final ImageLoadListener owner;
    
    HideProgressRunnable(ImageLoadListener loadListener)
    {
        owner = loadListener;
    }
    
    @Override
    public void run() 
    {
        owner.progressBar.setVisibility(View.GONE);
    }
}
