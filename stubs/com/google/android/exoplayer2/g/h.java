// Stand-in for the video engine's track selection array (obfuscated name g.h), which no registry
// serves: per renderer, the track it plays, or null.
package com.google.android.exoplayer2.g;

import android.media.MediaFormat;

public class h {
    public final int length;
    private final MediaFormat[] selections;

    public h(MediaFormat[] selections) {
        this.selections = selections;
        this.length = selections.length;
    }

    /**
     * This returns the selected format, where the library's array returns a track selection
     * object.
     */
    public MediaFormat get(int renderer) {
        return selections[renderer];
    }
}
