package com.zallarix.ccplayer.servicemodules.story.eventbuses;

/**
 * Makes the event posted once a story has been sent, so the screens that wrote it close.
 */
public class StoryEventFactory {

    /** A story was sent. */
    public static class StoryPublishedEvent {
    }

    /**
     * Not instantiable; events come only from create().
     */
    private StoryEventFactory() {
    }

    /**
     * Each call returns a new event that carries no data.
     */
    public static StoryPublishedEvent create() {
        return new StoryPublishedEvent();
    }
}
