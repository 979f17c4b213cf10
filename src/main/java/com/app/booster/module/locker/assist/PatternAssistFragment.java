package com.app.booster.module.locker.assist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.app.booster.R;

import app.core.LockViewModel;
import app.core.LockerPrefs;

/**
 * The lock view for a pattern: the user touches dots of a 3 x 3 grid in turn; the pattern (the dots'
 * numbers joined by '-') is handed to the screen's LockViewModel on OK.
 */
public class PatternAssistFragment extends Fragment {
    private final StringBuilder pattern = new StringBuilder();
    private GridLayout grid;
    private boolean showTrack = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_pattern, container, false);
        grid = view.findViewById(R.id.grid_lock_pattern);
        LockViewModel viewModel = new ViewModelProvider(requireActivity()).get(LockViewModel.class);
        for (int i = 0; i < grid.getChildCount(); i++) {
            final int dot = i + 1;
            View dotView = grid.getChildAt(i);
            dotView.setOnClickListener(v -> {
                if (!("-" + pattern + "-").contains("-" + dot + "-")) {
                    v.setSelected(showTrack);
                    pattern.append(pattern.length() == 0 ? "" : "-").append(dot);
                }
            });
        }
        view.findViewById(R.id.btn_lock_pattern_ok).setOnClickListener(v -> {
            String code = pattern.toString();
            clear();
            viewModel.submit(code);
        });
        return view;
    }

    private void clear() {
        pattern.setLength(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).setSelected(false);
        }
    }

    /** Shows or hides the touched dots, as the lock screen's "don't show the pattern" switch says. */
    public void updatePatternVisibility() {
        showTrack = LockerPrefs.getInstance().getEnabledFlag();
        if (!showTrack && grid != null) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                grid.getChildAt(i).setSelected(false);
            }
        }
    }
}
