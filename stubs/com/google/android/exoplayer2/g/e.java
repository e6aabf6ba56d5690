// Stand-in for the video engine's mapping track selector (obfuscated name g.e), which no registry
// serves. It keeps the tracks mapped to each renderer, the disabled renderers and the overrides,
// and selects a track for each renderer from them.
package com.google.android.exoplayer2.g;

import android.media.MediaFormat;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.google.android.exoplayer2.e.n;

public abstract class e {
    /** The tracks mapped to each renderer. */
    public static class a_2 {
        /** The number of renderers. */
        public final int a;
        private final int[] rendererTypes;
        private final n[] groups;

        public a_2(int[] rendererTypes, n[] groups) {
            this.a = rendererTypes.length;
            this.rendererTypes = rendererTypes;
            this.groups = groups;
        }

        /** The tracks of a renderer. */
        public n a(int renderer) {
            return groups[renderer];
        }

        /** The support of the renderers of a type: 0 no tracks, 3 playable. The stand-in plays every track it maps. */
        public int c(int rendererType) {
            for (int i = 0; i < a; i++) {
                if (rendererTypes[i] == rendererType && groups[i].b > 0) {
                    return 3;
                }
            }
            return 0;
        }
    }

    private a_2 mappedTrackInfo;
    private final SparseBooleanArray disabled = new SparseBooleanArray();
    private final SparseArray<Integer> overrides = new SparseArray<>();
    private Runnable invalidationListener;

    /** The tracks of the prepared window, or null before one is prepared. */
    public a_2 a() {
        return mappedTrackInfo;
    }

    /**
     * This invalidates even when the flag is unchanged, whereas the library returns early in that
     * case.
     */
    public void setRendererDisabled(int renderer, boolean disable) {
        disabled.put(renderer, disable);
        invalidate();
    }

    public boolean getRendererDisabled(int renderer) {
        return disabled.get(renderer);
    }

    /** Plays the given group of the renderer's tracks instead of the default. */
    public void setSelectionOverride(int renderer, int group) {
        overrides.put(renderer, group);
        invalidate();
    }

    /** The overriding group of a renderer, or null. */
    public Integer getSelectionOverride(int renderer) {
        return overrides.get(renderer);
    }

    /**
     * This invalidates even when there is no override to clear, whereas the library then returns
     * without invalidating.
     */
    public void clearSelectionOverrides(int renderer) {
        overrides.remove(renderer);
        invalidate();
    }

    /** Maps the window's tracks to the renderers and selects one for each: none when disabled, the override, else the first. */
    public h selectTracks(a_2 info) {
        mappedTrackInfo = info;
        MediaFormat[] selections = new MediaFormat[info.a];
        for (int i = 0; i < info.a; i++) {
            Integer override = overrides.get(i);
            int group = override != null && override < info.a(i).b ? override : 0;
            if (!disabled.get(i) && info.a(i).b > 0) {
                selections[i] = info.a(i).format(group);
            }
        }
        return new h(selections);
    }

    public void setInvalidationListener(Runnable listener) {
        invalidationListener = listener;
    }

    private void invalidate() {
        if (invalidationListener != null) {
            invalidationListener.run();
        }
    }
}
