package app.core;

import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

public final class AdPlaybackState {

    /**
     * Represents the state of an ad in an ad group.
     * 代表在一个广告组中广告的状态
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdStateType {}
    public static final int STATE_UNAVAILABLE = 0;
    public static final int STATE_AVAILABLE = 1;
    public static final int STATE_SKIPPED = 2;
    public static final int STATE_PLAYED = 3;
    public static final int STATE_ERROR = 4;

    /**
     * Represents a group of ads, with information about their states.
     */
    public static final class AdGroup {

        /** The number of ads in the ad group, or -1 if unknown. */
        public final int count;
        /** The state of each ad in the ad group. */
        public final @AdStateType int[] states;

        public final Uri[] uris;
        /** The durations of each ad in the ad group. */
        public final long[] durationsUs;

        public AdGroup() {
            this(-1, new int[0], new Uri[0], new long[0]);
        }

        @CheckResult
        public AdGroup withAdCount(int count) {
            @AdStateType int[] states = expandStates(this.states, count);
            long[] durationsUs = expandDurations(this.durationsUs, count);
            Uri[] uris = Arrays.copyOf(this.uris, count);
            return new AdGroup(count, states, uris, durationsUs);
        }

        @CheckResult
        public AdGroup withAdDurationsUs(long[] durationsUs) {
            Assertions.checkArgument(count == -1 || durationsUs.length <= uris.length);
            if (durationsUs.length < uris.length) {
                durationsUs = expandDurations(durationsUs, uris.length);
            }
            return new AdGroup(count, states, uris, durationsUs);
        }

        @CheckResult
        public AdGroup withAdState(@AdStateType int adState, int index) {
            Assertions.checkArgument(count == -1 || index < count);
            @AdStateType int[] states = expandStates(this.states, index + 1);
            Assertions.checkArgument(states[index] == STATE_UNAVAILABLE
                    || states[index] == STATE_AVAILABLE
                    || states[index] == adState);
            long[] durationsUs = this.durationsUs;
            if (durationsUs.length != states.length) {
                durationsUs = expandDurations(durationsUs, states.length);
            }
            Uri[] uris = this.uris;
            if (uris.length != states.length) {
                uris = Arrays.copyOf(uris, states.length);
            }
            states[index] = adState;
            return new AdGroup(count, states, uris, durationsUs);
        }

        @CheckResult
        public AdGroup withAdUri(Uri uri, int index) {
            @AdStateType int[] states = expandStates(this.states, index + 1);
            long[] durationsUs = this.durationsUs;
            if (durationsUs.length != states.length) {
                durationsUs = expandDurations(durationsUs, states.length);
            }
            Uri[] uris = Arrays.copyOf(this.uris, states.length);
            uris[index] = uri;
            states[index] = STATE_AVAILABLE;
            return new AdGroup(count, states, uris, durationsUs);
        }

        /**
         * Returns an instance with all unavailable and available ads marked as skipped.
         */
        @CheckResult
        public AdGroup withAllAdsSkipped() {
            if (count == -1) {
                return new AdGroup(
                        /* count= */ 0, new int[0], new Uri[0], new long[0]);
            }
            int count = states.length;
            @AdStateType int[] states = Arrays.copyOf(this.states, count);
            for (int i = 0; i < count; i++) {
                if (states[i] == AdPlaybackState.STATE_AVAILABLE
                        || states[i] == AdPlaybackState.STATE_UNAVAILABLE) {
                    states[i] = AdPlaybackState.STATE_SKIPPED;
                }
            }
            return new AdGroup(count, states, uris, durationsUs);
        }

        /**
         * Returns the index of the first ad in the ad group that should be played.
         */
        public int getFirstAdIndexToPlay() {
            return getNextAdIndexToPlay(-1);
        }

        /**
         * Returns the index of the next unavailable or available ad after {@code
         * lastPlayedAdIndex}. If there is none, the length of {@link #states} is returned.
         */
        public int getNextAdIndexToPlay(int lastPlayedAdIndex) {
            int nextAdIndexToPlay = lastPlayedAdIndex + 1;
            while (nextAdIndexToPlay < states.length) {
                if (states[nextAdIndexToPlay] == STATE_UNAVAILABLE
                        || states[nextAdIndexToPlay] == STATE_AVAILABLE) {
                    break;
                }
                nextAdIndexToPlay++;
            }
            return nextAdIndexToPlay;
        }

        public boolean hasUnplayedAds() {
            return count == -1 || getFirstAdIndexToPlay() < count;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            AdGroup adGroup = (AdGroup) o;
            return count == adGroup.count
                    && Arrays.equals(uris, adGroup.uris)
                    && Arrays.equals(states, adGroup.states)
                    && Arrays.equals(durationsUs, adGroup.durationsUs);
        }

        @Override
        public int hashCode() {

            int result = count;
            result = 31 * result + Arrays.hashCode(uris);
            result = 31 * result + Arrays.hashCode(states);
            result = 31 * result + Arrays.hashCode(durationsUs);
            return result;

        }

        private AdGroup(int count, @AdStateType int[] states, Uri[] uris, long[] durationsUs) {
            Assertions.checkArgument(states.length == uris.length);
            this.count = count;
            this.states = states;
            this.uris = uris;
            this.durationsUs = durationsUs;
        }

        @CheckResult
        private static @AdStateType int[] expandStates(@AdStateType int[] states, int count) {
            int oldStateCount = states.length;
            int newStateCount = Math.max(count, oldStateCount);
            @AdStateType int[] newStates = Arrays.copyOf(states, newStateCount);
            Arrays.fill(newStates, oldStateCount, newStateCount, STATE_UNAVAILABLE);
            return newStates;
        }

        @CheckResult
        private static long[] expandDurations(long[] durationsUs, int count) {
            int oldDurationsCount = durationsUs.length;
            int newDurationsCount = Math.max(count, oldDurationsCount);
            long[] newDurationsUs = Arrays.copyOf(durationsUs, newDurationsCount);
            Arrays.fill(newDurationsUs, oldDurationsCount, newDurationsCount, C.TIME_UNSET);
            return newDurationsUs;
        }

    }

    /** The number of ad groups. */
    public final int adGroupCount;
    /** The times of ad groups. */
    public final long[] adGroupTimesUs;
    /** The ad groups. */
    public final AdGroup[] adGroups;
    public final long adResumePositionUs;
    public final long contentDurationUs;

    /**
     * The state of no ads.
     */
    public static final AdPlaybackState NONE = new AdPlaybackState();

    /**
     * Creates a new ad playback state with the specified ad group times.
     * */
    public AdPlaybackState(long... adGroupTimesUs) {
        this.adGroupCount = adGroupTimesUs.length;
        this.adGroupTimesUs = Arrays.copyOf(adGroupTimesUs, adGroupCount);
        adGroups = new AdGroup[adGroupCount];
        for (int i = 0; i < adGroupCount; i++) {
            adGroups[i] = new AdGroup();
        }
        adResumePositionUs = 0;
        contentDurationUs = C.TIME_UNSET;
    }

    /**
     * Returns the index of the last ad group at or before {@code positionUs} that still has
     * unplayed ads, or -1 if there is none.
     */
    public int getAdGroupIndexForPositionUs(long positionUs, long periodDurationUs) {
        int index = adGroupTimesUs.length - 1;
        while (index >= 0 && isPositionBeforeAdGroup(positionUs, periodDurationUs, index)) {
            index--;
        }
        return index < 0 || !adGroups[index].hasUnplayedAds() ? -1 : index;
    }

    /**
     * Returns the index of the first ad group after {@code positionUs} that still has unplayed
     * ads, or -1 if there is none.
     */
    public int getAdGroupIndexAfterPositionUs(long positionUs, long periodDurationUs) {
        if (positionUs == Long.MIN_VALUE
                || (periodDurationUs != C.TIME_UNSET && positionUs >= periodDurationUs)) {
            return -1;
        }
        int index = 0;
        while (index < adGroupTimesUs.length
                && adGroupTimesUs[index] != Long.MIN_VALUE
                && (positionUs >= adGroupTimesUs[index] || !adGroups[index].hasUnplayedAds())) {
            index++;
        }
        return index < adGroupTimesUs.length ? index : -1;
    }

    /**
     * Returns whether the specified ad has been marked as in the
     * {@link AdPlaybackState#STATE_ERROR} state.
     */
    public boolean isAdInErrorState(int adGroupIndex, int adIndexInAdGroup) {
        return adGroupIndex < adGroups.length
                && adGroups[adGroupIndex].count != -1
                && adIndexInAdGroup < adGroups[adGroupIndex].count
                && adGroups[adGroupIndex].states[adIndexInAdGroup] == AdPlaybackState.STATE_ERROR;
    }

    /**
     * Returns an ad playback state with the specified ad count for the given ad group index.
     */
    @CheckResult
    public AdPlaybackState withAdCount(int adGroupIndex, int count) {
        Assertions.checkArgument(count > 0);
        if (adGroups[adGroupIndex].count == count) {
            return this;
        }
        AdGroup[] adGroups = Util.nullSafeArrayCopy(this.adGroups, this.adGroups.length);
        adGroups[adGroupIndex] = this.adGroups[adGroupIndex].withAdCount(count);
        return new AdPlaybackState(adGroupTimesUs, adGroups, adResumePositionUs, contentDurationUs);
    }

    /** Returns an ad playback state with the specified ad durations for each ad group. */
    @CheckResult
    public AdPlaybackState withAdDurationsUs(long[][] adDurationUs) {
        AdGroup[] adGroups = Util.nullSafeArrayCopy(this.adGroups, this.adGroups.length);
        for (int adGroupIndex = 0; adGroupIndex < adGroupCount; adGroupIndex++) {
            adGroups[adGroupIndex] = adGroups[adGroupIndex].withAdDurationsUs(adDurationUs[adGroupIndex]);
        }
        return new AdPlaybackState(adGroupTimesUs, adGroups, adResumePositionUs, contentDurationUs);
    }

    /** Returns an ad playback state with the specified ad uri. */
    @CheckResult
    public AdPlaybackState withAdUri(int adGroupIndex, int adIndexInAdGroup, Uri uri) {
        AdGroup[] adGroups = Util.nullSafeArrayCopy(this.adGroups, this.adGroups.length);
        adGroups[adGroupIndex] = adGroups[adGroupIndex].withAdUri(uri, adIndexInAdGroup);
        return new AdPlaybackState(adGroupTimesUs, adGroups, adResumePositionUs, contentDurationUs);
    }

    /** Returns an ad playback state with the specified ad marked as played. */
    @CheckResult
    public AdPlaybackState withPlayedAd(int adGroupIndex, int adIndexInAdGroup) {
        AdGroup[] adGroups = Util.nullSafeArrayCopy(this.adGroups, this.adGroups.length);
        adGroups[adGroupIndex] = adGroups[adGroupIndex].withAdState(STATE_PLAYED, adIndexInAdGroup);
        return new AdPlaybackState(adGroupTimesUs, adGroups, adResumePositionUs, contentDurationUs);
    }

    /** Returns an ad playback state with the specified ad marked as skipped. */
    @CheckResult
    public AdPlaybackState withSkippedAd(int adGroupIndex, int adIndexInAdGroup) {
        AdGroup[] adGroups = Util.nullSafeArrayCopy(this.adGroups, this.adGroups.length);
        adGroups[adGroupIndex] = adGroups[adGroupIndex].withAdState(STATE_SKIPPED, adIndexInAdGroup);
        return new AdPlaybackState(adGroupTimesUs, adGroups, adResumePositionUs, contentDurationUs);
    }

    /** Returns an ad playback state with all ads in the specified ad group marked as skipped. */
    @CheckResult
    public AdPlaybackState withSkippedAdGroup(int adGroupIndex) {
        AdGroup[] adGroups = Util.nullSafeArrayCopy(this.adGroups, this.adGroups.length);
        adGroups[adGroupIndex] = adGroups[adGroupIndex].withAllAdsSkipped();
        return new AdPlaybackState(adGroupTimesUs, adGroups, adResumePositionUs, contentDurationUs);
    }

    /** Returns an ad playback state with the specified ad marked as having an error. */
    @CheckResult
    public AdPlaybackState withAdError(int adGroupIndex, int adIndexInAdGroup) {
        AdGroup[] adGroups = Util.nullSafeArrayCopy(this.adGroups, this.adGroups.length);
        adGroups[adGroupIndex] = adGroups[adGroupIndex].withAdState(STATE_ERROR, adIndexInAdGroup);
        return new AdPlaybackState(adGroupTimesUs, adGroups, adResumePositionUs, contentDurationUs);
    }

    /** Returns an ad playback state with the specified ad resume position. */
    @CheckResult
    public AdPlaybackState withAdResumePositionUs(long adResumePositionUs) {
        return this.adResumePositionUs == adResumePositionUs ? this
                : new AdPlaybackState(
                adGroupTimesUs, adGroups, adResumePositionUs, contentDurationUs);
    }

    /** Returns an ad playback state with the specified content duration. */
    @CheckResult
    public AdPlaybackState withContentDurationUs(long contentDurationUs) {
        return this.contentDurationUs == contentDurationUs ? this
                : new AdPlaybackState(adGroupTimesUs, adGroups, adResumePositionUs, contentDurationUs);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AdPlaybackState that = (AdPlaybackState) o;
        return adGroupCount == that.adGroupCount
                && adResumePositionUs == that.adResumePositionUs
                && contentDurationUs == that.contentDurationUs
                && Arrays.equals(adGroupTimesUs, that.adGroupTimesUs)
                && Arrays.equals(adGroups, that.adGroups);
    }

    @Override
    public int hashCode() {
        int result = adGroupCount;
        result = 31 * result + (int) adResumePositionUs;
        result = 31 * result + (int) contentDurationUs;
        result = 31 * result + Arrays.hashCode(adGroupTimesUs);
        result = 31 * result + Arrays.hashCode(adGroups);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("AdPlaybackState(adResumePositionUs=").append(adResumePositionUs).append(", adGroups=[");
        for (int i = 0; i < adGroups.length; i++) {
            result.append("adGroup(timeUs=").append(adGroupTimesUs[i]).append("");
            for (int j = 0; j < adGroups[i].states.length; j++) {
                result.append("ad(state=");
                switch (adGroups[i].states[j]) {
                    case STATE_AVAILABLE:
                        result.append('R');
                        break;
                    case STATE_UNAVAILABLE:
                        result.append('_');
                        break;
                    case STATE_ERROR:
                        result.append('!');
                        break;
                    case STATE_SKIPPED:
                        result.append('S');
                        break;
                    case STATE_PLAYED:
                        result.append('P');
                        break;
                    default:
                        result.append('?');
                        break;
                }
                result.append(", durationUs=").append(adGroups[i].durationsUs[j]).append(')');
                if (j < adGroups[i].states.length - 1) {
                    result.append(", ");
                }
            }
            result.append("])");
            if (i < adGroups.length - 1) {
                result.append(", ");
            }
        }
        result.append("])");
        return result.toString();
    }

    private AdPlaybackState(long[] adGroupTimesUs, AdGroup[] adGroups, long adResumePositionUs,
                            long contentDurationUs) {
        this.adGroupCount = adGroups.length;
        this.adGroupTimesUs = adGroupTimesUs;
        this.adGroups = adGroups;
        this.adResumePositionUs = adResumePositionUs;
        this.contentDurationUs = contentDurationUs;
    }

    /**
     * Returns whether {@code positionUs} lies before the given ad group; Long.MIN_VALUE marks a
     * position or group time at the end of the stream.
     * */
    private boolean isPositionBeforeAdGroup(long positionUs, long periodDurationUs, int adGroupIndex) {
        if (positionUs == Long.MIN_VALUE) {
            return false;
        }
        long adGroupTimeUs = adGroupTimesUs[adGroupIndex];
        if (adGroupTimeUs == Long.MIN_VALUE) {
            return periodDurationUs == C.TIME_UNSET || positionUs < periodDurationUs;
        }
        return positionUs < adGroupTimeUs;
    }

}
