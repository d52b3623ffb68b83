package com.zallarix.lib.localalbum;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.zallarix.lib.imagecache.ImageLoader;

/**
 * Pauses and resumes one of two loaders while an AbsListView scrolls, then forwards every event to
 * the optional delegate.
 */
public class PauseOnScrollListener implements OnScrollListener {

    private final OnScrollListener delegate;

    private final boolean pauseOnTouchScroll;
    private final boolean pauseOnFling;

    private ImageLoader pauseController;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;


    /**
     * @param pauseController PauseOnScrollListener - controller pauses and resumes ImageLoader
     * @param pauseOnTouchScroll Whether {@link ImageLoader#pause() pause ImageLoader} during touch scrolling
     * @param pauseOnFling whether {@link ImageLoader#pause() pause ImageLoader} during fling
     */
    public PauseOnScrollListener(ImageLoader pauseController, boolean pauseOnTouchScroll, boolean pauseOnFling) {
        this(pauseController, pauseOnTouchScroll, pauseOnFling, null);
    }

    /**
     * @param pauseController PauseOnScrollListener - controller pauses and resumes ImageLoader
     * @param pauseOnTouchScroll Whether {@link ImageLoader#pause() pause ImageLoader} during touch scrolling
     * @param pauseOnFling whether {@link ImageLoader#pause() pause ImageLoader} during fling
     * @param customListener Your custom {@link OnScrollListener} for {@link android.widget.AbsListView}
     */
    public PauseOnScrollListener(ImageLoader pauseController, boolean pauseOnTouchScroll, boolean pauseOnFling, OnScrollListener customListener) {
        this.pauseController = pauseController;
        this.pauseOnTouchScroll = pauseOnTouchScroll;
        this.pauseOnFling = pauseOnFling;
        delegate = customListener;
    }


    public PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader imageLoader, boolean pauseOnTouchScroll, boolean pauseOnFling) {
        this(imageLoader, pauseOnTouchScroll, pauseOnFling, null);
    }

    /**
     * @param imageLoader instance for controlling
     * @param pauseOnTouchScroll Whether {@link ImageLoader#pause() pause ImageLoader} during touch scrolling
     * @param pauseOnFling whether {@link ImageLoader#pause() pause ImageLoader} during fling
     * @param customListener Your custom {@link OnScrollListener} for {@link android.widget.AbsListView}
     */
    public PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader imageLoader, boolean pauseOnTouchScroll, boolean pauseOnFling, OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnTouchScroll = pauseOnTouchScroll;
        this.pauseOnFling = pauseOnFling;
        delegate = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                if (pauseController != null) {
                    pauseController.resume();
                }else if (imageLoader != null) {
                    imageLoader.resume();
                }
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Whichever loader the listener was built with is paused when pause on touch
                // scroll is true.
                if (pauseOnTouchScroll) {
                    if (pauseController != null) {
                        pauseController.pause();
                    }
                    else if (imageLoader != null) {
                        imageLoader.pause();
                    }
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                // Same branching as touch scroll, under pauseOnFling.
                if (pauseOnFling) {
                    if (pauseController != null) {
                        pauseController.pause();
                    }else if (imageLoader != null) {
                        imageLoader.pause();
                    }
                }
                break;
        }
        if (delegate != null) {
            delegate.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (delegate != null) {
            delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

}
