/*
 * A horizontally scrolling strip of role items held in one LinearLayout, with at most one selected
 * item. bindRole inflates an item and sizes its name and avatar from a fifth of the usable screen
 * width. It also wires the click, long-press and delete listeners, and auto-selects newly bound
 * roles while nothing is selected. A click selects through setRoleSelected, which highlights the
 * new item, loads its avatar, and hides the previous item's avatar and resets its colours. A long
 * press records the item in longPressedView and shows its delete icon; the next click hides it
 * again.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.roundedimageview.RoundedImageView;
import com.jiajiu.yxdm.R;

public class RoleHorizontalScrollView extends HorizontalScrollView {
    /**
     * Package-visible so RoleItemClickListener can notify it; it may be null.
     */
    RoleHorizontalScrollView.OnItemClickListener itemClickListener;
    /**
     * HorizontalScrollView accepts only one direct child, so every role item is placed in this
     * container instead.
     */
    LinearLayout itemContainer;
    /**
     * The item whose delete icon was last shown by a long press, as set by RoleLongClickListener.
     */
    View longPressedView;
    private View selectedView;
    /**
     * Pixel width of one item slot, computed once in initContainer.
     */
    private int itemWidth;
    private int itemNameWidth;

    public void setOnItemClickListener(RoleHorizontalScrollView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public RoleHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContainer();
    }

    protected void initContainer() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        itemContainer.setGravity(Gravity.CENTER_VERTICAL);
        itemContainer.setLayoutParams(params);
        itemContainer.setClipToPadding(false);
        addView(itemContainer);
        setHorizontalScrollBarEnabled(false);
        // Five slots fit the smaller screen side minus 65 dp. For example, with 1080 px and 65 dp
        // = 195 px, itemWidth = (1080 - 195) / 5 = 177.
        itemWidth = (ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(65)) / 5;
    }

    private View addItemView(int index) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View itemView = layoutInflater.inflate(R.layout.item_role_in_create, itemContainer, false);
        // An index past the end, such as Integer.MAX_VALUE from addRole, appends; an index up to
        // the child count inserts at that position.
        if(index > itemContainer.getChildCount()){
            itemContainer.addView(itemView);
        }else{
            itemContainer.addView(itemView, index);
        }
        return itemView;
    }

    public void bindRole(Role role, int index) {
        View itemView = addItemView(index);
        TextView nameView = (TextView) itemView.findViewById(R.id.nameTextView);

        // Traced with itemWidth 177 and 3 px per dp: name width = 146, header width = max(146 -
        // 60, 144) = 144, header height = 158, avatar = max(146 - 66, 138) = 138. On such a screen
        // the dp minimums win.
        itemNameWidth = (int) (itemWidth * 0.82758623f);
        nameView.getLayoutParams().width = itemNameWidth;

        View headerView = itemView.findViewById(R.id.headerView);
        int imgPadding = ScreenUtil.dipToPx(1);
        headerView.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);

        ViewGroup.LayoutParams headerViewParams = headerView.getLayoutParams();
        headerViewParams.width = Math.max(itemNameWidth - ScreenUtil.dipToPx(20), ScreenUtil.dipToPx(48));
        headerViewParams.height = (int)(headerViewParams.width * 1.1f);
        View headerImageView = itemView.findViewById(R.id.headerImageView);
        ViewGroup.LayoutParams headerImageViewParams = headerImageView.getLayoutParams();
        int headerImageSize = Math.max(itemNameWidth - ScreenUtil.dipToPx(22), ScreenUtil.dipToPx(46));
        headerImageViewParams.width = headerImageViewParams.height = headerImageSize;

        // Aside items get an extra 10 dp left margin on the inner item view.
        if (role.isAside()) {
            View itemView2 = itemView.findViewById(R.id.itemView2);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) itemView2.getLayoutParams();
            params2.leftMargin = ScreenUtil.dipToPx(10);
        }

        // Create and aside roles start without an avatar; setRoleSelected later shows the avatar
        // only for selectable non-aside roles.
        if (role.isCreateRole() || role.isAside()) {
            headerView.setVisibility(View.GONE);
        }

        itemView.setTag(role);
        nameView.setText(role.getName());
        nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_33));
        if (role.isCreateRole()) {
            nameView.setBackgroundResource(R.drawable.selector_bg_create_role);
        } else {
            nameView.setBackgroundResource(R.drawable.bg_white2_corner);
        }
        // The name view, not the whole item, takes clicks and long presses.
        nameView.setOnClickListener(new RoleItemClickListener(this, itemView, role));

        // Only items at container position 2 or later at bind time get a long press, so items then
        // at positions 0 and 1 cannot open their delete icon this way.
        if (itemContainer.indexOfChild(itemView) > 1) {
            nameView.setOnLongClickListener(new RoleLongClickListener(this));
        }

        View deleteImageView = itemView.findViewById(R.id.deleteImageView);
        if (!role.isCreateRole()) {
            deleteImageView.setOnClickListener(new DeleteRoleClickListener(this, itemView));
        }

        // While nothing is selected, each newly bound role is selected and reported to the
        // listener. A create role leaves selectedView null, so the next bound role is handled the
        // same way.
        if (selectedView == null) {
            setRoleSelected(itemView, role, false);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(itemView, role);
            }
        }
    }

    protected void selectRole(View itemview, Role role) {
        setRoleSelected(itemview, role, false);
    }

    protected void setRoleSelected(View itemView, Role role, boolean forceSelect) {
        // Create roles are never highlighted and never become selectedView.
        if (role.isCreateRole()) return;

        TextView nameView = (TextView) itemView.findViewById(R.id.nameTextView);

        View headerView = itemView.findViewById(R.id.headerView);
        loadHeaderImage(headerView, role);

        boolean selected = true;

        // with the flag set, the highlight is only applied when a role is already selected
        if (forceSelect) {
            selected = selectedView != null;
        }
        if (selected) {
            nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.pure_white));
            nameView.setBackgroundResource(R.drawable.bg_green_corner);
        }

        // When switching items, the previous item's avatar is hidden and its colours reset;
        // reselecting the same item skips this.
        if (selectedView != itemView) {
            if (selectedView != null) {
                View appbarHeaderView = selectedView.findViewById(R.id.headerView);
                appbarHeaderView.setVisibility(View.GONE);
                TextView appbarNameView = (TextView) selectedView.findViewById(R.id.nameTextView);
                appbarNameView.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_33));
                appbarNameView.setBackgroundResource(R.drawable.bg_white2_corner);
            }
            selectedView = itemView;
        }
    }

    public void loadHeaderImage(View headerView, Role role){
        // Null header views and aside roles are skipped, leaving their avatar hidden.
        if (headerView != null && !role.isAside()) {
            headerView.setVisibility(VISIBLE);

            RoundedImageView headerImageView = (RoundedImageView) headerView.findViewById(R.id.headerImageView);
            PicUrl headerPicUrl = role.getPicUrl();
            // Uses the same avatar size formula as bindRole, so the requested image size matches
            // the view.
            int headerImageSize = Math.max(itemNameWidth -ScreenUtil.dipToPx(22), ScreenUtil.dipToPx(46));
            String headerImageUrl = headerPicUrl.getUrlBySize(headerImageSize, ImageUrlBuilder.PicType.HEADER);
            ImageUrlBuilder.displayImage(headerImageView, headerPicUrl, headerImageUrl, R.color.bg_color, headerImageSize, headerImageSize);
        }
    }

    /**
     * Does nothing until a long press has set longPressedView.
     */
    protected void setDeletedImageViewVisible(int vis) {
        if (longPressedView != null)
            longPressedView.findViewById(R.id.deleteImageView).setVisibility(vis);
    }

    @Override
    public void removeAllViews() {
        // Clears only the items, keeping itemContainer attached as this view's child. It drops
        // both item references, so the next bindRole auto-selects again.
        itemContainer.removeAllViews();
        selectedView = null;
        longPressedView = null;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Role role);
    }
}
