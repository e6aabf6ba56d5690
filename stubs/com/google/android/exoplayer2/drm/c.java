// Stand-in for the video engine's DRM session manager (obfuscated name drm.c), which no registry
// serves.
package com.google.android.exoplayer2.drm;

public interface c<T extends f> {
}
