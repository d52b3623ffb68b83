/*
 * Makes the pull-to-zoom list use an ExpandableListView as its root: createRootView routes to the
 * overridden createListView, which builds the expandable list without a group indicator icon and
 * gives it the id android.R.id.list.
 */
package com.zallarix.widget.pullzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

/**
 * 可展开的ListView
 **/
public class PullToZoomExpandableListView extends PullToZoomListView
{
  @Override
  protected View createRootView(Context context, AttributeSet attrs)
  {
    return createListView(context, attrs);
  }

  public PullToZoomExpandableListView(Context context)
  {
    super(context);
  }

  public PullToZoomExpandableListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  @Override
  protected ListView createListView(Context context, AttributeSet attrs)
  {
    // The widget's own XML attributes are passed on unchanged to the expandable list.
    ExpandableListView expandableListView = new ExpandableListView(context, attrs);
    //去掉展开收缩的默认指示符图标
    expandableListView.setGroupIndicator(null);
    expandableListView.setId(android.R.id.list);
    return  expandableListView;
  }

}
