// Stand-in for the video engine's player factory (obfuscated name g_2), which no registry serves.
package com.google.android.exoplayer2;

public final class g_2 {
    public static s a(d_2 renderersFactory, com.google.android.exoplayer2.g.c trackSelector) {
        return new s(renderersFactory, trackSelector);
    }
}
