/*
 * EditText whose input always passes through an EmotionInputFilter bound to this view; each
 * constructor installs it, and setMax puts a length limit ahead of the same filter.
 */
package com.zallarix.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmotionEditText extends EditText {
    int spanHeight = 16;
    boolean spanEnabled = true;
    /**
     * Field initialisers run before the constructor bodies, so the filter exists when initFilters
     * uses it.
     */
    InputFilter emojiFilter = new EmotionInputFilter(this);

    public EmotionEditText(Context context) {
        super(context);
        initFilters();
    }

    public EmotionEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initFilters();
    }

    public EmotionEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initFilters();
    }

    private void initFilters() {
        setFilters(new InputFilter[]{emojiFilter});
    }

    public void setMax(int max) {
        // setFilters replaces the whole array, so the emotion filter has to be listed again.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(max), emojiFilter});
    }

    public void setIsSp(boolean is) {
        spanEnabled = is;
    }

    public void setSpanHeight(int h) {
        spanHeight = h;
    }


}
