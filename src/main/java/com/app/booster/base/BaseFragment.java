/*
 * Base fragment that reports page activity. onResume and onPause open and close a MobclickAgent
 * page named by the fragment tag. onResume and onViewCreated log the class's simple name plus a
 * decoded suffix through AdTrackingLogger. When the host activity's simple name matches a decoded
 * string, onResume also stores the subclass's getPageName through StatsReporter, and onDetach
 * resets ClickGuard.
 */
package com.app.booster.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import app.core.ClickGuard;
import app.core.NonNullValue;
import app.core.AdTrackingLogger;
import app.core.StringCipher;
import app.core.StatsReporter;

/**
 * 父类Fragment
 */
public abstract class BaseFragment extends Fragment {
    public static final String PAGE_CATEGORY = StringCipher.decode("");
    public static final String PAGE_ACTION = StringCipher.decode("");
    public final String className = this.getClass().getSimpleName();

    public void reportPageEvent()
    {
        AdTrackingLogger.log(StringCipher.decode(""), this.getClass()
                                                          .getSimpleName() + StringCipher.decode(""));
    }

    /**
     * Supplied by subclasses; it is the value onResume stores for the matching host activity.
     */
    public abstract String getPageName();

    public void reportPageView()
    {
        AdTrackingLogger.log(StringCipher.decode(""), this.getClass()
                                                          .getSimpleName() + StringCipher.decode(""));
    }

    private void onPageVisibilityChanged()
    {
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        ClickGuard.reset();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        onPageVisibilityChanged();
        MobclickAgent.onPageEnd(getTag());
    }

    @Override
    public void onResume()
    {
        super.onResume();

        onPageVisibilityChanged();

        // The page name is the fragment tag, which is null for a fragment added without one.
        MobclickAgent.onPageStart(getTag());
        AdTrackingLogger.log(StringCipher.decode(""), this.getClass()
                                                          .getSimpleName() + StringCipher.decode(""));

        // getActivity() is used without a null check, relying on the fragment being attached while
        // it resumes.
        if(getActivity().getClass().getSimpleName().equals(StringCipher.decode(""))) {
            StatsReporter.getInstance(getActivity().getApplicationContext())
                         .storeValue(StringCipher.decode(""), getPageName());
        }
    }

    @Override
    public void onViewCreated(@NonNull @NonNullValue View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        AdTrackingLogger.log(StringCipher.decode(""),
                             this.getClass().getSimpleName() + StringCipher.decode(""));
    }
}
