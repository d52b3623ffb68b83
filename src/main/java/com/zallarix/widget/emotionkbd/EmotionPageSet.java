/*
 * Holds an EmotionPageSet.Builder whose list carries the emotion groups. build wraps the builder
 * itself, so later setGroups calls on that builder show through the built set.
 */
package com.zallarix.widget.emotionkbd;

import com.zallarix.ccplayer.servicemodules.emoji.EmotionGroup;

import java.util.ArrayList;

public  class EmotionPageSet{
    public EmotionPageSet.Builder builder;

    public EmotionPageSet(EmotionPageSet.Builder builder)
    {
        this.builder = builder;
    }


    public static class Builder
    {
        ArrayList<EmotionGroup> groups = new ArrayList<EmotionGroup>();

        public ArrayList<EmotionGroup> getGroups()
        {
            return this.groups;
        }

        public EmotionPageSet.Builder setGroups(ArrayList<EmotionGroup> data)
        {
            // Keeps the given list reference as is, null included.
            this.groups = data;

            return this ;
        }

        public EmotionPageSet build()
        {
            return new EmotionPageSet(this);
        }
    }

}
