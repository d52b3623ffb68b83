/*
 * Extends the base loader to pick contacts for forwarding, sharing or inviting. After each load,
 * handleInvited removes system and special accounts and sets every item's selected type from the
 * search type and from selectedContacts. onItemViewClicked toggles items in and out of
 * selectedContacts, and confirm passes that list to the view through finishActivity. State saving
 * writes the selection, both ids and the search type to a Bundle, and restoring reads them back
 * and reloads. The selected type takes the values 0, 1 and 2; only 1 and 2 are toggled by clicks.
 */
package com.zallarix.ccplayer.servicemodules.session.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.zallarix.ccplayer.servicemodules.session.models.IContactsItemModel;
import com.zallarix.ccplayer.servicemodules.session.views.ContactsView;
import com.zallarix.util.AppLogger;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转发、分享、选择好友处理帮助类
 */
public class ContactSelectionHelper extends BaseContactsListHelper {

    /**
     * Every element must be a GoodFriend, because handleOnSaveInstanceState casts each one.
     * Elements are matched to list items by id, not by identity.
     */
    protected List<IContactsItemModel> selectedContacts = new ArrayList<>(10); // 选中的 contacts
    protected int uid;
    protected int gId;
    protected boolean isLoading = false;
    /**
     * Largest number of contacts that can be picked before getInviteCondition returns true.
     */
    protected static final int selCount = 40;


    public ContactSelectionHelper(ContactsView searchView, int searchType, int gId, int uid) {
        super(searchView, searchType);
        this.gId = gId;
        this.uid = uid;
    }

    /**
     * The base loader marks these friends with type 2, but handleInvited runs afterwards and
     * resets every item's type. What appears selected therefore follows selectedContacts, which
     * this constructor leaves empty.
     */
    public ContactSelectionHelper(ContactsView searchView, List<GoodFriend> selectedGoodFriends, int searchType, int gId, int uid) {
        super(searchView, searchType);
        this.gId = gId;
        this.uid = uid;
        this.selectedGoodFriends = selectedGoodFriends;
    }

    /**
     * Uses -1 for uid.
     */
    public ContactSelectionHelper(ContactsView searchView, int searchType, int gId) {
        this(searchView, searchType, gId, -1);
    }

    @Override
    public void handleInvited(List<IContactsItemModel> destData) {
        // Index-based removal loop. i advances only when the item is kept, so no item is skipped
        // after a removal.
        for (int i = 0; i < destData.size(); ) {
            IContactsItemModel item = destData.get(i);
            if (User.isSysUser(item.getType()) || User.isSpecialAccount(item.getType())){   //系统用户或特殊账号，移出列表
                destData.remove(i);
            }else{
                i++;
            }
        }
        // Size is taken after the removals so the loops below stay within bounds.
        int size = destData.size();
        int searchType = searchModel.getSearchType();
        for (int i = 0; i < size; i++) {

            IContactsItemModel item = destData.get(i);
            // Search types 8, 3 and 7 get type 0, which clicks never toggle; every other type gets
            // 1.
            if (searchType == 8 || searchType == 3
                    ||searchType==7) {
                item.setSelectedType(0);
            } else {
                item.setSelectedType(1);
            }
        }

        // Each selected contact marks the first item with the same id whose type is 1. Items left
        // at 0 never become 2.
        for (int i = 0; i < selectedContacts.size(); i++) {
            IContactsItemModel selected = selectedContacts.get(i);
            for (int j = 0; j < size; j++) {
                if (selected.getId() == destData.get(j).getId() && destData.get(j).getSelectedType() == 1) {
                    destData.get(j).setSelectedType(2);
                    break;
                }
            }
        }
    }

    @Override
    public void confirm(int searchType) {
        // Types 1, 7 and 8 finish with gId. Any other type goes through inviteContacts, which
        // needs a non-empty selection and finishes with 0.
        if (searchType == 1 || searchType == 7 || searchType == 8)
            searchView.finishActivity(selectedContacts, gId);
        else
            inviteContacts(searchType);
    }

    /**
     * 处理邀请成员
     */
    private void inviteContacts(int searchType) {
        if (selectedContacts.isEmpty()) {
            searchView.showToast("请选择邀请成员");
        } else {
            searchView.finishActivity(selectedContacts, 0);
        }
    }

    /**
     * 是否符合邀请的条件
     */
    protected boolean getInviteCondition(int size, int joinMemSize, int searchType) {
        // True when more than 40 are picked, or when picked plus already joined members exceed 200
        // for type 1 and 500 otherwise. Example: 30 picked with 180 joined under type 1 gives 210
        // > 200, which is true.
        return size > selCount || size + joinMemSize > (searchType == 1 ? 200 : 500);
    }

    /**
     * 显示提示框
     */
    protected void showPrompt() {
        searchView.showAlertDialog();
    }

    /**
     * 获得请求转换的json数组
     */
    public static JSONArray getJsonArray(List<IContactsItemModel> selectedList) {
        // Builds one object per contact holding its id as "uId" and a type of 0. The first
        // JSONException stops the loop and returns the entries built so far.
        JSONArray jarray = new JSONArray();
        int size = selectedList.size();
        for (int i = 0; i < size; i++) {
            try {
                IContactsItemModel model = selectedList.get(i);
                JSONObject json = new JSONObject();
                json.put("uId", model.getId());
                json.put("type", 0);
                jarray.put(json);
            } catch (JSONException e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
                break;
            }
        }
        return jarray;
    }

    /**
     * Same output as getJsonArray for a GoodFriend list; each GoodFriend is used through its
     * IContactsItemModel methods.
     */
    public static JSONArray getJsonArray2(List<GoodFriend> selectedList) {
        JSONArray jarray = new JSONArray();
        int size = selectedList.size();
        for (int i = 0; i < size; i++) {
            try {
                IContactsItemModel model = selectedList.get(i);
                JSONObject json = new JSONObject();
                json.put("uId", model.getId());
                json.put("type", 0);
                jarray.put(json);
            } catch (JSONException e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
                break;
            }
        }
        return jarray;
    }


    @Override
    public void onItemViewClicked(View convertView, IContactsItemModel item) {
        int searchType = searchModel.getSearchType();
        // Types 3 and 8 pick a single contact. The selection is replaced by the clicked item and
        // the view finishes at once with -4.
        if (searchType == 3 || searchType == 8) {
            selectedContacts = new ArrayList<>(1);
            selectedContacts.add(item);
            searchView.finishActivity(selectedContacts, -4);
        } else {
            // Toggles between 1 and 2 and keeps selectedContacts in step. Items of type 0 are left
            // unchanged, and their selection circle is not touched.
            if (item.getSelectedType() == 1) {
                item.setSelectedType(2);
                selectedContacts.add(item);
            } else if (item.getSelectedType() == 2) {
                item.setSelectedType(1);
                removeSelected(item);
            }
            ImageView selectedCircle = (ImageView) convertView.findViewById(R.id.select_circle);
            if (item.getSelectedType() == 1) {
                selectedCircle.setSelected(false);
            } else if (item.getSelectedType() == 2) {
                selectedCircle.setSelected(true);
            }
            // Type 7 has the view update the single item. Other types pass the selection count so
            // the title bar's right button can reflect it.
            if (searchType == 7) {
                searchView.updateView(item);
            } else {
                searchView.updateTitleBarRightTextViewClickable(selectedContacts.size());
            }
        }
    }

    /**
     * Removes the first entry with the same id, so a restored GoodFriend copy is removed when its
     * matching list item is unselected.
     */
    private void removeSelected(IContactsItemModel item) {
        for (int i = 0; i < selectedContacts.size(); i++) {
            if (item.getId() == selectedContacts.get(i).getId()) {
                selectedContacts.remove(i);
                break;
            }
        }
    }

    @Override
    public void initData() {
        // Sets every currently shown item to type 0.
        List<IContactsItemModel> data = searchModel.getSearchData();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            data.get(i).setSelectedType(0);
        }
    }

    /**
     * isLoading is only written here.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * 保存数据
     */
    public void handleOnSaveInstanceState(Bundle outState) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(ContactSelectionHelper.class.getSimpleName(), "outState = " + outState);
        }
        // Each selected contact is cast to GoodFriend; any other implementation throws
        // ClassCastException.
        int size = selectedContacts.size();
        ArrayList<GoodFriend> temps = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            temps.add((GoodFriend) selectedContacts.get(i));
        }
        outState.putParcelableArrayList("selectedContacts", temps);
        outState.putInt("uid", uid);
        outState.putInt("gId", gId);
        outState.putInt("searchType", searchModel.getSearchType());
    }

    /**
     * 恢复数据
     */
    public void handleOnRestoreInstanceState(Bundle savedInstanceState) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(ContactSelectionHelper.class.getSimpleName(), "handleOnRestoreInstanceState = " + savedInstanceState);
        }
        // A null bundle leaves every field as it was.
        int searchType = -1;
        if (null != savedInstanceState) {
            gId = savedInstanceState.getInt("gId");
            uid = savedInstanceState.getInt("uid");
            searchType = savedInstanceState.getInt("searchType");
            searchModel.setSearchType(searchType);
            List<GoodFriend> temps = (List<GoodFriend>) savedInstanceState.getSerializable("selectedContacts");
            // The search type and ids are restored even when no selection is found. A reload and a
            // title-bar update happen only when a selection is present.
            if (temps != null) {
                selectedContacts.clear();
                selectedContacts.addAll(temps);
                requestData(searchModel.getSearchType());
                searchView.updateTitleBarRightTextViewClickable(selectedContacts.size());
            }
        }


        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(ContactSelectionHelper.class.getSimpleName(), "select contacts size = " + selectedContacts.size());
        }
    }

    /**
     * @param selectedGoodFriends 用于选择成员
     */
    public void initSelectedContacts(List<GoodFriend> selectedGoodFriends) {
        // Replaces the current selection. Item states change only at the next handleInvited, which
        // runs after a load.
        selectedContacts.clear();
        selectedContacts.addAll(selectedGoodFriends);
    }


}
