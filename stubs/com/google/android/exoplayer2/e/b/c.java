// Stand-in for the video engine's DASH media source (obfuscated name e.b.c), which no registry serves.
package com.google.android.exoplayer2.e.b;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.e.LoadErrorListener;
import com.google.android.exoplayer2.e.UriSource;

public class c extends UriSource {
    public c(Uri uri, com.google.android.exoplayer2.h.f.a_2 manifestDataSourceFactory, f.a_2 chunkSourceFactory,
             Handler handler, LoadErrorListener listener) {
        super(uri, handler, listener);
    }
}
