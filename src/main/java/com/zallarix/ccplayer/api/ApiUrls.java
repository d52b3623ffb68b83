/*
 * Builds the full endpoint addresses the client calls, as plain strings put together on every call
 * rather than cached. Most getters join a path onto getApiV1Base or getApiV2Base. Both of those
 * prepend mainHost, so all of those addresses follow that one field. The rest fix their own hosts
 * for images, comments, the common service, the static site, live streaming, short links, login
 * and a partner service. Int ids are appended as path segments, query values or fragments. The
 * only changing shared state is the nonce counter behind createRequestNonce, guarded by the class
 * lock.
 */
package com.zallarix.ccplayer.api;

import com.zallarix.ccplayer.app.AppContext;

/**
 * 服务器接口URL
 */
public class ApiUrls {
    /**
     * V1接口BASE
     */
    static String getApiV1Base() {
        return getMainHost() + "/v1";
    }
    /**
     * V2接口BASE
     */
    private static String getApiV2Base() {
        return getMainHost() + "/v2";
    }

    /**
     * 公用服务器BASE
     */
    private static String getCommonBase() {
        // This host does not follow mainHost.
        return "https://common.service.example";
    }

    /**
     * 主服务器域名
     */
    private static String mainHost = "https://www.portal.example";

    /**
     * Single read point for mainHost: every V1, V2 and bare-host address below goes through here,
     * so whatever mainHost holds when a getter runs becomes the host of its result.
     */
    static String getMainHost() {
        return mainHost;
    }

    /**
     * 图片服务器域名
     */
    private static String getImgHost() {
        // Fixed image host, independent of mainHost; the upload getters further down build on it.
        return "https://img.portal.example";
    }

    static String getPopInfoUrl() {
        return getMainHost() + "/subapp/popinfo";
    }

    /**
     * 子应用日志
     */
    public static String getSubappLogUrl() {
        return getApiV1Base() + "/subapp/log";
    }
    /**
     * 微信登录接口
     */
    static String getWeixinLoginUrl() {
        // The login host is written out in full and ignores mainHost, while the QQ login address
        // next to it follows mainHost.
        return "https://login.portal.example/wxlogin";
    }

    /**
     * QQ登录接口
     */
    static String getQqLoginUrl() {
        return getMainHost() + "/qq/login";
    }

    /**
     * 评论服务器域名
     */
    private static String getCommentBase() {
        return "https://comment.portal.example/v1";
    }

    /**
     * 获取用户关注的用户ID
     */
    static String getUserFriendsV2Url() {
        return getApiV2Base() + "/user/friends";
    }

    /**
     * 获取我关注的人
     */
    static String getUserFriendsUrl() {
        return getMainHost() + "/user/friends";
    }

    /**
     * 获取某游戏的玩贴人和其粉丝随机100个
     */
    static String getPostMembersUrl() {
        return getApiV2Base() + "/tieba/postmembers";
    }

    /**
     * 修改用户信息
     */
    static String getModifyUserInfoUrl() {
        return getApiV1Base() + "/user/modifyuserinfo";
    }

    /**
     * 注册
     */
    static String getRegisterUrl() {
        return getApiV1Base() + "/user/register";
    }

    /**
     * 获取用户关注的游戏
     */
    public static String getGameUserFollowsUrl() {
        return getApiV2Base() + "/game/userfollows";
    }

    /**
     * 福利照片
     */
    static String getWelfarePhotosUrl() {
        return getApiV1Base() + "/welfare/client/photos";
    }

    /**
     * 首页推荐（包含游戏和其它模块，视频打头）
     */
    static String getYouxinModulesUrl() {
        return getApiV2Base() + "/youxin/modules";
    }

    /**
     * 专题详细信息
     */
    public static String getSpecialTopicArticleUrl() {
        return getApiV2Base() + "/special-topics/article";
    }

    /**
     * 获取当前用户的绑定关系
     */
    static String getPartnerUserUrl() {
        // Plain http partner address, fixed and independent of every host used elsewhere in this
        // class.
        return "http://mobile.partner.example/func/iface_user_r.aspx";
    }

    /**
     * Last millisecond handed out as a nonce. It starts at 0 when the class loads and is touched
     * only inside the static synchronized createRequestNonce, so all access is under the class
     * lock. Because the next value is the larger of now and last plus one, a clock set backward
     * still moves forward: last 1000 and now 900 give 1001.
     */
    private static long lastNonceMillis;

    /**
     * 生成请求Nonce值
     */
    public static synchronized String createRequestNonce() {
        // Uid and milliseconds are joined with no separator. For example, uid 123 at 1700000000000
        // ms gives "android1231700000000000". A second call in the same millisecond takes the
        // next millisecond, so two calls never return the same value.
        lastNonceMillis = Math.max(System.currentTimeMillis(), lastNonceMillis + 1);
        // The uid is read from AppContext on every call, so a nonce made after an account change
        // carries the new uid, while the millisecond counter keeps rising without regard to the
        // account.
        return "android" + AppContext.getInstance().getAccountUid() + lastNonceMillis;
    }

    //------------公用API地址----------------------------------------------------------------------

    /**
     * 获取贴子的Web地址
     */
    public static String getTieziWebUrl(int tid) {
        return getApiV1Base() + "/web/tiezi#tid=" + tid;
    }

    /**
     * 获取订阅内容的Web地址
     */
    public static String getTiebaGidWebUrl(int gid) {
        return "https://www.portal.example/web/tieba?gid=" + gid;
    }

    /**
     * 获取用户关注的游戏、游戏分类
     */
    static String getSomeoneFollowsUrl() {
        return getApiV2Base() + "/game/someonefollows";
    }

    /**
     * 手选
     */
    static String getYouxinHandpickUrl() {
        return getApiV2Base() + "/youxin/handpick";
    }

    /**
     * 推荐
     */
    static String getRecommendUrl() {
        return getApiV2Base() + "/recommend";
    }

    //------------直播API地址------------------------------------------------------------------

    /**
     * 直播频道列表
     */
    static String getLsListUrl() {
        return lsHost + "/lslist";
    }

    /**
     * Declared below its first use, which works because getLsListUrl reads it only when called,
     * after class initialisation has assigned it.
     */
    private static String lsHost = "https://live.portal.example:18002";

    static String getCheckLoginUrl(String host) {
        return host + "/check_login";
    }

    //------------用户管理API地址------------------------------------------------------------------

    /**
     * 验证用户是否已注册
     */
    static String getCheckTelUrl() {
        return getApiV1Base() + "/user/checktel";
    }

    /**
     * 获取福利推荐图及福利点赞
     */
    static String getWelfarePhotoUrl() {
        return getApiV1Base() + "/welfare/photo";
    }

    /**
     * 根据uidsString返回多个用户信息，用于同步好友信息
     */
    static String getUserInfosUrl() {
        return getApiV2Base() + "/user/getuserinfos";
    }

    /**
     * 获取应用使用统计
     */
    static String getSubappInfoUrl() {
        return getApiV1Base() + "/subapp/info";
    }

    /**
     * 推荐视频（包含视频和其它模块，直播打头）
     */
    static String getYouxinVideosUrl() {
        return getApiV2Base() + "/youxin/videos-v3";
    }

    /**
     * 某专题、标签下的视频
     */
    static String getTagVideosUrl() {
        return getApiV2Base() + "/tag-videos";
    }

    /**
     * 获取用户完整照片墙
     */
    static String getPhotowallPhotosUrl() {
        // The photo-wall getters share the /v2/photowall prefix, except the delete address further
        // down, which sits under /v1.
        return getApiV2Base() + "/photowall/photos";
    }

    /**
     * 获取用户照片墙
     */
    static String getUserPhotowallUrl() {
        return getApiV2Base() + "/photowall/userphotos";
    }

    /**
     * 获取某张照片及贴子的评论
     */
    static String getPhotowallPhotoUrl() {
        return getApiV2Base() + "/photowall/photo";
    }

    /**
     * 删除个人相册的照片
     */
    static String getDelPhotoUrl() {
        return getApiV1Base() + "/photowall/delphoto";
    }

    /**
     * 获取照片墙、视频、贴子的评论列表
     */
    static String getCommentsUrl() {
        // The comment, favor-user, favor and comment-posting addresses share /v1/common for
        // photos, videos and posts alike.
        return getApiV1Base() + "/common/comments";
    }

    /**
     * 获取照片墙、视频、贴子的顶用户信息
     */
    static String getFavorUsersUrl() {
        return getApiV1Base() + "/common/favorusers";
    }

    /**
     * 点赞（视频、贴子、相片都调用此接口）
     */
    static String getFavorUrl() {
        return getApiV1Base() + "/common/favor";
    }

    /**
     * 评论照片墙、视频、贴子
     */
    static String getCommentUrl() {
        return getApiV1Base() + "/common/comment";
    }

    /**
     * 获取用户未读消息
     */
    static String getUserMsgV2Url() {
        return getApiV2Base() + "/user/msg";
    }

    /**
     * App客户端手机在线、消失记录、点击通知
     */
    static String getClientOpeUrl() {
        return getApiV1Base() + "/judge/admin/clientope";
    }

    /**
     * 删除消息
     */
    static String getDelMsgUrl() {
        return getApiV1Base() + "/user/delmsg";
    }

    /**
     * 获取礼包列表
     */
    static String getLibaoListUrl() {
        return getApiV1Base() + "/libao/list";
    }

    /**
     * 获取我的公会、猎人 （关注、相册、直播、最新、最热、更多...筛选）
     */
    public static String getCircleNewestUrl() {
        // Under the /v2 base, while the plaza, links and detail circle addresses below use /v1.
        return getApiV2Base() + "/circle/newest";
    }

    /**
     * 礼包详细信息（如果code不为空，则返回的是礼包兑换码）
     */
    static String getLibaoDetailUrl() {
        return getApiV1Base() + "/libao/detail";
    }

    /**
     * 领取礼包
     */
    static String getLibaoGetCodeUrl() {
        return getApiV1Base() + "/libao/getcode";
    }

    /**
     * 获取用户领取过的礼包
     */
    static String getLibaoCodeListUrl() {
        return getApiV1Base() + "/libao/codelist";
    }

    /**
     * 获取公会、猎人广场列表
     */
    public static String getCirclePlazaUrl() {
        return getApiV1Base() + "/circle/plaza";
    }

    /**
     * 获取公会,游戏关联公会
     */
    public static String getCircleLinksUrl() {
        return getApiV1Base() + "/circle/links";
    }

    /**
     * 获取公会成员动态列表和公会的具体信息
     */
    public static String getCircleDetailUrl() {
        return getApiV1Base() + "/circle/circledetail";
    }

    /**
     * 删除公会
     */
    static String getDelCircleUrl() {
        return getApiV1Base() + "/circle/delcircle";
    }

    /**
     * 对会长点顶
     */
    static String getCreateFavorUrl() {
        return getApiV1Base() + "/circle/createfavor";
    }

    /**
     * 取消对会长点顶
     */
    static String getCancelFavorUrl() {
        return getApiV1Base() + "/circle/cancelfavor";
    }

    /**
     * 删除会长评论,管理员删除，会长，会员删除自己的评论
     */
    static String getDelCircleCommentUrl() {
        return getApiV1Base() + "/circle/delcomment";
    }

    /**
     * 批量删除会长评论
     */
    static String getBatDelCommentUrl() {
        // Batch deletion sits under /v2, while deleting a single comment uses
        // /v1/circle/delcomment.
        return getApiV2Base() + "/circle/batdelcomment";
    }

    /**
     * 发表评论
     */
    static String getAddCircleCommentUrl() {
        return getApiV1Base() + "/circle/addcomment";
    }

    /**
     * 批量发表评论
     */
    static String getAddCircleCommentsUrl() {
        // Batch posting sits under /v2, while posting a single comment uses /v1/circle/addcomment.
        return getApiV2Base() + "/circle/addcomments";
    }

    /**
     * 根据时间获取游戏数据
     */
    static String getGameDataUrl() {
        return getApiV1Base() + "/gamedata";
    }

    /**
     * 获取用户收藏的所有内容
     */
    public static String getCollectionUrl() {
        return getApiV1Base() + "/common/collection";
    }

    /**
     * 设置设备Token，用于推送信息
     */
    static String getDevTokenUrl() {
        return getApiV1Base() + "/user/devtoken";
    }

    /**
     * 退出登录
     */
    static String getLogoutUrl() {
        return getApiV1Base() + "/user/logout";
    }

    /**
     * 发表动态
     */
    public static String getCreateDynamicUrl() {
        return getApiV1Base() + "/circle/createdynamic";
    }

    /**
     * 获取关注，自己，当前用户（关注，互关，自己：存在自己和关注时为关注） 含筛选类别
     */
    public static String getCircleSomeoneUrl() {
        return getApiV2Base() + "/circle/someone";
    }

    /**
     * 加为好友
     */
    static String getAddFriendUrl() {
        return getApiV2Base() + "/user/addfriend";
    }

    /**
     * 获取用户01到00的未读消息数量
     */
    public static String getUserMsgUrl() {
        // This address is on the /v1 base. getUserMsgsUrl below uses the bare host with a plural
        // path, and getUserMsgV2Url uses /v2.
        return getApiV1Base() + "/user/msg";
    }

    /**
     * 获取用户0到24的未读消息数量及消息队列
     */
    public static String getUserMsgsUrl() {
        return getMainHost() + "/usermsgs";
    }

    /**
     * 修改游戏订阅
     */
    static String getUpdateGameOfPostUrl() {
        return getApiV1Base() + "/tieba/updategameofpost";
    }

    /**
     * 设置或取消加精
     */
    static String getDealElitePostUrl() {
        return getApiV1Base() + "/tieba/dealelitepost";
    }

    /**
     * 获取视频的真实地址
     *
     * @param id 贴子ID
     */
    static String getVideoLinkUrl(int id) {
        return getApiV2Base() + "/video/link/" + id;
    }

    /**
     * 获取新消息页面点顶列表
     */
    public static String getFavorListUrl() {
        return getApiV2Base() + "/circle/favorlist";
    }

    /**
     * 验证登录密码
     */
    static String getCheckPassUrl() {
        return getApiV1Base() + "/user/checkpass";
    }

    /**
     * 发送注册验证码短信
     */
    static String getSendRegMsgUrl() {
        return getApiV1Base() + "/user/sendregmsg";
    }

    /**
     * 绑定 手机，邮箱，第三方账号
     */
    static String getBindAcctUrl() {
        return getApiV1Base() + "/user/bindacct";
    }

    /**
     * 检查接收到的短信验证码是否正确
     */
    static String getCheckMsgUrl() {
        return getApiV1Base() + "/user/checkmsg";
    }

    /**
     * 获取“猎人”的三大项：版块、游戏、用户
     */
    static String getTiebaModulesUrl() {
        return getApiV2Base() + "/tieba/modules";
    }

    /**
     * 兑换选项
     */
    public static String getTiebaOptionsUrl() {
        return getApiV2Base() + "/tieba/options";
    }

    /**
     * 根据编号获取对应的推荐贴子列表和应用列表
     */
    static String getRecommendListUrl() {
        return getApiV1Base() + "/recommend/list";
    }

    /**
     * 推荐贴子的应用列表
     */
    static String getRecommendAppsUrl() {
        return getApiV1Base() + "/recommend/apps";
    }

    /**
     * 推荐标签
     */
    static String getRecommendTagsUrl() {
        return getApiV1Base() + "/recommend/tags";
    }

    /**
     * 猎人标签
     */
    static String getTiebaTagsUrl() {
        return getApiV2Base() + "/tieba/tags";
    }

    /**
     * 重设登录密码
     */
    static String getResetPassUrl() {
        return getApiV1Base() + "/user/resetpass";
    }

    /**
     * 用户举报
     */
    public static String getReportUrl() {
        return getApiV1Base() + "/user/report";
    }

    /**
     * 获取用户是否被禁
     */
    static String getBanInfoUrl() {
        return getApiV1Base() + "/user/baninfo";
    }

    /**
     * 长链接转短链接
     */
    static String getUrlMapEncodeUrl() {
        // The short-link service is a fixed plain http host; encode and decode share the /urlmap
        // prefix and differ only in the last segment.
        return "http://short.example/urlmap/encode";
    }

    /**
     * 短链接转长链接
     */
    static String getUrlMapDecodeUrl() {
        return "http://short.example/urlmap/decode";
    }

    /**
     * 上传照片、语音、视频检测
     */
    static String getCheckVideoInfoUrl() {
        return "https://img.portal.example/check-get-videoinfo";
    }

    /**
     * 获取上传图片，视频地址
     */
    static String getUploadHelperUrl() {
        // The upload helper is served from the main V2 base, while the upload getters below post
        // to the image host.
        return getApiV2Base() + "/get-upload-helper";
    }

    /**
     * 评论
     */
    public static String getUploadCommentUrl() {
        return getImgHost() + "/upload/comment";
    }

    /**
     * 用户举报
     */
    public static String getUploadReportUrl() {
        return getImgHost() + "/upload/report";
    }

    /**
     * 上传图片
     */
    public static String getUploadWjwxPicUrl() {
        return getImgHost() + "/upload/wjwxpic";
    }

    /**
     * 上传语音
     */
    static String getUploadWjwxVoiceUrl() {
        return getImgHost() + "/upload/wjwxvoice";
    }

    /**
     * 上传插件
     */
    public static String getUploadPluginUrl() {
        return getImgHost() + "/upload/plugin";
    }

    /**
     * 首页下拉，请平台达人
     */
    public static String getVipUserUrl() {
        return getApiV2Base() + "/vip-user.html";
    }

    /**
     * 推荐关注用户
     */
    public static String getRecommendFollowUsersUrl() {
        return getApiV1Base() + "/recommend/recommendfollowusers";
    }

    // ----------公用服务器API------------------------------------------------------------

    /**
     * 获取版本更新
     */
    static String getAppUpdateUrl() {
        // The common service is reached over https via getCommonBase.
        return getCommonBase() + "/getappupdate";
    }

    /**
     * 发送手机注册信息
     */
    static String getSendPhoneRegistMsgUrl() {
        // The phone registration steps sit under /v2/user, while the older register and SMS
        // addresses above use /v1/user.
        return getApiV2Base() + "/user/sendphoneregistmsg";
    }

    /**
     * 检查用户输入的注册验证码是否正确
     */
    static String getCheckPhoneRegistCodeUrl() {
        return getApiV2Base() + "/user/checkphoneregistcode";
    }

    /**
     * 解除游客绑定
     */
    static String getUnbindVisitorUrl() {
        return getApiV2Base() + "/user/unbindvisitor";
    }

    /**
     * 发送业务日志
     */
    static String getSendLogUrl() {
        return getCommonBase() + "/sendlog";
    }

    // ----------兼职相关API------------------------------------------------------------

    /**
     * 获取兼职申请码
     */
    static String getInviteCodeUrl() {
        return getApiV1Base() + "/parttime/user/invitecode";
    }

    /**
     * 获取文章评论
     */
    static String getApiUrl() {
        // The only caller of getCommentBase.
        return getCommentBase() + "/api";
    }

    /**
     * 获取猎人贴子
     */
    static String getUserPostsUrl() {
        return getApiV2Base() + "/tieba/userposts";
    }

    /**
     * 删除贴子
     */
    static String getDelPostUrl() {
        return getApiV1Base() + "/tieba/delpost";
    }

    /**
     * 减少贴子不感兴趣的操作
     */
    static String getUninterestedUrl() {
        return getApiV1Base() + "/recommend/uninterested";
    }

    // ----------设置游戏API------------------------------------------------------------

    /**
     * 获取所有游戏及是否被关注的游戏
     */
    static String getFollowGamesUrl() {
        return getApiV2Base() + "/game/followgames";
    }

    /**
     * 一键选游戏标签
     */
    static String getUpdateFollowsUrl() {
        return getApiV2Base() + "/game/updatefollows";
    }

    //-------------- -评论相关API------------------------------------------------------------

    /**
     * 删除评论
     */
    static String getDelTiebaCommentUrl() {
        return getApiV1Base() + "/tieba/delcomment";
    }

    /**
     * 删除回复
     */
    static String getDelReplayUrl() {
        return getApiV1Base() + "/tieba/delreplay";
    }

    //----------点顶相关API------------------------------------------------------------

    /**
     * 创建贴子赞
     */
    static String getCreatePostsFavorUrl() {
        return getApiV1Base() + "/tieba/createpostsfavor";
    }
    //----------推荐圈子API------------------------------------------------------------

    /**
     * 获取推荐的猎人
     */
    static String getRecommendTiebasUrl(int gid) {
        return getApiV2Base() + "/tiebas/recommend/" + gid;
    }

    //---------- 推荐页API------------------------------------------------------------

    /**
     * 获取订阅游戏的贴子列表
     */
    static String getPostDetailUrl() {
        // The camel-case segment postDetail is sent exactly as written in the path.
        return getApiV1Base() + "/recommend/postDetail";
    }

    /**
     * 获取订阅游戏的贴子回复数据
     */
    static String getPostReplyDetailUrl() {
        return getApiV1Base() + "/recommend/postReplyDetail";
    }

    //---------- 赞回赠API------------------------------------------------------------

    /**
     * 创建赞回赠
     */
    static String getCreatePostsCandyUrl() {
        return getApiV1Base() + "/tieba/createpostscandy";
    }

    /**
     * 图片投票
     */
    static String getVotesSendUrl() {
        return getApiV1Base() + "/votes/send";
    }

    /**
     * 会员锁定或解锁
     */
    static String getTiebasLockUrl() {
        return getApiV2Base() + "/tiebas/lock";
    }

    /**
     * 获取我的评论
     */
    static String getMyCommentsUrl() {
        return getApiV1Base() + "/tieba/mycoments";
    }

    /**
     * 置顶或取消置顶
     */
    static String getDealTopPostUrl() {
        return getApiV1Base() + "/tieba/dealtoppost";
    }

    /**
     * 创建回复
     */
    static String getCreateReplayUrl() {
        return getApiV1Base() + "/tieba/createreplay";
    }

    /**
     * 绑定二维码
     */
    static String getBindQrcUrl() {
        return getApiV1Base() + "/user/bindqrc";
    }

    //---------- 发帖回复API------------------------------------------------------------

    /**
     * 发帖
     */
    static String getAddPostUrl() {
        return getApiV1Base() + "/tieba/addpost";
    }

    //----------游戏交易圈------------------------------------------------------------

    /**
     * 创建公会
     */
    static String getCreateCircleUrl() {
        return getApiV1Base() + "/yx-circle/createcircle";
    }

    /**
     * 修改公会
     */
    static String getUpdateCircleUrl() {
        return getApiV1Base() + "/yx-circle/updatecircle";
    }

    /**
     * 加入公会
     */
    static String getJoinCircleUrl() {
        return getApiV1Base() + "/yx-circle/joincircle";
    }

    /**
     * 获取公会价格范围
     */
    static String getPriceRangeUrl() {
        return getApiV1Base() + "/yx-circle/pricerange";
    }

    /**
     * 隐藏或显示贴子
     */
    static String getHidePostUrl() {
        return getApiV1Base() + "/yx-circle/hidepost";
    }

    /**
     * 上架，重新上架
     */
    static String getAddTradeInfoUrl() {
        return getApiV1Base() + "/yx-circle/addTradeInfo";
    }

    /**
     * 获取公会常见问题
     */
    public static String getYxCircleFaqUrl() {
        return getMainHost() + "/yx-circle/faq";
    }

    /**
     * 获取商品常见问题
     */
    public static String getProductFaqUrl() {
        return getMainHost() + "/product/faq";
    }

    /**
     * 发表评论
     */
    static String getAddTiebaCommentUrl() {
        return getApiV1Base() + "/tieba/addcomment";
    }

    /**
     * 金币规则
     */
    public static String getCoinRuleUrl() {
        return getApiV1Base() + "/coin/rule";
    }

    /**
     * 获取贴子页面地址
     */
    public static String getTieziPageUrl(int tid) {
        return getApiV1Base() + "/web/tiezi#tid=" + tid;
    }

    /**
     * 预览
     */
    public static String getPreviewUrl() {
        return getMainHost() + "/preview";
    }

    /**
     * 获取用户详细头像和所有评论
     */
    static String getUserCommentsUrl() {
        return getApiV1Base() + "/common/usercomments";
    }

    /**
     * 获取文章列表
     */
    static String getDatacenterArticlesUrl() {
        return getApiV1Base() + "/datacenter/articles-with-tops-ads";
    }

    /**
     * 广告位
     */
    static String getAdsHomeUrl() {
        return getCommonBase() + "/api/adshome";
    }

    /**
     * 激活App
     */
    static String getActivateUrl() {
        return getApiV1Base() + "/app/activate";
    }

    /**
     * 某专题里的视频
     */
    static String getSpecialTopicUrl(int topicId) {
        return getApiV2Base() + "/special-topics/" + topicId;
    }

    //---------- 动漫------------------------------------------------------------

    /**
     * 首页动漫推荐
     */
    static String getComicsUrl() {
        // The comic and hero getters share the /v2 base without a common prefix.
        return getApiV2Base() + "/comics";
    }

    /**
     * 具体标签下的动漫列表
     */
    static String getTagComicsUrl() {
        return getApiV2Base() + "/tag-comics";
    }

    /**
     * 动漫英雄列表
     */
    static String getHerosUrl() {
        return getApiV2Base() + "/heros";
    }

    //---------- 贡献值相关------------------------------------------------------------

    /**
     * 更新贡献值
     */
    public static String getContributionUrl() {
        return getApiV1Base() + "/contribution";
    }

    /**
     * 贡献值规则
     */
    public static String getContributionRulesUrl() {
        return getApiV1Base() + "/contribution/rules";
    }

    //---------- 红包相关------------------------------------------------------------

    /**
     * 获取未领取的红包列表
     */
    public static String getRedpacketsUrl() {
        // Listing red packets uses /v1/redpackets, while records and creation sit under /v1/tieba.
        return getApiV1Base() + "/redpackets";
    }

    /**
     * 获取红包记录
     */
    public static String getRedpacketRecordsUrl() {
        return getApiV1Base() + "/tieba/redpacket-records";
    }

    /**
     * 创建讨论区红包
     */
    public static String getTiebaRedpacketsUrl() {
        return getApiV1Base() + "/tieba/redpackets";
    }

    /**
     * 领取红包
     */
    public static String getRedpacketsDistributionUrl() {
        return getApiV1Base() + "/redpackets/distribution";
    }

    /**
     * 收益规则
     */
    public static String getHbRulesUrl() {
        return getMainHost() + "/hb/rules.html";
    }

    /**
     * 猎人标签选择
     */
    public static String getFavorChooseUrl() {
        return getMainHost() + "/tag/favorchoose";
    }

    /**
     * 全部订阅
     */
    public static String getUpdateAllFavorUrl() {
        return getMainHost() + "/tag/updateallfavor";
    }

    /**
     * 我的公会
     */
    public static String getMyCirclesUrl() {
        return getApiV2Base() + "/tieba/mycircles";
    }

    /**
     * 获取跑马灯信息
     */
    public static String getMarqueesUrl() {
        return getMainHost() + "/marquees";
    }

    /**
     * 变更跑马灯信息
     */
    public static String getMarqueesSwitchUrl() {
        return getMainHost() + "/marquees/switch";
    }

    /**
     * 删除好友
     */
    public static String getDelFriendUrl() {
        return getApiV2Base() + "/user/delfriend";
    }

    /**
     * 所有勋章
     */
    public static String getMedalsUrl() {
        return getApiV1Base() + "/medals";
    }

    /**
     * 某勋章详情
     */
    public static String getMedalUrl(int medalId) {
        return getApiV1Base() + "/medal/" + medalId;
    }

    /**
     * 徽章详情
     */
    public static String getBadgeDetailUrl() {
        return getMainHost() + "/badge/detail.html";
    }

    /**
     * 勋章列表
     */
    public static String getMedalListUrl() {
        return getApiV1Base() + "/medal/list";
    }

    /**
     * 勋章排行
     */
    public static String getMedalRankUrl() {
        return getApiV1Base() + "/medal/rank";
    }

    /**
     * 开启勋章，关闭勋章
     */
    public static String getMedalSwitchUrl() {
        return getApiV1Base() + "/medal/switch";
    }

    /**
     * 集团圈子tab
     */
    public static String getCommunityTypesUrl() {
        return getApiV1Base() + "/community-types";
    }

    /**
     * 集团圈子模块
     */
    public static String getCommunitiesModulesUrl() {
        return getApiV1Base() + "/communities/modules";
    }

    /**
     * 圈子列表
     */
    public static String getCommunitiesUrl() {
        // The community getters share /v1; the page address below returns an .html path under
        // /v1/communities.
        return getApiV1Base() + "/communities";
    }

    /**
     * 圈子页面
     */
    public static String getCommunitiesPageUrl() {
        return getApiV1Base() + "/communities/page.html";
    }

    /**
     * 独播首页banner列表
     */
    static String getStoryBannersUrl() {
        // The story getters use the bare host, while getStoryUrl further down uses /v1/story.
        return getMainHost() + "/story/banners";
    }

    /**
     * 独播首页角色列表
     */
    static String getStoryCateRolesUrl() {
        return getMainHost() + "/story/cate/roles";
    }

    /**
     * 独播角色详情
     */
    static String getStoryRoleUrl() {
        return getMainHost() + "/story/role";
    }

    /**
     * 独播-头像挂件详情
     */
    static String getStoryRoleAvatarUrl() {
        return getMainHost() + "/story/role/avatar";
    }

    /**
     * 获取贴子投票内容
     */
    static String getTieziVoteInfoUrl() {
        return getApiV1Base() + "/vote/tiezi/info";
    }

    /**
     * 获取贴子投票等级
     */
    static String getTieziVotingUrl() {
        return getMainHost() + "/vote/tiezi/voting";
    }

    /**
     * 贴子投票
     */
    public static String getTieziVoteUrl() {
        return getApiV1Base() + "/vote/tiezi";
    }

    /**
     * 我的投票
     */
    public static String getMyTieziVoteUrl() {
        return getApiV1Base() + "/vote/tiezi/my";
    }

//-----------站点API---------------------------------------------------------------------------------------------------

    /**
     * 注册页
     */
    static String getRegistUrl() {
        return getSiteHost() + "/regist";
    }

    /**
     * 频道列表
     */
    static String getChannelsUrl() {
        return getSiteHost() + "/api/channels.json";
    }

    /**
     * 激活码
     */
    static String getActiveKeyUrl() {
        // The path names key2.json; the statistics address below likewise uses activing2.json.
        return getSiteHost() + "/api/active/key2.json";
    }

    /**
     * 收藏列表
     */
    static String getCollectionsUrl() {
        return getSiteHost() + "/api/collections.json";
    }

    /**
     * 文章收藏 & 取消收藏
     */
    static String getCollectUrl() {
        return getSiteHost() + "/api/collect.json";
    }

    /**
     * 文章列表
     */
    static String getPostsUrl() {
        return getSiteHost() + "/api/posts.json";
    }

    /**
     * 文章点顶、取消点顶
     */
    static String getLikeUrl() {
        return getSiteHost() + "/api/like.json";
    }

    /*
     * 活跃统计
     */
    static String getActivingUrl() {
        return getSiteHost() + "/api/activing2.json";
    }

    /**
     * 关于
     */
    public static String getAboutUrl() {
        return getSiteHost() + "/about.html";
    }

    /**
     * Fixed plain http host, unrelated to mainHost. It is private, so only the site getters,
     * including the public about page, read it.
     */
    private static String getSiteHost() {
        return "http://site.example";
    }

    /**
     * 获取游戏交易圈动态或钱包列表
     */
    static String getYxCircleListUrl() {
        // Under the /v1/yx-circle prefix, like the other trading-circle getters.
        return getApiV1Base() + "/yx-circle/list";
    }

    /**
     * 获取交易圈成员
     */
    static String getYxCircleMembersUrl() {
        return getApiV1Base() + "/yx-circle/members";
    }

    /**
     * 获取零用钱
     */
    static String getPocketMoneyUrl() {
        return getApiV1Base() + "/yx-circle/pocketmoney";
    }

    /**
     * 金币流水信息
     */
    static String getCoinTradeUrl() {
        // Coin records sit under /v1/user, not under yx-circle.
        return getApiV1Base() + "/user/cointrade";
    }
    /**
     * 更新支付交易信息
     */
    static String getUpdatePayTradeUrl() {
        return getApiV1Base() + "/yx-circle/updatepaytrade";
    }

    /**
     * 禁言公会成员
     */
    static String getBanMemberUrl() {
        return getApiV1Base() + "/yx-circle/banmember";
    }

    /**
     * 退出公会
     */
    static String getQuitCircleUrl() {
        return getApiV1Base() + "/yx-circle/quitcircle";
    }

    /**
     * 商品
     */
    static String getProductUrl() {
        return getApiV1Base() + "/product";
    }

    /**
     * 签到
     */
    static String getSigninUrl() {
        return getApiV1Base() + "/user/signin";
    }

    static String getProductExchangesUrl() {
        return getApiV1Base() + "/product/exchanges";
    }

    /**
     * 积分信息
     */
    static String getPointsUrl() {
        return getApiV1Base() + "/user/points";
    }

    /**
     * 获取任务信息
     */
    static String getTaskUrl() {
        return getApiV1Base() + "/user/task";
    }

    /**
     * 首页游戏搜索
     */
    static String getYouxinSearchUrl() {
        return getApiV1Base() + "/youxin/search";
    }

    /**
     * 首页搜索
     */
    static String getYouxinSearchV2Url() {
        return getApiV1Base() + "/youxin/searchv2";
    }

    /**
     * 用户操作日志
     */
    static String getUserBehaviorUrl() {
        return getMainHost() + "/user/behavior";
    }

    /**
     * 根据id获取漫画详情
     *
     * @param seriesId 动画id
     */
    static String getComicSeriesUrl(int seriesId) {
        return getApiV2Base() + "/comics/series/" + seriesId;
    }

    /**
     * 故事
     */
    static String getStoryUrl() {
        return getApiV1Base() + "/story";
    }

    static String getRecommendOpenListUrl() {
        // Sits beside list, apps and tags under /v1/recommend.
        return getApiV1Base() + "/recommend/openlist";
    }
}
