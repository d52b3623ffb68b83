/*
 * Event wrapping a Game with a getter and a setter; the constructor stores the game through
 * setGame.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.events;

import com.zallarix.ccplayer.servicemodules.community.models.Game;

public class CircleGameEvent{

    private Game game;

    public CircleGameEvent(Game game) {
        setGame(game);
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }
}
