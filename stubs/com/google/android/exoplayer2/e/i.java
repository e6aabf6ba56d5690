// Stand-in for the video engine's media source (obfuscated name e.i), which no registry serves.
package com.google.android.exoplayer2.e;

import android.net.Uri;

import java.io.IOException;
import java.util.List;

public interface i {
    /** Adds this source's windows to the list: itself for a single item, each child's for a concatenation. */
    void addWindows(List<i> windows);

    /** The media of a single item. */
    Uri uri();

    /** Tells the source's listener, on its handler, that its media could not be read. */
    void loadError(IOException error);
}
