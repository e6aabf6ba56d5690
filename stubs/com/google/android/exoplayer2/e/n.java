// Stand-in for the video engine's track group array (obfuscated name e.n), which no registry
// serves: the tracks of one renderer, each track its own group.
package com.google.android.exoplayer2.e;

import android.media.MediaFormat;

import java.util.List;

public class n {
    /** The number of groups. */
    public final int b;
    private final List<MediaFormat> formats;

    public n(List<MediaFormat> formats) {
        this.formats = formats;
        this.b = formats.size();
    }

    public MediaFormat format(int index) {
        return formats.get(index);
    }
}
