// Stand-in for the video SDK's long-video feed (com.fun.mango.video, not served by any registry): a plain fragment that
// shows no videos, so that the app's subclasses and their watch-time reports run.
package com.fun.mango.video.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class VideoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
