// Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime; no registry serves it).
// The real one asks the build's generated mapper for the binding of a layout; here the binding class is
// found by the data-binding naming rule (layout activity_main -> ActivityMainBinding) in the package that
// holds this app's binding classes, and its static bind(View) makes the binding.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    static final String BINDING_PACKAGE = "app.core";

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder name = new StringBuilder(BINDING_PACKAGE).append('.');
        for (String part : activity.getResources().getResourceEntryName(layoutId).split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        try {
            return (T) Class.forName(name.append("Binding").toString()).getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no binding for layout " + layoutId, e);
        }
    }
}
