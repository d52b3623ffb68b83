/*
 * Filters the contact list read in getIntentData by name as the user types, and keeps each result
 * row's add-friend state in step with friend events posted on the EventBus. SearchListener
 * rebuilds searchResults, which ContactAdapter reads live, and each row's ContactViewHolder offers
 * either an Add button or an SMS invite. A tap on Add stores the contact's uid in pendingAddUid
 * and sends the request, and the EventBus handlers compare incoming uids against that field to
 * decide whether to report a result. Because searchResults holds the same PhoneContact objects as
 * allContacts, addType changes made here carry over into later searches on this screen.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.session.events.ActivityIntPair;
import com.zallarix.ccplayer.servicemodules.session.events.IntPairReadOnly;
import com.zallarix.ccplayer.servicemodules.session.events.IntTriple;
import com.zallarix.ccplayer.servicemodules.session.models.PhoneContact;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.ccplayer.socket.protocol.friend.request.FriendRequestProtocol;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.AvatarPendantView;
import com.zallarix.widget.BaseSearchView;
import com.zallarix.widget.SearchView;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Searches by name the contact list that the contacts screen saved to the cache, and lets the user
 * add registered contacts as friends or invite unregistered ones by SMS.
 */
public class PhoneFriendSearchActivity extends BaseActivity {
    /**
     * Current filtered rows; ContactAdapter reads this field on every call, so assigning a new
     * list in onSearch is enough to change what is shown once the adapter is notified.
     */
    private ArrayList<PhoneContact> searchResults = new ArrayList();
    /**
     * Full list searched on each query; its elements are the same objects placed into
     * searchResults.
     */
    private ArrayList<PhoneContact> allContacts = new ArrayList();
    private SearchView searchView;
    private ContactAdapter contactAdapter;
    /**
     * Uid of the last contact whose Add button was tapped; it starts at 0 and only changes on the
     * next tap, so a late response for an earlier contact is not reported.
     */
    private int pendingAddUid;

    public PhoneFriendSearchActivity() {
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // The list the contacts screen saved before opening this one. May be null if none was
        // saved; onSearch replaces a null list with an empty one before filtering.
        this.allContacts = AppCache.getPhoneContacts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.searchView = new SearchView(this);
        this.setContentView(this.searchView);
        // Registers for the three friend events handled below; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void bindData() {
        super.bindData();
        if (this.searchResults != null) {
            this.contactAdapter = new PhoneFriendSearchActivity.ContactAdapter();
            // Auto-search runs onSearch as the text changes; pull-to-refresh is off because
            // results are filtered from the in-memory list.
            this.searchView.setAutoSearch(true);
            this.searchView.setEditTextHint("搜索联系人");
            this.searchView.setMode(PullToRefreshBase.Mode.DISABLED);
            this.searchView.setAdapter(this.contactAdapter);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            // KEYCODE_BACK
            case 4:
                // Back closes the screen directly and returns true, so the key is not passed on to
                // the base class.
                this.finish();
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    @Override
    protected void setListener() {
        super.setListener();
        this.searchView.setOnSearch(new PhoneFriendSearchActivity.SearchListener());
        this.searchView.setOnItemClickListener(this);
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View v, int position, long id) {
        super.handleOnItemClickListener(parent, v, position, id);
        // Positions at or past the adapter's count are ignored, so a click outside the result rows
        // does nothing here.
        if (position < this.contactAdapter.getCount()) {
            PhoneContact contact = (PhoneContact) this.contactAdapter.getItem(position);
            // Only registered contacts (status 1) open a profile; tapping any other row does
            // nothing beyond the base handling.
            if (contact.status == 1) {
                VisitUserDetailActivity.startInGroup(this, contact.uid, contact.nick, contact.avatar.getUrl(), null, null, null, null, null);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPairReadOnly event) {
        // Hides the dialog for any uid, but reports the second value as the add result only when
        // the first matches pendingAddUid.
        this.hideProcessingDialog();
        int status = event.getSecond();
        int uid = event.getFirst();
        if (uid == this.pendingAddUid) {
            PersonalWhisperActivity.showAddFriendResult(status);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityIntPair pair) {
        // Left is compared as a uid and right is a result code: 0 marks the matching rows as added
        // so bindContact shows the disabled 已添加 label; 1, 2 and 4 each show their own toast, and 2
        // also closes the screen; any other code only hides the dialog.
        int uid = pair.getLeft();
        int result = pair.getRight();
        this.hideProcessingDialog();
        if (uid == this.pendingAddUid) {
            if (result == 0) {
                ToastUtil.showToast(AppInfoUtil.getString2(R.string.friend_direct_add_suc), this, R.drawable.tieba_sccg);

                // Every matching row is updated, not just the first, and the adapter is refreshed
                // for each match.
                for (int i = 0; i < this.searchResults.size(); ++i) {
                    PhoneContact contact = this.searchResults.get(i);
                    if (contact.uid == uid) {
                        contact.addType = 1;
                        this.contactAdapter.notifyDataSetChanged();
                    }
                }
            } else if (1 == result) {
                ToastUtil.showToast(AppInfoUtil.getString2(R.string.friend_direct_add_err1), this, R.drawable.chat_popup_tishi);
            } else if (2 == result) {
                ToastUtil.showToast(AppInfoUtil.getString2(R.string.friend_direct_add_err2), this, R.drawable.chat_popup_tishi);
                this.finish();
            } else if (4 == result) {
                ToastUtil.showToast(AppInfoUtil.getString2(R.string.friend_direct_add_err4), this, R.drawable.chat_popup_tishi);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntTriple pair) {
        int fStatus = pair.getThird();
        int uid = pair.getFirst();
        // A status of 0 or 2 puts the contact's Add button back (addType 0); other statuses leave
        // rows unchanged. Unlike the two handlers above, this one neither checks pendingAddUid nor
        // hides the dialog.
        if (fStatus == 0 || fStatus == 2) {
            for (int i = 0; i < this.searchResults.size(); ++i) {
                PhoneContact contact = this.searchResults.get(i);
                if (contact.uid == uid) {
                    contact.addType = 0;
                    this.contactAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    /**
     * Row holder that is also the click handler for its row's button; contact is reassigned on
     * every bind, so a click acts on the contact currently shown in that recycled row.
     */
    class ContactViewHolder extends BaseListAdapter.ClickHandler {
        AvatarPendantView avatarView;
        TextView nickView;
        TextView gameView;
        TextView addButton;
        TextView indexView;
        private PhoneContact contact;

        ContactViewHolder() {
        }

        private void bindViews(View root) {
            this.avatarView = (AvatarPendantView) root.findViewById(R.id.headIv);
            this.nickView = (TextView) root.findViewById(R.id.tv_nick);
            this.gameView = (TextView) root.findViewById(R.id.tv_game);
            this.addButton = (TextView) root.findViewById(R.id.tv_add);
            this.indexView = (TextView) root.findViewById(R.id.index_tv);
        }

        private void bindContact(int position) {
            this.contact = PhoneFriendSearchActivity.this.searchResults.get(position);
            // The index header is always hidden in search results.
            this.indexView.setVisibility(View.GONE);
            // Status 1 rows show the nick through the youxin_format string; all other rows show
            // the raw phone number.
            if (this.contact.status == 1) {
                this.gameView.setText(String.format(Locale.getDefault(), AppInfoUtil.getString2(R.string.youxin_format), new Object[]{this.contact.nick}));
            } else {
                this.gameView.setText(this.contact.phoneNum);
            }

            // Whether a row offers Add or Invite depends on avatar being non-null, not on status;
            // handleClick makes the same test, so the label and the action stay in step.
            if (this.contact.avatar != null) {
                this.avatarView.setVisibility(View.VISIBLE);
                // addType 0 means not yet added and gives an enabled Add button; any other value
                // shows 已添加 disabled, so a listener left from an earlier binding of this recycled
                // view cannot fire.
                if (this.contact.addType == 0) {
                    this.addButton.setText(AppInfoUtil.getString2(R.string.add));
                    // The negative colors below are ARGB values.
                    this.addButton.setTextColor(Color.WHITE);
                    this.addButton.setEnabled(true);
                    this.addButton.setBackgroundResource(R.drawable.selector_btn_corner_green_to_dark);
                    this.addButton.setOnClickListener(this);
                } else {
                    this.addButton.setText("已添加");
                    this.addButton.setTextColor(-7303024);
                    this.addButton.setEnabled(false);
                    this.addButton.setBackgroundColor(Color.WHITE);
                }

                this.avatarView.setData(this.contact.mUserInfo);
            } else {
                this.addButton.setText("邀请");
                this.addButton.setTextColor(-10066330);
                this.addButton.setEnabled(true);
                this.addButton.setBackgroundResource(R.drawable.bg_gray_selector);
                this.avatarView.setVisibility(View.GONE);
                this.addButton.setOnClickListener(this);
            }

            this.nickView.setText(this.contact.name);
        }

        @Override
        protected void handleClick(View v) {
            super.handleClick(v);
            if (v.getId() == R.id.tv_add) {
                if (this.contact.avatar != null) {
                    // Stored before the request is sent so the EventBus handlers can recognise its
                    // response.
                    PhoneFriendSearchActivity.this.pendingAddUid = this.contact.uid;
                    PhoneFriendSearchActivity.this.showProcessingDialog(AppInfoUtil.getString2(R.string.operating), false);
                    FriendRequestProtocol.getInstance().sendAddFriend(this.contact.uid, 0, PhoneFriendSearchActivity.this);
                } else {
                    // invite a contact who is not registered yet by SMS
                    Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + this.contact.phoneNum));
                    // The message body embeds the value of getWjacct from the current account.
                    intent.putExtra("sms_body", "我在游信，游信号：" + AppContext.getInstance().getAccount().getWjacct() + "，快来和我一起，发现身边的游戏好友。app.invite.example");
                    PhoneFriendSearchActivity.this.startActivity(intent);
                }
            }

        }
    }

    private class ContactAdapter extends BaseAdapter {
        private ContactAdapter() {
        }

        @Override
        public int getCount() {
            // Count and items always come from the current searchResults field, so a list replaced
            // by onSearch is picked up on the next notifyDataSetChanged.
            return PhoneFriendSearchActivity.this.searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return PhoneFriendSearchActivity.this.searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflate and attach a holder only for new views; recycled views reuse their
                // tagged holder and are just rebound to the new position.
                convertView = View.inflate(PhoneFriendSearchActivity.this, R.layout.item_phone_contact, (ViewGroup) null);
                PhoneFriendSearchActivity.ContactViewHolder holder = new PhoneFriendSearchActivity.ContactViewHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }

            ((PhoneFriendSearchActivity.ContactViewHolder) convertView.getTag()).bindContact(position);
            return convertView;
        }
    }

    private class SearchListener implements BaseSearchView.OnSearchListener {
        private SearchListener() {
        }

        @Override
        public void onSearch(String keyword) {
            // A null or empty keyword leaves the current results as they are; clearing the field
            // is handled by onSearchCleared.
            if (!TextUtils.isEmpty(keyword)) {
                PhoneFriendSearchActivity.this.searchView.showLoading();
                // getIntentData may have stored null; replacing it here keeps the loop below from
                // failing on size().
                if (PhoneFriendSearchActivity.this.allContacts == null) {
                    PhoneFriendSearchActivity.this.allContacts = new ArrayList();
                }

                if (keyword.isEmpty()) {
                    PhoneFriendSearchActivity.this.searchResults.clear();
                } else {
                    // A new list is built rather than clearing the old one. The match is a
                    // case-sensitive substring test on name, so keyword "Li" matches "Li Na" and
                    // "Xiao Li" but not "lina".
                    PhoneFriendSearchActivity.this.searchResults = new ArrayList();

                    for (int i = 0; i < PhoneFriendSearchActivity.this.allContacts.size(); ++i) {
                        PhoneContact contact = PhoneFriendSearchActivity.this.allContacts.get(i);
                        if (contact.name.contains(keyword)) {
                            PhoneFriendSearchActivity.this.searchResults.add(contact);
                        }
                    }
                }

                // Loading is shown and hidden within the same synchronous pass.
                PhoneFriendSearchActivity.this.searchView.hideLoading();
                if (PhoneFriendSearchActivity.this.contactAdapter.getCount() == 0) {
                    PhoneFriendSearchActivity.this.searchView.showEmptyView();
                }

                PhoneFriendSearchActivity.this.contactAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onSearchCleared() {
            // Clears in place, so the adapter keeps reading the same list object.
            PhoneFriendSearchActivity.this.searchResults.clear();
            PhoneFriendSearchActivity.this.contactAdapter.notifyDataSetChanged();
        }
    }
}
