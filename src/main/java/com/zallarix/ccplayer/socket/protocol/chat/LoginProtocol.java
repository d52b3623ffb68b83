/*
 * Logs the current account into the chat server and turns the reply into an account-state event.
 * ConnectProtocol first calls cancelTimer, which copies identity fields from the account and
 * builds two JSON strings: an app id and a cache summary of friend groups and versions. It then
 * calls send, and writeBody serializes those fields. parseResponse reads a status code. On 0 it
 * clears a matching failed-logout uid and updates the account from the returned JSON. On 1201 it
 * posts a message about a login on another device and returns, and 1202 flags an expired token.
 * Any other code marks the account offline and reports a network error.
 */
package com.zallarix.ccplayer.socket.protocol.chat;

import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.database.DbFriendGroupDao;
import com.zallarix.ccplayer.servicemodules.database.GoodFriendDao;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.login.models.LoginAccount;
import com.zallarix.ccplayer.servicemodules.session.events.AccountStateHolder;
import com.zallarix.ccplayer.servicemodules.session.events.StringValue;
import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.EncodeUtil;
import com.zallarix.util.TimeUtils;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
class LoginProtocol extends BaseProtocol {

    public static int protocolId = 513; // 登录

    private static LoginProtocol instance;
    public boolean visitor = false;// 是否游客
    public int uid = 0; // 用户id
    private String account = ""; // 登录账号
    private String token = ""; // 用户Token
    public String wjAcct = ""; // 游信号
    public String nickname = "";
    public byte clientFlag = 1;
    public byte clientType = 3;
    private String clientVersion = "0.1.0"; // 客户端版本
    private int versionCode = 1;
    private String extraInfo = "";
    private byte loginMode = 0;
    /**
     * Stays -1 until a reply is parsed; after that it holds the unsigned 16-bit status code.
     */
    public int resultCode = -1;

    private String extInfo = "";
    private String cacheInfo = "";

    private LoginProtocol(int protocolId) {
        super(protocolId);
    }

    @Override
    public boolean writeBody(SendBuffer buffer) {
        // This order is the wire layout: int uid, account and token strings, two bytes, version
        // string, short version code, extraInfo, loginMode byte, then the extInfo and cacheInfo
        // JSON strings.
        buffer.writeInt(uid);
        buffer.writeUtf8String(account);
        buffer.writeUtf8String(token);
        buffer.writeByte(clientFlag);
        buffer.writeByte(clientType);
        buffer.writeUtf8String(clientVersion);
        buffer.writeShort(versionCode);
        buffer.writeUtf8String(extraInfo);
        buffer.writeByte(loginMode);
        buffer.writeUtf8String(extInfo);
        buffer.writeUtf8String(cacheInfo);
        if (AppLogger.isDebugEnabled()) {
            // The token itself is never logged; only "***" or an empty string appears.
            AppLogger.info("HomeActivity", "NsLoginProtocol onSend  " + uid + " " + wjAcct + " " + account + " token = " + (TextUtils.isEmpty(AppContext.getInstance().getAccount().getToken()) ? "" : "***"));
        }
        return true;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // Read as unsigned, so codes span 0..65535, which covers 1201 and 3003.
        resultCode = buffer.readUnsignedShort();
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("HomeActivity", "SocketConnectManager NsLoginProtocol onRespond  ------接收到的数据 ------- " + resultCode);
        }
        Account.State accountState;
        if (resultCode == 0) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("NsLoginP", "登录成功");
            }
            accountState = Account.State.ONLINE;

            // Clears the message on the shared ONLINE state, so text set by an earlier outcome is
            // not shown after a success.
            accountState.setMsg("");

            // This local uid shadows the field. It first holds the stored failed-logout uid, which
            // is reset only when it equals the logged-in account's uid. It is then reused for the
            // uid read from the packet.
            int uid = AppSettings.getLogoutFailUid();
            if (uid > 0 && uid == AppContext.getInstance().getAccount().getUid()) { // 上次登出失败
                AppSettings.setLogoutFailUid(0);
            }

            // The success body continues with int uid, a byte flag for a new account and a UTF-8
            // JSON string of user data.
            uid = buffer.readInt(); // 用户UID
            byte isNew = buffer.readByte(); // 是否新账号
            String data = buffer.readUtf8String(); // 用户数据
            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("HomeActivity", "SocketConnectManager NsLoginProtocol onRespond uid = " + uid + " isNewUser = " + isNew + " json = " + data);
            }
            // 更新账号数据
            Account account = Account.parseAndUpdateAccount(data);
            // ONLINE is set both on the parsed account and on the context's account, so either
            // reference reports the new state.
            account.setState(Account.State.ONLINE);
            AppContext.getInstance().getAccount().setState(Account.State.ONLINE);

        } else {
            String data = buffer.readUtf8String(); // 用户数据
            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("HomeActivity", "SocketConnectManager NsLoginProtocol err= " + resultCode + " " + data);
            }
            // 1201 sets need-logout and posts a readable message built from the JSON data. It
            // returns early, so no AccountStateHolder event is posted for this code.
            if (resultCode == 1201) {// 登陆失败
                // 其他终端登陆
                AppContext.getInstance().setNeedLogout(true);
                String message = buildOtherLoginMessage(data);
                EventBus.getDefault().post(StringValue.of(message));
                Account.State.OTHER_LOGIN.setMsg("登陆失败");
                return;
            } else if (resultCode == 1202) { // token失效
                AppContext.getInstance().setNeedLogout(true);
                accountState = Account.State.TOKEN_INVALID;
                accountState.setMsg("由于长时间未登陆，请重新登陆");
                LoginAccount.clearAndSavePwdWhenTokenInvalidate();
            } else {
                accountState = Account.State.OFFLINE;
                // Codes 3000 to 3003 replace the server's text with a fixed message. Any other
                // code keeps the server-supplied string as the state message.
                switch (resultCode) {
                    case 3000:
                        data = "登录失败，验证超时";
                        break;
                    case 3001:
                        data = "登录失败，创建用户失败";
                        break;
                    case 3002:
                        data = "登录失败，请稍后再试";
                        break;
                    case 3003:
                        data = "登录失败";
                        break;
                }
                accountState.setMsg(data);
                SocketConnectManager.getInstance().notifyNetError();
            }
        }
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("HomeActivity", "SocketConnectManager postEvent NsLoginProtocol LOGIN_STATE= " + accountState + "  " + AppContext.getInstance().getAccount().getState());
        }
        EventBus.getDefault().post(AccountStateHolder.of(accountState));
    }


    /**
     * Must run before send, because writeBody only reads these fields. The login name falls back
     * from acct to the server account to the token, each time the previous value is empty. Client
     * flag, type, version and mode are reset to fixed values on every call. A JSONException from
     * the put calls leaves the earlier fields already updated.
     */
    public void cancelTimer() throws JSONException {
        Account account = AppContext.getInstance().getAccount();
        uid = account.getUid();
        this.account = account.getAcct();
        if (TextUtils.isEmpty(this.account)) {
            this.account = account.getServerAcct();
        }
        if (TextUtils.isEmpty(this.account)) {
            this.account = account.getToken();
        }
        token = account.getToken();
        wjAcct = account.getWjacct();
        nickname = account.getNickname();
        visitor = account.isVisitor();
        this.clientFlag = 1;
        clientType = 3;
        this.clientVersion = "0.1.0";
        versionCode = 1;
        extraInfo = "";
        loginMode = 0;

        JSONObject ext_json = new JSONObject();
        ext_json.put("appid", 54);
        this.extInfo = ext_json.toString();

        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("HomeActivity", "SocketConnectManager NsLoginProtocol sendNsLogin ext_info: " + extInfo);
        }

        //扩展信息缓存
        JSONObject cachej = new JSONObject();
        JSONObject friendj = new JSONObject();//按分组缓存好友uid
        // Each friend group with a nonempty uid list is stored under its id as a string key,
        // holding the encoded list; empty groups are left out. For example, group 3 goes under
        // "3".
        for (int id : DbFriendGroupDao.getGroupIds()) {
            String fuids = GoodFriendDao.getUidsByGroup(id);
            if (!TextUtils.isEmpty(fuids)) {
                friendj.put(String.valueOf(id), EncodeUtil.encode(fuids));
            }

        }
        cachej.put("fsma", friendj);
        // This is the value ConnectProtocol saved from the previous server time before overwriting
        // it.
        cachej.put("lastlogin", AppContext.getInstance().getAccount().getLastCntTime()); //上次登陆时间
        int version = AppSettings.getFriendVersion();
        int gversion = AppSettings.getGroupVersion();

        cachej.put("friend_version", version);
        cachej.put("group_version", gversion);
        this.cacheInfo = cachej.toString();
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "SocketConnectManager NsLoginProtocol cache_info = " + cacheInfo);
        }
    }

    /**
     * 获取登录单例
     *
     * @return 返回本协议的实例
     */
    public static LoginProtocol getInstance() {
        if (instance == null) {
            instance = new LoginProtocol(protocolId);
        }
        return instance;
    }

    /**
     * Falls back to a generic message when data is not JSON or lacks acct, time or platform. isOk
     * is set only after all three reads succeed, so one missing field discards the others.
     */
    private String buildOtherLoginMessage(String data) {
        String message = "你的帐号被检测出上次在别的设备上登录过，请重新登录";
        String acct = null;
        boolean isOk = false;
        long time = 0;
        int platform = AppConstants.LEVEL_THREE;
        try {
            JSONObject json = new JSONObject(data);
            acct = json.getString("acct");
            time = json.getLong("time");
            platform = json.getInt("platform");
            isOk = true;
        } catch (JSONException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        if (isOk) {
            String p = "";
            // Only LEVEL_THREE is shown as Android; every other platform value is shown as iPhone.
            if (platform == AppConstants.LEVEL_THREE) {
                p = "Android";
            } else {
                p = "iPhone";
            }
            String t = TimeUtils.formatTimeOrDateTime(time);
            String mail = AppSettings.getString("mail", "");
            String phone = AppSettings.getString("phone", "");
            String wjacct = AppSettings.getString("wjacct", "");
            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("handleOtherLoginError", "time= " + time + " " + t + " " + data);
            }
            String a = "直接登录";
            // Compares acct with the stored mail, then phone, then wjacct; the first match chooses
            // the label. With no match the direct-login wording is kept.
            if (mail.equals(acct)) {
                a = "邮箱" + acct;
            } else if (phone.equals(acct)) {
                a = AppInfoUtil.getString2(R.string.phone_number) + acct;
            } else if (wjacct.equals(acct)) {
                a = "游信号" + acct;
            }
            message = "当前帐号于" + t + "通过" + a + "在" + p
                    + "设备上登录。若非本人操作，您的密码可能已经泄露，请重新登录后及时绑定手机或邮箱，并修改密码。";
            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("1111", message + "");
            }
        }
        return message;
    }
}
