/*
 * Models one chat message as it is stored, sent, parceled and drawn. The scalar fields hold ids,
 * type, state flags and times, and mMessage holds a raw payload whose format depends on mMsgType:
 * JSON for image, card, location and big-emotion messages, a file name or "path#url" for voice.
 * Typed getters parse that payload on first use and cache the result in a field, and the static
 * create helpers write the same JSON keys that those getters read back. The constructors and
 * packMessage build outgoing messages. Display helpers work out spannable text, image box sizes
 * and time labels and cache them on the instance, and the Parcel constructor and writeToParcel
 * must keep the same field order.
 */
package com.zallarix.ccplayer.servicemodules.session.models;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.base.Model;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.ccplayer.servicemodules.database.WhisperPosDao;
import com.zallarix.ccplayer.servicemodules.emoji.Emotion;
import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.reports.TextLengthFilter;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.ccplayer.socket.protocol.chat.ReadConfirmProtocol;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.HashUtil;
import com.zallarix.util.JsonUtil;
import com.zallarix.util.LinkClickableSpan;
import com.zallarix.util.TimeUtils;
import com.zallarix.util.UrlUtil;
import com.zallarix.util.gif2.EmoticonSpannable;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Whisper extends Model implements Parcelable{

	public static final String TAG = "Whisper";
	public static final int SYS_MSG_UID = 10000;// 官方账号
	public static final int SYS_MSG_UID_HELPER = 10001;// 小助手
	public static final int SYS_MSG_UID_GROUPER = 10002;// 同学版君
	public static final int SYS_MSG_UID_GROUPER_ARMY = 10004;
	public static final int SYS_MSG_NEW_FRIEND = 10005;// 新的好友消息
	public static final int SYS_MSG_UID_TEAM = 10003;//网易云信官方账号
	public static final int SYS_MSG_CUSTOM_SERVICE = 698618;// 客服账号

	private static final long serialVersionUID = -289815846504619858L;

	/**
	 * A value of 1 means unread. packMessage marks a new outgoing message as read, while the
	 * five-argument constructor marks it as unread.
	 */
	public static final int HAS_READ = 0;
	public static final int UN_READ = 1;


	/**
	 * 消息类型
	 */
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_VOICE = 3;
	public static final int TYPE_SYSTEM = 4;
	public static final int TYPE_TIPS = 6;// 通知
	public static final int TYPE_LOCATION = 7;
	public static final int TYPE_BUSINESS_CARD = 8;
	public static final int TYPE_SHARE_MSG = 9;
	public static final int TYPE_BIG_EXPRESSION = 10;// 大表情
	public static final int TYPE_HELPER = 11;
	public static final int TYPE_SEND_RICH_TEXT = 12;
	public static final int TYPE_SEND_GROUP_NOTE = 13; //群公告类型
	public static final int TYPE_SEND_GROUP_ARMY_CALL = 14; //群召集令类型
	public static final int TYPE_SEND_SIMPLE_FROM = 15;
	public static final int TYPE_DISMISS = 16; //解散通知的消息类型
	public static final int TYPE_NEW_FRIEND = 17; //新的好友消息
    public static final int TYPE_PASS_PICTURE = 18; // 氛围图片过关
	public static final int TYPE_ASIDE = 19;
	/**
	 * 消息状态
	 */
	public static final int STATE_POSTED = 0;  // 已经发送
	public static final int STATE_POSTING = 1;
	public static final int STATE_POST_FAIL = 2;

	/**
	 * 站内信的类型
	 */
	public static final int P_CHAT = 1;// 点对点
	public static final int G_CHAT = 2;// 群
	public static final int D_CHAT = 3;// 讨论群
    public static final int FANS_GROUP = 4; // 粉丝群

	/**
	 * 离线或者不是离线消息
	 * 
	 */
	public static final int ONLINE = 0;
	public static final int OFFLINE = 1;


	public static final int IS_DRAFT = 1;
	public static final int IS_NOT_DRAFT = 0;
    /**
     * 发消息进行悄悄话进行判断
     */
    public static final String VOICE_UN_READ = "u"; // voice read state
    public static final String VOICE_READ = "r";
    /**
     * 后台推送判断
     */
    public static final String CANCEL_A_MSG = "cancel_a_msg"; // 撤消一条消息

    /**
     * 发送的平台
     */
	public static final int PLAT_ANDROID = 3;

	private boolean mIsNewMsgStart = false;
	private int mVoiceState;
	private int mId;
	private int mServiceId;
	private int mSessionType;
	private int mRightId;
	private int mSenderId;
	@SerializedName("type")
	private int mMsgType;
	private int mOffline;
	private int mPlatform;
	private int mState;
	private int mHasRead;
	private int mIsDraft;
	/**
	 * Both times are in seconds, taken from TimeUtils.getCurrentSeconds at creation; getShowTime
	 * measures the gap between messages in the same unit.
	 */
	private long mServiceTime;
	private long mLocalTime;
	@SerializedName("content")
	private String mMessage="";
	/**
	 * Per-type marker: "NO" by default, the image payload for image messages, a voice read flag
	 * for voice, or CANCEL_A_MSG for the revoke notice.
	 */
	private String mOther;
	/**
	 * These parse caches are not written by writeToParcel, so an unparceled copy parses mMessage
	 * again on first access.
	 */
	private TipsMessage tipsMessage;
	private ShareMsg shareMsg;
	private CardMsg cardMsg;
	private BigEmotion bigEmotion;
	@SerializedName("voice")
	private VoiceMsg voiceMsg;
	private UploadImageItem uploadImageItem;
	
	/**
	 * Built once by getMsgSpannableString and then reused; being transient, it is skipped by Java
	 * serialization and by Gson's default exclusion.
	 */
	private transient SpannableStringBuilder msgSpannableString;
	private LocationMsg locationMsg;
	private transient ImageSize imageSize;
	private String imgKey;
	private transient PicUrl headerPicUrl;
	private String showTime;
	
	private int operateTypeOfOffLineMsg;
    @SerializedName("image")
    private PicUrl picUrl;
    private YXTeamMsg mYXTeamMsg;

    /**
     * Static, so one value is shared by every Whisper instance.
     */
    private static int playType = 0;

    public static int getPlayType() {
        return playType;
    }

    public static void setPlayType(int type) {
        playType = type;
    }
	public Whisper() {
	}
	public static final Parcelable.Creator<Whisper> CREATOR = new Parcelable.Creator<Whisper>() {
		@Override
		public Whisper createFromParcel(Parcel source) {
			return new Whisper(source);
		}

		@Override
		public Whisper[] newArray(int size) {
			return new Whisper[size];
		}

	};

	/**
	 * Reads in exactly the order writeToParcel writes, so reordering either side shifts every
	 * later value. The upload item and voice message travel as Serializable objects, and the
	 * caches, picUrl, display name and time label are not carried.
	 */
	public Whisper(Parcel source) {
		this.setNewMsgStart(source.readByte() != 0);
		this.setVoiceState(source.readInt());
		this.setId(source.readInt());
		this.setServiceId(source.readInt());
		this.setSessionType(source.readInt());
		this.setRightId(source.readInt());
		this.setSenderId(source.readInt());
		this.setMsgType(source.readInt());
		this.setOffline(source.readInt());
		this.setPlatform(source.readInt());
		this.setState(source.readInt());
		this.setHasRead(source.readInt());
		this.setIsDraft(source.readInt());
		this.setServiceTime(source.readLong());
		this.setLocalTime(source.readLong());
		this.setMessage(source.readString());
		this.setOther(source.readString());
		this.setUploadImageItem((UploadImageItem) source.readSerializable());
		this.setVoiceMsg((VoiceMsg) source.readSerializable());
	}

	/**
	 * Both times are set to the same current second, the state is already posted and the message
	 * is unread; for image messages mOther copies the payload, otherwise it is "NO".
	 */
	public Whisper(String message, int type, int senderId, int rightId, int sessionType) {
		setSessionType(sessionType);
		setRightId(rightId);
		setSenderId(senderId);
		long currentSeconds = TimeUtils.getCurrentSeconds();
		setLocalTime(currentSeconds);
		setServiceTime(currentSeconds);
		setMsgType(type);
		setMessage(message);
		setOffline(Whisper.ONLINE);
		setPlatform(Whisper.PLAT_ANDROID);
		setState(Whisper.STATE_POSTED);
		setHasRead(Whisper.UN_READ);
		setOther("NO");
		if (type == Whisper.TYPE_IMAGE) {
			setOther(getMessage());
		}
	}


	// 去掉message末尾的换行
	public static Whisper packMessage(String message, int fromType, int rightId, int type, boolean isDraft) {
		// The sender is always the logged-in account, so AppContext must hold an account before
		// this is called. The new message starts in the posting state.
		Whisper whisper = new Whisper();
		whisper.setSessionType(fromType);// group or not group or dis group
		whisper.setRightId(rightId);
		whisper.setSenderId(AppContext.getInstance().getAccount().getUid());
		long currentSeconds = TimeUtils.getCurrentSeconds();
		whisper.setLocalTime(currentSeconds);
		whisper.setServiceTime(currentSeconds);
		whisper.setMsgType(type);
        // Scans back from the end for the last character that is not a newline. Example: "hi\n\n"
        // has length 4, and the break at index 1 gives endIndex 2, so the result is "hi". If every
        // character is a newline, no break happens and the string is kept whole.
        if (message != null) {
            int length = message.length();
            int endIndex = length;
            for (int i = length - 1; i >= 0; i--) {
                if (message.charAt(i) != '\n') {
                    endIndex = i + 1;
                    break;
                }
            }
            message = message.substring(0, endIndex);
        }
        whisper.setMessage(message);
		whisper.setOffline(Whisper.ONLINE);
		whisper.setPlatform(Whisper.PLAT_ANDROID);
		whisper.setState(Whisper.STATE_POSTING);
		whisper.setHasRead(Whisper.HAS_READ);
		// Voice messages start marked as listened to, since they are the user's own. The image
		// branch below then replaces the marker with the trimmed payload.
		if (type == Whisper.TYPE_VOICE) {
			whisper.setOther(Whisper.VOICE_READ);
		} else {
			whisper.setOther("NO");
		}
		
		if(type == Whisper.TYPE_IMAGE){
			whisper.setOther(message);
		}
		
		if(isDraft){
			whisper.setIsDraft(Whisper.IS_DRAFT);
		}else{
			whisper.setIsDraft(Whisper.IS_NOT_DRAFT);
		}
		return whisper;
	}

	/**
	 * The receiver id comes first: getKey(2, 123) gives "123&2".
	 */
	public static String getKey(int t, int rid) {
		String key = String.valueOf(rid) + SPLITE + String.valueOf(t);
		return key;
	}

	/**
	 * Takes the last "_" segment and keeps the part before its first dot: "/a/rec_12.speex" gives
	 * "12". A path without "_" yields its whole name up to the first dot.
	 */
	public static String getVoiceFileTime(String filePath) {
		String[] a = filePath.split("_");
		return a[a.length - 1].split("\\.")[0];
	}

	/**
	 * Three steps in order: mark the session read in the local Whisper table, send a read
	 * confirmation over the socket with fromType narrowed to a byte, then reset the session's
	 * stored unread count to zero.
	 */
	public static void setMsgsRead(int fromType, int senderId, int chatType, int myId) {
		WhisperDao.markSessionRead(fromType, senderId);
		ReadConfirmProtocol.getInstance().sendReadConfirm(senderId, chatType, myId, (byte) fromType);
		WhisperPosDao.updateUnreadNum(senderId, 0);

	}


	/**
	 * Returns null for every type except voice; voice payloads are parsed by
	 * VoiceMsg.newInstance(String).
	 */
	private VoiceMsg initVoiceMsg() {
		if (getMsgType() != Whisper.TYPE_VOICE) {
			return null;
		}
		VoiceMsg vm = VoiceMsg.newInstance(getMessage());
		return vm;
	}

	@Override
	protected void init(JSONObject jData) {

	}

	/**
	 * False when no account is logged in, so a message is never treated as the user's own without
	 * an account.
	 */
	public boolean meIsSender() {
		if (AppContext.getInstance().getAccount() != null && getSenderId() == AppContext.getInstance().getAccount().getUid()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isDraft() {
		return getIsDraft() == Whisper.IS_DRAFT;
	}

	private static final String SPLITE = "&";
	private static final String LOCAL_SPTITE = "l_";

	/**
	 * Strips the local "l_" prefix so that the rest parses as JSON; empty or null input is
	 * returned unchanged.
	 */
	private String getRealImageMsg(String msg) {
		if (!TextUtils.isEmpty(msg) && msg.startsWith(LOCAL_SPTITE)) {
			msg = msg.substring(LOCAL_SPTITE.length());
		}
		return msg;
	}

	/**
	 * Example: "l_{\"url\":\"x\"}" gives "x". If the JSON has no "url" key, optString gives an
	 * empty string. If parsing fails, the original argument is returned, prefix included.
	 */
	public String getImageUrl(String imageMsg) {
		String url = imageMsg;
		try {
			JSONObject json = new JSONObject(getRealImageMsg(imageMsg));
			url = json.optString("url");
		} catch (JSONException e) {
			if (AppLogger.isLogEnabled()) {
				AppLogger.debugWithStack(TAG, e);
			}
		}
		return url;
	}

	/**
	 * Fills uploadImageItem from the image JSON (filesize, url, width, height, source). If the
	 * payload does not parse, it falls back to an item with an empty url and a 100 by 100 size so
	 * that layout still has dimensions.
	 */
	public void getUploadImageFromImgMsg(String msg) {
		UploadImageItem uii;
		try {
			msg = getRealImageMsg(msg);
			JSONObject json = new JSONObject(msg);

			long fileSize = json.optLong("filesize");
			String url = json.optString("url");
			uii = new UploadImageItem(0, fileSize, 0, url);
			uii.setWidth(json.optInt("width"));
			uii.setHeight(json.optInt("height"));
			uii.setOrigin(json.optInt("source"));
		} catch (JSONException e) {
			uii = new UploadImageItem(0, "");
			uii.setHeight(100);
			uii.setWidth(100);

			if (AppLogger.isLogEnabled()) {
				AppLogger.debugWithStack(TAG, e);
			}
		}

		setUploadImageItem(uii);
	}

	@Override
	public String toString() {
		return "Whisper [id=" + getId() + ", serviceid=" + getServiceId() + ", sType=" + getSessionType() + ", rId=" + getRightId() + ", sender=" + getSenderId()
				+ ", stime=" + getServiceTime() + ", ltime=" + getLocalTime() + ", msgType=" + getMsgType() + ", message=" + getMessage() + ", offline=" + getOffline()
				+ ", platform=" + getPlatform() + ", state=" + getState() + ", hasread=" + getHasRead() + ", isDraft=" + getIsDraft() + ", other=" + getOther()
				+ ", voiceState=" + getVoiceState() + "]";
	}

	/**
	 * Starts with "name : ", then appends a label per type. System and card messages replace the
	 * whole string, and types not listed leave only the prefix.
	 */
	public String getNotificationAlert(User user) {
		String s = user.getUserName() + " : ";
		switch (getMsgType()) {
		case TYPE_TEXT:
			s += getMessage();
			break;
		case TYPE_IMAGE:
			s += "[图片]";
			break;
		case TYPE_VOICE:
			s += "[语音]";
			break;
		case TYPE_SYSTEM:
			if (AppLogger.isDebugEnabled()) {
				AppLogger.info("systemnews", "4");
			}
			SysMessage sysMessage = new SysMessage(getMessage());
			s = "系统消息 ：" + sysMessage.tips;
			break;
		case TYPE_LOCATION:
			s += "分享了一个地理位置";
			break;
		case TYPE_BUSINESS_CARD:

			String nick = null;
			try {
				JSONObject jo = new JSONObject(getMessage());
				nick = jo.optString("nick");
			} catch (JSONException e) {

				if (AppLogger.isLogEnabled()) {
					AppLogger.debugWithStack(TAG, e);
				}
			}

			s = user.getUserName() + "发来了" + nick + "的名片";
			break;

		}
		return s;
	}

    /**
     * Uses mMessage as the source text, so it shares the cache of the two-argument version.
     */
    public SpannableStringBuilder getMsgSpannableString(Context context) {
        return getMsgSpannableString(context, getMessage());
    }

	/**
	 * The result is cached on the first successful build, and from then on the message argument is
	 * ignored. A caller that passes different text, such as handleTipMessage, gets whatever was
	 * built first.
	 */
	public SpannableStringBuilder getMsgSpannableString(Context context,String message) {
		if (getMsgSpannableString() == null) {
			if (Whisper.CANCEL_A_MSG.equals(getOther())) {
				try {
					// Expected shape: {"msg":[prefix, {"val":link text, "url":target}, suffix]}.
					// Any missing key throws, and the catch below then leaves the cache unset, so
					// the method returns null and tries again on the next call.
					JSONObject nsCancelAMsg = new JSONObject(message);
					JSONArray jsonArrayMsg = nsCancelAMsg.getJSONArray("msg");
					String prefix = jsonArrayMsg.getString(0);
					JSONObject nsCancelObjMsg = jsonArrayMsg.getJSONObject(1);
					String linkText = nsCancelObjMsg.getString("val");
					String suffix = jsonArrayMsg.getString(2);
					final String url = nsCancelObjMsg.getString("url");

					// The builder is stored before the span is added, so the span is attached to
					// the cached object itself.
					setMsgSpannableString(new SpannableStringBuilder(prefix + linkText + suffix));

					// The clickable range covers only the link text. With prefix "ab" and val
					// "xyz", the span runs from 2 to 5.
					if (!TextUtils.isEmpty(url)) {
						getMsgSpannableString().setSpan(new ClickableSpan() {
                                                            @Override
                                                            public void updateDrawState(TextPaint ds) {
                                                                ds.setUnderlineText(false);//去掉下划线
                                                                ds.setColor(ContextCompat.getColor(AppContext.getInstance()
                                                                        , R.color.url_color));
                                                            }
                                                            @Override
                                                            public void onClick(View v) {
                                                                WebActivity.open(v.getContext(), url);

                                                            }
                                                        },
								prefix.length(), prefix.length() + linkText.length(),
								Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
                    if (AppLogger.isDebugEnabled()) {
                        AppLogger.debug("HomeActivity", "NsCancelAMsg a = " + jsonArrayMsg.getString(0));
                        AppLogger.debug("HomeActivity", "NsCancelAMsg c = " + jsonArrayMsg.getString(2));
                        AppLogger.debug("HomeActivity", "NsCancelAMsg b = " + nsCancelObjMsg.getString("val"));
                    }
				} catch (Exception e) {

					if (AppLogger.isLogEnabled()) {
						AppLogger.debugWithStack(Whisper.class.getSimpleName(), e);
					}
				}
			} else {
				// The context is cast to Activity, so a non-Activity context throws
				// ClassCastException here. Emoticons are then rendered at size 18 on top of the
				// linkified text.
				SpannableString ssb = LinkClickableSpan.linkify((Activity) context, message, null);
				SpannableStringBuilder spannable = EmotionManager.buildSpannableSized(ssb ,18, true);
				setMsgSpannableString(spannable);
			}

		}
		return getMsgSpannableString();
	}

	/**
	 * Copies the scalar fields and mOther, and shares the same UploadImageItem reference. Parse
	 * caches, the spannable text and picUrl start empty in the copy and are rebuilt lazily from
	 * the copied message.
	 */
	public Whisper clone() {
		Whisper whisper = new Whisper();
		whisper.setId(getId());
		whisper.setServiceId(getServiceId());
		whisper.setSessionType(getSessionType());
		whisper.setRightId(getRightId());
		whisper.setSenderId(getSenderId());
		whisper.setServiceTime(getServiceTime());
		whisper.setLocalTime(getLocalTime());
		whisper.setMsgType(getMsgType());
		whisper.setMessage(getMessage());
		whisper.setOffline(getOffline());
		whisper.setPlatform(getPlatform());
		whisper.setState(getState());
		whisper.setHasRead(getHasRead());
		whisper.setIsDraft(getIsDraft());
		whisper.setOther(getOther());
		whisper.setVoiceState(getVoiceState());
		whisper.setUploadImageItem(getUploadImageItem());
		return whisper;
	}

	/**
	 * Parsed once from mMessage; setTipsMessage can swap in a parsed object directly.
	 */
	private TipsMessage getTipsMessage() {
		if (tipsMessage == null) {
			tipsMessage = new TipsMessage(getMessage());
		}
		return tipsMessage;
	}

	public void setTipsMessage(TipsMessage tipsMessage) {
		this.tipsMessage = tipsMessage;
	}

    /**
     * Non-JSON payloads are shown as they are. JSON tips without actions go through
     * getMsgSpannableString, so they pick up link and emoticon spans but also reuse any text
     * already cached there. Tips with actions use TipsMessage's own formatting.
     */
    public CharSequence handleTipMessage(Context context) {
        CharSequence tipMsg;
        if (JsonUtil.parseJsonType(getMessage()).compareTo(JsonUtil.JSON_TYPE.JSON_TYPE_ERROR) == 0) {
            tipMsg = getMessage();
        } else {
            TipsMessage tipsMessage = getTipsMessage();
            if (tipsMessage.acts.size() == 0) {
                tipMsg = getMsgSpannableString(context, tipsMessage.tips);
            } else {
                tipMsg = tipsMessage.getHandledTipMessage();
            }
        }
        return tipMsg;
    }

	/**
	 * Caches the parse of the message; if ShareMsg.getShareMsg returns null, the next call parses
	 * again.
	 */
	public ShareMsg getShareMsg() {
		if (shareMsg == null) {
			shareMsg = ShareMsg.getShareMsg(getMessage());
		}
		return shareMsg;
	}

	public void setShareMsg(ShareMsg shareMsg) {
		this.shareMsg = shareMsg;
	}

	/**
	 * Reads the keys that createCardMsg writes. If the payload is not JSON, nothing is cached and
	 * null is returned, so later calls try again.
	 */
	public CardMsg getCardMsg() {
		if (cardMsg == null) {
			try {
				JSONObject jo = new JSONObject(getMessage());
				cardMsg = new CardMsg();
				cardMsg.uid = jo.optInt("uid");
				cardMsg.nick = jo.optString("nick");
				cardMsg.yxaccount = jo.optString("yxaccount");
				String icon = jo.optString("icon");
				cardMsg.picUrl = PicUrl.newPicUrl(icon);
				cardMsg.pendant = jo.optString("pendant");
			} catch (Exception e) {
				if (AppLogger.isLogEnabled()) {
					AppLogger.debugWithStack(TAG, e);
				}
			}
		}
		return cardMsg;
	}

	public void setCardMsg(CardMsg cardMsg) {
		this.cardMsg = cardMsg;
	}

	/**
	 * An inner class, so each instance holds a reference to its Whisper; it is Serializable as
	 * declared.
	 */
	public class CardMsg implements Serializable {

        private static final long serialVersionUID = 6751055107145008498L;

        public int uid;
		public String nick;
		public String yxaccount;
		public PicUrl picUrl;
		public String pendant;
		/**
		 * Prefers the pendant of the cached user with this uid when it is non-empty, so a changed
		 * pendant shows up; otherwise it uses the pendant string stored in the card payload.
		 */
		public PicUrl getPendantPicUrl() {
			User user = CommonDataManager.getInstance().getUserMap().get(uid);
			PicUrl pUrl = user != null && !TextUtils.isEmpty(user.getPendant()) ? user.getPendantPicUrl() : PicUrl.newPicUrl(pendant);
			return pUrl;
		}
	}

	/**
	 * Lazy wrapper over the static parser; a null result is not cached, so an unparseable payload
	 * is parsed again on every call.
	 */
	public BigEmotion getBigEmotion() {
		if (bigEmotion == null) {
			bigEmotion = getBigEmotion(getMessage());
		}
		return bigEmotion;
	}

	/**
	 * 消息格式："pkg":"com.dy.bear","url":"youxi","type":2
	 * 
	 * @param msg
	 */
	public static BigEmotion getBigEmotion(String msg) {
		// When "url" is missing or empty, the whole message string is used as the url. Only type 2
		// looks up a bundled drawable through EmotionManager; for other types resId stays 0.
		try {
			JSONObject json = new JSONObject(msg);
			BigEmotion bigEmotion = new BigEmotion();
			bigEmotion.url = json.optString("url");
			bigEmotion.type = json.optInt("type");
			bigEmotion.pkg = json.optString("pkg");

			bigEmotion.url = TextUtils.isEmpty(bigEmotion.url) ? msg : bigEmotion.url;
			// 内置资源表情，查找对应的drawable
			if (bigEmotion.type == 2) {
				bigEmotion.resId = EmotionManager.findDrawableRes(bigEmotion.pkg, bigEmotion.url);
			}
			return bigEmotion;
		} catch (JSONException e) {
			if (AppLogger.isDebugEnabled()) {
				AppLogger.debugWithStack("HomeActivity", e);
			}
		}

		return null;
	}

	/**
	 * Writes the three keys that getBigEmotion reads, with type fixed at 2, so the receiver
	 * resolves the emoticon from the package and url through findDrawableRes.
	 */
	public static String createBigEmotion(Emotion em) {
		JsonObject obj = new JsonObject();
		obj.addProperty("pkg", "com.dy.bear");
		String id = "com.dy.bear_" + em.getCode();
		String url = UrlUtil.buildUrl(id);
		obj.addProperty("url", url);
		obj.addProperty("type", 2);
		return obj.toString();
	}

	/**
	 * Filled by getLocation from the "latitude", "longitude" and "desc" keys.
	 */
	public static class LocationMsg implements Serializable {
		private static final long serialVersionUID = -6884122469786740774L;
		public double lon;
		public double lat;
		public String desc;
	}

	/**
	 * When the place name equals the poi_name string resource, the address text is sent as "desc"
	 * instead. A JSONException is only logged, so the returned JSON may lack some keys.
	 */
	public static String createLocationMsg(LocationBean locationBean) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("longitude", locationBean.longitude);
			obj.put("latitude", locationBean.latitude);
			String name = locationBean.locName;
			if (AppInfoUtil.getString2(R.string.poi_name).equals(name)) {
				name = locationBean.addStr;
			}
			obj.put("desc", name);
		} catch (JSONException e) {
			if (AppLogger.isLogEnabled()) {
				AppLogger.debugWithStack(TAG, e);
			}
		}
		return obj.toString();
	}

	/**
	 * Uses the key names that getCardMsg reads; "icon" takes the URL from the model's PicUrl.
	 */
	public static String createCardMsg(IContactsItemModel model) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", model.getId());
			obj.put("yxaccount", model.getSubText());
			obj.put("nick", model.getTitleText());
			obj.put("icon", model.getImageUrl().getUrl());
			obj.put("pendant", model.getPendant());
		} catch (JSONException e) {
			if (AppLogger.isLogEnabled()) {
				AppLogger.debugWithStack(TAG, e);
			}
		}
		return obj.toString();
	}

	/**
	 * pkg is package-private, while url, type and resId are read by callers; resId is meaningful
	 * only when type is 2.
	 */
	public static class BigEmotion implements Serializable {

        private static final long serialVersionUID = 2402287417787685707L;

		String pkg;
		public String url;
		public int type;
		public int resId;
		public EmoticonSpannable spannableString;
	}

    /**
     * mVoicePath is the local file and mVoiceUrl the remote name. Only url and duration carry Gson
     * names.
     */
    public static class VoiceMsg implements Serializable {

        private static final long serialVersionUID = 6773535781359009589L;

        private String mVoicePath;

        @SerializedName("url")
        private String mVoiceUrl;

        @SerializedName("duration")
        private long mDuration;

        /**
         * Durations up to 1000 ms are raised to 1000, so every recording counts as at least one
         * second. update() then converts to seconds and renames the file.
         */
        public static VoiceMsg newInstance(String path, long duration) {
            VoiceMsg vm = new VoiceMsg();
            vm.mVoicePath = path;
            vm.mDuration = duration <= 1000 ? 1000 : duration;
            vm.update();
            return vm;
        }

        /**
         * Accepts either a bare file name or the "path#url" form written by
         * createLocalSaveMessage. The duration comes from the last "_" segment before the dot, so
         * "a/rec_4.speex" gives 4. A segment that is not numeric makes Long.valueOf throw
         * NumberFormatException.
         */
        static VoiceMsg newInstance(String msg) {
            VoiceMsg vm = new VoiceMsg();
            if (msg.contains("#")) {
                String[] parts = msg.split("#");
                vm.mVoicePath = parts[0];
                msg = parts[1];
            }
            vm.mVoiceUrl = msg;
            String[] parts = msg.split("_");
            if (parts.length > 0) {// 文件名最后一段为时长，如 xxx_4.speex
                vm.mDuration = Long.valueOf(parts[parts.length - 1].split("\\.")[0]);
            }
            return vm;
        }

        public String getVoicePath() {
            return mVoicePath;
        }

        /**
         * Only the remote name is sent; the local path is kept by createLocalSaveMessage alone.
         */
        public String createSendMessage(){return mVoiceUrl;}

        public String getVoiceUrl() {
            return mVoiceUrl;
        }

        public void setVoiceUrl(String mVoiceUrl) {
            this.mVoiceUrl = mVoiceUrl;
        }

        /**
         * Joined with "#" so that newInstance(String) can split it back into path and url.
         */
        public String createLocalSaveMessage() {
            return mVoicePath + "#" + mVoiceUrl;
        }

        public long getDuration() {
            return mDuration;
        }

        // 时长由毫秒换算为秒，并写入文件名
        public void update() {
            // The long division happens before adding 0.5, so the cast truncates: 2700 ms gives 2
            // + 0.5 = 2.5, which becomes 2 seconds.
            mDuration = (int) (mDuration / 1000L + 0.5);
            // Inserts the seconds before the extension, so "/r/v.speex" with 3 seconds becomes
            // "/r/v_3.speex", which getVoiceFileTime and newInstance(String) read back. The path
            // is updated whatever renameTo returns.
            String newPath = mVoicePath.replace(".speex", "_" + mDuration + ".speex");
            File oldFile = new File(mVoicePath);
            File newFile = new File(newPath);
            oldFile.renameTo(newFile);
            mVoicePath = newPath;
        }
    }

	public boolean isNewMsgStart() {
		return mIsNewMsgStart;
	}

	public void setNewMsgStart(boolean mIsNewMsgStart) {
		this.mIsNewMsgStart = mIsNewMsgStart;
	}

	public int getVoiceState() {
		return mVoiceState;
	}

	public void setVoiceState(int mVoiceState) {
		this.mVoiceState = mVoiceState;
	}

	public int getId() {
		return mId;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public int getServiceId() {
		return mServiceId;
	}

	public void setServiceId(int mServiceId) {
		this.mServiceId = mServiceId;
	}

	public int getSessionType() {
		return mSessionType;
	}

	public void setSessionType(int mSessionType) {
		this.mSessionType = mSessionType;
	}

	public int getRightId() {
		return mRightId;
	}

	public void setRightId(int mRightId) {
		this.mRightId = mRightId;
	}

	public int getSenderId() {
		return mSenderId;
	}

	public void setSenderId(int mSenderId) {
		this.mSenderId = mSenderId;
	}

	public int getMsgType() {
		return mMsgType;
	}

	public void setMsgType(int mMsgType) {
		this.mMsgType = mMsgType;
	}

	public int getOffline() {
		return mOffline;
	}

	public void setOffline(int mOffline) {
		this.mOffline = mOffline;
	}

	public int getPlatform() {
		return mPlatform;
	}

	public void setPlatform(int mPlatform) {
		this.mPlatform = mPlatform;
	}

	public int getState() {
		return mState;
	}

	public void setState(int mState) {
		this.mState = mState;
	}

	public int getHasRead() {
		return mHasRead;
	}

	public void setHasRead(int mHasRead) {
		this.mHasRead = mHasRead;
	}

	public int getIsDraft() {
		return mIsDraft;
	}

	public void setIsDraft(int mIsDraft) {
		this.mIsDraft = mIsDraft;
	}

	public long getServiceTime() {
		return mServiceTime;
	}

	public void setServiceTime(long mServiceTime) {
		this.mServiceTime = mServiceTime;
	}

	public long getLocalTime() {
		return mLocalTime;
	}

	public void setLocalTime(long mLocalTime) {
		this.mLocalTime = mLocalTime;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public String getOther() {
		return mOther;
	}

	public void setOther(String mOther) {
		this.mOther = mOther;
	}

	public SpannableStringBuilder getMsgSpannableString() {
		return msgSpannableString;
	}

	public void setMsgSpannableString(SpannableStringBuilder msgSpannableString) {
		this.msgSpannableString = msgSpannableString;
	}

	public LocationMsg getLocationMsg() {
		return locationMsg;
	}

	public void setLocationMsg(LocationMsg locationMsg) {
		this.locationMsg = locationMsg;
	}

	/**
	 * Aspect-ratio limit for getImageViewSize: ratios beyond 3:1 either way get a fixed box.
	 */
	private static final float MAX_COLUMN = 3.0F;
	/**
	 * Computed once when the class loads, from the screen density ScreenUtil reports at that
	 * moment.
	 */
	private static final int MIN_WIDTH = ScreenUtil.dipToPx(50f);
	private static final int MIN_HEIGHT = ScreenUtil.dipToPx(50f);
	private static final int MAX_WIDTH = ScreenUtil.dipToPx(100f);
	private static final int MAX_HEIGHT = ScreenUtil.dipToPx(100f);

	public ImageSize getImageSize() {
		return imageSize;
	}

	public void setImageSize(ImageSize imageSize) {
		this.imageSize = imageSize;
	}

	public String getImgKey() {
		return imgKey;
	}

	public void setImgKey(String imgKey) {
		this.imgKey = imgKey;
	}

	public PicUrl getHeaderPicUrl() {
		return headerPicUrl;
	}

	public void setHeaderPicUrl(PicUrl headerPicUrl) {
		this.headerPicUrl = headerPicUrl;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public int getOperateTypeOfOffLineMsg() {
		return operateTypeOfOffLineMsg;
	}

	public void setOperateTypeOfOffLineMsg(int operateTypeOfOffLineMsg) {
		this.operateTypeOfOffLineMsg = operateTypeOfOffLineMsg;
	}

    public void setPicUrlEmpty() {
        setPicUrl(null);
    }

    /**
     * Only image and pass-picture messages get a PicUrl, built from the raw payload and cached in
     * the field. Every other type gives null.
     */
    public PicUrl initPicUrl() {
        PicUrl picUrl = null;
        if (getMsgType() == TYPE_IMAGE || getMsgType() == Whisper.TYPE_PASS_PICTURE) {
            if (this.picUrl == null) {
                this.picUrl = new PicUrl();
                this.picUrl.init(mMessage);
                picUrl = this.picUrl;
            } else {
                picUrl = this.picUrl;
            }
        }
        return picUrl;
    }

    /**
     * The field may already be set by Gson from the "image" key; setPicUrlEmpty clears it so that
     * the next call rebuilds it from mMessage.
     */
    public PicUrl getPicUrl() {
        if (this.picUrl == null) {
            this.picUrl = initPicUrl();
        }
        return this.picUrl;
    }

    public void setPicUrl(PicUrl pic) {
        this.picUrl = pic;
    }

    private transient PicUrl pendantPicUrl;

	public boolean isShowTime() {
		return true;
	}

	public boolean isStoryWhisper() {
		return false;
	}

	/**
	 * Sizes the on-screen image box from the source pixel size and caches it, so later calls
	 * ignore new arguments. Each fixed side is a dp value turned into pixels, and a computed side
	 * keeps the aspect ratio with integer division.
	 */
	public ImageSize getImageViewSize(final int width, final int height) {
		if (getImageSize() != null) {

			return getImageSize();
		} else {
			int iw = 0;
			int ih = 0;
			double scale = height / (double) width;
			// Example at density 1, where the limits are 50 and 100 px: width 200 and height 100
			// gives ratio 0.5, which is in range. Since width is greater and height 100 is neither
			// below 50 nor above 100, the box is 150 wide and 150 × 100 / 200 = 75 high.
			if (scale >= (1 / MAX_COLUMN) && scale <= MAX_COLUMN) {
				// Square images get 120 dp, or 80 dp when smaller than the minimum.
				if (width == height) {
					iw = ih = ScreenUtil.dipToPx(120f);
					if (width < MIN_WIDTH) {
						iw = ih = ScreenUtil.dipToPx(80f);
					} else if (width > MAX_WIDTH) {
						iw = ih = ScreenUtil.dipToPx(120f);
					}

				} else if (width > height) {//宽大于高
					// In the wide and tall branches the shorter side is compared against the width
					// limits. Outside those limits the short side is set to 80 dp and the long
					// side scaled to match.
					if (height < MIN_WIDTH) {
						ih = ScreenUtil.dipToPx(80f);
						iw = width * ih / height;
					} else if (height > MAX_WIDTH) {
						ih = ScreenUtil.dipToPx(80f);
						iw = width * ih / height;
					} else {
						//不改变图片的长宽比设置最大的边的长度
						iw = ScreenUtil.dipToPx(150f);
						ih = iw * height / width;
					}
				} else {//高大于宽
					if (width < MIN_WIDTH) {
						iw = ScreenUtil.dipToPx(80f);
						ih = height * iw / width;
					} else if (width > MAX_WIDTH) {
						iw = ScreenUtil.dipToPx(80f);
						ih = height * iw / width;
					} else {
						//不改变图片的长宽比设置最大的边的长度
						ih = ScreenUtil.dipToPx(150f);
						iw = ih * width / height;
					}
				}
			} else if (scale > MAX_COLUMN) {
				// Very tall images get a fixed 50 by 150 dp box. A width of 0 with a positive
				// height gives an infinite ratio, so it lands here.
				ih = ScreenUtil.dipToPx(150f);
				iw = ScreenUtil.dipToPx(50f);
			} else if (scale < (1 / MAX_COLUMN)) {
				ih = ScreenUtil.dipToPx(50f);
				iw = ScreenUtil.dipToPx(150f);
			}
			// Cached so that list rows do not need the measurement again.
			setImageSize(new ImageSize(iw, ih));
			return getImageSize();
		}
	}

	/**
	 * Stores the given size only when none is cached, so the first size set wins.
	 */
	public void getImageSize(final int width, final int height) {
		if (getImageSize() == null) {
			setImageSize(new ImageSize(width, height));
		}

	}

	/**
	 * The key is the MD5 of "another_width_height" and is computed only once; later calls with
	 * other arguments keep the first key.
	 */
	public void getImgKey(String another, final int width, final int height) {
		if (getImgKey() == null) {
			setImgKey(HashUtil.md5(another + "_" + width + "_" + height));
		}
	}

	/**
	 * Uses the account avatar for the user's own messages, or the cached sender otherwise. If the
	 * sender is not in CommonDataManager yet, it stays null and the lookup is repeated on the next
	 * call.
	 */
	public PicUrl initHeaderPicUrl() {
		if (getHeaderPicUrl() != null) {
			return getHeaderPicUrl();

		} else {
			if (meIsSender()) {
				this.setHeaderPicUrl(AppContext.getInstance().getAccount().initPicUrl(AppContext.getInstance().getAccount().getAvatar()));
			} else {
				User user = CommonDataManager.getInstance().getUser(getSenderId());
				if (user != null) {
					setHeaderPicUrl(PicUrl.newPicUrl(user.getAvatar()));
				}
			}
			return getHeaderPicUrl();
		}
	}

	/**
	 * Returns an empty string when the sender is not in the user cache.
	 */
	public String getName() {
		User user = CommonDataManager.getInstance().getUser(getSenderId());

		if (user != null) {
			return user.getUserName();
		} else {
			return "";
		}
	}

	/**
	 * Uses the same lookup as initHeaderPicUrl; a miss is not cached, so it is looked up again
	 * later.
	 */
	public PicUrl getPendantPicUrl() {
		if (this.pendantPicUrl != null) {
			return this.pendantPicUrl;
		} else {
			if (meIsSender()) {
				this.pendantPicUrl = AppContext.getInstance().getAccount().getPendantPicUrl();
			} else {
				User user = CommonDataManager.getInstance().getUser(getSenderId());
				if (user != null) {
					this.pendantPicUrl = user.getPendantPicUrl();
				}
			}
			return this.pendantPicUrl;
		}
	}

	public void setPendantPicUrl(PicUrl pendantPicUrl) {
		this.pendantPicUrl = pendantPicUrl;
	}

	private String displayName;

	public void clearDisplayName() {
		setDisplayName("");
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Reads the keys createLocationMsg writes; optDouble gives NaN for a missing coordinate. On a
	 * parse failure the cache is reset to null, so the next call parses again.
	 */
	public LocationMsg getLocation() {
		if (getLocationMsg() == null) {
			try {
				JSONObject jo = new JSONObject(getMessage());
				setLocationMsg(new LocationMsg());
				getLocationMsg().lat = jo.optDouble("latitude");
				getLocationMsg().lon = jo.optDouble("longitude");
				getLocationMsg().desc = jo.optString("desc");
			} catch (JSONException e) {

				if (AppLogger.isLogEnabled()) {
					AppLogger.debugWithStack(TAG, e);
				}

				setLocationMsg(null);
			}
		}

		return getLocationMsg();
	}

	/**
	 * Ten minutes in seconds, matching the unit of mServiceTime.
	 */
	private static final int MAX_GAP_TIME_SHOW = 10 * 60;

	/**
	 * A label is produced only for the first message or after a gap of at least 600 s: a
	 * predecessor at 1000 and this message at 1700 differ by 700, so a label is made. Otherwise
	 * the cached label is returned, which may be null. Once set, the label is not recomputed.
	 */
	public String getShowTime(Whisper pre) {
		if (pre == null || (getServiceTime() - pre.getServiceTime()) >= MAX_GAP_TIME_SHOW) {
			if (TextUtils.isEmpty(getShowTime())) {
				setShowTime(TimeUtils.formatTimestampAgo((int) getServiceTime()));
			}
		}
		return getShowTime();
	}

	//这里忽略缓存
	public String getWhisperTime(Whisper pre) {
		// Ignores pre and the cache: it always reformats mServiceTime and overwrites showTime, so
		// getShowTime later returns this label.
		showTime = TimeUtils.formatTimestampAgo((int) mServiceTime);
		return showTime;
	}

	/**
	 * Returns 0 when the sender is not in the user cache.
	 */
	public int isVipUser(){
		User user = CommonDataManager.getInstance().getUser(getSenderId());
		return user != null ? user.getPlusV() : 0;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the Parcel constructor field for field; voice and upload data go
	 * through Java serialization.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (this.isNewMsgStart() ? 1 : 0));
		dest.writeInt(this.getVoiceState());
		dest.writeInt(this.getId());
		dest.writeInt(this.getServiceId());
		dest.writeInt(this.getSessionType());
		dest.writeInt(this.getRightId());
		dest.writeInt(this.getSenderId());
		dest.writeInt(this.getMsgType());
		dest.writeInt(this.getOffline());
		dest.writeInt(this.getPlatform());
		dest.writeInt(this.getState());
		dest.writeInt(this.getHasRead());
		dest.writeInt(this.getIsDraft());
		dest.writeLong(this.getServiceTime());
		dest.writeLong(this.getLocalTime());
		dest.writeString(this.getMessage());
		dest.writeString(this.getOther());
		dest.writeSerializable(this.getUploadImageItem());
		dest.writeSerializable(this.getVoiceMsg());
	}

	/**
	 * Fills the header avatar, picture URL and voice message in one pass, so the later getters
	 * return cached values without parsing.
	 */
	public void initInChildrenThread() {

		initHeaderPicUrl();
		initPicUrl();
		setVoiceMsg(initVoiceMsg());
	}

    public UploadImageItem getUploadImageItem() {
        return uploadImageItem;
    }

    public void setUploadImageItem(UploadImageItem uploadImageItem) {
        this.uploadImageItem = uploadImageItem;
    }


    /**
     * Lazily parsed for voice messages only; Gson may already have filled the field from the
     * "voice" key.
     */
    public VoiceMsg getVoiceMsg() {
        if (voiceMsg == null) {
            voiceMsg = initVoiceMsg();
        }
        return voiceMsg;
    }

    public void setVoiceMsg(VoiceMsg voiceMsg) {
        this.voiceMsg = voiceMsg;
    }
	
	/**
	 * Parsed once from the payload; a null result is parsed again on the next call.
	 */
	public YXTeamMsg getYXTeamMsg() {
		if (mYXTeamMsg == null) {
			mYXTeamMsg = YXTeamMsg.parseYXTeamMsg(getMessage());
		}
		return mYXTeamMsg;
	}

	public void setYXTeamMsg(YXTeamMsg mYXTeamMsg) {
		this.mYXTeamMsg = mYXTeamMsg;
	}
	
	/**
	 * Only text and aside messages are counted. The total is the string length plus the count from
	 * TextLengthFilter.countChineseChars, so each character counted there weighs twice; every
	 * other type returns 0.
	 */
	public int getCountWords() {
	    if ((getMsgType() == Whisper.TYPE_TEXT) || (getMsgType() == Whisper.TYPE_ASIDE)) {
	        return getMessage().length() + TextLengthFilter.countChineseChars(getMessage());
	    }
		return 0;
	}
}
