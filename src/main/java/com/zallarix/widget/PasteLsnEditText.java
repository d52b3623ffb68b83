/*
 * Runs the platform's context-menu action first and then, for paste, notifies an OnPasteListener,
 * so the listener sees the pasted text already in the field.
 */
package com.zallarix.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 
 * DESC : 可以监听粘贴事件的edittext控件
 * 
 */
public class PasteLsnEditText extends EditText {

    private InputFilter[] pasteFilters = new InputFilter[]{new PasteFilter(this)};

    public PasteLsnEditText(Context context) {
        super(context);
    }

    public PasteLsnEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteLsnEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        super.onTextContextMenuItem(id);
        if (id == android.R.id.paste) {
            if (pasteListener != null) pasteListener.onPaste();
        }
        // Reports every menu item as handled, whatever super returned.
        return true;
    }

    /**
     * May stay null, in which case pasting proceeds with no callback.
     */
    public OnPasteListener pasteListener;

    public void setOnPasteLsn(OnPasteListener lsn) {
        this.pasteListener = lsn;
    }


    public interface OnPasteListener {
        void onPaste();
    }

}
