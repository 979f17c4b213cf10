package app.core;

/**
 * What a screen hears about one ad request of FLAdLoader / SyncFLAdLoader. Each method is empty:
 * a screen overrides the ones it cares about.
 */
public abstract class AdCallback {

    public void onLoaded(boolean isCache) {
    }

    public void onLoadFailed(AdError error) {
    }

    public void onShow() {
    }

    public void onShowFailed(AdError error) {
    }

    public void onClick() {
    }

    public void onClose() {
    }

    public void onRewarded() {
    }
}
