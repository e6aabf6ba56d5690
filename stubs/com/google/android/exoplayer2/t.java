// Stand-in for the video engine's timeline (obfuscated name t), which no registry serves: the
// durations of the prepared windows.
package com.google.android.exoplayer2;

public class t {
    private final long[] durations;

    public t(long[] durations) {
        this.durations = durations;
    }

    public int windowCount() {
        return durations.length;
    }

    /** The window's duration in milliseconds, or s.TIME_UNSET where it is unknown. */
    public long duration(int window) {
        return durations[window];
    }
}
