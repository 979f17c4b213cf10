package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.booster.R;

/**
 * 结果模块: the modules panel of the scan screens: the security state, the first (download) and the second
 * (upload) speed, shown as they come.
 */
public class ModulesAnimator {

    private final ViewGroup modules;
    private final TextView stateView;
    private final TextView primaryView;
    private final TextView secondaryView;

    public ModulesAnimator(ViewGroup modules) {
        this.modules = modules;
        this.stateView = modules.findViewById(R.id.module_state);
        this.primaryView = modules.findViewById(R.id.module_download);
        this.secondaryView = modules.findViewById(R.id.module_upload);
    }

    /** Fades the panel in over the duration in ms. */
    public void startAnimation(int duration) {
        modules.setVisibility(View.VISIBLE);
        modules.setAlpha(0f);
        modules.animate().alpha(1f).setDuration(duration).start();
    }

    public void showSecurityState(SecurityState state) {
        int text = state == SecurityState.Safe ? R.string.state_safe
                : state == SecurityState.Unencrypted ? R.string.state_unencrypted : R.string.state_unavailable;
        stateView.setText(text);
    }

    public void showPrimaryResult(String value, String unit) {
        primaryView.setText(value + unit);
    }

    public void onPrimaryFailed() {
        primaryView.setText(R.string.none_divider);
    }

    public void showSecondaryResult(String value, String unit) {
        secondaryView.setText(value + unit);
    }

    public void onSecondaryFailed() {
        secondaryView.setText(R.string.none_divider);
    }
}
