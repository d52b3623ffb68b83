/*
 * Gives subclasses of BaseActivityFragment a TitleBar. It sets a layout that holds the bar and
 * looks the bar up in findView. In bindData it sets up the bar's mode and makes it visible. A
 * click on the bar's left view finishes the activity.
 */
package com.zallarix.ccplayer.base;

import android.content.Intent;
import android.view.View;

import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

public abstract class BaseTitleBarActivityFragment extends BaseActivityFragment {

    protected TitleBar mTitleBar;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_titlebar_activity_fragment);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Runs before the bar is made visible. mTitleBar must already have been set by findView.
        initTitleBarMode();
        mTitleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hook for subclasses to pick the left view type; the default is RIGHT_EMPTY.
     */
    protected void initTitleBarMode() {
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTitleBar.getLeftView().setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        switch (v.getId()) {
            case R.id.id_titleBar_left_view:
                finish();
                break;
        }
    }

}
