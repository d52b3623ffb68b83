/*
 * Number field that checks its text against an inclusive range on every edit. Every constructor
 * adds a TextWatcher that parses the text after each change, stores the result in valid and calls
 * onValid or onInvalid on the listener each time, even when the result has not changed. setRange
 * sets the bounds along with numeric input and a length cap.
 */
package com.zallarix.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class RegionNumberEditText extends EditText {

    public interface ValidListener {
        public void onValid();

        public void onInvalid();
    }

    ValidListener validListener;
    int maxValue = 10000;
    int minValue = 0;
    /**
     * Stays false until the first text change, whatever text the field starts with.
     */
    boolean valid = false;

    public RegionNumberEditText(Context context) {
        super(context);
        init();
    }


    public RegionNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RegionNumberEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        addValidationWatcher();
    }

    public void setRange(int minValue, int maxValue) {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps input at the digit count of maxValue; for example, 10000 allows five characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(String.valueOf(maxValue).length())});
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    protected void addValidationWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable chars) {
                int numeric;
                try {
                    numeric = Integer.parseInt(chars.toString());
                } catch (Exception ignored) {
                    numeric = 0;
                }


                if (numeric >= minValue && numeric <= maxValue) {
                    valid = true;
                    if (validListener != null) {
                        validListener.onValid();
                    }

                } else {
                    valid = false;
                    if (validListener != null) {
                        validListener.onInvalid();
                    }
                }
            }
        });

    }

    public void setValidListener(ValidListener listener) {
        this.validListener = listener;
    }

    public boolean isValid() {
        return valid;
    }
}
