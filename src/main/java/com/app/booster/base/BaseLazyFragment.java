package com.app.booster.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A fragment that loads its content the first time it is shown (onLazyLoad), and hears each time it is
 * shown again (onVisible, onUserVisible). Its views are set up in initViews, its events in registerEvents.
 */
public abstract class BaseLazyFragment extends BaseFragment {
    private boolean lazyLoaded;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        registerEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
        onVisible();
        onUserVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lazyLoaded = false;
    }

    /** The page's name in the statistics: its class name, unless the page names itself. */
    @Override
    public String getPageName() {
        return className;
    }

    public void initViews() {
    }

    public void registerEvents() {
    }

    public void onLazyLoad() {
    }

    public void onVisible() {
    }

    public void onUserVisible() {
    }

    /** The user asked to load again after a failure. */
    public void onRetry() {
    }
}
