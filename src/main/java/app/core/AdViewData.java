package app.core;

/** The data an AdViewBinder draws into its ad view. */
public class AdViewData {
}
