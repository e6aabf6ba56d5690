// Stand-in for the video engine's DASH chunk source (obfuscated name e.b.f), which no registry serves.
package com.google.android.exoplayer2.e.b;

public class f {
    /** Makes chunk sources that read through the given data source factory. */
    public static class a_2 {
        public a_2(com.google.android.exoplayer2.h.f.a_2 dataSourceFactory) {
        }
    }
}
