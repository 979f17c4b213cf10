/*
 * A Robolectric shadow of the ad SDK's factory: each load and readiness query appends its slot id
 * to the static asked list. Unless hasAd is set, the call then goes on to the real method through
 * Shadow.directlyOn. With hasAd set, isAdReady answers true and showAd posts onAdShow to the main
 * looper instead of running the real code.
 */
package com.fun.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the slot ids that the app asks the ad SDK stand-in about (load, ready), then lets the
 * stand-in answer; with {@link #hasAd} it has an ad ready instead and shows it. Tests use it with
 * instrumentedPackages = "com.fun.ad.sdk".
 */
@Implements(FunAdFactory.class)
public class ShadowFunAdFactory {
    /**
     * Being static, the list keeps its contents across tests; each test must clear it.
     */
    public static final List<String> asked = new ArrayList<>();
    /**
     * Being static as well, hasAd keeps whatever value the last test set, so a test that sets it
     * has to reset it.
     */
    public static boolean hasAd;

    @RealObject
    private FunAdFactory real;

    @Implementation
    protected void loadAd(Context context, FunAdSlot slot, FunAdLoadListener listener) {
        asked.add(slot.getSid());
        // directlyOn runs the real class's method and bypasses this shadow, so the call does not
        // loop back into this loadAd.
        Shadow.directlyOn(real, FunAdFactory.class, "loadAd", ClassParameter.from(Context.class, context),
                ClassParameter.from(FunAdSlot.class, slot), ClassParameter.from(FunAdLoadListener.class, listener));
    }

    @Implementation
    protected boolean isAdReady(String sid) {
        asked.add(sid);
        // With hasAd set, the || short-circuits and the real isAdReady is never called.
        return hasAd || Shadow.<Boolean, FunAdFactory>directlyOn(real, FunAdFactory.class, "isAdReady", ClassParameter.from(String.class, sid));
    }

    @Implementation
    protected void showAd(Activity activity, ViewGroup container, String sid, FunAdInteractionListener listener) {
        if (hasAd) {
            // Because onAdShow is posted rather than called, it arrives only when the test runs
            // the main looper; the two trailing strings are empty.
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow(sid, "", ""));
        } else {
            Shadow.directlyOn(real, FunAdFactory.class, "showAd", ClassParameter.from(Activity.class, activity),
                    ClassParameter.from(ViewGroup.class, container), ClassParameter.from(String.class, sid),
                    ClassParameter.from(FunAdInteractionListener.class, listener));
        }
    }
}
