/*
 * Builds a bottom-anchored, full-width dialog from code: a ListView of rows over a cancel button,
 * both in a white vertical layout. setItems or setItemStrings replace the backing list and refresh
 * the adapter, and the adapter turns each item into a centred TextView. Taps on a row or on cancel
 * first dismiss the dialog, then call whichever listener is set.
 */
package com.zallarix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices at the bottom of the screen with a cancel button under it. A tap on a row
 * closes the dialog and reports the row to the listener; the row view carries the item's id.
 */
public class ListDialog extends Dialog {

    /** One row: its view id, its text (title or text) and an optional second line and colour. */
    public static class BottomDialogItem {
        /**
         * When non-zero, this becomes the row view's id, so an OnResultListener can tell rows
         * apart by v.getId().
         */
        public int id;
        public String title;
        public String text;
        public String subTitle;
        /** Colour resource of the text, 0 for the default. */
        public int textColor;
    }

    /** A row listener that gets the row view only. */
    public interface OnResultListener extends AdapterView.OnItemClickListener {
        void onBottomDialogItemClick(View v);

        @Override
        default void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the tapped view goes on, and its id is the item's id or NO_ID.
            onBottomDialogItemClick(view);
        }
    }

    /**
     * This is the dialog's own list: setItems copies the caller's entries into it rather than
     * keeping the caller's list.
     */
    private final List<BottomDialogItem> items = new ArrayList<BottomDialogItem>();
    private final ListView listView;
    private final Button cancelButton;
    private final ItemAdapter adapter = new ItemAdapter();
    private AdapterView.OnItemClickListener onItemClickListener;
    private View.OnClickListener onButtonClickListener;

    public ListDialog(Context context) {
        super(context);
        // Requested before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(R.color.white);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is already dismissing when the listener runs.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        content.addView(listView);
        cancelButton = new Button(context);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onButtonClickListener != null) {
                    onButtonClickListener.onClick(v);
                }
            }
        });
        content.addView(cancelButton);
        setContentView(content);
        Window window = getWindow();
        // getWindow may return null, hence the guard. The params stretch the dialog to full width
        // and pin it to the bottom edge.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.animation_dialog_style);
        }
    }

    /** showCancel: whether the cancel button shows under the rows. */
    public void setItems(List<BottomDialogItem> items, boolean showCancel, AdapterView.OnItemClickListener listener) {
        this.items.clear();
        // A null list leaves the dialog with no rows rather than failing.
        if (items != null) {
            this.items.addAll(items);
        }
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        onItemClickListener = listener;
        adapter.notifyDataSetChanged();
    }

    /**
     * These rows get only text, so their ids are 0 and their views NO_ID. The cancel button's
     * visibility and the item listener stay as they were.
     */
    public void setItemStrings(String[] data) {
        items.clear();
        if (data != null) {
            for (String s : data) {
                BottomDialogItem item = new BottomDialogItem();
                item.text = s;
                items.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        onButtonClickListener = listener;
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public BottomDialogItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id that onItemClick receives.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView keeps the last item's settings, so every property, the id
            // included, is set again below.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            BottomDialogItem item = getItem(position);
            int padding = (int) (14 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER);
            String text = item.text != null ? item.text : item.title;
            // Text wins over title, and a subtitle goes on a second line. For example, text
            // "Share" and subTitle "to friends" gives two lines.
            row.setText(TextUtils.isEmpty(item.subTitle) ? text : text + "\n" + item.subTitle);
            // textColor is a colour resource id resolved here; 0 falls back to the text_black
            // resource.
            row.setTextColor(ContextCompat.getColor(parent.getContext(), item.textColor != 0 ? item.textColor : R.color.text_black));
            row.setId(item.id != 0 ? item.id : View.NO_ID);
            return row;
        }
    }
}
