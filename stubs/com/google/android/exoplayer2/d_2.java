// Stand-in for the video engine's default renderers factory (obfuscated name d_2), which no
// registry serves. It makes no real renderers: it names their types, video 2, audio 1 and text 3.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.c;
import com.google.android.exoplayer2.drm.f;

public class d_2 {
    final Context context;
    final int[] rendererTypes = {2, 1, 3};

    /**
     * This ignores the DRM manager and extension mode, which the library's default renderers
     * factory keeps for building its renderers.
     */
    public d_2(Context context, c<f> drmSessionManager, int extensionRendererMode) {
        this.context = context;
    }
}
