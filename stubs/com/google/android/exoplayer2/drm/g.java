// Stand-in for the video engine's framework DRM (obfuscated name drm.g), which no registry serves:
// android.media.MediaDrm for a scheme that the device supports.
package com.google.android.exoplayer2.drm;

import android.media.MediaDrm;

import java.util.UUID;

public class g {
    private g() {
    }

    public static g a(UUID uuid) throws k {
        boolean supported;
        // This opens no MediaDrm, unlike the library, which constructs one and maps its failures
        // to these reasons.
        try {
            supported = MediaDrm.isCryptoSchemeSupported(uuid);
        } catch (RuntimeException | LinkageError e) {
            throw new k(2);
        }
        if (!supported) {
            throw new k(1);
        }
        return new g();
    }
}
