// Stand-in for the video engine's default HTTP data source factory (obfuscated name h.o), which no
// registry serves. It keeps the user agent that its requests would send.
package com.google.android.exoplayer2.h;

public class o implements q.b {
    private final String userAgent;

    public o(String userAgent, k bandwidthMeter) {
        this.userAgent = userAgent;
    }
}
