/*
 * Screen for choosing an avatar pendant. It shows a shop grid grouped by category (type 11
 * request) and a dialog of owned pendants (type 16 request), with a live preview over the user's
 * avatar. Replies reach onPendantsLoaded through PendantListCallback and UserPendantsCallback.
 * Taps go through PendantSelectListener or the dialog listeners, which write the package-visible
 * fields selectedPendantId, selectedImageUrl, selectedPendant and exchangeState. handleSetNow and
 * saveSelectedPendant act on exchangeState, and PendantSaveCallback and ExchangeCallback read the
 * same fields when their replies arrive, not values captured when the request was sent.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.views;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.avatarpendant.AvatarPendantHelper;
import com.zallarix.ccplayer.servicemodules.avatarpendant.adapter.MyPendantAdapter;
import com.zallarix.ccplayer.servicemodules.avatarpendant.adapter.PendantExpandableAdapter;
import com.zallarix.ccplayer.servicemodules.avatarpendant.models.MyPendant;
import com.zallarix.ccplayer.servicemodules.avatarpendant.models.MyPendants;
import com.zallarix.ccplayer.servicemodules.avatarpendant.models.Pendant;
import com.zallarix.ccplayer.servicemodules.avatarpendant.models.PendantList;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.customuserinfoviews.CustomUserInfoView;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.me.models.UserInfoModify;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.ShoppingModel;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.AvatarPendantView;
import com.zallarix.widget.ExpandableGridView;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.msgpack.annotation.NotNullable;

public class PendantFragment extends TitleBarFragment {
    private View headFrame;
    AvatarPendantView avatarView;
    ImageView pendantImageView;
    private View headView;
    private TextView nameTextView;
    TextView coinAndIntegrationTextView;
    TextView setNowTextView;
    TextView changeTextView;
    private ExpandableGridView pendantGridView;
    private PendantExpandableAdapter pendantAdapter;
    private Dialog dialog;
    MyPendantAdapter dialogAdapter;

    /**
     * Given to pendantAdapter in bindData and afterwards only cleared and refilled in place by
     * onPendantsLoaded, never reassigned; group order comes from groupNames, and each name keys
     * its list in groupPendants.
     */
    private ArrayList<String> groupNames = new ArrayList();
    private Map<String, List<Pendant>> groupPendants = new HashMap();
    /**
     * Owned pendants shown in the dialog; given to dialogAdapter and refilled in place on each
     * type 16 load.
     */
    private ArrayList<MyPendant> myPendantList = new ArrayList();

    /**
     * Id of the grid cell that currently has the highlight background; highlightPendantItem reads
     * it to reset that cell and then stores the new id.
     */
    private int currentSelectedPendantId;
    /**
     * Id of the pick being previewed and the id saveSelectedPendant submits; 0 or below is treated
     * as removing the pendant.
     */
    int selectedPendantId;
    String selectedImageUrl = "";
    /**
     * Last shop pendant tapped in the grid, set only by PendantSelectListener and passed to
     * ExchangeHelper when buying.
     */
    Pendant selectedPendant;
    /**
     * Stays -1 until a pick is made, and at -1 neither handleSetNow nor saveSelectedPendant does
     * anything; 0 leads to the exchange prompt, 1 to a direct save, and 2 to saving removal of the
     * pendant.
     */
    int exchangeState = -1;
    AvatarPendantHelper pendantPresenter;

    /**
     * Taken from the owned-pendant response; the dialog's confirm button is refreshed against it.
     */
    int userPendantId;
    /**
     * Latest responses of each kind, kept so handleOnSaveInstanceState can put them into the
     * bundle.
     */
    private List<PendantList> pendantLists;
    private MyPendants myPendants;


    @Override
    protected ViewGroup createWrapperView() {
        return createFrameLayoutWrapperView();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.activity_pendant;
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        headFrame = view.findViewById(R.id.headFl);
        avatarView = (AvatarPendantView) view.findViewById(R.id.headIv);
        pendantImageView = (ImageView) view.findViewById(R.id.pendantImageView);
        headView = view.findViewById(R.id.headView);
        nameTextView = (TextView) view.findViewById(R.id.nameTv);
        coinAndIntegrationTextView = (TextView) view.findViewById(R.id.coinAndIntegrationTv);
        setNowTextView = (TextView) view.findViewById(R.id.setNowTv);
        pendantGridView = (ExpandableGridView) view.findViewById(R.id.expandableGv);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Created before bindAccountInfo runs, because that method uses it for the coin text.
        pendantPresenter = new AvatarPendantHelper();
        this.mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE);

        TintUtils.setImageTint(getContext(),this.mTitleBar.getLeftIv(),
                R.drawable.top_icon_back, AppConfigManager.getInstance().getNavigationBgColor(), null, null, AppInfoUtil.getColor(R.color.text_grey));
        bindAccountInfo();

        pendantGridView.setNumColumns(4);
        pendantGridView.setVerticalSpacing(ScreenUtil.dipToPx(10));
        this.pendantAdapter = new PendantExpandableAdapter(getContext(), this.groupNames, this.groupPendants);
        this.pendantGridView.setAdapter(pendantAdapter);
        this.dialogAdapter = new MyPendantAdapter(getContext(), myPendantList);

        // Both ids start from the pendant the account wears, so the first shop load marks it and
        // the first highlight change resets its cell.
        this.currentSelectedPendantId = this.selectedPendantId = AppContext.getInstance().getAccount().getPendantId();
    }

    private void bindAccountInfo() {
        Account account = AppContext.getInstance().getAccount();
        avatarView.setAvatar(account.getAvatarPicUrl(), account.getPlusV());
        avatarView.setTip(false, AppInfoUtil.getString2(R.string.click_to_change_pendant));
        ImageUrlBuilder.displayImage(pendantImageView,
                account.getPendantPicUrl(),
                account.getPendant(), 0, ScreenUtil.dipToPx(150), ScreenUtil.dipToPx(150));
        if (TextUtils.isEmpty(account.getNickname())) {
            nameTextView.setText(AppInfoUtil.getString2(R.string.no_nick_name));
        } else {
            // The nickname is cut with an end ellipsis to fit 220dp before styling; an empty
            // nickname gets the placeholder string instead.
            String nickName = (String) TextUtils.ellipsize(account.getNickname(), nameTextView.getPaint(),
                    ScreenUtil.dipToPxFloat(220), TextUtils.TruncateAt.END);
            CustomUserInfoView.applyTitleStyle(nameTextView, nickName,
                    Color.parseColor("#FFFFFF"), 0, account.getPlusV(), 0);
        }
        this.pendantPresenter.setCoinText(coinAndIntegrationTextView, account);

        // API 19 and below: drop the space reserved for the status bar
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headFrame.getLayoutParams();
            params.topMargin -= ScreenUtil.getStatusBarHeight(getActivity());

            params = (RelativeLayout.LayoutParams) headView.getLayoutParams();
            params.height -= ScreenUtil.getStatusBarHeight(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The shop list is only requested while no groups are loaded, so returning to the screen
        // does not refetch; page 0 lets a cached list show first.
        if (this.groupNames == null || this.groupNames.size() == 0) {
            this.requestPendants(0, "", 11);
        }
    }

    // type 11: pendants of the shop, type 16: pendants the user owns
    void requestPendants(int page, String version, final int type) {
        // Types other than 11 and 16 send no request. The page value only travels to the
        // callbacks, where 0 allows cached data to be used.
        if (type == 11) {
            ApiRequests.getShoppingList(getContext(), version, type, new PendantListCallback(this, page, type));
        } else if (type == 16) {
            ApiRequests.getOwnedPendants(getContext(), type, new UserPendantsCallback(this, page, type));
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        this.mTitleBar.hideBottomLine();
        this.mTitleBar.setBackgroundResource(R.color.transparent);

        this.avatarView.setOnAvatarClickListener(new AvatarClickListener(this));
        this.pendantGridView.setOnGroupClickListener(new GroupClickConsumer(this));
        this.setNowTextView.setOnClickListener(this);
        this.pendantAdapter.setOnPendantChosenListener(new PendantSelectListener(this));
    }

    /**
     * Brings the shop selection in line with id in three places: the set-now button for the given
     * state, the selected flags in the data, and the highlighted cell.
     */
    final void selectPendant(int id, int exchangeState) {
        pendantPresenter.updateButtonState(this.setNowTextView, id, exchangeState);
        markSelected(id);
        highlightPendantItem(id);
    }

    /**
     * Sets every pendant's flag to whether its id equals id and skips null entries, so the same id
     * listed in two groups is flagged in both.
     */
    private void markSelected(int id) {
        for (int i = 0; i < this.groupNames.size(); i++) {
            String key = this.groupNames.get(i);
            List<Pendant> list = this.groupPendants.get(key);
            for (int j = 0; j < list.size(); j++) {
                Pendant pendant = list.get(j);
                if (pendant != null) {
                    pendant.setSelected(pendant.getId() == id);
                }
            }
        }
    }

    /**
     * Repaints only cells attached to the grid: each grid child is a row whose children are
     * pendant cells, each carrying its Pendant as the tag of its headIv view.
     */
    private void highlightPendantItem(int id) {
        for (int i = 0; i < pendantGridView.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) pendantGridView.getChildAt(i);
            for (int j = 0; j < viewGroup.getChildCount(); j++) {
                View pendantView = viewGroup.getChildAt(j);
                View contentView = pendantView.findViewById(R.id.pendantItemView);
                if (contentView != null) {
                    Pendant pendant = (Pendant) contentView.findViewById(R.id.headIv).getTag();
                    if (pendant != null) {
                        // The chosen cell gets bg_pendant, the cell with the previous highlight
                        // goes back to white, and other cells keep their background; with
                        // currentSelectedPendantId 5 and id 9, cell 9 is highlighted and cell 5
                        // turns white.
                        if (id == pendant.getId()) {
                            contentView.setBackgroundResource(R.drawable.bg_pendant);
                        } else if (pendant.getId() == this.currentSelectedPendantId) {
                            contentView.setBackgroundResource(R.color.white);
                        }
                    }
                }

            }
        }
        // Stored after the loop, because the loop needs the old value to find the cell it resets.
        this.currentSelectedPendantId = id;
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        switch (v.getId()) {
            case R.id.setNowTv:
                // As with avatar taps, the set-now action runs only when requireLogin returns
                // false.
                if (!LoginControlActivity.requireLogin(getContext())) {
                    handleSetNow();
                }
                break;
        }
    }

    /**
     * The dialog view is built once and kept; later opens only clear the adapter's selection. Each
     * open re-attaches the listeners and refreshes the confirm button before the dialog is shown.
     */
    private void showPendantDialog() {
        if (dialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_avatar_pendant, null);
            changeTextView = (TextView) view.findViewById(R.id.tv_change);

            GridView gridView = (GridView) view.findViewById(R.id.grid_view);
            gridView.setAdapter(this.dialogAdapter);

            this.dialog = getDialog(view);
            if (this.dialog != null && this.dialog.getWindow() != null) {
                WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
                layoutParams.width = ScreenUtil.dipToPx(320);
            }
        } else {
            dialogAdapter.clearSelection();
        }

        if (changeTextView != null) {
            // The confirm button depends on the current pick, the worn pendant id and the owned
            // list, so it is refreshed on every open.
            pendantPresenter.updatePendantButton(changeTextView, this.selectedPendantId, this.userPendantId, this.myPendantList);
            changeTextView.setOnClickListener(new DialogConfirmClickListener(this));
        }
        this.dialogAdapter.setOnPendantChosenListener(new DialogPendantSelectListener(this));
        this.setDialog(this.dialog);
        showDialog();
    }

    /**
     * Moves the selected flag to the owned pendant with this id, skipping null entries, then
     * notifies the adapter so the dialog redraws.
     */
    final void selectMyPendant(int id) {
        for (int i = 0; i < this.myPendantList.size(); i++) {
            MyPendant pendant = this.myPendantList.get(i);
            if (pendant != null) {
                pendant.setSelected(pendant.getId() == id);
            }
        }
        this.dialogAdapter.notifyDataSetChanged();
    }

    final void saveSelectedPendant() {
        // Sends the id as decimal text, so id 37 is submitted as "37"; in state 2 the id is 0 or
        // below and the save callback clears the pendant. States 0 and -1 send nothing.
        if (this.exchangeState == 1 || exchangeState == 2) {
            UserInfoModify modify = UserInfoModify.createInstance().params("pendant", "" + this.selectedPendantId);
            ApiRequests.submitUserInfo(this.getContext(), modify, new PendantSaveCallback(this));
        }
    }

    private void handleSetNow() {
        // State 1 saves at once and state 0 asks before buying through BuyPendantClickListener;
        // states 2 and -1 do nothing here.
        if (this.exchangeState == 1) {
            this.saveSelectedPendant();
        } else if (this.exchangeState == 0) {
            this.showCommonDialog(AppInfoUtil.getString2(R.string.exchange_confirm_hint),
                    AppInfoUtil.getString2(R.string.confirm), new BuyPendantClickListener(this));
        }
    }

    /**
     * Makes the given model the current pick with the same id rule as the dialog confirm, saves
     * it, then sends a type 3 shopping-list request handled by ExchangeCallback to reload the
     * totals.
     */
    public void applyShoppingModel(ShoppingModel model) {
        this.selectedPendantId = model.getId();
        this.selectedImageUrl = model.getImageUrl();
        if (this.selectedPendantId <= 0) {
            this.selectedImageUrl = "";
            this.exchangeState = 2;
        } else {
            this.exchangeState = 1;
        }
        this.saveSelectedPendant();

        ApiRequests.getShoppingList(this, "", 3, new ExchangeCallback(this));
    }

    @Override
    protected void setStayView(View v) {
        stayView = v.findViewById(R.id.stay_view);
        if (stayView != null) {
            // On API 19 and below the spacer is hidden, just as bindAccountInfo removes the
            // status-bar space there; on newer versions it is sized to the status bar and left
            // transparent.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                stayView.setVisibility(View.GONE);
            else {
                ViewGroup.LayoutParams p = stayView.getLayoutParams();
                p.height = com.jaeger.library.StatusBarUtil.getStatusBarHeight(getActivity());
                stayView.setLayoutParams(p);
                stayView.setVisibility(View.VISIBLE);
                stayView.setBackgroundColor(AppInfoUtil.getColor(R.color.transparent));
            }
        }
    }

    void showToast(String text) {
        // Null or empty text is dropped, so callbacks can pass a missing description without
        // showing a blank toast.
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.show(getContext(), text);
        }
    }

    @Override
    protected void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
        outState.putInt("currentSelectedPendantId", currentSelectedPendantId);
        // The cast fails if the held list is not Serializable; a null list passes. The three keys
        // must match those read in handleOnViewStateRestored.
        outState.putSerializable("data", (Serializable) this.pendantLists);
        outState.putSerializable("myPendant", this.myPendants);
    }

    @Override
    public void handleOnViewStateRestored(@NotNullable Bundle savedInstanceState) {
        super.handleOnViewStateRestored(savedInstanceState);
        // Both ids are set to the saved highlighted id; getInt yields 0 if the key is absent.
        this.currentSelectedPendantId = this.selectedPendantId = savedInstanceState.getInt("currentSelectedPendantId");
        this.pendantLists = (List<PendantList>) savedInstanceState.getSerializable("data");
        this.myPendants = (MyPendants) savedInstanceState.getSerializable("myPendant");
        this.pendantPresenter.selectPendant(this.pendantLists, this.selectedPendantId);
        // Replayed as a type 11 load, so the grid is rebuilt from the saved lists; the saved owned
        // list is only stored in the field, not shown.
        onPendantsLoaded(this.pendantLists, this.myPendants, 11);
    }

    void onPendantsLoaded(List<PendantList> dataList, MyPendants myPendants, int type) {
        // Both fields are overwritten on every call, so a type 16 load leaves pendantLists null
        // and a type 11 load leaves myPendants null; saved state then holds only the most recent
        // kind.
        this.pendantLists = dataList;
        this.myPendants = myPendants;

        if (type == 11) {
            this.groupNames.clear();
            this.groupPendants.clear();

            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    this.groupNames.add(dataList.get(i).getName());
                    // Groups are keyed by name, so two groups with the same name appear twice in
                    // groupNames but share one entry in groupPendants, and both show the later
                    // list.
                    this.groupPendants.put(dataList.get(i).getName(), dataList.get(i).getPendantList());
                }
            }
            // Flags the current pick in the fresh data, then expands every group before the
            // adapter is notified.
            markSelected(this.selectedPendantId);
            for (int i = 0; i < pendantAdapter.getGroupCount(); ++i) {
                pendantGridView.expandGroup(i);
            }
            this.pendantAdapter.notifyDataSetChanged();
        } else if (type == 16) {
            this.myPendantList.clear();

            if (myPendants != null) {
                ArrayList<MyPendant> list = myPendants.getMyPendants();
                for (int i = 0; i < list.size(); i++) {
                    // Ids of 0 or below never count as selected, so with no pendant picked nothing
                    // in the dialog starts checked.
                    boolean selected = this.selectedPendantId > 0 && list.get(i).getId() == this.selectedPendantId;
                    list.get(i).setSelected(selected);
                }
                this.userPendantId = myPendants.getUserPendantId();
                this.myPendantList.addAll(list);
            }

            // Every type 16 load opens the dialog, so requesting the owned list is also how the
            // dialog is opened.
            this.showPendantDialog();
            this.dialogAdapter.notifyDataSetChanged();
        }
    }
}
