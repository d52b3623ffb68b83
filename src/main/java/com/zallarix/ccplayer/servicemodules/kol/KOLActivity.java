/*
 * Opens a page over the activity_kol layout titled with the my_kol string; start launches it from
 * any context, onCreate sets the layout, and bindData sets the title after the base class's own
 * binding.
 */
package com.zallarix.ccplayer.servicemodules.kol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

/** The "My KOL" page that the menu item "kol" opens. */
public class KOLActivity extends TitleBarActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, KOLActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kol);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.my_kol));
    }
}
