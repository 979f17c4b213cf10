// Stand-in for the WeChat-clean module's picture list (com.shoveller.wxclean, a module that is not part of this
// source and that no registry serves): a plain empty fragment.
package com.shoveller.wxclean.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class WXPicFragment extends Fragment {
    public static WXPicFragment D(int type) {
        return new WXPicFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
