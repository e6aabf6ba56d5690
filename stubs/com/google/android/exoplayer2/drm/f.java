// Stand-in for the video engine's media crypto (obfuscated name drm.f), which no registry serves.
package com.google.android.exoplayer2.drm;

public interface f {
}
