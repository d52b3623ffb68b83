/*
 * Handles server broadcast packets whose first byte picks the action: a mute status update, a log
 * upload request, a JSON push command, or an account removal notice. Results leave the class
 * through UserSettings, EventBus posts, LogUploadService and ApiRequests calls. The class only
 * receives: its body writer writes nothing and returns false. JSON and date errors in the
 * string-based paths are caught and logged, not thrown.
 */
package com.zallarix.ccplayer.socket.protocol.notice;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.UserSettings;
import com.zallarix.ccplayer.servicemodules.session.events.IntBox;
import com.zallarix.ccplayer.servicemodules.session.events.StringHolder;
import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.log.LogUploadService;
import com.zallarix.util.AppLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 广播包处理
 */
public class NoticeProtocol extends BaseProtocol {
    private final static String TAG = NoticeProtocol.class.getSimpleName();
    private static NoticeProtocol instance;
    public static int protocolId = 0x409;

    private NoticeProtocol(int protocolId) {
        super(protocolId);
    }

    public static NoticeProtocol getInstance() {
        if (instance == null) {
            instance = new NoticeProtocol(protocolId);
        }
        return instance;
    }

    @Override
    public boolean writeBody(SendBuffer sendBuffer) {
        return false;
    }

    @Override
    public void parseResponse(PacketBuffer packetBuffer) {
        // Codes other than 1 to 4 match no case, and the rest of the packet is left unread.
        byte typeCode = packetBuffer.readByte();
        switch (typeCode) {
            case 1:// 禁言通知
                byte val = packetBuffer.readByte();
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.info("禁言通知", "val=" + (int) val);
                }
                // The raw byte is stored before branching, so a zero value is saved as well as
                // used to clear the details. A nonzero value reaches listeners wrapped in an
                // IntBox.
                UserSettings.setCurrUserBan(val);
                if (val == 0) {//说明没被禁言, 清理禁言信息
                    UserSettings.setCurrUserBanInfo("");
                } else {//被禁言则发送事件
                    EventBus.getDefault().post(IntBox.of(val));
                }
                break;
            case 2:// 日志上传通知
                // The payload is a GBK-encoded JSON object. Its "date" field is parsed month
                // first, as MM/dd/yyyy in the device's default locale. A missing field or an
                // unparseable date lands in the catch, and no upload starts.
                String pushInfo = packetBuffer.readGbkString();
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.info(TAG, "日志上传通知: " + pushInfo);
                }
                try {
                    JSONObject pushInfoJsonObject = new JSONObject(pushInfo);
                    String date = pushInfoJsonObject.getString("date");
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                    Date d = sdf.parse(date);
                    LogUploadService.startUploadOperationLog(AppContext.getInstance(), d);
                } catch (Exception e) {
                    AppLogger.debugWithStack(TAG, e);
                }

                break;
            case 3:
                handlePush(packetBuffer.readGbkString());
                break;
            case 4: // 账号销毁
                // Only a flag byte of 1 posts the fixed message; any other value is read and
                // ignored.
                if (packetBuffer.readByte() == 1) {
                    EventBus.getDefault().post(StringHolder.of("该账号已被销除"));
                }
                break;
        }
    }

    /**
     * 处理push
     */
    private void handlePush(String info) {
        try {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(TAG, "Push notification :" + info);
            }
            // A missing or non-integer "act" throws a JSONException, which the catch below logs.
            // Unknown act values do nothing.
            JSONObject jsonObject = new JSONObject(info);
            int act = jsonObject.getInt("act");
            switch (act) {
                case 1: // 日志上传
                    // optJSONObject returns null when "pms" is absent, so the next line then
                    // throws a NullPointerException that the catch block logs.
                    JSONObject pmsObj = jsonObject.optJSONObject("pms");
                    String dateStr = pmsObj.getString("date");
                    uploadLogForDate(dateStr);
                    break;
                case 2:
                    resetSession();
                    break;
                case 3:
                    clearSessionCache();
                    break;
                case 4:
                    clearUserCache();
                    break;
            }
        } catch (Exception e) {
            AppLogger.debugWithStack(TAG, e);
        }
    }

    /**
     * 上传指定日期的日志
     *
     * @param dateStr 日志日期
     * @throws ParseException 时间字符串解析异常
     */
    private void uploadLogForDate(String dateStr) throws ParseException {
        // Uses the same MM/dd/yyyy parsing as type 2 packets. A ParseException propagates to
        // handlePush and is logged there.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        Date d = sdf.parse(dateStr);
        LogUploadService.startUploadOperationLog(AppContext.getInstance(), d);
    }

    private void resetSession() {
        ApiRequests.sendPushToken(AppContext.getInstance());
    }

    /**
     * Acts 3 and 4 both end in the same request, with argument 0.
     */
    private void clearSessionCache() {
        ApiRequests.getDiscoverOptDefault(AppContext.getInstance(), 0);
    }

    private void clearUserCache() {

        ApiRequests.getDiscoverOptDefault(AppContext.getInstance(), 0);
    }
}
