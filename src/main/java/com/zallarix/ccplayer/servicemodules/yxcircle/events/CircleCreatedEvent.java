/*
 * Event posted after a circle is created, carrying the new Game; it has a setter but no getter.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.events;

import com.zallarix.ccplayer.servicemodules.community.models.Game;

public class CircleCreatedEvent {

    private Game game;

    public CircleCreatedEvent(Game game) {
        setGame(game);
    }

    public void setGame(Game game) {
        this.game = game;
    }
}
