// Stand-in for the video engine's playback exception (obfuscated name e_2), which no registry serves.
package com.google.android.exoplayer2;

import java.io.IOException;

public class e_2 extends Exception {
    /** The type: 0 source, 1 renderer. */
    public final int a;

    public e_2(int type, Exception cause) {
        super(cause);
        this.a = type;
    }

    /** The source error of a type 0 exception. */
    public IOException a() {
        // There is no check that the type is 0, unlike the library, which asserts it first.
        return (IOException) getCause();
    }

    /** The renderer error of a type 1 exception. */
    public Exception b() {
        return (Exception) getCause();
    }
}
