/*
 * Wraps a timeline that has exactly one period and one window. Whenever a period is read, it fills
 * in a missing duration from the ad playback state and attaches that state to the period. For
 * example, a period reporting C.TIME_UNSET with contentDurationUs of 30,000,000 comes back 30
 * seconds long.
 */
package app.core;

import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ForwardingTimeline;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.util.Assertions;

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public final class DurationFixTimeline extends ForwardingTimeline {
    private final AdPlaybackState adPlaybackState;

    public DurationFixTimeline(Timeline timeline, AdPlaybackState adPlaybackState) {
        super(timeline);
        // Assertions.checkState throws IllegalStateException for any other shape, because the
        // single ad state is attached to every period read.
        Assertions.checkState(timeline.getPeriodCount() == 1);
        Assertions.checkState(timeline.getWindowCount() == 1);
        this.adPlaybackState = adPlaybackState;
    }

    @Override
    public Timeline.Period getPeriod(int periodIndex, Timeline.Period period, boolean setIds) {
        long duration;
        this.timeline.getPeriod(periodIndex, period, setIds);
        long periodDuration = period.durationUs;
        // Unset duration falls back to the duration held by the ad state
        if (periodDuration == C.TIME_UNSET) {
            duration = this.adPlaybackState.contentDurationUs;
        } else {
            duration = periodDuration;
        }
        period.set(period.id, period.uid, period.windowIndex, duration, period.getPositionInWindowUs(), this.adPlaybackState,
                period.isPlaceholder);
        return period;
    }
}
