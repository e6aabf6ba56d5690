// Stand-in for the video engine's default track selector (obfuscated name g.c), which no registry
// serves.
package com.google.android.exoplayer2.g;

public class c extends e {
    public c(com.google.android.exoplayer2.g.a_2.a_3 trackSelectionFactory) {
    }
}
