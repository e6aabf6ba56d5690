// Stand-in for the video engine's video renderer listener (obfuscated name video.e), which no
// registry serves. The stand-in decodes no video, so it has no video events to tell.
package com.google.android.exoplayer2.video;

public interface e {
}
