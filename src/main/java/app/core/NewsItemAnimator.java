package app.core;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** The news list's item animator: changed items cross-fade, so an ad filling its slot fades in. */
public class NewsItemAnimator extends DefaultItemAnimator {
    public NewsItemAnimator() {
        setSupportsChangeAnimations(true);
    }
}
