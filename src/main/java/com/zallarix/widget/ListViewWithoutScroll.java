/*
 * Shows adapter views as children of a vertical LinearLayout with divider Views between them, so a
 * grouped list grows with its content instead of scrolling. refreshViews rebuilds every child when
 * the adapter is set, when its data changes, or when the block style is set; other setters only
 * apply at the next rebuild. Without blockSizes, items go straight into this layout. With
 * blockSizes, consecutive items are split into group containers that can have spacing, a
 * background and dividers. Each item reports its adapter position to the click and long-click
 * listeners, with null in place of the AdapterView.
 */
package com.zallarix.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

// 用LinearLayout代替ListView，用于需要分组并带有分割线的列表。
// 高度随内容而定，便可以和其它组件随着一起滑动。
public class ListViewWithoutScroll extends LinearLayout {
    private static int defaultMarginLeft = ScreenUtil.dipToPx(0f);
    private static final int defaultDividerHeight = ScreenUtil.dipToPx(0.5f);
    Adapter adapter = null;

    /**
     * Item counts per group in adapter order, e.g. {2,3} puts items 0-1 in the first group and 2-4
     * in the second; null means no grouping.
     */
    private Integer[] blockSizes;
    private boolean storedFlag;
    private int blockSpacing;
    private int blockBackgroundRes;
    private boolean headerDividersEnabled;
    private boolean footerDividersEnabled;
    private AdapterView.OnItemClickListener itemClickListener = null;
    AdapterView.OnItemLongClickListener itemLongClickListener;
    /**
     * Height of the lines between items inside a container, while blockDividerHeight sizes the
     * header, footer and between-group dividers.
     */
    private int dividerLineHeight = ScreenUtil.dipToPx(0.5f);
    private int blockDividerHeight = defaultDividerHeight;
    private int dividerResId;
    private boolean dividerMarginLeftAble = true;
    /**
     * The left and right margins are applied to item dividers only while dividerMarginLeftAble is
     * true.
     */
    private int dividerMarginLeft = defaultMarginLeft;
    private int dividerMarginRight = 0;
    private boolean selectorAble = true;
    private DataSetObserver dataSetObserver;
    private boolean shortFooterDividersEnabled;
    private boolean shortHeaderDividersEnabled;
    /**
     * Index i holds the view created for position i in ungrouped mode, which is passed back to the
     * adapter as convertView.
     */
    private List<View> childViews = new ArrayList<View>();
    /**
     * When false, new views are not cached, so every rebuild passes null as convertView.
     */
    private boolean compoundAble = true;
    public boolean backgroundEnabled = true;

    public ListViewWithoutScroll(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }
    
    public ListViewWithoutScroll(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);
    }

    /**
     * The old adapter is unregistered first so its changes no longer rebuild this layout; setting
     * null leaves the current children, since refreshViews does nothing without an adapter.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            dataSetObserver = new DataChangeObserver();
            this.adapter.registerDataSetObserver(dataSetObserver);
        }
        refreshViews();
    }
    
    public void setCompoundAble(boolean compound) {
        this.compoundAble = compound;
    }
    /**
     * Removes all children first; with zero items nothing is added back, not even header or footer
     * dividers.
     */
    private void refreshViews() {
        if (adapter != null) {
            this.removeAllViews();
            List<View> blockViews = null;

            int itemCount = adapter.getCount();
            if (itemCount != 0) {
                if (headerDividersEnabled) {
                    addListDivider(null);
                }

                if (blockSizes != null) {
                    blockViews = new ArrayList<View>();
                }

                for (int position = 0; position < itemCount; position++) {
                    View convertView = null;
                    // Cached views are reused only in ungrouped mode; grouped items always get
                    // null as convertView.
                    if (blockViews == null){
                        convertView = getCachedView(position);
                    }

                    View itemView = adapter.getView(position, convertView, this);
                    // Only newly created views outside block mode are cached, by position; the cache is never
                    // cleared, so a different adapter may get stale views as convertView.
                    if (convertView == null && compoundAble && blockViews == null) {
                        childViews.add(itemView);
                    }
                    // The id encodes the position for addItemToBlock, which subtracts 20 again,
                    // e.g. position 3 gets id 23.
                    itemView.setId(position + 20);

                    if (blockViews != null) {
                        blockViews.add(itemView);
                    } else {
                        // Block position 0 is passed here, and with blockSizes null the
                        // final-group divider rule in addItemToBlock does not apply.
                        addItemToBlock(this, itemView, itemCount, position, 0);
                    }

                }

                // Slices consecutive sublists by size, skipping zero or negative sizes without
                // using up items. The sizes must add up to no more than the item count, or subList
                // throws, and items past the sum are not added. E.g. {2,0,3} with 5 items: group 0
                // gets items 0-1, group 1 is skipped, group 2 gets items 2-4.
                if (blockViews != null && blockViews.size() != 0) {
                    int pos = 0;
                    for (int i = 0; i < blockSizes.length; i++) {
                        Integer blockCount = blockSizes[i];
                        if (blockCount > 0) {
                            int to = pos + blockCount;
                            // Passes the index into blockSizes rather than a count of added
                            // groups, so a skipped size still advances the index used for ids,
                            // spacing and dividers.
                            addBlock(blockViews.subList(pos, to), i);
                            pos = to;
                        }
                    }
                }

                if (footerDividersEnabled) {
                    addListDivider(null);
                }
            }
        }
    }
    
    /**
     * Returns the view created earlier for this position, or null when the cache is shorter.
     */
    private View getCachedView(int position) {
        if (childViews.size() > position) {
            return childViews.get(position);
        }
        return null;
    }

    
    public void setBlockDividerHeight(int blockDividerHeight) {
        this.blockDividerHeight = blockDividerHeight;
    }

    /**
     * With a null target the divider goes into this layout as a header or footer, otherwise inside
     * a group container; it is full width with no margins.
     */
    private void addListDivider(ViewGroup target) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, blockDividerHeight);
        View dividerView = new View(getContext());
        dividerView.setBackgroundResource(dividerResId);
        if (target == null) {
            this.addView(dividerView, params);
        } else {
            target.addView(dividerView, params);
        }
    }

    /**
     * The container id is the group index plus 10. Every group after the first gets blockSpacing
     * as its top margin. Without a background resource, each group except the one at the last
     * index ends with a full-width divider placed inside it, after its items.
     */
    private void addBlock(List<View> blockViews, int blockPosition) {
        if (blockViews != null) {
            LinearLayout blockContaner = new LinearLayout(getContext());
            blockContaner.setId(blockPosition + 10);
            blockContaner.setOrientation(LinearLayout.VERTICAL);
            int itemCount = blockViews.size();
            for (int i = 0; i < itemCount; i++) {
                addItemToBlock(blockContaner, blockViews.get(i), itemCount, i, blockPosition);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (blockSpacing != 0 && blockPosition > 0) {
                params.setMargins(0, blockSpacing, 0, 0);
            }

            if (blockBackgroundRes != 0) {
                blockContaner.setBackgroundResource(blockBackgroundRes);
            }

            addView(blockContaner, params);

            // Compares with blockSizes.length, so with {2,3,0} group 1 is the last one added but
            // still gets this divider.
            if (blockBackgroundRes == 0 && blockPosition < blockSizes.length - 1) {
                addListDivider(blockContaner);
            }
        }
    }

    /**
     * The position is read back from the id set in refreshViews, so that id must be in place
     * before this call; listeners get it as both position and id.
     */
    private void addItemToBlock(LinearLayout blockContaner, View child, int itemCount, int itemPosition, int blockPosition) {

        final int originalPosition = child.getId() - 20;
        child.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dispatchItemClick(null, v, originalPosition, originalPosition);
            }
        });

        child.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    return itemLongClickListener.onItemLongClick(null, v, originalPosition, originalPosition);
                }
                return false;
            }
        });
        
        // Divider rules: one above the first item only when short header dividers are on; one
        // after every item but the last; after the last item, one when this group has the final
        // index, otherwise only when short footer dividers are on. E.g. 3 ungrouped items with
        // short footer off get dividers after items 0 and 1.
        if (itemPosition == 0 && shortHeaderDividersEnabled) {
            addItemDivider(blockContaner);
        }

        blockContaner.addView(child);

        if (itemPosition != itemCount - 1) {
            addItemDivider(blockContaner);
        } else if (itemPosition == itemCount - 1 && blockSizes != null && blockSizes.length - 1 == blockPosition) {
            addItemDivider(blockContaner);
        } else if (itemPosition == itemCount - 1 && shortFooterDividersEnabled) {
            addItemDivider(blockContaner);
        }

        // Replaces any background the adapter gave the item view.
        if (selectorAble) {
            child.setBackgroundResource(R.drawable.session_item_press_bg);
        }
    }
    
    public void setIsBackground(boolean enable) {
        this.backgroundEnabled = enable;
    }

    public void setDividerMarginLeftAble(boolean enable) {
        this.dividerMarginLeftAble = enable;
    }

    public void setDividerLineMarinLeft(int marginLeft) {
        this.dividerMarginLeft = marginLeft;
    }
    
    public void setDividerLineMarinRight(int marginRight) {
        this.dividerMarginRight = marginRight;
    }

    private void addItemDivider(LinearLayout container) {
        View dividerView = new View(getContext());
        dividerView.setBackgroundResource(dividerResId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerLineHeight);
        if (dividerMarginLeftAble) {
            params.setMargins(dividerMarginLeft, 0, dividerMarginRight, 0);
        }
        container.addView(dividerView, params);
    }

    /**
     * @param blockSpacing  分组间的间距
     */
    public void setBlockStyle(Integer[] blockSizes, int blockSpacing, int blockBackgroundRes, int dividerResId) {
        setBlockStyleWithFlag(blockSizes, blockSpacing, blockBackgroundRes, dividerResId, false);
    }

    /**
     * All style values are assigned before refreshViews, so the rebuild uses them together.
     */
    public void setBlockStyleWithFlag(Integer[] blockSizes, int blockSpacing, int blockBackgroundRes, int dividerResId, boolean storedFlag) {
        this.blockSizes = blockSizes;
        this.blockSpacing = blockSpacing;
        this.blockBackgroundRes = blockBackgroundRes;
        this.storedFlag = storedFlag;
        this.dividerResId = dividerResId;
        refreshViews();
    }

    /**
     * Does not rebuild; the new sizes apply at the next refreshViews.
     */
    public void setBlockSizes(Integer[] blockSizes) {
        this.blockSizes = blockSizes;
    }

    public void setDivider(int dividerResId) {
        this.dividerResId = dividerResId;
    }


    public void setDividerLineHeight(int dividerLineHeight) {
        this.dividerLineHeight = dividerLineHeight;
    }

    public void setSelectorAble(boolean selectorAble) {
        this.selectorAble = selectorAble;
    }

    public void setFooterDividersEnabled(boolean enableFooterDividers) {
        footerDividersEnabled = enableFooterDividers;
    }

    public void setShortFooterDividersEnabled(boolean shortFooterDividersEnabled) {
        this.shortFooterDividersEnabled = shortFooterDividersEnabled;
    }

    public void setHeaderDividersEnabled(boolean enableHeaderDividers) {
        headerDividersEnabled = enableHeaderDividers;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listenr) {
        itemClickListener = listenr;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    private void dispatchItemClick(AdapterView<?> adapter, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(adapter, view, position, id);
        }
    }

    /**
     * Both a data change and an invalidation rebuild every child from the adapter.
     */
    class DataChangeObserver extends DataSetObserver {
        public void onChanged() {
            refreshViews();
        }

        public void onInvalidated() {
            refreshViews();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setShortHeaderDividersEnable(boolean shortHeaderDividersEnable) {
        this.shortHeaderDividersEnabled = shortHeaderDividersEnable;
    }
}
