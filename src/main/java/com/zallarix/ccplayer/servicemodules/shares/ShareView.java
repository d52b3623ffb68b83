/*
 * Share panel built from two four-column grids: one for the third-party keys WXF, WXT, QQ and WB,
 * one for in-app keys such as YXT, YXF, COPY_LINK, REPORT and the post toggles. The constructor
 * registers every option; the factories then drop the caller's hidden keys, adjust toggle titles
 * and add one cell per remaining option in a fixed order. Each cell's tag is its option id, which
 * onClick hands to the registered ShareItemClickListener, while the cancel view gets its own
 * listener holding this view.
 */
package com.zallarix.ccplayer.servicemodules.shares;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.discovery.models.Options;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.jiajiu.yxdm.R;

public class ShareView extends LinearLayout implements View.OnClickListener {
    private GridLayout appShareGrid;
    private int itemWidth;
    private ShareItemClickListener itemClickListener;
    /**
     * Both maps go from option id to Options; they decide which cells exist and with what title,
     * while the add methods decide the order.
     */
    private ArrayMap<String, Options> thirdOptions;
    private ArrayMap<String, Options> appOptions;
    private GridLayout thirdShareGrid;

    /**
     * Same as createWithTitles without title overrides, so the toggle items keep their default
     * titles.
     */
    public static ShareView create(Context context, String[] removeKeys) {
        return createWithTitles(context, removeKeys, null);
    }

    /**
     * Options must be removed and retitled before the grids are filled, because each cell copies
     * title and icon when it is created and later map changes never reach it.
     */
    public static ShareView createWithTitles(Context context, String[] removeKeys, ArrayMap<String, Integer> titleMap) {
        ShareView shareView = new ShareView(context);
        shareView.removeHiddenOptions(removeKeys, titleMap);
        shareView.addThirdShareItems(context);
        shareView.addAppShareItems(context);
        return shareView;
    }

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The maps are created before initViews, which fills them.
        this.thirdOptions = new ArrayMap<>();
        this.appOptions = new ArrayMap<>();
        // A quarter of the smaller screen side to match the four columns, e.g. 1080 px gives 270
        // px per cell in either orientation.
        this.itemWidth = ScreenUtil.getMinScreenSize() / 4;
        initViews();
    }

    /**
     * Registers every option with its default title, so the lock, stick-top and set-red toggles
     * start with their "set" wording.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_share, this);
        this.thirdShareGrid = (GridLayout) findViewById(R.id.thirdShareGl);
        this.thirdShareGrid.setColumnCount(4);
        this.thirdOptions.put("WXF", new Options("WXF", AppInfoUtil.getString2(R.string.share_to_wx_friend), "", R.drawable.wx_icon, false));
        this.thirdOptions.put("WXT", new Options("WXT", AppInfoUtil.getString2(R.string.share_to_wx_circle), "", R.drawable.pyq_icon, false));
        this.thirdOptions.put("QQ", new Options("QQ", AppInfoUtil.getString2(R.string.share_to_qq), "", R.drawable.qq_icon_new, false));
        this.thirdOptions.put("WB", new Options("WB", AppInfoUtil.getString2(R.string.share_to_weibo), "", R.drawable.wb_icon, false));
        this.appShareGrid = (GridLayout) findViewById(R.id.appShareGl);
        this.appShareGrid.setColumnCount(4);
        this.appOptions.put("YXT", new Options("YXT", AppInfoUtil.getString2(R.string.share_dynamic), "", R.drawable.icon_share_dynamic, false));
        this.appOptions.put("YXF", new Options("YXF", AppInfoUtil.getString2(R.string.share_friend), "", R.drawable.icon_share_send, false));
        this.appOptions.put("COPY_LINK", new Options("COPY_LINK", AppInfoUtil.getString2(R.string.copy_link), "", R.drawable.icon_share_link, false));
        this.appOptions.put("REPORT", new Options("REPORT", AppInfoUtil.getString2(R.string.report), "", R.drawable.report_icon, false));
        this.appOptions.put("DELETE_TIE_ZI", new Options("DELETE_TIE_ZI", AppInfoUtil.getString2(R.string.delete_tie_zi), "", R.drawable.delete_tie_zi_icon, false));
        this.appOptions.put("LOCK_AND_UNLOCK_TIE_ZI", new Options("LOCK_AND_UNLOCK_TIE_ZI", AppInfoUtil.getString2(R.string.lock_tie_zi), "", R.drawable.lock_and_unlock_tie_zi, false));
        this.appOptions.put("SET_AND_CANCEL_SET_TOP", new Options("SET_AND_CANCEL_SET_TOP", AppInfoUtil.getString2(R.string.stick_top), "", R.drawable.set_and_cancel_set_top, false));
        this.appOptions.put("SET_AND_CANCEL_SET_RED", new Options("SET_AND_CANCEL_SET_RED", AppInfoUtil.getString2(R.string.stick_top_set_red), "", R.drawable.share_bh, false));
        this.appOptions.put("MOVE_COMMUNITY", new Options("MOVE_COMMUNITY", AppInfoUtil.getString2(R.string.move_post), "", R.drawable.icon_move_community, false));
        ((TextView) findViewById(R.id.cancelTv)).setOnClickListener(new CancelClickListener(this));
    }

    private void removeHiddenOptions(String[] removeKeys, ArrayMap<String, Integer> titleMap) {
        // With removeKeys null nothing is removed and titleMap is ignored as well, since retitling
        // runs only in this branch. Each key is removed from both maps, and unknown keys are
        // no-ops.
        if (removeKeys != null) {
            for (String removeKey : removeKeys) {
                this.thirdOptions.remove(removeKey);
                this.appOptions.remove(removeKey);
            }
            setItemTitleNames(titleMap);
        }
    }

    /**
     * For each toggle still present, a titleMap value of 1 picks the undo title (unlock, cancel
     * stick top, cancel set red) and any other value the default; titleMap must hold an entry for
     * every toggle left in appOptions.
     */
    private void setItemTitleNames(ArrayMap<String, Integer> titleMap) {
        if (titleMap != null) {
            Options options = this.appOptions.get("LOCK_AND_UNLOCK_TIE_ZI");
            if (options != null) {
                if (titleMap.get("LOCK_AND_UNLOCK_TIE_ZI").intValue() == 1) {
                    options.setTitle(AppInfoUtil.getString2(R.string.unlock_tie_zi));
                } else {
                    options.setTitle(AppInfoUtil.getString2(R.string.lock_tie_zi));
                }
            }
            options = this.appOptions.get("SET_AND_CANCEL_SET_TOP");
            if (options != null) {
                if (titleMap.get("SET_AND_CANCEL_SET_TOP").intValue() == 1) {
                    options.setTitle(AppInfoUtil.getString2(R.string.cancel_stick_top));
                } else {
                    options.setTitle(AppInfoUtil.getString2(R.string.stick_top));
                }
            }
            options = this.appOptions.get("SET_AND_CANCEL_SET_RED");
            if (options != null) {
                if (titleMap.get("SET_AND_CANCEL_SET_RED").intValue() == 1) {
                    options.setTitle(AppInfoUtil.getString2(R.string.cancel_stick_top_set_red));
                } else {
                    options.setTitle(AppInfoUtil.getString2(R.string.stick_top_set_red));
                }
            }
        }
    }

    /**
     * ArrayMap iterates by hash rather than insertion order, so these explicit lookups fix the
     * display order WXF, WXT, QQ, WB; removed keys are skipped.
     */
    private void addThirdShareItems(Context context) {
        Options options = this.thirdOptions.get("WXF");
        if (options != null) {
            addThirdShareItem(context, options);
        }
        options = this.thirdOptions.get("WXT");
        if (options != null) {
            addThirdShareItem(context, options);
        }
        options = this.thirdOptions.get("QQ");
        if (options != null) {
            addThirdShareItem(context, options);
        }
        options = this.thirdOptions.get("WB");
        if (options != null) {
            addThirdShareItem(context, options);
        }
    }

    private void addThirdShareItem(Context context, Options options) {
        this.thirdShareGrid.addView(createItemView(LayoutInflater.from(context), options, true));
    }

    /**
     * Fixed order for the nine app items; with none hidden they fill rows of 4, 4 and 1 cells.
     */
    private void addAppShareItems(Context context) {
        Options options = this.appOptions.get("YXT");
        if (options != null) {
            addAppShareItem(context, options);
        }
        options = this.appOptions.get("YXF");
        if (options != null) {
            addAppShareItem(context, options);
        }
        options = this.appOptions.get("COPY_LINK");
        if (options != null) {
            addAppShareItem(context, options);
        }
        options = this.appOptions.get("REPORT");
        if (options != null) {
            addAppShareItem(context, options);
        }
        options = this.appOptions.get("DELETE_TIE_ZI");
        if (options != null) {
            addAppShareItem(context, options);
        }
        options = this.appOptions.get("LOCK_AND_UNLOCK_TIE_ZI");
        if (options != null) {
            addAppShareItem(context, options);
        }
        options = this.appOptions.get("SET_AND_CANCEL_SET_TOP");
        if (options != null) {
            addAppShareItem(context, options);
        }
        options = this.appOptions.get("SET_AND_CANCEL_SET_RED");
        if (options != null) {
            addAppShareItem(context, options);
        }
        options = this.appOptions.get("MOVE_COMMUNITY");
        if (options != null) {
            addAppShareItem(context, options);
        }
    }

    private void addAppShareItem(Context context, Options options) {
        this.appShareGrid.addView(createItemView(LayoutInflater.from(context), options, false));
    }

    private View createItemView(LayoutInflater inflater, Options options, boolean isThirdShare) {
        // Inflated with this view as parent but not attached, then given explicit params; width
        // comes from itemWidth and height is wrap content.
        View view = inflater.inflate(R.layout.item_share, this, false);
        ((TextView) view.findViewById(R.id.title_tv)).setText(options.getTitle());
        ((ImageView) view.findViewById(R.id.icon_iv)).setImageResource(options.getLocalIconId());
        view.setLayoutParams(new LinearLayout.LayoutParams(this.itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Third-party cells get 15 dp of top padding against 13 dp for app cells; the bottom is 13
        // dp for both.
        if (isThirdShare) {
            view.setPadding(0, ScreenUtil.dipToPx(15.0f), 0, ScreenUtil.dipToPx(13.0f));
        } else {
            view.setPadding(0, ScreenUtil.dipToPx(13.0f), 0, ScreenUtil.dipToPx(13.0f));
        }
        view.setBackgroundResource(R.drawable.selector_item_share);
        // The tag carries the option id back to onClick, which casts it to String.
        view.setTag(options.getId());
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        try {
            // Taps do nothing without a listener; an exception from the listener is caught and
            // only logged when logging is on, so it does not escape the click.
            if (this.itemClickListener != null) {
                this.itemClickListener.onShareItemSelected((String) v.getTag());
            }
        } catch (Exception ex) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("ShareView", ex);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns callbacks off.
     */
    public void setOnItemClickListener(ShareItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the id of the tapped cell, such as "WXF" or "REPORT".
     */
    interface ShareItemClickListener {
        void onShareItemSelected(String id);
    }
}
