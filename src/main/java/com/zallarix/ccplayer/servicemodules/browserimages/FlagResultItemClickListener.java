/*
 * Ends the army-head browser with a result: RESULT_OK and a "flag" extra of 0 for the first item,
 * 1 for any other.
 */
package com.zallarix.ccplayer.servicemodules.browserimages;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FlagResultItemClickListener implements AdapterView.OnItemClickListener {

    final BrowserArmyHeadActivity activity;

    FlagResultItemClickListener(BrowserArmyHeadActivity browserArmyHeadActivity) {
        activity = browserArmyHeadActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();

        // Any position other than 0 maps to 1, so positions 1 and 5 both yield flag 1.
        if (position == 0) {
            intent.putExtra("flag", 0);
        } else {
            intent.putExtra("flag", 1);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
