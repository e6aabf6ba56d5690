// Stand-in for the video engine's playback parameters (obfuscated name n), which no registry serves.
// The stand-in always plays at normal speed, so it never changes them.
package com.google.android.exoplayer2;

public class n {
}
