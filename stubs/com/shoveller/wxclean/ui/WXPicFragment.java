// Stand-in for the WeChat-clean module's picture list (com.shoveller.wxclean, a module that is not part of this
// source and that no registry serves): a plain fragment that shows its name and the list kind it was made for.
package com.shoveller.wxclean.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class WXPicFragment extends Fragment {
    public static WXPicFragment D(int type) {
        WXPicFragment fragment = new WXPicFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setText(getClass().getSimpleName() + " " + requireArguments().getInt("type"));
        return text;
    }
}
