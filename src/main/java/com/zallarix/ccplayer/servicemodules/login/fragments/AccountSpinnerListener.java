/*
 * Copies the text of the chosen spinner row into the fragment's web address field, using the row
 * position as an index into options.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.view.View;
import android.widget.AdapterView;

class AccountSpinnerListener
        implements AdapterView.OnItemSelectedListener
{

    AccountSpinnerListener()
    {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
    {
        fragment.webEditText.setText(options[i]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview)
    {
    }

    /**
     * Neither field is set by the constructor; both must be assigned before the first selection
     * arrives, and options needs one entry per row.
     */
    LoginFragment fragment;
    String options[];
}
