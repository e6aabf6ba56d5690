// Stand-in for the video engine's default DRM session manager (obfuscated name drm.a_2), which no
// registry serves. The stand-in decodes nothing, so it opens no DRM session and has no events.
package com.google.android.exoplayer2.drm;

import android.os.Handler;

import java.util.HashMap;
import java.util.UUID;

public class a_2<T extends f> implements c<T> {
    /** DRM session events. */
    public interface EventListener {
    }

    public a_2(UUID uuid, g mediaDrm, h callback, HashMap<String, String> optionalKeyRequestParameters,
               Handler eventHandler, EventListener eventListener) {
    }
}
