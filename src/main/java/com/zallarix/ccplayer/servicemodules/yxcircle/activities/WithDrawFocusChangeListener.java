/*
 * Shows a "0" hint on the amount field when it loses focus while empty, and clears the hint
 * otherwise, including whenever the field gains focus.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

class WithDrawFocusChangeListener implements View.OnFocusChangeListener {

    final WithDrawCashFromMyChangeActivity activity;

    WithDrawFocusChangeListener(WithDrawCashFromMyChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Emptiness is read from activity.numberInput, while the hint goes to the view passed in,
        // which must be a TextView.
        if (!hasFocus && TextUtils.isEmpty(activity.numberInput.getText().toString())) {
            ((TextView) v).setHint("0");
        } else {
            ((TextView) v).setHint("");
        }
    }
}
