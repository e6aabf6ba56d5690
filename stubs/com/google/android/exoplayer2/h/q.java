// Stand-in for the video engine's HTTP data source (obfuscated name h.q), which no registry serves.
package com.google.android.exoplayer2.h;

public interface q {
    /** Makes HTTP data sources. */
    interface b extends f.a_2 {
    }
}
