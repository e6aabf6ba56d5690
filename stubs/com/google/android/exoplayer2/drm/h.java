// Stand-in for the video engine's HTTP DRM callback (obfuscated name drm.h), which no registry
// serves. It keeps the licence server's url and the key request's properties.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.h.q;

import java.util.HashMap;
import java.util.Map;

public class h {
    private final String licenseUrl;
    private final Map<String, String> keyRequestProperties = new HashMap<>();

    public h(String licenseUrl, q.b dataSourceFactory) {
        this.licenseUrl = licenseUrl;
    }

    /** Sets a property of the key requests. */
    public void a(String name, String value) {
        keyRequestProperties.put(name, value);
    }
}
