package com.fun.ad.sdk;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the slot ids that the app asks the ad SDK stand-in about (load, ready), then lets the
 * stand-in answer. Tests use it with instrumentedPackages = "com.fun.ad.sdk".
 */
@Implements(FunAdFactory.class)
public class ShadowFunAdFactory {
    public static final List<String> asked = new ArrayList<>();

    @RealObject
    private FunAdFactory real;

    @Implementation
    protected void loadAd(Context context, FunAdSlot slot, FunAdLoadListener listener) {
        asked.add(slot.getSid());
        Shadow.directlyOn(real, FunAdFactory.class, "loadAd", ClassParameter.from(Context.class, context),
                ClassParameter.from(FunAdSlot.class, slot), ClassParameter.from(FunAdLoadListener.class, listener));
    }

    @Implementation
    protected boolean isAdReady(String sid) {
        asked.add(sid);
        return Shadow.directlyOn(real, FunAdFactory.class, "isAdReady", ClassParameter.from(String.class, sid));
    }
}
