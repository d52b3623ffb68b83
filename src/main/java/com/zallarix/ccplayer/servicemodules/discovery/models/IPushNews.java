/*
 * Contract for a push news entry: content and object text, sender and recipient names, avatars and
 * ids, pictures, reply and comment text, timestamps and deletion times, and action and sex codes.
 * Of its members, only setFavor, dealFavorCount and setSeeAll change state.
 */
package com.zallarix.ccplayer.servicemodules.discovery.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.User;

import java.util.ArrayList;

public interface IPushNews {


    String getContent();

    String getObjContent();

    int getId();

    PicUrl getFromAvatar();

    String getFromName();

    int getFromUid();

    String getToName();

    PicUrl getToAvatar();

    int getFavorCount();

    boolean isFavored();

    void setFavor(int favoredCount);

    void dealFavorCount(int flag);

    ArrayList<PicUrl> getPics();

    String getReply();

    long getTime();

    PicUrl getPic();

    String getComment();

    long getDelTime();

    long getObjDelTime();

    int getSourceDelete();

    int getAction();

    int getSex();

    int getObjId();

    boolean isSeeAll();

    void setSeeAll(boolean seeAll);

    int getCommentId();

    User getFromUser();
}
