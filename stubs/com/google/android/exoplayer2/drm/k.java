// Stand-in for the video engine's unsupported-DRM exception (obfuscated name drm.k), which no
// registry serves.
package com.google.android.exoplayer2.drm;

public class k extends Exception {
    /** The reason: 1 the scheme is unsupported, 2 the DRM could not be started. */
    public final int a;

    public k(int reason) {
        this.a = reason;
    }
}
