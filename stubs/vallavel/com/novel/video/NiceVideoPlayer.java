// Stand-in for the novel SDK's video player (vallavel.com.novel, not served), which app.core's
// VideoPlayerManager holds: no player is built here, so release() has nothing to free.
package vallavel.com.novel.video;

public class NiceVideoPlayer {
    public void release() {
    }
}
