package com.zallarix.ccplayer.servicemodules.community.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.AuditInfo;
import com.zallarix.util.AppInfoUtil;
import com.google.gson.annotations.SerializedName;
import com.jiajiu.yxdm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子实体类
 * 
 */
public class Game extends BaseGame implements Serializable {

    private static final long serialVersionUID = -5634164627841695083L;
    /**
     * 未加入圈子
     */
    public static final int NOT_JOINED_CIRCLE = 0;
    /**
     * 加入圈子
     */
    public static final int JOINED_CIRCLE = 1;
    /**
     * 再次加入圈子
     */
    public static final int JOINED_CIRCLE_AGAIN = 2;
    /**
     * 允许申请为版主
     * 
     * @see #getAllowCreate()
     */
    public static final int UPDATE_ALLOW_CREATE = 16;
    /**
     * 圈头像有修改
     * 
     * @see #getGIcon()
     * @see #getPreGIcon()
     */
    public static final int UPDATE_CIRCLE_ICON = 2;
    /**
     * 圈简介最近有更新
     * 
     * @see #getGIntro()
     * @see #getPreGIntro()
     */
    public static final int UPDATE_CIRCLE_INTRO = 4;
    /**
     * 圈名字有修改
     * 
     * @see #getGName()
     * @see #getPreGName()
     */
    public static final int UPDATE_CIRCLE_NAME = 1;
    /**
     * 修改圈价格
     * 
     * @see #getPrice()
     */
    public static final int UPDATE_CIRCLE_PRICE = 8;
    /**
     * 提示圈成员发帖是否对非成员展示
     * 
     * @see #getShowDetail()
     */
    public static final int UPDATE_SEE_DETAIL = 64;
    /**
     * 提示圈成员发帖数量是否对非成员展示
     * 
     * @see #getShowPostNum()
     */
    public static final int UPDATE_SHOW_POSTS_NUM = 32;
    /**
     * 社区类型有修改
     * 
     * @see #getGTypeId()
     */
    public static final int UPDATE_COMMUNITY_TYPE = 0x80;

    /**
     * 圈代号
     */
    @SerializedName("gCode")
    private String mGCode;
    /**
     * 圈介绍
     */
    @SerializedName("gIntro")
    private String mGIntro;
    /**
     * 圈分类
     */
    @SerializedName("gCategory")
    private String mGCategory;
    /**
     * 是否关注
     */
    @SerializedName("gFollow")
    private int mGFollow;
    /**
     * 成员数
     */
    @SerializedName("gFollowNum")
    protected int mGFollowNum;
    /**
     * 圈托管的Uid
     */
    @SerializedName("gRoomAdmin")
    protected int mGRoomAdmin;
    /**
     * 圈托管的昵称
     */
    @SerializedName("nickname")
    protected String mGRoomNickName;
    /**
     * 存续时间
     */
    @SerializedName("createDays")
    private int mGCreateDays;
    /**
     * 更新标志
     */
    private int mUpdateFlag;
    /**
     * <p>
     * 用户是否可以申请成为某个圈的管理员。
     * </p>
     * <p>
     * 0：不可申请 1：可以申请 -1：申请中
     * </p>
     */
    @SerializedName("gAllowCreate")
    protected int mGAllowCreate;

    /**
     * 圈租用价格
     */
    @SerializedName("gPrice")
    protected int mGPrice;
    /**
     * 分享Url
     */
    @SerializedName("shareUrl")
    private String mShareUrl;
    /**
     * 是否加入圈
     */
    @SerializedName("isJoin")
    private int mIsJoin;
    /**
     * 申请信息
     */
    @SerializedName("auditInfo")
    private AuditInfo mAuditInfo;

    /**
     * 审核状态
     */
    @SerializedName(value = "auditState", alternate = { "gStatus" })
    private int mAuditState;
    /**
     * 该圈在最近1个月内是否有更新 1：是 其他：否
     * 
     */
    @SerializedName("updateInMonth")
    private int mUpdateInMonth;

    /**
     * "是否允许申请"描述
     */
    @SerializedName("allowCreateText")
    private String mAllowCreateText;
    /**
     * "是否对非成员展示详情"描述
     */
    @SerializedName("showDetailText")
    private String mShowDetailText;
    /**
     * "是否对非成员不展示详情"描述
     */
    @SerializedName("notShowDetailText")
    private String mNotShowDetailText;
    /**
     * "是否对非成员展示发帖数量"描述
     */
    @SerializedName("showPostsNumText")
    private String mShowPostsNumText;
    /**
     * 圈成员发帖数量是否对非成员展示
     * 
     * @see #getShowPostNum()
     */
    @SerializedName("showPostNum")
    private int mShowPostNum;
    /**
     * 圈成员发帖是否对非成员展示
     * 
     * @see #getShowDetail()
     */
    @SerializedName("showDetail")
    private int mShowDetail;
    /**
     * 官方认证标志，： 0:无认证 1：官方认证
     */
    @SerializedName("official")
    private int mOfficial;
    /**
     * plusv认证标志，默认为0
     */
    @SerializedName("isplusv")
    private int mPlusV;
    /**
     * 显示的成员列表
     */
    @SerializedName("activeMemberList")
    private List<User> mActiveMemberList;
    /**
     * 圈分类
     */
    @SerializedName("gTypeId")
    private int mGTypeId;
    /**
     * 帖子总数
     */
    @SerializedName("gPostsNum")
    private int mGPostNum;
    /**
     * 是否是圈主
     */
    @SerializedName("isOwner")
    private int mIsOwner;
    /**
     * 圈是否被选中
     */
    private boolean mIsClicked;

    /**
     * Strings start empty and objects non-null so the getters rarely return null before
     * deserialization.
     */
    public Game() {
        mGCode = "";
        mGCategory = "";
        mGIntro = "";
        mGRoomNickName = "";
        mShareUrl = "";
        mAuditInfo = new AuditInfo();
        mAllowCreateText = "";
        mShowDetailText = "";
        mNotShowDetailText = "";
        mShowPostsNumText = "";
        mActiveMemberList = new ArrayList<User>();
        mIsOwner = 0;
        mIsClicked = false;
    }

    /**
     * The icon picture URL is set from getGIcon after the icon, so this order matters; at this
     * point audit state is 0 and the base icon is used.
     */
    public Game(int gId, String gName, String gIcon, int gRoomId, String gCode, int gFollow) {
        this();
        setGId(gId);
        setGName(gName);
        setGIcon(gIcon);
        setGIconPicUrl(getGIcon());
        setGRoomId(gRoomId);
        setGCode(gCode);
        setGFollow(gFollow);
    }

    /**
     * The hash is the circle id alone; equality with the same id is expected to match.
     */
    @Override
    public int hashCode() {
        return getGId();
    }

    /**
     * 是否选中
     * @param isClicked
     */
    public void setSelected(boolean isClicked) {
        mIsClicked = isClicked;
    }
    /**
     * 是否选中
     * @return
     */
    public boolean isSelected() {
        return mIsClicked;
    }
    /**
     * 获取代号
     * 
     * @return 代号
     */
    public String getGCode() {
        return mGCode;
    }

    /**
     * 设置圈代号
     * 
     * @param gcode
     *            圈代号
     */
    public void setGCode(String gcode) {
        this.mGCode = gcode;
    }

    /**
     * 获取是否关注
     * 
     * @return 是否关注
     */
    public int getGFollow() {
        return getHasFollow();
    }

    /**
     * 设置是否关注
     * @param mark
     */
    public void setGFollow(int mark) {
        setHasFollow(mark);
    }

    /**
     * 获取分类
     * 
     * @return 类型
     */
    public String getGCategory() {
        return mGCategory;
    }

    /**
     * 设置分类
     * 
     * @param category
     *            分类
     */
    public void setGCategory(String category) {
        this.mGCategory = category;
    }

    /**
     * 获取圈简介
     * 
     * @return 简介
     */
    public String getGIntro() {
        // Only while in edit review (state 1) and for the circle master, the pending intro shown
        // is the audit info's one, falling back to the stored intro when that one is empty.
        return mAuditState == 1 && getAuditInfo().isCircleMaster() ? (TextUtils.isEmpty(mAuditInfo.getGIntro()) ? mGIntro : mAuditInfo
                .getGIntro()) : mGIntro;
    }
    /**
     * 获取修改前的圈简介
     * 
     * @return 简介
     */
    public String getPreGIntro() {
        return mGIntro;
    }

    /**
     * 设置圈简介
     * 
     * @param intro
     *            简介
     */
    public void setGIntro(String intro) {
        this.mGIntro = intro;
    }


    /**
     * 获取圈成员的Game结合
     * 
     * @param jsonArray
     *            json数组
     * @return 角色圈 集合数据
     * @throws JSONException
     *             exception
     */
    public static ArrayList<Game> getGameFollow(JSONArray jsonArray) throws JSONException {

        // A null array gives an empty list; getJSONObject throws if an element is not an object.
        ArrayList<Game> list = new ArrayList<Game>();
        if (jsonArray != null) {
            JSONObject obj;
            for (int i = 0; i < jsonArray.length(); i++) {

                Game game = new Game();
                obj = jsonArray.getJSONObject(i);
                game.setGId(obj.optInt("gid"));
                game.setGName(obj.optString("gName"));
                // The icon is set only through the picture URL, not through setGIcon.
                game.setGIconPicUrl(obj.optString("gIcon"));
                game.setGRoomId(obj.optInt("gRoomid"));
                list.add(game);
            }
        }
        return list;
    }

    /**
     * 获取成员数
     * 
     * @return 成员多少
     */
    public int getMemberCount() {
        return mGFollowNum;
    }

    /**
     * 设置成员数
     * 
     * @param GFollowNum
     *            成员数
     */
    public void setMemberCount(int GFollowNum) {
        this.mGFollowNum = GFollowNum;
    }

    /**
     * 获取圈托管的id
     * 
     * @return 圈托管的id
     */
    public int getMasterUid() {
        return mGRoomAdmin;
    }

    /**
     * 设置圈托管id
     * 
     * @param gRoomAdmin
     *            圈托管id
     */
    public void setMasterUid(int gRoomAdmin) {
        this.mGRoomAdmin = gRoomAdmin;
    }

    /**
     * 是否是圈主
     * 
     * @return 是/不是
     */
    public boolean isMaster() {
        // Compares with the logged-in account id; an unset admin of 0 matches an account id of 0.
        return AppContext.getInstance().getAccountUid() == mGRoomAdmin;
    }

    /**
     * 获取圈托管的价格
     * 
     * @return 圈托管的价格
     */
    public int getPrice() {
        return mGPrice;
    }

    /**
     * 设置圈托管的价格
     * 
     * @param gPrice
     *            圈托管的价格
     */
    public void setPrice(int gPrice) {
        this.mGPrice = gPrice;
    }

    /**
     * <p>
     * 用户是否可以申请成为某个圈的管理员。
     * </p>
     * <p>
     * 0：不可申请 1：可以申请 -1：申请中
     * </p>
     * 
     * @return 是否可以申请成为某个圈的管理员
     */
    public int getAllowCreate() {
        return mGAllowCreate;
    }

    /**
     * <p>
     * 用户是否可以申请成为某个圈的管理员。
     * </p>
     * <p>
     * 0：不可申请 1：可以申请 -1：申请中
     * </p>
     * 
     * @param allowCreate
     *            是否可以申请成为某个圈的管理员
     */
    public void setAllowCreate(int allowCreate) {
        this.mGAllowCreate = allowCreate;
    }

    /**
     * 圈托管的昵称
     * 
     * @return 昵称
     */
    public String getMasterName() {
        return mGRoomNickName;
    }

    /**
     * 设置圈托管的昵称
     * 
     * @param masterName
     *            圈托管的昵称
     */
    public void setMasterName(String masterName) {
        this.mGRoomNickName = masterName;
    }

    /**
     * 圈存续时间
     * 
     * @return 存续的天数
     */
    public int getGCreateDays() {
        return mGCreateDays;
    }

    /**
     * 设置圈存续时间
     * 
     * @param createDays
     *            存续的天数
     */
    public void setGCreateDays(int createDays) {
        this.mGCreateDays = createDays;
    }

    /**
     * 设置圈更新flag，与已有标志按位或
     * 
     * @param flag
     *            当flag属于以下几个之一时，客户端要做特殊操作<br/>
     *            <br/>
     *            <li>{@link #UPDATE_CIRCLE_NAME} 圈名字有修改</li> <li>
     *            {@link #UPDATE_CIRCLE_ICON} 圈头像有修改</li> <li>
     *            {@link #UPDATE_CIRCLE_INTRO} 圈简介最近有更新</li> <li>
     *            {@link #UPDATE_CIRCLE_PRICE} 修改圈价格</li> <li>
     *            {@link #UPDATE_SHOW_POSTS_NUM} 提示圈成员发帖数量是否对非成员展示</li> <li>
     *            {@link #UPDATE_SEE_DETAIL} 提示圈成员发帖是否对非成员展示</li>
     */
    public void setUpdateFlag(int flag) {
        // Flags accumulate by bitwise OR; for example, name (1) then intro (4) gives 5.
        this.mUpdateFlag |= flag;
    }

    /**
     * 清楚修改标志
     */
    public void clearUpdateFlag() {
        // AND with 0 always resets the flag to 0.
        mUpdateFlag &= 0;
    }

    /**
     * 获取圈标志 <br/>
     * 当flag为以下值时，需要客户端对UI作相应的改变 <li>{@link #UPDATE_CIRCLE_NAME} 圈名字有修改</li>
     * <li>{@link #UPDATE_CIRCLE_ICON} 圈头像有修改</li> <li>
     * {@link #UPDATE_CIRCLE_INTRO} 圈简介最近有更新</li> <li>
     * {@link #UPDATE_CIRCLE_PRICE} 修改圈价格</li> <li>
     * {@link #UPDATE_SHOW_POSTS_NUM} 提示圈成员发帖数量是否对非成员展示</li> <li>
     * {@link #UPDATE_SEE_DETAIL} 提示圈成员发帖是否对非成员展示</li>
     */
    public int getUpdateFlag() {
        return mUpdateFlag;
    }

    /**
     * 获取分享国度的url
     * 
     * @return 分享国度的url
     */
    public String getShareUrl() {
        return mShareUrl;
    }
    /**
     * 设置国度url
     * @param shareUrl
     */
    public void setShareUrl(String shareUrl) {
        this.mShareUrl = shareUrl;
    }

    /**
     * 获取是否加入圈标志
     * 
     * @return
     */
    public int getIsJoin() {
        return mIsJoin;
    }

    public void setIsJoin(int IsJoin) {
        this.mIsJoin = IsJoin;
    }

    /**
     * 获取申请信息
     * 
     * @return 申请信息
     */
    public AuditInfo getAuditInfo() {
        // Gson may set this to null, so it is recreated here; the overridden getters below call
        // this method before using the field.
        if (mAuditInfo == null) {
            mAuditInfo = new AuditInfo();
        }
        return mAuditInfo;
    }

    /**
     * 设置申请信息
     * 
     * @param AuditInfo
     *            申请信息
     */
    public void setAuditInfo(AuditInfo AuditInfo) {
        this.mAuditInfo = AuditInfo;
    }

    /**
     * <p>
     * 该方法返回是否处于待审核状态
     * </p>
     * 
     */
    public boolean isAudit() {
        // States: 0 pending, 1 edit pending, 2 create pending, 3 failed.
        return mAuditState == 0;
    }

    public boolean isAuditFail() {
        return mAuditState == 3;
    }

    /**
     * <p>
     * 该方法返回是否处于编辑待审核状态
     * </p>
     * 
     */
    public boolean isEditAuditing() {
        return mAuditState == 1;
    }

    /**
     * <p>
     * 获取是否处于待审核状态值
     * </p>
     * <p>
     * 0:待审核 1：编辑待审核 2：创建待审核 3：审核失败
     * </p>
     * 
     */
    public int getAuditState() {
        return mAuditState;
    }
    /**
     * <p>
     * 获取是否处于待审核状态描述
     * </p>
     * <p>
     * 0:待审核 1：编辑待审核 2：创建待审核 3：审核失败
     * </p>
     * 
     */
    public String getAuditStateText() {
        // Both edit and create review show the same verifying text; state 0 and any other value
        // give an empty string.
        if(mAuditState == 1 || mAuditState == 2){
            return AppInfoUtil.getString2(R.string.verifying);
        }else if(mAuditState == 3){
            return AppInfoUtil.getString2(R.string.verify_fail);
        }
        return "";
    }

    /**
     * <p>
     * 该方法返回是否处于创建待审核状态
     * </p>
     * @return 是/不是
     */
    public boolean isCreateAuditing() {
        return mAuditState == 2;
    }

    /**
     * <p>
     * 设置是否处于待审核状态
     * </p>
     * <p>
     * 0:待审核 1：编辑待审核 2：创建待审核 3：审核失败
     * </p>
     * 
     * @param audit
     *            是否处于待审核状态
     */
    public void setAuditState(int audit) {
        this.mAuditState = audit;
    }

    @Override
    public String getGIcon() {
        // Same rule as the intro: in edit review, the master sees a non-empty pending icon.
        return mAuditState == 1 && getAuditInfo().isCircleMaster() ? (TextUtils.isEmpty(mAuditInfo.getGIcon()) ? super.getGIcon()
                : mAuditInfo.getGIcon()) : super.getGIcon();
    }

    /**
     * 获取修改前的圈头像
     * 
     * @return 圈头像
     */
    public String getPreGIcon() {
        // Always the stored icon, without the pending audit value.
        return super.getGIcon();
    }
    
    @Override
    public PicUrl getPicUrl() {
        // The pending picture is chosen by testing whether the pending icon string is empty, not
        // the picture object.
        return mAuditState == 1 && getAuditInfo().isCircleMaster() ? (TextUtils.isEmpty(mAuditInfo.getGIcon()) ? super.getPicUrl()
                : mAuditInfo.getGIconPicUrl()) : super.getPicUrl();
    }
    
    @Override
    public String getGName() {
        return mAuditState == 1 && getAuditInfo().isCircleMaster() ? (TextUtils.isEmpty(mAuditInfo.getGName()) ? super.getGName()
                : mAuditInfo.getGName()) : super.getGName();
    }
    /**
     * 获取修改前的圈名字
     * 
     * @return 圈名字
     */
    public String getPreGName() {
        return super.getGName();
    }

    /**
     * 获取是否展示发帖数量
     * 
     * @return 是否展示
     */
    public int getShowPostNum() {
        return mShowPostNum;
    }
    /**
     * 设置是否展示发帖数量
     * @param showPostNum
     */
    public void setShowPostNum(int showPostNum) {
        this.mShowPostNum = showPostNum;
    }
    /**
     * 获取帖子详情是否有权限展示
     * 
     * @return 是否展示
     */
    public int getShowDetail() {
        return mShowDetail;
    }
    /**
     * 设置帖子详情是否有权限展示
     * @param showDetail
     */
    public void setShowDetail(int showDetail) {
        this.mShowDetail = showDetail;
    }

    /**
     * 获取是否允许申请：是否允许
     * @return
     */
    public String getAllowCreateText() {
        return mAllowCreateText;
    }
    /**
     * 设置是否允许申请：是否允许
     * @param allowCreateText
     */
    public void setAllowCreateText(String allowCreateText) {
        this.mAllowCreateText = allowCreateText;
    }
    /**
     * 获取是否对非成员展示详情
     * @return 是/不是
     */
    public String getShowDetailText() {
        return mShowDetailText;
    }
    /**
     * 设置是否对非成员展示详情
     * @param showDetailText
     */
    public void setShowDetailText(String showDetailText) {
        this.mShowDetailText = showDetailText;
    }
    /**
     * 获取是否对非成员不展示详情
     * @return
     */
    public String getNotShowDetailText() {
        return mNotShowDetailText;
    }

    /**
     * 设置是否对非成员不展示详情
     * @param notShowDetailText
     */
    public void setNotShowDetailText(String notShowDetailText) {
        this.mNotShowDetailText = notShowDetailText;
    }
    /**
     * 获取是否对非成员展示发帖数量
     * @return
     */
    public String getShowPostsNumText() {
        return mShowPostsNumText;
    }
    /**
     * 设置对非成员展示发帖数量
     * @param showPostsNumText
     */
    public void setShowPostsNumText(String showPostsNumText) {
        this.mShowPostsNumText = showPostsNumText;
    }
    /**
     * 获取官方认证标志,是否显示【官方认证】: 0:无认证 1：官方认证
     * @return
     */
    public int getOfficial() {
        return mOfficial;
    }

    /**
     * 设置官方认证标志,是否显示【官方认证】: 0:无认证 1：官方认证
     * @param official
     */
    public void setOfficial(int official) {
        this.mOfficial = official;
    }
    /**
     * 是否是官方认证
     * @return 是/不是
     */
    @Override
    public boolean isOfficial() {
        return mOfficial == 1;
    }

    /**
     * 获取plusv标志
     * @return
     */
    public int getPlusV() {
        return mPlusV;
    }
    /**
     * 获取显示的成多列表
     * @return
     */
    public List<User> getActiveMemberList() {
        if (mActiveMemberList == null) {
            mActiveMemberList = new ArrayList<User>();
        }
        return mActiveMemberList;
    }

    /**
     * 获取帖子总数
     * @return
     */
    public int getGPostNum() {
        return mGPostNum;
    }
    /**
     * 设置帖子总数
     * @param gPostNum
     */
    public void setGPostNum(int gPostNum) {
        this.mGPostNum = gPostNum;
    }
    /**
     * 获取社区类型
     * @return
     */
    public int getGTypeId() {
        // Unlike the other overrides, there is no empty fallback: in edit review the master always
        // gets the audit type id, even 0.
        return mAuditState == 1 && getAuditInfo().isCircleMaster() ? (mAuditInfo.getGTypeId()) : mGTypeId;
    }
    /**
     * 设置社区类型
     * @param gTypeId
     */
    public void setGTypeId(int gTypeId) {
        this.mGTypeId = gTypeId;
    }
    /**
     * 获取是否最近一个月有更新
     * @return
     */
    public boolean isUpdateInMonth() {
        return mUpdateInMonth == 1;
    }
    /**
     * 获取该圈发言的图标
     */
    public int getIconRes() {
        // Returns 0 when neither case applies; zone type 1 takes priority over ownership.
        int res = 0;
        if(getZoneType() == 1){
            res = R.drawable.icon_official_type;
        } else if(mIsOwner == 1){
            res = R.drawable.icon_user_type;
        }
        return res;
    }
}
