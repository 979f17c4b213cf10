/*
 * newInstance puts the bean into the arguments bundle as Serializable, and onCreateView reads it
 * back and inflates one row per stored time into the ping_times layout. Because the data lives in
 * the arguments, the rows can be rebuilt when the fragment is recreated.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.booster.R;
import com.app.booster.bean.PingDataBean;

import java.util.List;

/**
 * Ping 结果: one row per host with its time in ms.
 */
public class PingFuncFragment extends Fragment {

    private static final String ARG_PING_DATA = "ping_data";

    /**
     * Use this rather than the constructor: a fragment without arguments fails in onCreateView,
     * where requireArguments throws.
     */
    public static PingFuncFragment newInstance(PingDataBean pingData) {
        PingFuncFragment fragment = new PingFuncFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PING_DATA, pingData);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ping_func, container, false);
        LinearLayout list = view.findViewById(R.id.ping_times);
        PingDataBean pingData = (PingDataBean) requireArguments().getSerializable(ARG_PING_DATA);
        // An empty list leaves the layout with no rows.
        List<Long> times = pingData.getPingTimes();
        for (int i = 0; i < times.size(); i++) {
            TextView row = (TextView) inflater.inflate(R.layout.item_ping_time, list, false);
            // Hosts are numbered by index from 1, so the second time shows as host 2; the time
            // goes to the format string as a Long.
            row.setText(getString(R.string.ping_host_time, String.valueOf(i + 1), times.get(i)));
            list.addView(row);
        }
        return view;
    }
}
