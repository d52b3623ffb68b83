/*
 * Wraps the game record found under the "gameInfo" JSON key.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.models;

import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CircleInfo implements Serializable {
    private static final long serialVersionUID = 155049967327601404L;

    @SerializedName("gameInfo")
    private Game mGame;

    /**
     * Starts with an empty Game so that getGame returns an object when the response omits
     * gameInfo.
     */
    public CircleInfo(){
        mGame = new Game();
    }

    public Game getGame() {
        return mGame;
    }

    public void setGame(Game game) {
        this.mGame = game;
    }
}
