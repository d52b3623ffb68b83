/*
 * Builds a new Gson on every call, with PhotoWallCoverDeserializer registered so PhotoWallCover
 * values accept either a numeric or a boolean isOrigin.
 */
package com.zallarix.util;

import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWallCover;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {
    public static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(PhotoWallCover.class, new PhotoWallCoverDeserializer());
        return gsonBuilder.create();
    }
}
