package app.core;

import androidx.annotation.VisibleForTesting;

import app.core.ad2;
import app.core.vb2;
import app.core.vz1;
import app.core.yk2;

@VisibleForTesting(otherwise = 3)
public final class DurationFixTimeline extends vb2 {
    private final ad2 window;

    public DurationFixTimeline(vz1 timeline, ad2 adPlaybackState) {
        super(timeline);
        yk2.i(timeline.i() == 1);
        yk2.i(timeline.q() == 1);
        this.window = adPlaybackState;
    }

    @Override
    public vz1.b g(int periodIndex, vz1.b period, boolean setIds) {
        long duration;
        this.b.g(periodIndex, period, setIds);
        long periodDuration = period.d;
        // Unset duration falls back to the duration held by the ad state
        if (periodDuration == -9223372036854775807L) {
            duration = this.window.e;
        } else {
            duration = periodDuration;
        }
        period.q(period.a, period.b, period.c, duration, period.m(), this.window);
        return period;
    }
}
