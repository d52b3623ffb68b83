/*
 * A vertical layout that inflates view_edit_post_option into itself. It offers an add-tag entry
 * with a red point, and a community block that shows a community's icon and name next to a
 * selection image. init runs findView, bindData and setListener in that order, because the
 * listeners need the views that findView looks up. Clicks on the tag, more-community and
 * select-community views are all forwarded to one listener set by setItemOnClickListener. The view
 * keeps only a selected flag, and the caller sets it through setCommunitySelect.
 */
package com.zallarix.ccplayer.servicemodules.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.roundedimageview.RoundedImageView;
import com.jiajiu.yxdm.R;

public class EditPostOptionView extends LinearLayout implements View.OnClickListener{
    private View mRtView;


    private View mAddTagView;
    private TextView mAddTagTv;
    private TextView mAddTagRedPointTv;
    private View mSendCommunityView;
    private View mSelectCommunityView;
    private RoundedImageView mCommunityIv;
    private TextView mCommunityNameTv;
    private ImageView mSelectCommunityIv;
    private View mMoreCommunityView;
    /**
     * Changed only by setCommunitySelect. A click on selectCommunityView is forwarded but does not
     * flip this flag, so isCommunitySelect reports the last value the caller set.
     */
    private boolean mCommunitySelected = false;

    /**
     * While this is null, clicks on the three item views are ignored.
     */
    OnClickListener mItemOnClickListener;


    public EditPostOptionView(Context context) {
        super(context);
        init();
    }

    public EditPostOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditPostOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Passing this as the root attaches the layout's views to this LinearLayout, so the
        // lookups below search inside it.
        View rootView = View.inflate(getContext(), R.layout.view_edit_post_option, this);
        findView(rootView);
        bindData();
        setListener();
    }

    protected void findView(View rootView) {

        mRtView = rootView.findViewById(R.id.rootView);

        mAddTagView = rootView.findViewById(R.id.addTagView);
        mAddTagTv = (TextView) rootView.findViewById(R.id.addTagTv);
        mAddTagRedPointTv = (TextView) rootView.findViewById(R.id.redPointTv);

        mSendCommunityView = rootView.findViewById(R.id.sendCommunityView);
        mSelectCommunityView = rootView.findViewById(R.id.selectCommunityView);
        mCommunityIv = (RoundedImageView) rootView.findViewById(R.id.communityIconIv);
        mCommunityNameTv = (TextView) rootView.findViewById(R.id.communityNameTv);
        mSelectCommunityIv = (ImageView) rootView.findViewById(R.id.selectCommunityIv);
        mMoreCommunityView = rootView.findViewById(R.id.moreCommunityView);
    }

    /**
     * Empty hook that runs between findView and setListener, so the views are already found when
     * it is called.
     */
    protected void bindData() {

    }

    protected void setListener() {
        mAddTagView.setOnClickListener(this);
        mMoreCommunityView.setOnClickListener(this);
        mSelectCommunityView.setOnClickListener(this);
    }


    public void setItemOnClickListener(OnClickListener onClickListener) {
        this.mItemOnClickListener = onClickListener;
    }

    /**
     * 红点显示设置
     * @param visiable
     */
    public void setAddTagRedPointTvVisible(int visiable) {
        mAddTagRedPointTv.setVisibility(visiable);
    }

    public void setAddTagText(String text) {
        mAddTagTv.setText(text);
    }

    public View getRtView() {
        return mRtView;
    }

    @Override
    public void onClick(View view) {
        // Passes the clicked view itself, so the listener can tell the three items apart by id.
        if(null != mItemOnClickListener) mItemOnClickListener.onClick(view);
    }

    public void hideAll() {
        // Hides only the rootView element. The other setters still work and take effect once it is
        // shown again.
        mRtView.setVisibility(GONE);
    }

    public void setSendCommuntiyViewVisible(int visiable) {
        mSendCommunityView.setVisibility(visiable);
    }

    public void setSendCommunity(BaseGame baseGame) {
        // A null game leaves the icon and name as they were.
        if(null!= baseGame) {
            // Asks for a 40dp by 40dp image, with img_default as the fallback drawable.
            ImageUrlBuilder.displayImage(mCommunityIv,baseGame.getGIconPicUrl(),baseGame.getGIcon() , R.drawable.img_default, ScreenUtil.dipToPx(40.0F),ScreenUtil.dipToPx(40.0F));
            mCommunityNameTv.setText(baseGame.getGName());
        }
    }

    public void setCommunitySelect(boolean isSelect) {
        this.mCommunitySelected = isSelect;
        // Shows checked_ when selected and checked otherwise, so the image always matches the
        // stored flag.
        mSelectCommunityIv.setImageResource(isSelect ? R.drawable.checked_ : R.drawable.checked);
    }

    public boolean isCommunitySelect() {
        return mCommunitySelected;
    }


}
