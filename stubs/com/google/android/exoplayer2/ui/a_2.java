// Stand-in for the video engine's playback control view (obfuscated name ui.a_2), which no registry
// serves.
package com.google.android.exoplayer2.ui;

public class a_2 {
    /** Told when the controller shows or hides. */
    public interface c {
        void a(int visibility);
    }
}
