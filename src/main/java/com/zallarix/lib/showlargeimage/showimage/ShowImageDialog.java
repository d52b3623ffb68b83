package com.zallarix.lib.showlargeimage.showimage;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The menu dialog of the app's screens (such as save or report for a large image): one text row
 * per item; a tap goes to the listener, with the row's TextView, and closes the dialog.
 */
public class ShowImageDialog extends Dialog implements AdapterView.OnItemClickListener {

    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    private AdapterView.OnItemClickListener listener;

    public ShowImageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Backed by a growable list, since clear and addAll in setImages throw on a fixed-size
        // list such as one from Arrays.asList.
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Replaces every row; null leaves the menu empty.
     */
    public void setImages(List<String> items) {
        adapter.clear();
        if (items != null) {
            adapter.addAll(items);
        }
    }

    public void setImages(String[] items) {
        setImages(items == null ? null : Arrays.asList(items));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closes before calling the listener, so a listener that opens another dialog or finishes
        // the activity runs with this one already gone.
        dismiss();
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
    }
}
