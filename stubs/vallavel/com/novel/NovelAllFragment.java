// Stand-in for the novel SDK's story reader (vallavel.com.novel, not served by any registry): a plain
// fragment with no stories and no page history, so that the app's subclass and its reading-time
// reports run.
package vallavel.com.novel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class NovelAllFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Whether the reader has a page to go back to (it never has: it opens no story). */
    public boolean canGoBack() {
        return false;
    }

    public void goBack() {
    }
}
