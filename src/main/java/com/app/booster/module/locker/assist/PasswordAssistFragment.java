/*
 * Inflates the password layout and wires its OK button: the typed text is read, the field is
 * cleared, and the text goes to the LockViewModel owned by the host activity, which decides what
 * the code is used for.
 */
package com.app.booster.module.locker.assist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.app.booster.R;

import app.core.LockViewModel;

/** The lock view for a numeric password: the code is handed to the screen's LockViewModel on OK. */
public class PasswordAssistFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_password, container, false);
        EditText input = view.findViewById(R.id.et_lock_password);
        // Scoped to the activity, not the fragment, so the host screen observing the same model
        // receives the code.
        LockViewModel viewModel = new ViewModelProvider(requireActivity()).get(LockViewModel.class);
        view.findViewById(R.id.btn_lock_password_ok).setOnClickListener(v -> {
            String code = input.getText().toString();
            // Cleared before submitting, so the field is empty for the next try whatever the
            // outcome; an empty field submits an empty string.
            input.setText("");
            viewModel.submit(code);
        });
        return view;
    }
}
