// Stand-in for the ViewPagerIndicator library's scroll bar: the view drawn under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    View getSlideView();
}
