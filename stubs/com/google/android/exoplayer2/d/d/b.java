// Stand-in for the video engine's decoder query exception (obfuscated name d.d.b), which no registry
// serves.
package com.google.android.exoplayer2.d.d;

public class b extends Exception {
}
