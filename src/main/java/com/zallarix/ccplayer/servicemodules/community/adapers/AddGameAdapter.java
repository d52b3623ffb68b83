/*
 * Backs a drag-sortable list of games that is split into two groups by one category row, the entry
 * whose gId is -1. Games above that row are the followed ones and games below it are the rest.
 * Clicking a followed game selects it. Clicking one below the row moves it to just above the row
 * and reports a follow. Deleting a game moves it to the end of the list. Dragging reorders the
 * list and reports the new order. After each move the DragSortListView is told whether the
 * category row is now last. The edit flag, selected gId, list and listener are shared by the
 * adapter and both row holders.
 */
package com.zallarix.ccplayer.servicemodules.community.adapers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.roundedimageview.RoundedImageView;
import com.jiajiu.yxdm.R;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

public class AddGameAdapter extends BaseListAdapter<BaseGame> implements DragSortListView.DropListener {
    /**
     * These values match what getItemViewType returns: 0 for the category row and 1 for a game
     * row.
     */
    public static final int TYPE_CATEGORY_ITEM = 0;
    public static final int TYPE_ITEM = 1;
    DragSortListView mDragSortListView;
    OnViewClick mOnViewClick;
    /**
     * Holds the gId of the game drawn as selected. onClick updates it for every game row it
     * handles, including games that are being followed.
     */
    private int mSelectGId;
    /**
     * Edit mode controls drag, and which views the category row shows. setDragSortListView copies
     * this flag into the list when the list is attached.
     */
    boolean isEdit = false;

    public class CategoryViewHolder {
        public View addGameTipView;
        public View editGameBtnView;

        public void findViews(View categotyItemView) {
            this.editGameBtnView = categotyItemView.findViewById(R.id.edit_game_btn_rl);
            this.addGameTipView = categotyItemView.findViewById(R.id.add_game_tip_ly);
        }

        public void setViewsContent() {
            // Edit mode swaps the edit button for the add tip.
            this.editGameBtnView.setVisibility(AddGameAdapter.this.isEdit ? View.GONE : View.VISIBLE);
            this.addGameTipView.setVisibility(AddGameAdapter.this.isEdit ? View.VISIBLE : View.GONE);
        }

        public void setListener(final View categotyItemView) {
            categotyItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit mode is only ever switched on here. While it is already on, clicks on
                    // the category row do nothing.
                    if (!AddGameAdapter.this.isEdit) {
                        AddGameAdapter.this.isEdit = true;
                        if (AddGameAdapter.this.mDragSortListView != null) {
                            AddGameAdapter.this.mDragSortListView.setDragEnabled(true);
                            // This check is true when the category row is the last entry, meaning
                            // no game sits below it.
                            if (AddGameAdapter.this.getCategoryIndex() + 1 == AddGameAdapter.this.list.size()) {
                                AddGameAdapter.this.mDragSortListView.e();
                            } else {
                                AddGameAdapter.this.mDragSortListView.d();
                            }
                        }
                        // The views are updated directly so this row changes at once;
                        // notifyDataSetChanged then rebinds every row under the new edit state.
                        CategoryViewHolder.this.editGameBtnView.setVisibility(View.GONE);
                        CategoryViewHolder.this.addGameTipView.setVisibility(View.VISIBLE);
                        AddGameAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public class ViewHolder {
        View delView;
        private int gId;
        RoundedImageView gameIconIv;
        TextView gameNameTv;
        ProgressBar mProgressBar;
        ImageView mSelectedImageView;
        View redPointView;

        public void findViews(View itemView) {
            this.gameIconIv = (RoundedImageView) itemView.findViewById(R.id.game_icon_iv);
            this.gameIconIv.setRounded(true);
            this.gameNameTv = (TextView) itemView.findViewById(R.id.game_name_tv);
            this.delView = itemView.findViewById(R.id.del_rl);
            this.redPointView = itemView.findViewById(R.id.redPointView);
            this.mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            this.mSelectedImageView = (ImageView) itemView.findViewById(R.id.selectedImageView);
        }

        public void setViewsContent(BaseGame gameBeen, int position) {
            this.gId = gameBeen.getGId();
            // The icon is requested at 40 dp in both width and height, with img_default as the
            // fallback drawable.
            ImageUrlBuilder.displayImage(this.gameIconIv, gameBeen.getGIconPicUrl(), gameBeen.getGIcon(), R.drawable.img_default, ScreenUtil.dipToPx(40.0f), ScreenUtil.dipToPx(40.0f));
            this.gameNameTv.setText(gameBeen.getGName());
            // The selected game gets the theme colour and the checked icon. Every other game gets
            // cl_33 and the unchecked icon, so recycled rows never keep an old highlight.
            if (gameBeen.getGId() == AddGameAdapter.this.mSelectGId) {
                this.gameNameTv.setTextColor(AppConfigManager.getInstance().getThemeColor());
                this.mSelectedImageView.setImageResource(R.drawable.top_icon_check);
            } else {
                this.gameNameTv.setTextColor(AppInfoUtil.getColor(R.color.cl_33));
                this.mSelectedImageView.setImageResource(R.drawable.top_icon_check_no);
            }
            this.redPointView.setVisibility(gameBeen.isHasRedPoint() ? View.VISIBLE : View.GONE);
            this.mProgressBar.setVisibility(gameBeen.isShowLoading() ? View.VISIBLE : View.GONE);
        }

        public void setListener(View itemView, final BaseGame gameBeen) {
            this.delView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the game and adding it back puts it at the end of the list, below
                    // the category row. For example, [A, B, cat, C] with A deleted becomes [B,
                    // cat, C, A].
                    AddGameAdapter.this.list.remove(gameBeen);
                    AddGameAdapter.this.list.add(gameBeen);
                    AddGameAdapter.this.notifyDataSetChanged();
                    if (AddGameAdapter.this.mDragSortListView != null) {
                        // After a delete the category row can never be last, so only the d() call
                        // applies here.
                        AddGameAdapter.this.mDragSortListView.d();
                    }
                    if (AddGameAdapter.this.mOnViewClick != null) {
                        AddGameAdapter.this.mOnViewClick.onDelItem(gameBeen);
                    }
                }
            });
        }
    }

    public interface OnViewClick {
        void onClickItem(BaseGame baseGame, boolean addGame);

        void onDelItem(BaseGame baseGame);

        void onDrag(List<BaseGame> list, List<BaseGame> list2);

        void onFollowGame(BaseGame baseGame);
    }

    public AddGameAdapter(Context context, List<BaseGame> seedlist) {
        super(context, seedlist);
    }

    @Override
    public void setData(List<BaseGame> seedlist) {
        // If the adapter's own list is passed in, clearing it would empty the source before addAll
        // copied it. That case is skipped, and no refresh happens.
        if (this.list != seedlist) {
            this.list.clear();
            this.list.addAll(seedlist);
            notifyDataSetChanged();
        }
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setSelectGId(int mSelectGId) {
        this.mSelectGId = mSelectGId;
    }

    /**
     * Returns the position of the category row, or the list size when there is none.
     */
    public int getCategoryIndex() {
        for (int i = 0; i < this.list.size(); i++) {
            // The first entry with gId -1 is taken as the category row.
            if (this.list.get(i).getGId() == -1) {
                return i;
            }
        }
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Types are chosen by gId alone, so only an entry with gId -1 gets the category layout.
        return this.list.get(position).getGId() == -1 ? 0 : 1;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                convertView = getCategoryItemView(convertView, parent);
                break;
            case 1:
                convertView = getItemView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    protected View getCategoryItemView(View convertView, ViewGroup parent) {
        CategoryViewHolder categoryViewHolder;
        View categotyItemView;
        // The tag keyed by the layout id marks which layout a recycled view came from, so a game
        // row is never cast to CategoryViewHolder. The plain tag holds the view holder.
        if (convertView == null || convertView.getTag(R.layout.add_game_list_category_item) == null) {
            categotyItemView = LayoutInflater.from(this.context).inflate(R.layout.add_game_list_category_item, parent, false);
            categotyItemView.setTag(R.layout.add_game_list_category_item, Integer.valueOf(1));
            categoryViewHolder = new CategoryViewHolder();
            categoryViewHolder.findViews(categotyItemView);
            categotyItemView.setTag(categoryViewHolder);
        } else {
            categoryViewHolder = (CategoryViewHolder) convertView.getTag();
            categotyItemView = convertView;
        }
        categoryViewHolder.setViewsContent();
        categoryViewHolder.setListener(categotyItemView);
        return categotyItemView;
    }

    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;
        // This uses the same tag check as the category row, keyed by the game row layout, so only
        // views from that layout are reused here.
        if (convertView == null || convertView.getTag(R.layout.add_game_list_item) == null) {
            itemView = LayoutInflater.from(this.context).inflate(R.layout.add_game_list_item, parent, false);
            itemView.setTag(R.layout.add_game_list_item, Integer.valueOf(1));
            holder = new ViewHolder();
            holder.findViews(itemView);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        holder.setViewsContent(getItem(position), position);
        holder.setListener(itemView, getItem(position));
        return itemView;
    }

    @Override
    public void drop(int from, int to) {
        // A drop onto the same position changes nothing and sends no callback.
        if (from != to) {
            BaseGame item = this.list.get(from);
            this.list.remove(item);
            // The item is taken out first, so 'to' counts positions in the shortened list. For
            // example, drop(0, 2) on [A, B, cat] gives [B, cat] and then [B, cat, A].
            this.list.add(to, item);
            notifyDataSetChanged();
            if (this.mOnViewClick != null) {
                // The listener gets the adapter's live list, not a copy, and null as the second
                // argument.
                this.mOnViewClick.onDrag(this.list, null);
            }
            // This is the same check as on the category row: the e() call runs when the category
            // row ends the list, and the d() call runs otherwise.
            if (getCategoryIndex() + 1 == this.list.size()) {
                if (this.mDragSortListView != null) {
                    this.mDragSortListView.e();
                }
            } else if (this.mDragSortListView != null) {
                this.mDragSortListView.d();
            }
        }
    }

    public void setOnViewClick(OnViewClick onViewClick) {
        this.mOnViewClick = onViewClick;
    }

    public void updateProgressbarVisible(int visible, int gId) {
    }

    public void setDragSortListView(DragSortListView mDragSortListView) {
        this.mDragSortListView = mDragSortListView;
        // The argument must not be null, because it is used at once to apply the current edit
        // flag.
        this.mDragSortListView.setDragEnabled(this.isEdit);
    }

    public void onClick(int position) {
        // Positions outside the list and the category row itself are ignored.
        if (position >= 0 && position < this.list.size()) {
            int categoryIndex = getCategoryIndex();
            if (position != categoryIndex) {
                BaseGame item = this.list.get(position);
                // The selection changes before the branch, so a game that is being followed also
                // becomes the selected one.
                this.mSelectGId = item.getGId();
                // Games above the category row are followed. Clicking one clears its red point,
                // and the listener is told with addGame set to false.
                if (position < categoryIndex) {
                    if (item.isHasRedPoint()) {
                        item.setHasRedPoint(false);
                        notifyDataSetChanged();
                    }
                    if (this.mOnViewClick != null) {
                        item.setShowLoading(false);
                        updateProgressbarVisible(View.VISIBLE, item.getGId());
                        this.mOnViewClick.onClickItem(item, false);
                    }
                } else {
                    this.list.remove(item);
                    // Inserting at the old category index puts the game just above the category
                    // row. For example, [A, cat, C, D] with C clicked becomes [A, C, cat, D].
                    this.list.add(categoryIndex, item);
                    notifyDataSetChanged();
                    if (getCategoryIndex() + 1 == this.list.size()) {
                        if (this.mDragSortListView != null) {
                            this.mDragSortListView.e();
                        }
                    } else if (this.mDragSortListView != null) {
                        this.mDragSortListView.d();
                    }
                    if (this.mOnViewClick != null) {
                        this.mOnViewClick.onFollowGame(item);
                    }
                }
            }
        }
    }

    public boolean hasRedPoints() {
        boolean hasOne = false;
        int i = 0;
        // A null or empty list reports no red points.
        if (this.list == null || this.list.size() == 0) {
            return false;
        }
        while (i < this.list.size()) {
            if (this.list.get(i).isHasRedPoint()) {
                // The first game with a red point decides the result. It is true only if the
                // AppSettings flag for a clicked title red point is not set, and the rest of the
                // list is not checked.
                if (!AppSettings.isTitleGameRedPointClicked()) {
                    hasOne = true;
                }
                return hasOne;
            }
            i++;
        }
        return false;
    }

    public void clearAllRedPoints() {
        // Nothing is redrawn when the list is null or empty.
        if (this.list != null && this.list.size() != 0) {
            for (int i = 0; i < this.list.size(); i++) {
                this.list.get(i).setHasRedPoint(false);
            }
            notifyDataSetChanged();
        }
    }
}
