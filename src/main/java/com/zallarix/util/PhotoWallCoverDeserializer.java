/*
 * Gson deserializer that builds a PhotoWallCover field by field from a JSON object. Each of the
 * seven keys is copied only when it is present, so absent keys leave the cover's own defaults in
 * place. The element must be a JSON object, or getAsJsonObject throws.
 */
package com.zallarix.util;

import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWallCover;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

final class PhotoWallCoverDeserializer implements JsonDeserializer {
    PhotoWallCoverDeserializer() {
    }

    public PhotoWallCover parseCover(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
        PhotoWallCover cover = new PhotoWallCover();
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (jsonObject.get("height") != null) {
            cover.setHeight(jsonObject.get("height").getAsInt());
        }
        if (jsonObject.get("isOrigin") != null) {
            // isOrigin may arrive as a number or a boolean. getAsInt throws on true or false, and
            // the fallback maps true to 1 and false to 0.
            try {
                cover.setIsOrigin(jsonObject.get("isOrigin").getAsInt());
            } catch (Exception e) {
                cover.setIsOrigin(jsonObject.get("isOrigin").getAsBoolean() ? 1 : 0);
            }
        }
        if (jsonObject.get("filesize") != null) {
            cover.setFileSize(jsonObject.get("filesize").getAsInt());
        }
        if (jsonObject.get("url") != null) {
            cover.setUrl(jsonObject.get("url").getAsString());
        }
        if (jsonObject.get("quality") != null) {
            cover.setQuality(jsonObject.get("quality").getAsDouble());
        }
        if (jsonObject.get("type") != null) {
            cover.setType(jsonObject.get("type").getAsInt());
        }
        if (jsonObject.get("width") != null) {
            cover.setWidth(jsonObject.get("width").getAsInt());
        }
        return cover;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseCover(json, typeOfT, context);
    }
}
