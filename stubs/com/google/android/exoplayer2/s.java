// Stand-in for the video engine's player (obfuscated name s), which no registry serves. It is a
// renderer stand-in: it decodes and draws nothing. It keeps the prepared windows (one per item),
// each window's duration (read with MediaMetadataRetriever) and tracks (read with MediaExtractor),
// the current window and position, play or pause, and its listeners, and tells them what changes.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.e.i;
import com.google.android.exoplayer2.e.n;
import com.google.android.exoplayer2.g.c;
import com.google.android.exoplayer2.g.h;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class s {
    /** A time that is not known. */
    public static final long TIME_UNSET = -9223372036854775807L;
    private static final int STATE_IDLE = 1;
    private static final int STATE_READY = 3;
    private static final int STATE_ENDED = 4;

    private final Context context;
    private final int[] rendererTypes;
    private final c trackSelector;
    private final List<f_2.a_2> listeners = new ArrayList<>();
    /**
     * Posts only to the main looper, while ExoPlayer calls its listeners back on the looper of the
     * thread that built it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable windowEnd = this::onWindowEnd;

    private final List<i> windows = new ArrayList<>();
    private long[] durations = new long[0];
    private final List<n[]> tracks = new ArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int window;
    private long position;
    private long playingSince;

    s(d_2 renderersFactory, c trackSelector) {
        this.context = renderersFactory.context;
        this.rendererTypes = renderersFactory.rendererTypes;
        this.trackSelector = trackSelector;
        trackSelector.setInvalidationListener(this::tellTracks);
    }

    public void a(f_2.a_2 listener) {
        listeners.add(listener);
    }

    /** The stand-in renders no audio, so the listener gets no audio events. */
    public void a(com.google.android.exoplayer2.a.d listener) {
    }

    /** The stand-in renders no video, so the listener gets no video events. */
    public void a(com.google.android.exoplayer2.video.e listener) {
    }

    /** The stand-in reads no metadata, so the output gets none. */
    public void a(com.google.android.exoplayer2.metadata.e.a_2 output) {
    }

    /** Plays or pauses. */
    public void a(boolean playWhenReady) {
        position = k();
        this.playWhenReady = playWhenReady;
        tellState();
    }

    public boolean b() {
        return playWhenReady;
    }

    /** Prepares the source: one window per item, from the first window's start. */
    public void a(i mediaSource, boolean resetPosition, boolean resetState) {
        windows.clear();
        tracks.clear();
        mediaSource.addWindows(windows);
        durations = new long[windows.size()];
        for (int w = 0; w < windows.size(); w++) {
            durations[w] = readDuration(windows.get(w));
            tracks.add(readTracks(windows.get(w)));
        }
        window = 0;
        position = 0;
        // Ready at once: ExoPlayer first passes through its buffering state, 2, which this player
        // never reports.
        state = STATE_READY;
        // Listeners get the timeline inside this call, while ExoPlayer tells them later, once its
        // source has prepared on its own thread.
        for (f_2.a_2 l : new ArrayList<>(listeners)) {
            l.onTimelineChanged(new t(durations.clone()), null);
        }
        tellTracks();
        a(playWhenReady);
    }

    /** Seeks to a position of a window; TIME_UNSET is the window's start. */
    public void a(int windowIndex, long positionMs) {
        boolean newWindow = windowIndex != window;
        window = windowIndex;
        position = positionMs == TIME_UNSET ? 0 : Math.max(0, positionMs);
        if (j() != TIME_UNSET) {
            position = Math.min(position, j());
        }
        if (state == STATE_ENDED) {
            state = STATE_READY;
        }
        schedule();
        for (f_2.a_2 l : new ArrayList<>(listeners)) {
            l.onPositionDiscontinuity();
        }
        if (newWindow) {
            tellTracks();
        }
    }

    /** Seeks in the current window. */
    public void a(long positionMs) {
        a(window, positionMs);
    }

    /** The current window. */
    public int i() {
        return window;
    }

    /** The duration of the current window, or TIME_UNSET. */
    public long j() {
        return window < durations.length ? durations[window] : TIME_UNSET;
    }

    /** The position in the current window, which moves on while playing. */
    public long k() {
        long now = position;
        if (isPlaying()) {
            // Counts wall-clock time, whereas ExoPlayer's position follows the media it has
            // actually rendered and stalls while buffering.
            now += SystemClock.elapsedRealtime() - playingSince;
        }
        return j() == TIME_UNSET ? now : Math.min(now, j());
    }

    /** Whether the current window can be sought: its duration is known. */
    public boolean n() {
        return j() != TIME_UNSET;
    }

    /** The type of a renderer: 1 audio, 2 video, 3 text. */
    public int a(int renderer) {
        return rendererTypes[renderer];
    }

    /** Stops: the player goes idle, and keeps its window and position. */
    public void d() {
        position = k();
        state = STATE_IDLE;
        tellState();
    }

    /** Releases the player: it goes idle and tells no one any more. */
    public void e() {
        // A released ExoPlayer must not be used again; this one still accepts calls and only tells
        // no one.
        d();
        listeners.clear();
        trackSelector.setInvalidationListener(null);
    }

    private boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    /** Keeps the clock of the current window: it ends after the rest of its duration while playing. */
    private void schedule() {
        handler.removeCallbacks(windowEnd);
        playingSince = SystemClock.elapsedRealtime();
        if (isPlaying() && j() != TIME_UNSET) {
            handler.postDelayed(windowEnd, j() - position);
        }
    }

    private void onWindowEnd() {
        if (window + 1 < windows.size()) {
            a(window + 1, 0);
        } else {
            position = j();
            state = STATE_ENDED;
            tellState();
        }
    }

    /** Restarts the window's clock for the new play or pause and state, and tells the listeners. */
    private void tellState() {
        schedule();
        for (f_2.a_2 l : new ArrayList<>(listeners)) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /** Selects the current window's tracks and tells the listeners. */
    private void tellTracks() {
        if (window >= tracks.size()) {
            return;
        }
        n[] groups = tracks.get(window);
        h selections = trackSelector.selectTracks(new com.google.android.exoplayer2.g.e.a_2(rendererTypes, groups));
        List<MediaFormat> all = new ArrayList<>();
        for (n group : groups) {
            for (int g = 0; g < group.b; g++) {
                all.add(group.format(g));
            }
        }
        n trackGroups = new n(all);
        for (f_2.a_2 l : new ArrayList<>(listeners)) {
            l.onTracksChanged(trackGroups, selections);
        }
    }

    private long readDuration(i source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, source.uri());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? TIME_UNSET : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return TIME_UNSET;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /** The item's tracks, by renderer: the renderer of a track is the one of its mime type's kind. */
    private n[] readTracks(i source) {
        List<List<MediaFormat>> byRenderer = new ArrayList<>();
        for (int r = 0; r < rendererTypes.length; r++) {
            byRenderer.add(new ArrayList<>());
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(context, source.uri(), null);
            for (int t = 0; t < extractor.getTrackCount(); t++) {
                MediaFormat format = extractor.getTrackFormat(t);
                int type = trackType(format.getString(MediaFormat.KEY_MIME));
                for (int r = 0; r < rendererTypes.length; r++) {
                    if (rendererTypes[r] == type) {
                        byRenderer.get(r).add(format);
                    }
                }
            }
        } catch (IOException e) {
            source.loadError(e);
        } finally {
            extractor.release();
        }
        n[] groups = new n[rendererTypes.length];
        for (int r = 0; r < groups.length; r++) {
            groups[r] = new n(byRenderer.get(r));
        }
        return groups;
    }

    private static int trackType(String mime) {
        if (mime == null) {
            return 0;
        } else if (mime.startsWith("audio/")) {
            return 1;
        } else if (mime.startsWith("video/")) {
            return 2;
        } else if (mime.startsWith("text/") || mime.startsWith("application/x-subrip")
                || mime.equals("application/ttml+xml") || mime.equals("application/x-quicktime-tx3g")) {
            return 3;
        }
        // Other kinds give 0, which is ExoPlayer's default track type; its type for unknown tracks
        // is -1.
        return 0;
    }
}
