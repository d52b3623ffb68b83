/*
 * Static settings backed by ConfigDao, which stores each value as a string under a fixed key. The
 * integer getters parse that string, returning 1 or 0 when the stored value is blank, and the
 * ban-info getter returns null when it is blank.
 */
package com.zallarix.ccplayer.cache;

import com.zallarix.ccplayer.servicemodules.database.ConfigDao;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;

public class UserSettings {

	public static void setAddFriendValidate(int addFriendValidate){
		ConfigDao.save("add_friend_validate", String.valueOf(addFriendValidate));
	}
	public static void setCircleValidate(int circleValidate){
		ConfigDao.save("circle_validate", String.valueOf(circleValidate));
	}
	
	/**
	 * When ImageUtils.isBlank(r) is true it returns 1. Otherwise Integer.valueOf throws NumberFormatException on
	 * non-numeric text.
	 */
	public static int getAddFriendValidate(){
		String r = ConfigDao.load("add_friend_validate");
		return ImageUtils.isBlank(r) ? 1 : Integer.valueOf(r);
	}
	/**
	 * Same rule as getAddFriendValidate: a blank value gives 1 and non-numeric text throws.
	 */
	public static int getCircleValidate(){
		String r = ConfigDao.load("circle_validate");
		return ImageUtils.isBlank(r) ?  1 : Integer.valueOf(r);
	}

    public static void setCurrUserBan(int banState){
        ConfigDao.save("curr_user_ban", String.valueOf(banState));
    }

    /**
     * Loads the key twice. A blank value gives 0, and non-numeric text throws
     * NumberFormatException.
     */
    public static int getCurrUserBan(){
        return ImageUtils.isBlank(ConfigDao.load("curr_user_ban")) ? 0 : Integer.valueOf(ConfigDao.load("curr_user_ban"));
    }

    /**
     * String.valueOf(Object) turns a null argument into the text "null", so that is what gets
     * saved.
     */
    public static void setCurrUserBanInfo(String banInfo){
        ConfigDao.save("curr_user_ban_info", String.valueOf(banInfo));
    }

    /**
     * Returns null instead of an empty value when ImageUtils.isBlank is true.
     */
    public static String getCurrUserBanInfo(){
        return ImageUtils.isBlank(ConfigDao.load("curr_user_ban_info")) ? null : ConfigDao.load("curr_user_ban_info");
    }
}
