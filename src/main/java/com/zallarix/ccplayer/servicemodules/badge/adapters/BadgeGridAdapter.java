/*
 * Binds each badge to a BadgePlayView cell and fades the badges that have not been won.
 */
package com.zallarix.ccplayer.servicemodules.badge.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.badge.models.Badge;
import com.zallarix.ccplayer.servicemodules.badge.widget.BadgePlayView;

import java.util.List;

/**
 * One cell per badge of the personal badge grid; won badges show their picture, others are faded.
 */
public class BadgeGridAdapter extends BaseListAdapter<Badge> {

    public BadgeGridAdapter(Context context, List<Badge> badges) {
        super(context, badges);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already a BadgePlayView. Anything else is
        // replaced by a new cell.
        BadgePlayView cell = convertView instanceof BadgePlayView ? (BadgePlayView) convertView : new BadgePlayView(context);
        Badge badge = getItem(position);
        cell.setBadgeData(badge);
        // Alpha is set on every bind, in both directions, because a reused cell may carry the
        // other state. A count of 3 gives 1, and a count of 0 gives 0.4.
        cell.setAlpha(badge.getCurrentCount() > 0 ? 1f : 0.4f);
        return cell;
    }
}
