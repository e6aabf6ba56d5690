// Stand-in for the video engine's SmoothStreaming chunk source (obfuscated name e.d.a_2), which no
// registry serves.
package com.google.android.exoplayer2.e.d;

import com.google.android.exoplayer2.h.f;

public class a_2 {
    /** Makes chunk sources that read through the given data source factory. */
    public static class a_3 {
        public a_3(f.a_2 dataSourceFactory) {
        }
    }
}
