/*
 * Implements several listener interfaces only to write their callbacks to the debug log under one
 * tag, with failures at error level. onTracksChanged is the only callback that asks trackSelector
 * for anything; every other one logs just its own arguments.
 */
package com.zenlavex.player;

import android.media.MediaFormat;
import android.util.Log;

import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.f_2;
import com.google.android.exoplayer2.e.LoadErrorListener;
import com.google.android.exoplayer2.e.n;
import com.google.android.exoplayer2.g.c;
import com.google.android.exoplayer2.g.h;
import com.google.android.exoplayer2.t;

import java.io.IOException;

/**
 * Logs what the player, its renderers, its media sources and its DRM session manager tell it.
 */
public class PlayerEventListener implements f_2.a_2, com.google.android.exoplayer2.a.d,
        com.google.android.exoplayer2.video.e, com.google.android.exoplayer2.metadata.e.a_2, LoadErrorListener,
        com.google.android.exoplayer2.drm.a_2.EventListener {
    private static final String TAG = "PlayerEventListener";
    private final c trackSelector;

    public PlayerEventListener(c trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onTimelineChanged(t timeline, Object manifest) {
        // Builds one line per call, such as "timeline [windows=2, 0: 5000 ms, 1: 3000 ms]", with
        // one entry per window index.
        StringBuilder sb = new StringBuilder("timeline [windows=" + timeline.windowCount());
        for (int w = 0; w < timeline.windowCount(); w++) {
            sb.append(", ").append(w).append(": ").append(timeline.duration(w)).append(" ms");
        }
        Log.d(TAG, sb.append("]").toString());
    }

    @Override
    public void onTracksChanged(n trackGroups, h trackSelections) {
        com.google.android.exoplayer2.g.e.a_2 mappedTrackInfo = trackSelector.a();
        // When trackSelector.a() returns null, an empty list is logged and the method returns
        // before the loop can use it.
        if (mappedTrackInfo == null) {
            Log.d(TAG, "tracks []");
            return;
        }
        StringBuilder sb = new StringBuilder("tracks [");
        // Adds one entry per index below mappedTrackInfo.a, giving mappedTrackInfo.a(r).b and the
        // MIME type of trackSelections.get(r), or "none" when that is null. An example is "tracks
        // [ renderer 0: 3 tracks, selected video/avc; ]".
        for (int r = 0; r < mappedTrackInfo.a; r++) {
            MediaFormat selected = trackSelections.get(r);
            sb.append(" renderer ").append(r).append(": ").append(mappedTrackInfo.a(r).b).append(" tracks, selected ")
                    .append(selected == null ? "none" : selected.getString(MediaFormat.KEY_MIME)).append(";");
        }
        Log.d(TAG, sb.append(" ]").toString());
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // stateName turns the numeric state into a word for the log.
        Log.d(TAG, "state [" + playWhenReady + ", " + stateName(playbackState) + "]");
    }

    @Override
    public void onPlaybackParametersChanged(com.google.android.exoplayer2.n playbackParameters) {
        Log.d(TAG, "playbackParameters changed");
    }

    @Override
    public void onPositionDiscontinuity() {
        Log.d(TAG, "positionDiscontinuity");
    }

    @Override
    public void onPlayerError(e_2 e) {
        Log.e(TAG, "playerFailed", e);
    }

    @Override
    public void onLoadError(IOException error) {
        Log.e(TAG, "loadError", error);
    }

    /**
     * Maps 1 to 4 onto IDLE, BUFFERING, READY and ENDED in that order; any other value logs as "?"
     * and does not throw.
     */
    private static String stateName(int state) {
        switch (state) {
            case 1:
                return "IDLE";
            case 2:
                return "BUFFERING";
            case 3:
                return "READY";
            case 4:
                return "ENDED";
            default:
                return "?";
        }
    }
}
