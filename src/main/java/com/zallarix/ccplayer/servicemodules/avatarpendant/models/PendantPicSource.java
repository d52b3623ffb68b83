package com.zallarix.ccplayer.servicemodules.avatarpendant.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;

/**
 * Supplies the avatar and pendant images as PicUrl values, and AvatarPendant implements it.
 */
public interface PendantPicSource {
    PicUrl getAvatar();

    PicUrl getPendant();
}
