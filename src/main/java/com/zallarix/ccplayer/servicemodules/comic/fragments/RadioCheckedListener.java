/*
 * Applies the directory order picked in the radio group. It sets the fragment's inverted flag,
 * reverses the presenter's list to match, forces a reselection of the stored entry and redraws the
 * list. An unknown id keeps the previous flag but still reapplies it.
 */
package com.zallarix.ccplayer.servicemodules.comic.fragments;

import android.widget.RadioGroup;

import com.jiajiu.yxdm.R;

class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final ComicDirectoryFragment fragment;

    RadioCheckedListener(ComicDirectoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.positiveRadio:
                fragment.inverted = false;
                break;

            case R.id.invertedRadio:
                fragment.inverted = true;
                break;
            default:
                break;
        }
        fragment.presenter.setReversed(fragment.inverted);
        fragment.selectCurrent(fragment.presenter.getComicInfoList(), true);
        fragment.getAdapter().notifyDataSetChanged();
    }
}
