package app.core;

import java.lang.ref.WeakReference;

/**
 * An AdListener that holds its screen weakly and hands it to each callback (null once the screen is
 * gone), so that a pending ad does not keep a finished screen alive.
 */
public class WeakAdListener<T> implements AdListener {
    private final WeakReference<T> ref;

    public WeakAdListener(T target) {
        this.ref = new WeakReference<>(target);
    }

    public void onAdShown(T target) {
    }

    public void onAdError(T target, String message) {
    }

    public void onAdClosed(T target) {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdShow() {
        onAdShown(ref.get());
    }

    @Override
    public void onAdError(String message) {
        onAdError(ref.get(), message);
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdClose() {
        onAdClosed(ref.get());
    }
}
