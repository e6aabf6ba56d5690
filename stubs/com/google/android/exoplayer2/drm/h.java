// Stand-in for the video engine's HTTP DRM callback (obfuscated name drm.h), which no registry
// serves. The stand-in opens no DRM session, so it sends no key requests.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.h.q;

/**
 * Here the constructor and a() keep nothing, while the library's HTTP DRM callback stores them for
 * its key requests.
 */
public class h {
    public h(String licenseUrl, q.b dataSourceFactory) {
    }

    /** Sets a property of the key requests. */
    public void a(String name, String value) {
    }
}
