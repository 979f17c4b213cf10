/*
 * Abstract contract for an ad view: subclasses bind a container, ad data, and time updates.
 */
package app.core;

import android.view.ViewGroup;

public abstract class AdViewBinder extends BaseAdView {
    public abstract void bindContainer(ViewGroup viewGroup);

    public abstract void bindData(AdViewData adViewData);

    public abstract void onTimeChanged(long time);
}
