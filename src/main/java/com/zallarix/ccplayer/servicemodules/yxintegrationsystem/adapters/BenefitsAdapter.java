/*
 * Shows benefit tasks in an expandable list. Group titles come from a list, and each title is the
 * key to its tasks in a map. Counts, group items and child items are all resolved through that
 * title lookup. Rows are built in code and reused only when the recycled view has the expected
 * type. All texts, colors and click listeners are reset on each bind.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.YXBenefitsTask;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;

import java.util.List;

/**
 * The benefit tasks by group: a group row shows its title, a task row its name, progress, reward
 * and state; a task still to be done opens its page.
 */
public class BenefitsAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> groupTitles;
    /**
     * Tasks per group, keyed by the group's title string; a title without an entry has no
     * children.
     */
    private final ArrayMap<String, List<YXBenefitsTask>> groupTasks;

    public BenefitsAdapter(Context context, List<String> groupTitles, ArrayMap<String, List<YXBenefitsTask>> groupTasks) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.groupTasks = groupTasks;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<YXBenefitsTask> tasks = groupTasks.get(groupTitles.get(groupPosition));
        // A missing task list counts as zero children.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public YXBenefitsTask getChild(int groupPosition, int childPosition) {
        return groupTasks.get(groupTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Uses the task's own id; hasStableIds below still reports false.
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; anything else gets a fresh one.
        TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = ScreenUtil.dipToPx(12);
        // Bottom padding is half the other sides: 12dp left, top and right, 6dp bottom.
        title.setPadding(pad, pad, pad, pad / 2);
        title.setTextColor(Color.parseColor("#999999"));
        title.setText(getGroup(groupPosition));
        return title;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Only a LinearLayout is reused, since the code below reads its three children by index.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            int pad = ScreenUtil.dipToPx(12);
            row.setPadding(pad, pad, pad, pad);
            // Builds name, reward and state in that order. The first view has width 0 and weight
            // 1, so it takes the remaining space and the other two keep their text width.
            for (int i = 0; i < 3; i++) {
                TextView tv = new TextView(context);
                tv.setTextColor(Color.parseColor("#333333"));
                row.addView(tv, new LinearLayout.LayoutParams(i == 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, i == 0 ? 1 : 0));
            }
        }
        final YXBenefitsTask task = getChild(groupPosition, childPosition);
        TextView name = (TextView) row.getChildAt(0);
        TextView reward = (TextView) row.getChildAt(1);
        TextView state = (TextView) row.getChildAt(2);
        // The progress is appended after a space only when it is non-empty, giving "name progress"
        // or just the name.
        name.setText(TextUtils.isEmpty(task.getProgress()) ? task.getName() : task.getName() + " " + task.getProgress());
        reward.setText(task.getAmount());
        reward.setTextColor(task.getRewardColor());
        state.setText(stateText(task.getStatus()));
        state.setPadding(ScreenUtil.dipToPx(12), 0, 0, 0);
        // Only a task still to be done that has a redirect URL becomes clickable, and it opens
        // that URL titled with the task's name.
        if (task.getStatus() == YXBenefitsTask.YX_BENEFITS_TO_FINISH && !TextUtils.isEmpty(task.getRedirectUrl())) {
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebActivity.open(context, task.getRedirectUrl(), task.getName());
                }
            });
        } else {
            // The listener is cleared explicitly so a recycled row does not keep the click of the
            // task it showed before.
            state.setOnClickListener(null);
        }
        return row;
    }

    /**
     * Maps the three known status constants to their labels; any other status, unknown values
     * included, gets the default label.
     */
    static String stateText(int status) {
        switch (status) {
            case YXBenefitsTask.YX_BENEFITS_FINISHED:
                return "已完成";
            case YXBenefitsTask.YX_BENEFITS_TO_FINISH:
                return "去完成";
            case YXBenefitsTask.YX_BENEFITS_TO_GET:
                return "去领取";
            default:
                return "未完成";
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
