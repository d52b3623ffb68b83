/*
 * Lays the emotions of every group across one pager, each page a GridView with its own adapter,
 * with groups following one another page by page. setEmotionPageSet takes the groups and posts a
 * rebuild, which recycles the old adapters' bitmaps, slices each group into pages and sizes the
 * cells from the pager's height. That height may still be 0 at that point, so onSizeChanged sizes
 * the cells again once it is known. The view is every adapter's listener and passes taps on to all
 * added listeners.
 */
package com.zallarix.widget.emotionkbd;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.zallarix.ccplayer.servicemodules.emoji.Emotion;
import com.zallarix.ccplayer.servicemodules.emoji.EmotionGroup;
import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;
import com.zallarix.widget.emotionkbd.adapter.EmotionAdapter;
import com.zallarix.widget.emotionkbd.callback.OnEmotionClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the emotions of all groups, one grid a page. A tap on an emotion goes to every
 * listener in emotionClickListeners; page changes go to the callback (indicator) through
 * PageChangeListener.
 */
public class EmotionsPageView extends ViewPager implements OnEmotionClickListener {

    /**
     * Replaced by setEmotionPageSet; pages and adapters are built from it in group order and stay
     * index-aligned.
     */
    List<EmotionGroup> groups = new ArrayList<EmotionGroup>();
    int currentPage;
    PageCallback callback;
    List<OnEmotionClickListener> emotionClickListeners = new ArrayList<OnEmotionClickListener>();
    final List<GridView> pages = new ArrayList<GridView>();
    final List<EmotionAdapter> adapters = new ArrayList<EmotionAdapter>();

    public EmotionsPageView(Context context) {
        this(context, null);
    }

    public EmotionsPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new PageChangeListener(this));
    }

    public interface PageCallback {
        void onInitFinished(int pageCount);

        void onPageChanged(int pageCount);

        void onPageSelected(int page);

        void onPageScrolled(int from, int to);
    }

    public void setCallback(PageCallback callback) {
        this.callback = callback;
    }

    public void addEmotionClickListener(OnEmotionClickListener listener) {
        emotionClickListeners.add(listener);
    }

    public void setEmotionPageSet(EmotionPageSet pageSet) {
        groups = pageSet.builder.getGroups();
        // Posted, so the rebuild runs later on the view's message queue rather than inside this
        // call.
        post(new PageRefreshRunnable(this));
    }

    int getPageCount(EmotionGroup group) {
        int size = group.getPageSize();
        // Ceiling division with at least one page: 45 emotions at 20 a page give (45 + 19) / 20 =
        // 3 pages, and an empty group still gives one empty page.
        return Math.max(1, (group.emotions.size() + size - 1) / size);
    }

    /** Builds one grid a page, each small-emotion page ending with the delete key. */
    void refreshPages() {
        for (EmotionAdapter adapter : adapters) {
            // The old adapters release their bitmaps before they are dropped.
            adapter.recycleBitmaps();
        }
        pages.clear();
        adapters.clear();
        for (EmotionGroup group : groups) {
            int size = group.getPageSize();
            for (int page = 0; page < getPageCount(group); page++) {
                // Page 2 of those 45 takes items 40 to 44. The copy lets the delete key be added
                // without touching the group's own list.
                List<Emotion> items = new ArrayList<Emotion>(group.emotions.subList(page * size,
                        Math.min(group.emotions.size(), (page + 1) * size)));
                if (group.withDelete) {
                    // The delete key comes after the page's slice, so such a page holds one item
                    // more than its slice.
                    items.add(EmotionManager.createDeleteEmotion());
                }
                EmotionAdapter adapter = new EmotionAdapter(getContext(), items);
                adapter.setListener(this);
                GridView grid = new GridView(getContext());
                grid.setNumColumns(group.columns);
                grid.setAdapter(adapter);
                pages.add(grid);
                adapters.add(adapter);
            }
        }
        // Sized before the pager adapter is set; with a height of 0 this does nothing and
        // onSizeChanged catches up later.
        sizeItems(getHeight());
        setAdapter(new PagesAdapter());
        currentPage = 0;
        if (callback != null && !groups.isEmpty()) {
            // Reports only the first group's page count, because the pager starts there.
            callback.onInitFinished(getPageCount(groups.get(0)));
        }
    }

    /** Turns to the first page of the group at index. */
    public void setPageSelect(int index) {
        int page = 0;
        // Sums the page counts of the groups before index: with groups of 3 and 2 pages, index 1
        // turns to page 3.
        for (int i = 0; i < index && i < groups.size(); i++) {
            page += getPageCount(groups.get(i));
        }
        // No animation, so the jump does not scroll through the pages in between.
        setCurrentItem(page, false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sizeItems(h);
    }

    private void sizeItems(int height) {
        if (height <= 0) {
            return;
        }
        int index = 0;
        for (EmotionGroup group : groups) {
            // Walks groups and pages in the same order as refreshPages, so index matches the
            // adapter built for that page; the bound stops the loop when groups changed but the
            // pages are not rebuilt yet.
            for (int page = 0; page < getPageCount(group) && index < adapters.size(); page++) {
                // The cell height is the pager height divided by the group's rows: 300 px with 3
                // rows gives 100 px cells and 25 as the second value.
                int itemHeight = height / group.rows;
                adapters.get(index).setItemSize(itemHeight, itemHeight / 4);
                // The grid keeps the cells it made before the size was known at 0 px; setting its adapter again drops them.
                pages.get(index).setAdapter(adapters.get(index));
                index++;
            }
        }
    }

    @Override
    public void onEmotionSelected(ImageView imageView, Emotion emotion) {
        // A copy is iterated, so a listener that adds or removes listeners during the call does
        // not break the loop.
        for (OnEmotionClickListener listener : new ArrayList<OnEmotionClickListener>(emotionClickListeners)) {
            listener.onEmotionSelected(imageView, emotion);
        }
    }

    @Override
    public void onToolBtnSelected(int index) {
        for (OnEmotionClickListener listener : emotionClickListeners) {
            listener.onToolBtnSelected(index);
        }
    }

    class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The prebuilt grid itself is the page key, which is why isViewFromObject compares by
            // identity.
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
