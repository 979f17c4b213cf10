package app.core;

/** The base of the ad SDK's self-drawn ad views (AdViewBinder binds one to its container and data). */
public abstract class BaseAdView {
}
