/*
 * Runs on a background thread. It deletes the fragment's cache directories and the network disk
 * cache, then sends the size back to the UI thread through CacheClearedNotifier.
 */
package com.zallarix.ccplayer.servicemodules.setting.fragments;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.util.files.CacheUtil;

class ClearCacheRunnable implements Runnable {

    final ClearCacheClickListener listener ;

    ClearCacheRunnable(ClearCacheClickListener listener){
        this.listener = listener ;
    }

    @Override
    public void run() {
        if(listener.fragment.getActivity() != null) {
            // The size is measured before deleting, so the figure reported is the amount that was
            // freed.
            final String size = CacheUtil.getCacheSize(listener.fragment.getActivity(), listener.fragment.cacheDirs);
            CacheUtil.clearCacheDirs(listener.fragment.getActivity(), listener.fragment.cacheDirs);
            NetworkManager.getInstance().clearDiskCache(true);
            // The activity is checked again because the fragment may detach while the files are
            // being deleted.
            if(listener.fragment.getActivity() != null) {
                listener.fragment.getActivity().runOnUiThread(new CacheClearedNotifier(this , size));
            }
        }
    }
}
