/*
 * Expandable list adapter built from a list of group names and a map from each name to its child
 * items. Subclasses still have to provide child views. The group count comes from the map's size
 * while positions are looked up through the list, so the two must list the same groups. Group
 * headers are GroupItemView instances: a lone "#" group gets updateTitle(0, null), and every other
 * group gets its name with mode 1.
 */
package com.zallarix.ccplayer.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.zallarix.widget.GroupItemView;

import java.util.List;
import java.util.Map;

public abstract class ExpandableGroupAdapter<T> extends BaseExpandableListAdapter {
	
	public Context context;

    protected List<String> groups;//大分类的类名
    private Map<String, List<T>> children;//小分类跟名

    private ExpandableGroupAdapter(Context context) {
        this.context = context;
    }

    public ExpandableGroupAdapter(Context context, List<String> groups, Map<String, List<T>> children) {
        this(context);
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Object getGroup(int groupPosition) {
    	// Returns the group's child list, not its name.
    	return getChildrenForGroup(groups.get(groupPosition));
    }
    
    private List<T> getChildrenForGroup(String groupName) {
        if (null == groupName) {
			return null;
		}

        return children.get(groupName);
    }
    
    @Override
    public int getGroupCount() {
    	return children == null ? 0 : children.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
    	// Returns 0 for an empty map, a missing list, a position past the end of the list, or a
    	// name with no child entry.
    	if (getGroupCount() == 0 || groups == null || groups.size() - 1 < groupPosition || children.get(groups.get(groupPosition)) == null) {
    		return 0;
    	}
        return children.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
    	if (children == null || children.size() == 0) {
    		return null;
    	}

        // A child position at or past the list size gives null instead of an exception.
        return children.get(groups.get(groupPosition)).size() <= childPosition ? null
                : children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
    	// Ids are positions and not stable, which matches hasStableIds returning false.
    	return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

    	if (null == convertView) {
			convertView = new GroupItemView(context);
            convertView.setClickable(true);
		}
    	
    	// The view is tagged with its group position so click handlers can tell which group was
    	// used.
    	convertView.setTag(groupPosition);
    	
    	GroupItemView groupItemView = (GroupItemView) convertView;
    	// With no list, or only a "#" group, the header is set to mode 0 with no title.
    	if (null == groups || (groups.size() == 1 && "#".equals(groups.get(0)))) {
    		groupItemView.updateTitle(0, null);
			return groupItemView;
		} 
    	
    	if (groups.size() > groupPosition) {
    	    groupItemView.updateTitle(1, groups.get(groupPosition));
		}else {
		    // A position past the name list gets an empty title, so a reused view keeps no stale
		    // name.
		    groupItemView.updateTitle(1, "");
		}

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
