// Stand-in for the video engine's player interface (obfuscated name f_2), which no registry serves.
package com.google.android.exoplayer2;

public interface f_2 {
    /** Player events. */
    interface a_2 {
        void onTimelineChanged(t timeline, Object manifest);

        void onTracksChanged(com.google.android.exoplayer2.e.n trackGroups, com.google.android.exoplayer2.g.h trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlaybackParametersChanged(n playbackParameters);

        void onPositionDiscontinuity();

        void onPlayerError(e_2 error);
    }
}
