/*
 * Declares what a detail screen exposes to the code driving it: dialog and progress control,
 * title, favor, comment-count and view-count updates, share dialog and image setup, play link
 * updates, a user check and access to the hosting BaseActivity. It also receives share results by
 * extending ShareDialog.ShareCallback.
 */
package com.zallarix.ccplayer.servicemodules.community;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;

public interface IGameStrategyDetailView extends ShareDialog.ShareCallback{
    void dismissDialog();
    void showProcessingDialog(String message, boolean canCancel);
    void showDict();
    void hideProcessingDialog();
    BaseActivity getBaseActivity();

    void updateTitle(int code);
    void updateInformationSpecialCarouselInfo(boolean hasCarouselImage , int carouselImageCount);
    void refreshCommentNumView(int recommendCommentNum);
    void updateFavor(int favor , int favorNum , int msgId);
    void setTitle(String title);
    int getWebScrollY();
    void setViews(String views);
    void onGetCommentNumSuccess();
    void videoComment(int msgId);

    void showShareDialog(String[] shareArray);
    void setImage(String imgAddress , String shareUrl);
    void updatePlayLink(String url);
    boolean checkUserPan();

    int getType();
}
