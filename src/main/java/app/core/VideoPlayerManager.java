/*
 * Process-wide holder of a single current video player, where setting a different player first
 * releases the old one.
 */
package app.core;

import vallavel.com.novel.video.NiceVideoPlayer;

public class VideoPlayerManager {
    public static VideoPlayerManager sInstance;
    public NiceVideoPlayer player;

    public static synchronized VideoPlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoPlayerManager();
        }
        return sInstance;
    }

    /**
     * Passing the player already held does nothing. Passing null releases the current player and
     * leaves none held.
     */
    public void setPlayer(NiceVideoPlayer niceVideoPlayer) {
        if (this.player != niceVideoPlayer) {
            releasePlayer();
            this.player = niceVideoPlayer;
        }
    }

    public void releasePlayer() {
        NiceVideoPlayer niceVideoPlayer = this.player;
        if (niceVideoPlayer != null) {
            niceVideoPlayer.release();
            this.player = null;
        }
    }
}
