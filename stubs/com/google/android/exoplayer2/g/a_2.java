// Stand-in for the video engine's adaptive track selection (obfuscated name g.a_2), which no
// registry serves.
package com.google.android.exoplayer2.g;

import com.google.android.exoplayer2.h.k;

public class a_2 {
    /** Makes adaptive selections, measured by the given bandwidth meter. */
    public static class a_3 {
        public a_3(k bandwidthMeter) {
        }
    }
}
