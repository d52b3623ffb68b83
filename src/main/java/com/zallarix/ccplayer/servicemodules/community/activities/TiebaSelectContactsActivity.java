/*
 * Lets the user pick contacts, either from the contact list alone or also from a post's members,
 * and hands the picks back to the calling screen. startToMeForResult builds the launch intent
 * through createIntent, and the ids come back in from getIntentData or, after recreation, from
 * restoreBundle. bindData then builds the tab titles and one fragment per tab, and each fragment's
 * arguments carry the ids and the shared selectedContacts list. Chosen contacts appear as an
 * avatar strip, and tapping an avatar deselects that contact in every fragment. updateView(model)
 * is the single-pick path, which sets RESULT_OK and finishes.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.session.contacts.BaseContactsListHelper;
import com.zallarix.ccplayer.servicemodules.session.contacts.ContactSortComparator;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.zallarix.ccplayer.servicemodules.session.models.IContactsItemModel;
import com.zallarix.ccplayer.servicemodules.session.views.SelectContactsFragment;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.InitialLetters;
import com.zallarix.widget.ScaleImageView;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.tabbar.TabPagerView;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TiebaSelectContactsActivity extends TitleBarActivity
{
    /**
     * Key for the selection in saved instance state. Fragment arguments use the same literal
     * "selectedContacts", while the result intent built in updateView(model) uses
     * "selectContacts".
     */
    public static final String KEY_SELECTED_CONTACTS = "selectedContacts";
    /**
     * 打开方式
     */
    private int selectType = 0;
    /**
     * 群ID
     */
    private int gId = -1;
    /**
     * Post id, used by getPostMembers. Although the field starts at 0, it becomes -1 when the
     * intent or saved bundle has no value.
     */
    private int tId = 0;
    /**
     * 用户ID
     */
    private int uid = 0;
    /**
     * 打开的来源
     */
    private int openFrom = 1;
    /**
     * 0 gives only the contacts tab, with the tab strip hidden. 1 adds a second tab for post
     * members.
     */
    private int type = 0;
    private TabPagerView tabPagerView;
    /**
     * Fragments in tab order. The avatar click handler also walks this list to clear a removed
     * contact's selection.
     */
    protected List<Fragment> fragments = new ArrayList<>();
    private List<String> categoryData = new ArrayList<>();
    private HorizontalScrollView selectUserHs;
    /**
     * The one selection list for the screen. The same list object is put into every fragment's
     * arguments and into the saved state.
     */
    ArrayList<GoodFriend> selectedContacts = new ArrayList<>();
    LinearLayout selectUserLy;

    /**
     * @param context
     * @param gId        群ID
     * @param selectType 打开类型
     * @param type       联系人类型 0联系人 1帖内成员
     * @param tId
     * @param requestCode
     */
    public static void startToMeForResult(Context context, int gId, int selectType, int type, int tId, int requestCode) {
        // Always passes openFrom 1, and context must be an Activity because it is cast for
        // startActivityForResult.
        Intent intent = createIntent(context, gId, selectType, type, tId, 1);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * @param context
     * @param gId        群ID
     * @param selectType 打开类型
     * @param type       联系人类型 0联系人 1帖内成员
     * @param tId
     * @param openFrom   打开的来源
     */
    public static Intent createIntent(Context context, int gId, int selectType, int type, int tId, int openFrom) {
        Intent intent = new Intent(context, TiebaSelectContactsActivity.class);
        // 复用栈中已有的页面，并清除其上的页面
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("gId", gId);
        intent.putExtra("selectType", selectType);
        intent.putExtra("type", type);
        intent.putExtra("tId", tId);
        intent.putExtra("openFrom", openFrom);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On recreation, the saved ids and selection are loaded before super.onCreate runs, so
        // they are already set during the base class setup.
        if (savedInstanceState != null) {
            restoreBundle(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tieba_select_contacts);
    }


    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Missing extras fall back to -1 for gId, tId and uid. createIntent never puts "uid", so
        // on that path uid is always -1.
        gId = intent.getIntExtra("gId", -1);
        tId = intent.getIntExtra("tId", -1);
        uid = intent.getIntExtra("uid", -1);
        selectType = intent.getIntExtra("selectType", 0);
        type = intent.getIntExtra("type", 0);
        openFrom = intent.getIntExtra("openFrom", 1);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "SelectContactsActivity gId = " + gId);
        }
    }

    private void restoreBundle(Bundle bundle) {
        gId = bundle.getInt("gId", -1);
        tId = bundle.getInt("tId", -1);
        uid = bundle.getInt("uid", -1);
        selectType = bundle.getInt("selectType", 0);
        type = bundle.getInt("type", 0);
        openFrom = bundle.getInt("openFrom", 1);
        // A saved selection replaces the current list rather than merging with it. When nothing
        // was saved, the list is left as it is.
        Serializable value = bundle.getSerializable(KEY_SELECTED_CONTACTS);
        if (value != null) {
            selectedContacts.clear();
            selectedContacts.addAll((ArrayList<GoodFriend>) value);
        }
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "SelectContactsActivity selectType = " + selectType);
        }
        tabPagerView = (TabPagerView) findViewById(R.id.pagerview);
        // With type 0 there is only one tab, so the tab strip is hidden.
        if (type == 0) {
            tabPagerView.hideTabs();
        }
        selectUserHs = (HorizontalScrollView) findViewById(R.id.select_user_hs);
        selectUserLy = (LinearLayout) findViewById(R.id.select_user_ly);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle(getTitleText());
        // Titles must exist before initTabs, and the tabs are set up before the fragments are
        // attached to the pager.
        generateCategoryData();
        initTabs(categoryData);
        initFragments();
    }

    /**
     * 标题栏标题
     */
    public String getTitleText() {
        return AppInfoUtil.getString2(R.string.select_contacts);
    }

    private void generateCategoryData() {
        categoryData.add(AppInfoUtil.getString2(R.string.contact_person));
        // The second tab appears only for type 1, and its title is a literal rather than a string
        // resource.
        if (type == 1) {
            categoryData.add("帖内成员");
        }
    }

    public void initTabs(List<String> category) {
        tabPagerView.setTabTitles(R.color.white, category);
        tabPagerView.setTabTextAppearance(R.style.a31d, R.style.a31b);
    }

    protected void initFragments() {
        SelectContactsFragment fragment;
        // On the test server, the first tab uses the plain fragment. Otherwise it uses
        // WTSelectContactsFragment, whose helper shows a cached friend list first.
        if (AppConstants.isTestServer()) {
            fragment = new SelectContactsFragment();
        } else {
            fragment = new WTSelectContactsFragment();
        }

        // The first tab always gets contact type 0, whatever the field type holds.
        initFragment(fragment, 0);
        fragments.add(fragment);
        if (type == 1) {
            fragment = new SelectContactsFragment();
            // This second fragment receives the field type, which is 1 here, so it lists post
            // members.
            initFragment(fragment, type);
            fragments.add(fragment);
        }

        tabPagerView.setFragments(getSupportFragmentManager(), fragments);
    }

    /**
     * The parameter type shadows the field of the same name.
     */
    private void initFragment(SelectContactsFragment fragment, int type) {
        Bundle bundle = new Bundle();
        // setArguments receives the same Bundle object, so the puts below still reach the
        // fragment. For example, the fragment sees gId, uid, tId, selectType and openFrom, plus
        // type, isShowTitleBar=false and selectedContacts.
        fragment.setArguments(updateBundle(bundle));
        bundle.putInt("type", type);
        bundle.putBoolean("isShowTitleBar", false);
        bundle.putSerializable("selectedContacts", selectedContacts);
    }

    /**
     * Writes the five id fields into the given bundle and returns it. It serves both for fragment
     * arguments and for saved instance state.
     */
    private Bundle updateBundle(Bundle savedInstanceState) {
        savedInstanceState.putInt("gId", gId);
        savedInstanceState.putInt("uid", uid);
        savedInstanceState.putInt("tId", tId);
        savedInstanceState.putInt("selectType", selectType);
        savedInstanceState.putInt("openFrom", openFrom);
        return savedInstanceState;
    }

    @Override
    protected void handleRightTextButtonClicked() {
    }

    @Override
    protected void handleOnSaveInstanceState(Bundle savedInstanceState) {
        super.handleOnSaveInstanceState(savedInstanceState);
        updateBundle(savedInstanceState);
        // restoreBundle reads this key back.
        savedInstanceState.putSerializable(KEY_SELECTED_CONTACTS, selectedContacts);
    }

    @Override
    protected void handleOnRestoreInstanceState(Bundle savedInstanceState) {
        super.handleOnRestoreInstanceState(savedInstanceState);
        restoreBundle(savedInstanceState);
    }

    /**
     * Single-pick path: it appends the model, returns the whole list with RESULT_OK and closes the
     * screen. The model must be a GoodFriend, or the cast throws.
     */
    public void updateView(IContactsItemModel model) {
        selectedContacts.add((GoodFriend)model);
        Intent intent = new Intent();

        intent.putParcelableArrayListExtra("selectContacts",selectedContacts);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    /**
     * Refreshes the confirm button and the avatar strip from the current selection size.
     */
    public void updateView() {
        updateTitleBarRightTextViewClickable(selectedContacts.size());
        updateSelectUserHs(selectedContacts.size());
    }

    /**
     * 更新标题栏右侧完成按钮
     *
     * @param selectedNumber 已选中的联系人个数
     */
    public void updateTitleBarRightTextViewClickable(int selectedNumber) {
        mTitleBar.setRightTextEnabled(selectedNumber > 0);
        // With 3 selected, the label is the confirm text followed by "(3)" and the button is
        // enabled. With 0 selected, it shows the bare text and is disabled.
        mTitleBar.setRightBtnTxt(AppInfoUtil.getString2(R.string.confirm) + (selectedNumber > 0 ? "(" + selectedNumber + ")" : ""));
        mTitleBar.getRightTv().setTextColor(AppInfoUtil.getThemeColor(selectedNumber > 0));
    }

    public void updateSelectUserHs(int selectedNumber) {
        // The strip is shown only while at least one contact is selected.
        selectUserHs.setVisibility(selectedNumber == 0 ? View.GONE : View.VISIBLE);
    }

    private View getSelectUserItemView(final GoodFriend goodFriend) {
        final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_select_user, null);
        ScaleImageView selectUserImage = (ScaleImageView) itemView.findViewById(R.id.select_user_iv);

        PicUrl imageUrl = goodFriend.getImageUrl();
        // The avatar is loaded only when an image url exists. Otherwise the view keeps whatever
        // its layout shows.
        if (imageUrl != null) {
            ImageUrlBuilder.displayImage(selectUserImage, imageUrl, goodFriend.getAvatar(),
                    R.drawable.icon_default_avatar_110, ImageUrlBuilder.DEFAULT_AVATAR_SIZE);
        }
        selectUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal order is: the avatar view, then each fragment's selection mark, then the
                // shared list, then the counts. WTSelectContactsFragment is tested first because
                // it is also a SelectContactsFragment.
                selectUserLy.removeView(itemView);
                for (Fragment fragment : fragments) {
                    if (fragment instanceof WTSelectContactsFragment) {
                        ((WTSelectContactsFragment) fragment).removeItemSelect(goodFriend);
                    } else if (fragment instanceof SelectContactsFragment) {
                        ((SelectContactsFragment)fragment).removeItemSelect(goodFriend);
                    }

                }
                selectedContacts.remove(goodFriend);
                updateView();
            }
        });

        // The contact id stored as the tag is what removeSelectUserItemView matches against.
        itemView.setTag(goodFriend.getId());
        return itemView;
    }

    private void updateSelectedView() {
        for (int i = 0; i < selectedContacts.size(); i ++) {
            GoodFriend f = selectedContacts.get(i);
            // Unlike getSelectUserItemView, this needs a non-null image url.
            f.setAvatar(f.getImageUrl().getUrl());
            View view = getSelectUserItemView(f);
            selectUserLy.addView(view);
        }
    }

    /**
     * Adds an avatar and a list entry with no duplicate check, so adding the same contact twice
     * gives two avatars and two entries.
     */
    public void addSelectUserItemView(IContactsItemModel iContactsItemModel) {
        GoodFriend f = (GoodFriend) iContactsItemModel;
        f.setAvatar(f.getImageUrl().getUrl());

        View view = getSelectUserItemView(f);
        selectUserLy.addView(view);
        selectedContacts.add(f);
    }

    public void removeSelectUserItemView(IContactsItemModel iContactsItemModel) {
        // Only the first avatar whose tag matches the model id is removed, along with the first
        // matching contact in selectedContacts.
        int size = selectUserLy.getChildCount();
        for (int i = 0; i < size; i ++) {
            View itemView = selectUserLy.getChildAt(i);
            // The tag is the boxed id set in getSelectUserItemView, unboxed here for the
            // comparison.
            int tId = (int) itemView.getTag();
            if (tId == iContactsItemModel.getId()) {
                selectUserLy.removeView(itemView);
                break;
            }

        }
        for (int j = 0; j < selectedContacts.size(); j ++) {
            if (selectedContacts.get(j).getId() == iContactsItemModel.getId()) {
                selectedContacts.remove(j);
                break;
            }
        }
    }

    /**
     * 请求帖内成员信息
     */
    public void getPostMembers(final BaseContactsListHelper contactsListViewHelper) {
        // Fetches the members of post tId. convertSuccessAfter sorts the parsed list, and
        // onSuccess or onCacheSuccess then give the data to the list helper. onFailure leaves the
        // helper's data as it was.
        ApiRequests.getGoodFriends(this,0,tId,new JsonCallback<LzyResponse<ArrayList<GoodFriend>>>(){

            @Override
            public void onFailure(LzyResponse<ArrayList<GoodFriend>> lzyResponse, Call call, Response response) {
            }

            @Override
            public void convertSuccessAfter(LzyResponse<ArrayList<GoodFriend>> lzyResponse, Call call, Response response, boolean fromCache) {
                super.convertSuccessAfter(lzyResponse, call, response, fromCache);
                TiebaSelectContactsActivity.this.sortPostMembers(lzyResponse);
            }

            @Override
            public void onCacheSuccess(LzyResponse<ArrayList<GoodFriend>> lzyResponse, Call call) {
                super.onCacheSuccess(lzyResponse, call);
                TiebaSelectContactsActivity.this.handleGetPostMembersSuccess(contactsListViewHelper, lzyResponse.getData());
            }

            @Override
            public void onSuccess(LzyResponse<ArrayList<GoodFriend>> lzyResponse, Call call, Response response) {
                TiebaSelectContactsActivity.this.handleGetPostMembersSuccess(contactsListViewHelper,lzyResponse.getData());
            }
        });

    }

    /**
     * Requires non-null data. For each member, the title becomes the user name and the sort key
     * becomes the initial of its pinyin. sortObject2 is 1 when that initial is "#" and 0
     * otherwise. The list is then sorted in place with ContactSortComparator.
     */
    public void sortPostMembers(LzyResponse<ArrayList<GoodFriend>> lzyResponse) {

        List<GoodFriend> goodFriends = lzyResponse.getData();

        for (GoodFriend goodFriend : goodFriends) {
            goodFriend.setTitleText(goodFriend.getUserName());
            String initial = InitialLetters.getInitial(InitialLetters.toPinyin(goodFriend.getTitleText()));
            goodFriend.setSortObject3(initial);
            goodFriend.setSortObject2("#".equals(initial) ? 1 : 0);

        }
        Collections.sort(goodFriends,new ContactSortComparator());
    }

    final void handleGetPostMembersSuccess(BaseContactsListHelper contactsListViewHelper, List<GoodFriend> goodFriends) {
        contactsListViewHelper.setData(goodFriends);
    }

}
