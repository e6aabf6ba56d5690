// Part of the stand-in for the video engine (see e.i): the listener that its media sources take.
package com.google.android.exoplayer2.e;

import java.io.IOException;

public interface LoadErrorListener {
    void onLoadError(IOException error);
}
