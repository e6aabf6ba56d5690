// Stand-in for the video engine's behind-live-window exception (obfuscated name e.b_2), which no
// registry serves.
package com.google.android.exoplayer2.e;

import java.io.IOException;

public class b_2 extends IOException {
}
