// Stand-in for the video engine's decoder initialization exception (obfuscated name d.b.a_2), which
// no registry serves.
package com.google.android.exoplayer2.d.b;

public class a_2 extends Exception {
    /** The mime type that needed a decoder. */
    public final String a;
    /** Whether a secure decoder was needed. */
    public final boolean b;
    /** The decoder that failed to start, or null when none was found. */
    public final String c;

    public a_2(String mimeType, boolean secureDecoderRequired, String decoderName, Throwable cause) {
        super(cause);
        this.a = mimeType;
        this.b = secureDecoderRequired;
        this.c = decoderName;
    }
}
