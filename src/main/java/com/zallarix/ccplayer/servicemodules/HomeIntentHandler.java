/*
 * Builds and reads the Intents that steer HomeActivity. The static start methods pack extras such
 * as ACTION, r_id, type and youxinUrl into a new Intent for SplashActivity or HomeActivity.
 * handleStartAction later reads the same keys and uses the ACTION code (2, 3, 5 or 6) to pick a
 * tab and perhaps open a chat, the trends page, a game or a web page. Key names and ACTION codes
 * must match on both sides. initData is a separate start-up step.
 */
package com.zallarix.ccplayer.servicemodules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.community.activities.GameStrategyDetailActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.RecommendDetailActivity;
import com.zallarix.ccplayer.servicemodules.community.fragments.GameFragment;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.database.ConfigDao;
import com.zallarix.ccplayer.servicemodules.database.WhisperPosDao;
import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.session.activities.BaseWhisperActivity;
import com.zallarix.ccplayer.servicemodules.session.activities.PersonalWhisperActivity;
import com.zallarix.ccplayer.servicemodules.session.fragments.MessageCenterFragment;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsActivity;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.util.AppLogger;
import com.zallarix.util.LinkClickableSpan;
import com.lzy.okgo.cache.CacheManager;

import java.io.File;

public class HomeIntentHandler {
	private static final String TAG=HomeIntentHandler.class.getSimpleName();
	/**
	 * Runs the home start-up work in order: friend cache, emoji, trends draft and sessions on the
	 * account, then cache cleanup, then red points. It expects AppContext to already hold an
	 * account.
	 */
	public void initData(){
		if(AppLogger.isDebugEnabled()){
			AppLogger.debug("HomeActivity", TAG+" initDataTask");
		}

		 //判断缓存好友信息大小, 如果 为0则重新加载一次
		 if(CommonDataManager.getInstance().getUserMap().size()==0){
		 	CommonDataManager.getInstance().reload();
		 }
		 EmotionManager.init();
		 //设置未发布的动态
		Account account = AppContext.getInstance().getAccount();
		// The draft saved under the config key trendsdraft is put back on the account as its
		// trends content.
		String trendsDraft=ConfigDao.load("trendsdraft");
		account.setTrendsContent(trendsDraft);
		
		account.initSessions();
		
		//清理图片缓存
		NetworkManager.getInstance().clearDiskCache(true);
		FileUtil.deleteRecursive(new File(StoragePaths.getPicCachePath()));
		FileUtil.deleteRecursive(new File(StoragePaths.getLocalPicCachePath()));
		FileUtil.deleteRecursive(new File(StoragePaths.getPublishPicPath()));
		// Only files in the download directory that end in .gif or .GIF are deleted. If listFiles
		// returns null, both the loop and the cache clear below are skipped.
		File dir = new File(StoragePaths.getDownloadDir());
		boolean isDeletedGif = false;
		File[] array = dir.listFiles();
		if(array!=null){
			for (File file : array) {
				final String path = file.getAbsolutePath();
				if (file.isFile() && (path.endsWith(".gif") || path.endsWith(".GIF"))) {
					if (file.delete()) {
						if (AppLogger.isLogEnabled()) {
							AppLogger.info(TAG, "path = " + path + " 删除成功");
						}
					} else {
						if (AppLogger.isLogEnabled()) {
							AppLogger.info(TAG, "path = " + path + " 删除失败");
						}
					}
					// The flag is set even when delete fails, so finding one .gif is enough to
					// clear the OkGo cache.
					isDeletedGif = true;
				}
			}
			if (isDeletedGif) {
				CacheManager.INSTANCE.clear();
			}
		}
		RedPoint.initAllRedPoints();
	}
	 /**
	  * Any Throwable is caught and only logged, so a bad extra leaves the tab unchanged rather
	  * than failing the activity.
	  */
	 void handleStartAction(HomeActivity homeActivity, Intent intent) {
		 try{
				if(AppLogger.isDebugEnabled()){
					AppLogger.debug("HomeActivity", TAG+" handleStartAction "+intent.getIntExtra("ACTION", 0));
				}
		        if(intent!=null){
					boolean isThirdShare=intent.getBooleanExtra("thirdShareJumpToYX",false);
					String thirdUri=intent.getStringExtra("thirdShareUri");
					// A share link is handled first. Its extras are removed from the activity's
					// own Intent so later reads of getIntent no longer see them. The method
					// returns only if handleLink succeeds; otherwise normal dispatch goes on.
					if(isThirdShare&&!TextUtils.isEmpty(thirdUri)){
						if(homeActivity.getIntent()!=null){
							homeActivity.getIntent().removeExtra("thirdShareJumpToYX");
							homeActivity.getIntent().removeExtra("thirdShareUri");
						}
						boolean jumpResult=LinkClickableSpan.handleLink(homeActivity,thirdUri);
						if(jumpResult){
							return;
						}
					}
					String qqOrWXUrl=intent.getStringExtra("qqOrWXUrl");
					// A non-empty qqOrWXUrl extra takes priority over every ACTION code.
					if(!TextUtils.isEmpty(qqOrWXUrl)){
						WebActivity.openThirdPartyApp(homeActivity,qqOrWXUrl);
					}else{
						int id=intent.getIntExtra("ACTION", 0);
						String type=intent.getStringExtra("type");
						int index=AppConfigManager.getInstance().getTabIndex(type);
						MessageCenterFragment mMessageCenterFragment = (MessageCenterFragment) homeActivity.findFragmentByClass(MessageCenterFragment.class);
						if(mMessageCenterFragment==null){
							if(AppConfigManager.getSessionType().equals(type)){ //如果没有加载过消息页面 则使用首页的索引
								index=AppConfigManager.getInstance().getTabIndex("home");
							}
						}
						// For example, if getTabIndex returns -1 for an unknown type, the target
						// becomes the first tab.
						if(index<0){
							index=0;
						}
						// This skip covers every ACTION, including 3 and 6, which don't use index.
						// For example, current item 2 with target 0 does nothing at all.
						if(homeActivity.getCurrentItemIndex()>0&&index==0){ //当前不在第一个tab且目标是第一个tab时不处理
						}else{
							switch(id){
								case 2:
									//打开应用从推送打开
									SocketConnectManager.getInstance().checkNsServer2();
									homeActivity.setCurrentTab(index);
									int r_id=intent.getIntExtra("r_id", -2);
									if(r_id!=-2){ //进入消息
										openWhisper(homeActivity,intent);
									}
									break;
								case 3:
									// ACTION 3 ignores type; a me tab index of -1 means the config
									// has none, so no switch happens.
									int meIndex=AppConfigManager.getInstance().getMeTabIndex();
									if(meIndex>-1){
										homeActivity.setCurrentTab(meIndex);
									}
									break;
								case 5:
									// ACTION 5, sent by startSplashOrHome, opens content only for
									// the community, session and discovery types; any other type
									// just switches the tab.
									homeActivity.setCurrentTab(index);

									//进入游戏
									if(AppConfigManager.getCommunityType().equals(type)){ //社区页面
										scrollToGame(homeActivity, intent);
									}else if(AppConfigManager.getSessionType().equals(type)){//消息页面
										openWhisper(homeActivity,intent);
									}else if(AppConfigManager.getDiscoveryType().equals(type)){//发现页面
										openTrends(homeActivity);
									}
									break;
								case 6:
									String youxinUrl=intent.getStringExtra("youxinUrl");
									if(!TextUtils.isEmpty(youxinUrl)){
										// Here the type extra is read as an int. A value of 1
										// opens a detail page, with a different activity on the
										// test server; 2 opens WebActivity; any other value opens
										// nothing.
										int needLogin=intent.getIntExtra("type", 0);
										if(needLogin==1){
											if(AppConstants.isTestServer()){
												RecommendDetailActivity.startToMe(homeActivity,youxinUrl);
											}else{
												GameStrategyDetailActivity.startToMe(homeActivity,youxinUrl,false);
											}
							            }else if(needLogin==2){
							            	WebActivity.open(homeActivity,youxinUrl);
							            }
									}
									break;
								default:
									break;
							}
						}
					}
		        }
			}catch(Throwable e){
				if(AppLogger.isLogEnabled()){
					AppLogger.debugWithStack(TAG, e);
				}
			}
	}
	 private void scrollToGame(HomeActivity homeActivity, Intent intent) {
		 // Only a positive r_id is treated as a game id. Nothing scrolls if the game fragment
		 // hasn't been created.
		 int r_id=intent.getIntExtra("r_id", -1);
		 if(r_id>0){
			 GameFragment gameFragment =  (GameFragment) homeActivity.findFragmentByClass(GameFragment.class);
			   if(gameFragment != null) {
				 gameFragment.scrollToTopAndRefresh(r_id,true);
			   }
		 }
	}

	/**
	  * 打开话题
	  * @param homeActivity
	  */
	private void openTrends(HomeActivity homeActivity){
		int messageNum= RedPoint.getRedPointCount(5);
		TrendsActivity.start(homeActivity,messageNum);
	}
	 /**
	  * Opens the chat with the r_id peer, doing nothing unless r_id is positive. With no stored
	  * session, the name comes from the name extra. With a stored session of sType 1, the name is
	  * looked up in the cached users; otherwise it stays empty.
	  */
	 private void openWhisper(	HomeActivity homeActivity,Intent intent){
		 int receiveId=intent.getIntExtra("r_id", -1);
	     if(receiveId>0){
			 Account account = AppContext.getInstance().getAccount();
	    	 WhisperPos wp = WhisperPosDao.querySession(receiveId);
	           String name = "";
	           int unreadNum = intent.getIntExtra("unreadNum", 0);
	           if (wp == null) {
	           	intent.getIntExtra("sessionType", 1);
	                name = intent.getStringExtra("name");

	            } else {
	            	wp.gidAndUids = null;
	            	int sType=wp.sType;
	              	int oldTotalSize=account.getUnReadMessageNum();
	              	// Unread totals are recalculated only for sessions with disturb 0. Example: an
	              	// account total of 12 and a session unread count of 5 give after_msg_num 7,
	              	// which is stored on the account, and this peer's entries are zeroed. When the
	              	// account total is 0, the database total is used instead and the account is
	              	// left as it is.
	              	if(wp.disturb==0){
			              int after_msg_num;
			              //重新计算未读数
			              if(oldTotalSize == 0){
			            	  after_msg_num=WhisperPosDao.getTotalUnread()-wp.getUnread();
			              }else{
			            	  after_msg_num=oldTotalSize-wp.getUnread();
			            	  account.setUnReadMessageNum(after_msg_num);
			            	  for (WhisperPos whisperPos : account.getWhisperPoses()) {
			            		  if(whisperPos.rId==receiveId){
			            			  whisperPos.setUnread(0);
			            		  }
			            	  }
			              }
			              MessageCenterFragment mMessageCenterFragment = (MessageCenterFragment) homeActivity.findFragmentByClass(MessageCenterFragment.class);
			              // The fragment gets the new total only if it exists; the session tab is
			              // shown either way.
			              if(mMessageCenterFragment!=null){
			            	  mMessageCenterFragment.startFromNotification(receiveId, after_msg_num);
						  }
						  homeActivity.showSessionTab();
	            	}
					if (sType == 1) {
						if (receiveId == 10001) {
							name = "社区小助手";
						} else {
							User user = CommonDataManager.getInstance().getUserMap().get(wp.rId);
							if (user != null) {
								name = user.getUserName();
							}
						}
					}
				}
				if (AppLogger.isDebugEnabled()) {
					AppLogger.debug("HomeActivity",
							"sessionId : " + receiveId + " sessionName : " + name + " unread num : " + unreadNum);
				}
				if (receiveId == 10003) {
					BaseWhisperActivity.startSessionWithUnread(homeActivity, PersonalWhisperActivity.class, receiveId, name,
							7, -1, unreadNum);
				} else {
	            		BaseWhisperActivity.startSessionWithUnread(homeActivity, PersonalWhisperActivity.class, receiveId, name,
							7, -1, unreadNum);
	            }
	    }
	 }

	 /**
	  * Relaunches HomeActivity with ACTION 2 after a push click. CLEAR_TOP with SINGLE_TOP drops
	  * activities above an existing HomeActivity and delivers the Intent to it. Chat extras are
	  * copied only when the source has r_id. The caller is then finished, so the Context must be
	  * an Activity or an ActivityFinisher, or the cast throws.
	  */
	 static void startFromPush(Context homeActivity,Intent intent,PushNews pushNews){
		 Intent intent2=new Intent(homeActivity,HomeActivity.class);
		 intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
	     intent2.putExtra("ACTION", 2);
	     int receiveID=intent.getIntExtra("r_id", -2);
	     if(receiveID!=-2){
	    	 intent2.putExtra(AppConfigManager.getTypeKey(), intent.getStringExtra(AppConfigManager.getTypeKey()));
	    	 intent2.putExtra("r_id", intent.getIntExtra("r_id", -2));
	    	 intent2.putExtra("sessionType", intent.getIntExtra("sessionType", 1));
	    	 intent2.putExtra("name", intent.getStringExtra("name"));
	    	 intent2.putExtra("unreadNum", intent.getIntExtra("unreadNum", 0));
	     }
	     if(pushNews!=null){
	      intent2.putExtra("PUSH_NEWS", pushNews);
	     }
	     intent2.putExtra("fromPage", 1);
	     intent2.putExtra("qqOrWXUrl",intent.getStringExtra("qqOrWXUrl"));
	     homeActivity.startActivity(intent2);
	     if(homeActivity instanceof SplashSwitchControlHelper.ActivityFinisher){
			 ((SplashSwitchControlHelper.ActivityFinisher) homeActivity).finish(false);
		 }else{
			 ((Activity)homeActivity).finish();
		 }
	 }

	/**
	 * 进入启动页面 或者首页
	 * @param context
	 * @param intent
	 * @param isEntry 是否进入启动页面
	 */
	static void startSplashOrHome(Context context,Intent intent,boolean isEntry){
		Intent intent2=new Intent();
		if(isEntry){
			intent2.setClass(context,SplashActivity.class);
		}else{
			intent2.setClass(context,HomeActivity.class);
			intent2.putExtra("ACTION", 5);
		}
		// Extras are copied without checks, so r_id is -2 when the source has none. openWhisper
		// and scrollToGame ignore any r_id that isn't positive. NEW_TASK lets a non-Activity
		// Context start the activity.
		intent2.putExtra(AppConfigManager.getTypeKey(), intent.getStringExtra(AppConfigManager.getTypeKey()));
		intent2.putExtra("r_id", intent.getIntExtra("r_id", -2));
		intent2.putExtra("r_name", intent.getStringExtra("r_name"));
		intent2.putExtra("sessionType", intent.getIntExtra("sessionType", 1) );
		intent2.putExtra("name", intent.getStringExtra("name"));
		intent2.putExtra("unreadNum", intent.getIntExtra("unreadNum", 0) );
		intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent2);
	}
	/**
	 * 友信链接跳转
	 * @param context
	 * @param intent
	 * @param isEntry true:欢迎页    false：首页
	 */
	static void startYouxinUrl(Context context,Intent intent,boolean isEntry){
		Intent intent2=new Intent();
		if(isEntry){
			intent2.setClass(context,SplashActivity.class);
		}else{
			intent2.setClass(context,HomeActivity.class);
		}
		// Unlike startSplashOrHome, ACTION 6 is set for both targets, and the int type extra
		// chooses how youxinUrl is opened.
		intent2.putExtra("ACTION", 6);
		intent2.putExtra("youxinUrl", intent.getStringExtra("youxinUrl"));
		intent2.putExtra("type", intent.getIntExtra("type", 0));
		intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent2);
	}

	/**
	 * 通知栏点击进入消息页面
	 * @param context
	 */
	static void startSessionPage(Context context){
		Intent intent=new Intent(context,HomeActivity.class);
		intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP  | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// No ACTION is set, so handleStartAction's switch falls through to default for this
		// Intent.
		intent.putExtra("sessionPageSelected", 0);
		context.startActivity(intent);
	}

	static void startHomeWithGame(Context context,int gid){
		Intent intent=new Intent(context,HomeActivity.class);
		intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP  | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The community tab position goes in homeIndex and the game id in gId. No ACTION is set,
		// so handleStartAction's switch ignores it.
		intent.putExtra("homeIndex", AppConfigManager.getInstance().getCommunityTabIndex());
		intent.putExtra("gId", gid);
		context.startActivity(intent);
	}
	//进入友信默认页面
	static void startYouxinDefault(Context context,Intent intent,boolean isEntry){
		Intent intent2=new Intent();
		if(isEntry){
			intent2.setClass(context,SplashActivity.class);
		}else{
			intent2.setClass(context,HomeActivity.class);
		}
		// No youxinUrl is added, so case 6 opens nothing; only the tab logic before the switch
		// runs.
		intent2.putExtra("ACTION", 6);
		intent2.putExtra("type", AppConfigManager.getMeType());
		intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent2);
	}

	/**
	 * 第三方分享
	 * @param context
	 * @param uri
     */
	static void startThirdShare(Context context,String uri){
		Intent intent2=new Intent();
		intent2.setClass(context,HomeActivity.class);
		intent2.putExtra("ACTION", 6);
		intent2.putExtra("type", AppConfigManager.getMeType());
		// handleStartAction checks these two extras before anything else. If handleLink fails, the
		// Intent continues down the same ACTION 6 path as startYouxinDefault.
		intent2.putExtra("thirdShareJumpToYX",true);
		intent2.putExtra("thirdShareUri",uri);
		intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent2);
	}
}
