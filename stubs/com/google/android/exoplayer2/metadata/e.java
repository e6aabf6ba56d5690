// Stand-in for the video engine's metadata renderer (obfuscated name metadata.e), which no registry
// serves. The stand-in decodes no metadata, so its output gets no events.
package com.google.android.exoplayer2.metadata;

public class e {
    public interface a_2 {
    }
}
