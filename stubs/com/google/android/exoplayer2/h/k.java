// Stand-in for the video engine's bandwidth meter (obfuscated name h.k), which no registry serves.
// The stand-in loads nothing over a network, so there is nothing to measure.
package com.google.android.exoplayer2.h;

public class k {
}
