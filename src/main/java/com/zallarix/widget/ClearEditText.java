/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it has text.
 * A release on that icon's column empties the field and notifies an optional ClearListener. The
 * view registers itself as its own TextWatcher to toggle the icon, and forwards every callback to
 * at most one external watcher.
 */
package com.zallarix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jiajiu.yxdm.R;

/**
 * An {@link android.widget.EditText} which supports showing
 * an icon image when editable content exists.
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    public interface ClearListener {
        void onClear();
    }

    private Drawable clearIcon;
    private ClearListener clearListener;
    /**
     * Single slot: setOnTextWatcher replaces any earlier watcher instead of adding one.
     */
    TextWatcher externalTextWatcher;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon() {
        // A right drawable given in the layout takes precedence over the default icon.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null)
            clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.top_icon_del);
        // Bounds are required because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws with the drawable's existing bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The right drawable is non-null only while the icon is visible, so an empty field ignores
        // taps there.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only the horizontal position is tested. Example: width 500, right padding 20 and
                // icon width 40 accept x between 440 and 480, at any height.
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) && event.getX() < (getWidth() - getPaddingRight());
                if (touchable) {
                    // Clearing the text runs afterTextChanged, which hides the icon again.
                    setText("");
                    if (clearListener != null)
                        clearListener.onClear();
                }
            }
        }

        // The event always reaches the superclass, so cursor and focus handling continue on taps
        // on the icon.
        return super.onTouchEvent(event);
    }

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setOnTextWatcher(TextWatcher watcher) {
        externalTextWatcher = watcher;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setClearIcon(int res) {
        try {
            // The new icon appears the next time visibility is toggled by a text change;
            // exceptions are swallowed.
            clearIcon = ContextCompat.getDrawable(getContext(), res);
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        } catch (Exception e) {
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (externalTextWatcher != null)
            externalTextWatcher.onTextChanged(s, start, count, after);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (externalTextWatcher != null)
            externalTextWatcher.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Visibility follows the length of the whole text, not just the edited range.
        setClearIconVisible(getText().length() > 0);
        if (externalTextWatcher != null)
            externalTextWatcher.afterTextChanged(s);
    }

}
