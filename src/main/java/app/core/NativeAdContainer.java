package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/** A view that a native ad is drawn into: it names the parts the ad's texts and images go to. */
public interface NativeAdContainer {
    int getAdLayoutId();

    ViewGroup getAdRootView();

    TextView getTitleView();

    TextView getDescriptionView();

    ImageView getIconView();

    ViewFlipper getImagesLayout();

    ImageView getSdkLogoView();

    ViewGroup getVideoContainer();

    TextView getCallToActionView();

    List<View> getClickViews();
}
