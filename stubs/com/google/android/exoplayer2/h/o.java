// Stand-in for the video engine's default HTTP data source factory (obfuscated name h.o), which no
// registry serves. The stand-in makes no HTTP requests.
package com.google.android.exoplayer2.h;

public class o implements q.b {
    public o(String userAgent, k bandwidthMeter) {
    }
}
