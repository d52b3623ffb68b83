/*
 * Rebuilds StoryWhisper objects from a Parcel, and makes arrays of them, for Android's Parcelable
 * machinery.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * StoryWhisper 的 Parcelable 创建器
 */
final class StoryWhisperCreator implements Parcelable.Creator<StoryWhisper> {

    /**
     * {@inheritDoc}
     */
    @Override
    public StoryWhisper createFromParcel(Parcel source) {
        // Reading the fields is left to the StoryWhisper constructor that takes the Parcel.
        return new StoryWhisper(source);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public StoryWhisper[] newArray(int size) {
        return new StoryWhisper[size];
    }
}
