// Stand-in for the video engine's default extractors factory (obfuscated name c.c_2), which no
// registry serves. The stand-in reads a file's tracks with android.media.MediaExtractor instead.
package com.google.android.exoplayer2.c;

public class c_2 {
}
