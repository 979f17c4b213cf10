package app.core;

import com.app.booster.app.BoostApplication;
import com.bumptech.glide.Glide;

/** Frees what the main screen kept in memory when it closes: the image cache. */
public class ResourceCleaner {
    private static final ResourceCleaner INSTANCE = new ResourceCleaner();

    public static ResourceCleaner getInstance() {
        return INSTANCE;
    }

    public void release() {
        Glide.get(BoostApplication.getInstance()).clearMemory();
    }
}
