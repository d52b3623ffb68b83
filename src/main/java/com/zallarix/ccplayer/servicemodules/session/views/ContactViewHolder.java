/*
 * Binds one contact row: a section index, the user's name view and a selection circle whose state
 * follows the item's selected type. bind reads the item and the item before it from the list and
 * stores the item as the row's tag. onClick reads that tag back and hands the item to the
 * registered ItemViewClickListener.
 */
package com.zallarix.ccplayer.servicemodules.session.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.customuserinfoviews.OnlyTitleUserInfoView;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.models.IContactsItemModel;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TintUtils;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public class ContactViewHolder implements View.OnClickListener {
    private View friendRow;
    private TextView indexText;
    private OnlyTitleUserInfoView userInfoView;

    private ImageSize avatarSize;
    private ImageSize defaultImageSize = ImageUrlBuilder.DEFAULT_AVATAR_SIZE;

    private ImageView selectCircle;

    private ItemViewClickListener itemClickListener;

    public ContactViewHolder(Context context, View parent) {
        initViews(context, parent);
    }

    private void initViews(Context context, View parent) {
        int pixels = (int) context.getResources().getDimension(R.dimen.header_image_size);
        avatarSize = new ImageSize(pixels, pixels);

        indexText = (TextView) parent.findViewById(R.id.index_tv);
        userInfoView = (OnlyTitleUserInfoView) parent.findViewById(R.id.userInfoView);
        selectCircle = (ImageView) parent.findViewById(R.id.select_circle);
        // The checkbox drawable is tinted with the grey from cl_b3 and the app's theme color.
        initCheckbox(context, selectCircle);

        friendRow = parent.findViewById(R.id.friend_rl);
        // Caps the name width at the smaller screen side minus 130dp; e.g. a 1080px-wide screen at
        // density 3 gives 1080 - 390 = 690px.
        userInfoView.setUserNameMaxWidth(ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(130.0F));
    }

    private void initCheckbox(Context context, ImageView vCheckBox) {
        int mainColor = AppConfigManager.getInstance().getThemeColor();
        int disableColor = ContextCompat.getColor(context, R.color.cl_b3);

        TintUtils.setImageTint(context, vCheckBox, R.drawable.contact_checkbox_selector, disableColor, null, disableColor, mainColor);
    }

    public void bind(List<IContactsItemModel> list, int position, boolean isSelectable) {
        IContactsItemModel itemModel = list.get(position);
        // The tag carries the model to onClick, which reads it back from the clicked view.
        friendRow.setTag(itemModel);

        indexText.setVisibility(View.VISIBLE);
        // Casts to User, so every item bound here must be a User.
        userInfoView.setUserInfoView((User) itemModel);
        indexText.setText(itemModel.getSortObject3());
        // The circle shows for any type above 0. Type 1 is unchecked and clickable, 2 is checked
        // and clickable, and 3 is disabled with the row click removed. Any other type keeps the
        // row clickable and leaves the circle's state untouched.
        selectCircle.setVisibility(itemModel.getSelectedType() > 0 ? View.VISIBLE : View.GONE);
        if (itemModel.getSelectedType() == 1) {
            friendRow.setOnClickListener(this);
            selectCircle.setEnabled(true);
            selectCircle.setSelected(false);
        } else if (itemModel.getSelectedType() == 2) {
            friendRow.setOnClickListener(this);
            selectCircle.setEnabled(true);
            selectCircle.setSelected(true);
        } else if (itemModel.getSelectedType() == 3) {
            // Clearing the listener matters because a recycled row keeps whatever listener the
            // previous item set.
            friendRow.setOnClickListener(null);
            selectCircle.setEnabled(false);
        } else {
            friendRow.setOnClickListener(this);
        }
        IContactsItemModel lastItem = null;
        if (position - 1 >= 0) {
            lastItem = list.get(position - 1);
        }

        // The index shows on the first row and wherever the previous item's sortObject3 differs;
        // e.g. A, A, B shows it on rows 0 and 2 only.
        if (position != 0 && (lastItem == null || lastItem.getSortObject3().equals(itemModel.getSortObject3()))) {
            indexText.setVisibility(View.GONE);
        } else {
            indexText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // With no listener registered, clicks are ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemViewClicked(v, (IContactsItemModel) v.getTag());
        }
    }

    public void setItemViewClickListener(ItemViewClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemViewClickListener {
        void onItemViewClicked(View view, IContactsItemModel itemModel);
    }
}
