// Stand-in for androidx.viewbinding.ViewBinding (Android view binding runtime; no registry serves it).
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
