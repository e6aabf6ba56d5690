// Stand-in for the video engine's audio renderer listener (obfuscated name a.d), which no registry
// serves. The stand-in decodes no audio, so it has no audio events to tell.
package com.google.android.exoplayer2.a;

public interface d {
}
