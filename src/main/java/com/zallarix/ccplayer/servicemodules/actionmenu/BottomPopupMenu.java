/*
 * Base for bottom-anchored action sheets. The constructor inflates one layout with six item rows
 * and a cancel row, wraps it in a full-width dialog, and attaches one shared MenuClickListener to
 * every row. Subclasses fill rows with showTexts, showItems or showMenuItems, each of which stores
 * a tag on the row, and then call show. A click dismisses the dialog and hands the row's tag first
 * to onItemSelected and then to the optional listener; the cancel row carries tag -1 and only
 * dismisses.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.base.DialogManager;
import com.jiajiu.yxdm.R;

import java.util.List;

public abstract class BottomPopupMenu {
    protected Context context;
    private DialogManager dialogHelper;
    /**
     * Six slots, matching itemIds; the constructor loop indexes both arrays by itemIds.length, so
     * the two must keep the same length.
     */
    private ItemHolder holders[] = new ItemHolder[6];
    private View contentView;
    private View cancelView;
    /**
     * Package-visible so MenuClickListener can dismiss it directly.
     */
    Dialog dialog;
    /**
     * Receives the same tag as onItemSelected; when it is null only the subclass override runs.
     */
    OnItemClickListener listener;

    @SuppressLint("InflateParams")
    BottomPopupMenu(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(
                R.layout.base_bottom_popup, null);
        initDialog();
        MenuClickListener clickListener = new MenuClickListener(this);
        for (int i = 0; i < itemIds.length; i++) {
            holders[i] = new ItemHolder(contentView, itemIds[i]);
            holders[i].layout.setOnClickListener(clickListener);
        }
        cancelView = contentView.findViewById(R.id.cancelRl);
        // -1 is the sentinel MenuClickListener checks to skip item dispatch, so no item row may be
        // tagged -1.
        cancelView.setTag(-1);
        cancelView.setOnClickListener(clickListener);
    }

    private void initDialog() {
        // The guard keeps a repeated call from building a second dialog and helper.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.common_dialog);
            dialogHelper = new DialogManager(context);
            dialogHelper.setCurrentDialog(dialog);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            if (null != window) {
                WindowManager.LayoutParams layoutParams = window
                        .getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.BOTTOM;
                window.setWindowAnimations(R.style.animation_dialog_style);
                // A ColorDrawable made with no color replaces the theme's window background, so
                // only the inflated layout is drawn.
                window.setBackgroundDrawable(new ColorDrawable());
                window.setAttributes(layoutParams);
            }
        }
    }

    void showTexts(String[] texts) {
        if (texts == null || texts.length == 0) return;
        fillItems(null, texts);
    }

    void showItems(Integer[] ids, String[] texts) {
        // Mismatched lengths are rejected as a whole, so a row never gets a tag that belongs to
        // another label.
        if (ids == null || ids.length == 0 || texts == null || texts.length == 0 || ids.length != texts.length)
            return;
        fillItems(ids, texts);
    }

    private void fillItems(Integer[] ids, String[] texts) {
        // Entries past the sixth are dropped; rows beyond texts.length keep whatever visibility
        // and tag they had before.
        for (int i = 0; i < texts.length && i < holders.length; i++) {
            ItemHolder holder = holders[i];
            RelativeLayout layout = holder.layout;
            layout.setVisibility(View.VISIBLE);
            holder.label.setText(texts[i]);
            // With no ids the row index becomes the tag, e.g. texts {"a","b"} give tags 0 and 1.
            if (ids == null || ids.length == 0) {
                layout.setTag(i);
            } else {
                layout.setTag(ids[i]);
            }
        }
        cancelView.setVisibility(View.VISIBLE);
    }

    void showMenuItems(List<MenuItem> items) {
        // Each row is tagged with MenuItem.id rather than its index, so listeners switch on ids.
        for (int i = 0; i < items.size() && i < holders.length; i++) {
            ItemHolder holder = holders[i];
            RelativeLayout layout = holder.layout;
            layout.setVisibility(View.VISIBLE);
            layout.setTag(items.get(i).id);
            TextView label = holder.label;
            label.setText(items.get(i).text);
            label.setTextColor(ContextCompat.getColor(context, items.get(i).getColorRes()));
            // Style 0 leaves the paint as it was; a positive style sets fake bold to true for 2
            // and false otherwise, so a reused row can be un-bolded with style 1.
            if (items.get(i).style > 0) {
                label.getPaint().setFakeBoldText(items.get(i).style == 2);
            }
        }
        // Unlike fillItems, leftover rows are hidden, e.g. 4 items hide rows 4 and 5.
        if (items.size() < holders.length) {
            for (int i = items.size(); i < holders.length; i++) {
                holders[i].layout.setVisibility(View.GONE);
            }
        }
        cancelView.setVisibility(View.VISIBLE);
    }

    public void show() {
        // Rebuilds the dialog if it was never created; the dialog is shown through the
        // DialogManager that owns it.
        if (dialog == null) {
            initDialog();
        }
        if (dialogHelper != null) {
            dialogHelper.show();
        }
    }

    public void dismiss() {
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
    }

    protected abstract void onItemSelected(int position);

    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class MenuItem {
        private int id;
        private String text;
        /**
         * A color resource id resolved with ContextCompat.getColor; 0 means unset, and getColorRes
         * then falls back to R.color.cl_33.
         */
        private int color = 0;
        private int style = 0;

        public MenuItem(int id, String text, int color, int style) {
            this.id = id;
            this.text = text;
            this.color = color;
            this.style = style;
        }

        public MenuItem(int id, String text) {
            this.id = id;
            this.text = text;
        }

        public int getColorRes() {
            return color == 0 ? R.color.cl_33 : color;
        }
    }

    /**
     * 底部弹出菜单的item
     */
    private class ItemHolder {
        private RelativeLayout layout;
        private TextView label;

        ItemHolder(View container, int itemId) {
            layout = (RelativeLayout) container.findViewById(itemId);
            label = (TextView) layout.findViewById(R.id.extendedTv);
        }
    }

    private static final int[] itemIds = {R.id.extended0Rl, R.id.extended1Rl, R.id.extended2Rl,
            R.id.extended3Rl, R.id.extended4Rl, R.id.extended5Rl};

    interface OnItemClickListener {
        void onItemSelected(int position);
    }

}
