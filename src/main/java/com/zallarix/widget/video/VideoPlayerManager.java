package com.zallarix.widget.video;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Holds the one MediaPlayer that all video views share and the view that currently owns it.
 * Starting a video in another view releases the previous one first.
 */
public class VideoPlayerManager {

    /**
     * At most one MediaPlayer exists; prepare frees the old one before making a new one.
     */
    private static MediaPlayer mediaPlayer;
    private static VideoPlayerStandard currentPlayer;

    public static VideoPlayerStandard getCurrentPlayer() {
        return currentPlayer;
    }

    static void setCurrentPlayer(VideoPlayerStandard player) {
        // The view losing ownership resets to the normal state; passing the same view again does
        // nothing.
        if (currentPlayer != null && currentPlayer != player) {
            currentPlayer.onReleased();
        }
        // May stay set after release(), so a view can be current with no MediaPlayer.
        currentPlayer = player;
    }

    static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Opens url in a new MediaPlayer for player and prepares it asynchronously; the player gets
     * the MediaPlayer's callbacks.
     */
    static MediaPlayer prepare(VideoPlayerStandard player, String url) throws java.io.IOException {
        // Frees the old MediaPlayer before switching owner, so the old view's reset sees no live
        // player.
        release();
        setCurrentPlayer(player);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Listeners go on before setDataSource, so every callback from this player reaches player.
        mediaPlayer.setOnPreparedListener(player);
        mediaPlayer.setOnCompletionListener(player);
        mediaPlayer.setOnErrorListener(player);
        mediaPlayer.setOnInfoListener(player);
        mediaPlayer.setOnBufferingUpdateListener(player);
        // Throws IOException for a bad source; the caller turns that into the error state.
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepareAsync();
        return mediaPlayer;
    }

    /**
     * Stops and frees the shared MediaPlayer; the current player keeps its view and state.
     */
    public static void release() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            // Cleared first, so nothing reads a MediaPlayer that is being freed.
            mediaPlayer = null;
            // Detached before release, so no late callback of the freed player reaches a view.
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.setOnInfoListener(null);
            player.setOnBufferingUpdateListener(null);
            player.release();
        }
    }
}
