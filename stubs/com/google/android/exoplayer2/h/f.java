// Stand-in for the video engine's data source (obfuscated name h.f), which no registry serves.
package com.google.android.exoplayer2.h;

public interface f {
    /** Makes data sources; the stand-in's media sources read their media through the player's context. */
    interface a_2 {
    }
}
