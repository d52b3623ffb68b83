/*
 * Contact picker whose behaviour depends on a numeric select type. initBundle reads the type,
 * group id, uid, openFrom and any preselected contacts, and createPresenter builds a
 * ContactSelectionHelper that receives row clicks and confirm. addItemSelect and removeItemSelect
 * move an item between types 1 and 2 while keeping selectedContacts in step with the adapter data.
 * onSuccess copies saved selection states onto each loaded list, and finishActivity decides how
 * the screen closes for each type.
 */
package com.zallarix.ccplayer.servicemodules.session.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.browserimages.BrowserSessionLargeImagesActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.TiebaSelectContactsActivity;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.activities.PersonalWhisperActivity;
import com.zallarix.ccplayer.servicemodules.session.activities.PlaceInfoActivity;
import com.zallarix.ccplayer.servicemodules.session.contacts.ContactSelectionHelper;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.zallarix.ccplayer.servicemodules.session.models.IContactsItemModel;
import com.zallarix.ccplayer.servicemodules.shares.ThirdPartyShareActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import org.msgpack.annotation.NotNullable;

public class SelectContactsFragment extends BaseContactsFragment {

    // input
    protected int selectType = 0;
    protected int gId = -1;       // 群id
    protected int uid = -1;

    /**
     * Comes from the "isShowTitleBar" argument and is true when that is absent.
     */
    protected boolean mIsShowTitleBar = true;
    // 已经选择的用户
    private ArrayList<GoodFriend> selectedContacts;
    // 打开类型,0分享 1私信 2大图 3地点
    private int openFrom = 1;
    /**
     * Same object as contactsListViewHelper, kept with its concrete type for save, restore and
     * initSelectedContacts.
     */
    private ContactSelectionHelper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 处理上一个界面跳转过来的参数
     */
    @Override
    public void initBundle(@NotNullable Bundle bundle) {
        super.initBundle(bundle);
        // Missing ints read as 0. Type codes seen here: 3 is a single choice returned to the
        // opening page, 3 and 8 hide the confirm button, 4 titles the page as an invitation, 7
        // gives preselected contacts to the helper, and 1, 7 and 8 return the list as the activity
        // result.
        searchType = selectType = bundle.getInt("selectType");
        gId = bundle.getInt("gId");
        uid = bundle.getInt("uid");
        openFrom = bundle.getInt("openFrom");
        mIsShowTitleBar = bundle.getBoolean("isShowTitleBar",true);
        selectedContacts = bundle.getParcelableArrayList("selectedContacts");
        // Empty rather than null when no preselection was passed.
        if (selectedContacts == null) {
            selectedContacts = new ArrayList<>();
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        initTitleBar();
    }

    /**
     * 初始化 TitleBar
     */
    private void initTitleBar() {
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        if(!mIsShowTitleBar) {
            mTitleBar.setVisibility(View.GONE);
        }else{
            if(AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity",
                        "SelectContactsActivity selectType = " + selectType);
            }
            if (selectType == 3 || selectType == 8) {
                // 这两种类型不显示标题栏的确认按钮
                mTitleBar.hideRightText();
            } else {
                setRightBtnText(AppInfoUtil.getString2(R.string.confirm));
                // Starts disabled; updateTitleBarRightTextViewClickable enables it once something
                // is selected.
                mTitleBar.setRightTextEnabled(false);
            }
            mTitleBar.setTitle(getTitleText());
        }
    }

    public String getTitleText() {
        String titleText;
        if (selectType == 4) {
            titleText = AppInfoUtil.getString2(R.string.invite_new_members);
        } else {
            titleText = AppInfoUtil.getString2(R.string.select_contacts);
        }
        return titleText;
    }

    @Override
    public void handleRightTextButtonClicked() {
        confirm();
    }

    @Override
    protected void createPresenter() {
        // Only type 7 passes the preselected contacts to the helper's constructor; onSuccess still
        // hands any non-empty selection to the helper for every type.
        if (selectType == 7) {
            contactsListViewHelper = helper = new ContactSelectionHelper(this, selectedContacts, selectType, gId, uid);
        } else {
            contactsListViewHelper = helper = new ContactSelectionHelper(this, selectType, gId, uid);
        }
    }

    @Override
    public void onItemViewClicked(View view, IContactsItemModel model) {
        contactsListViewHelper.onItemViewClicked(view, model);
    }

    /**
     * 移除选中的联系人
     */
    public void removeItemSelect(IContactsItemModel model) {
        if (getAdapter() == null || getAdapter().getData() == null) {
            return;
        }
        if (selectedContacts != null) {
            List<IContactsItemModel> list = getAdapter().getData();
            for (IContactsItemModel tmp : list) {
                // Matches by id and stops at the first match. Only a selected item (type 2)
                // changes: it drops to 1, and the first entry with its id leaves selectedContacts.
                // Disabled items (type 3) are left alone.
                if (tmp.getId() == model.getId()) {
                    if (tmp.getSelectedType() == 2) {
                        tmp.setSelectedType(1);
                        for (int i = 0; i < selectedContacts.size(); i++) {
                            if (selectedContacts.get(i).getId() == tmp.getId()) {
                                selectedContacts.remove(i);
                                break;
                            }
                        }
                        getAdapter().notifyDataSetChanged();
                    }
                    break;
                }
            }
        } else {
            // With no selection list there is nothing to remove, so an empty one is created for
            // later adds.
            selectedContacts = new ArrayList<>();
        }
    }

    /**
     * 添加选中的联系人
     */
    public void addItemSelect(IContactsItemModel model) {
        if (getAdapter() == null || getAdapter().getData() == null) {
            return;
        }
        if (selectedContacts == null) {
            selectedContacts = new ArrayList<>();
        }
        List<IContactsItemModel> list = getAdapter().getData();
        for (IContactsItemModel tmp : list) {
            if (tmp.getId() == model.getId()) {
                // Only an unselected item (type 1) becomes selected (type 2) and is appended. A
                // repeated add of the same id finds type 2 and adds nothing. The cast requires the
                // adapter items to be GoodFriend.
                if (tmp.getSelectedType() == 1) {
                    tmp.setSelectedType(2);
                    selectedContacts.add((GoodFriend) tmp);
                    getAdapter().notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * 更新标题栏中选择的联系人的个数
     */
    @Override
    public void updateTitleBarRightTextViewClickable(int size) {
        if (getActivity() == null) {
            return;
        }
        // Under SelectContactsActivity, types 3 and 8 have no confirm button to update; under any
        // other host the button is still updated.
        if (getActivity() instanceof SelectContactsActivity) {
            if (selectType == 3
                    || selectType == 8) {
                // 不显示标题栏确认按钮
                return;
            }
        }
        // e.g. size 3 gives an enabled confirm label followed by "(3)" in the theme color, while
        // size 0 gives a disabled bare label.
        mTitleBar.setRightTextEnabled(size > 0);
        mTitleBar.setRightBtnTxt(AppInfoUtil.getString2(R.string.confirm) + (size > 0 ? "(" + size + ")" : ""));
        mTitleBar.getRightTv().setTextColor(AppInfoUtil.getThemeColor(size > 0));
    }

    /**
     * 交给贴吧选择联系人页面更新
     */
    @Override
    public void updateView(IContactsItemModel model) {
        if (getActivity() == null) {
            return;
        }
        // Only a TiebaSelectContactsActivity host receives the change.
        if (getActivity() instanceof TiebaSelectContactsActivity) {
            ((TiebaSelectContactsActivity) getActivity()).updateView(model);
        }
    }

    public void confirm() {
        contactsListViewHelper.confirm(selectType);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(getActivity(), message);
    }

    @Override
    public void showDialog() {
        showProcessingDialog(false);
    }

    @Override
    public void hideDialog() {
        hideProcessingDialog();
    }

    @Override
    public void finishActivity(List<IContactsItemModel> obj, int status) {
        if (getActivity() == null) {
            return;
        }

        // Type 3 with a non-empty obj sends the first item's id back as share_target with
        // chat_type 1.
        if (selectType == 3 && obj != null && !obj.isEmpty()) {
            // 单选
            IContactsItemModel contactsItemModel = obj.get(0);
            // openFrom picks the page that is reopened, and backToStartActivity also finishes this
            // activity, so the remaining branches are skipped.
            backToStartActivity(getContext(), openFrom, contactsItemModel.getId(), 1);
            return;
        }

        // A null list closes the screen without setting a result.
        if (obj == null) {
            getActivity().finish();
            return;
        }

        // Types 1, 7 and 8 return the list under "selectContacts" with RESULT_OK.
        if(selectType == 1 || selectType == 7
                || selectType == 8) {
            ArrayList<GoodFriend> selectedContacts = convertSelectedContacts(obj);
            Intent data = new Intent();
            data.putParcelableArrayListExtra("selectContacts", selectedContacts);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
            return;
        }

        // Other types open a whisper chat with the first item's user, looked up by id in the
        // cached user map. If the list is empty or the user is missing, the screen stays open.
        if (obj.size() != 0) {
            int id = obj.get(0).getId();
            User user = CommonDataManager.getInstance().getUserMap().get(id);
            if (user != null) {
                Intent intent = PersonalWhisperActivity.createIntent(getActivity(), user.getUid(), user.getUserName(), 3, PersonalWhisperActivity.class);
                // CLEAR_TOP brings back an existing whisper page in the task instead of stacking
                // another.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }

    /**
     * 转换为接口中所需要的返回值
     */
    private ArrayList<GoodFriend> convertSelectedContacts(List<IContactsItemModel> selectedContacts) {
        // Casts each item to GoodFriend and sets its avatar from its image URL, so the returned
        // objects are the same items, changed in place.
        ArrayList<GoodFriend> datas = new ArrayList<GoodFriend>(selectedContacts.size());
        int size = selectedContacts.size();
        for (int i = 0; i < size; i++) {
            GoodFriend goodFriend = (GoodFriend) selectedContacts.get(i);
            goodFriend.setAvatar(goodFriend.getImageUrl().getUrl());
            datas.add(goodFriend);
        }
        return datas;
    }

    @Override
    public void showAlertDialog() {
        showCommonDialog(AppInfoUtil.getString2(R.string.hint_select_contacts_error1));
    }

    @Override
    protected void onDismiss(DialogInterface dialog) {
        // Whenever the dialog closes, the helper's loading flag is reset to false.
        super.onDismiss(dialog);
        ((ContactSelectionHelper) contactsListViewHelper).setLoading(false);
    }

    @Override
    public void onDestroy() {
        if (this.contactsListViewHelper != null)
            this.contactsListViewHelper.initData();
        super.onDestroy();
    }

    /**
     * Maps the from value to the page to reopen: 0 is share, 1 whisper chat, 2 large image browser
     * and 3 place info, and any other value goes to the share page. The context is cast to
     * Activity and finished, so it must be one.
     */
    public static void backToStartActivity(Context context, int from, int share_target, int chat_type) {
        Intent intent;
        switch (from) {
            case 0:
                intent = new Intent(context, ThirdPartyShareActivity.class);
                break;
            case 1:
                intent = new Intent(context, PersonalWhisperActivity.class);
                break;
            case 2:
                intent = new Intent(context, BrowserSessionLargeImagesActivity.class);
                break;
            case 3:
                intent = new Intent(context, PlaceInfoActivity.class);
                break;
            default:
                intent = new Intent(context, ThirdPartyShareActivity.class);
                break;
        }
        // The receiving page gets this action along with share_target and chat_type. CLEAR_TOP
        // with SINGLE_TOP brings back an existing instance instead of creating a new one.
        intent.setAction("action_back_from_select_contacts");
        intent.putExtra("share_target", share_target);
        intent.putExtra("chat_type", chat_type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    @Override
    public void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
        // helper is only set in createPresenter, so that must have run before any save reaches
        // this line.
        helper.handleOnSaveInstanceState(outState);
    }

    protected void handleOnRestoreInstanceState(Bundle savedInstanceState) {
        helper.handleOnRestoreInstanceState(savedInstanceState);
    }

    /**
     * 处理intent
     */
    @Override
    public void updateBundle(@NotNullable Bundle bundle) {
        super.updateBundle(bundle);
        // The helper may still be null at this point, in which case the restore is skipped. The
        // ids are read either way, with 0 for missing keys.
        if (helper != null)
            helper.handleOnRestoreInstanceState(bundle);
        gId = bundle.getInt("gId");
        uid = bundle.getInt("uid");
        selectType = bundle.getInt("searchType");
    }

    @Override
    public void onSuccess(List<IContactsItemModel> data, String extra, int loadType) {
        // Copies saved selection states onto the loaded items by id before the base class shows
        // them; e.g. a saved contact with id 42 and type 2 sets loaded item 42 to type 2. Each
        // loaded item stops at its first id match.
        if (selectedContacts != null && selectedContacts.size() > 0) {
            List<IContactsItemModel> contactsModels = data;
            int size = contactsModels.size();
            int length = selectedContacts.size();
            IContactsItemModel itemModel;
            for (int i = 0; i < size; i++) {
                itemModel = contactsModels.get(i);
                for (int j = 0; j < length; j++) {
                    if (itemModel.getId() == selectedContacts.get(j).getId()) {
                        if(AppLogger.isDebugEnabled()) {
                            AppLogger.debug("HomeActivity",
                                    "SelectContactsFragment selectType = "
                                            + selectedContacts.get(j).getSelectedType());
                        }
                        itemModel.setSelectedType(selectedContacts.get(j).getSelectedType());
                        break;
                    }
                }
            }
            // The title count and the helper follow the restored selection; with no selection,
            // neither is touched.
            updateTitleBarRightTextViewClickable(selectedContacts.size());
            helper.initSelectedContacts(selectedContacts);
        }
        super.onSuccess(data, extra, loadType);
    }
}
