package com.app.booster.ui.more;

import com.app.booster.ui.MoreToolsFragment;

/** The main screen's "featured" tab: the more-tools page. */
public class MainMoreFragment extends MoreToolsFragment {

    public static MainMoreFragment newInstance() {
        return new MainMoreFragment();
    }

    /** The tab has no inner pages, so back is left to the main screen. */
    public boolean onBackPressed() {
        return false;
    }
}
