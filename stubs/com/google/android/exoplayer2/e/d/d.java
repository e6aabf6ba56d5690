// Stand-in for the video engine's SmoothStreaming media source (obfuscated name e.d.d), which no
// registry serves.
package com.google.android.exoplayer2.e.d;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.e.LoadErrorListener;
import com.google.android.exoplayer2.e.UriSource;
import com.google.android.exoplayer2.h.f;

public class d extends UriSource {
    public d(Uri uri, f.a_2 manifestDataSourceFactory, a_2.a_3 chunkSourceFactory, Handler handler,
             LoadErrorListener listener) {
        super(uri, handler, listener);
    }
}
