// Stand-in for the video engine's HLS media source (obfuscated name e.c.h), which no registry serves.
package com.google.android.exoplayer2.e.c;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.e.LoadErrorListener;
import com.google.android.exoplayer2.e.UriSource;
import com.google.android.exoplayer2.h.f;

public class h extends UriSource {
    public h(Uri uri, f.a_2 dataSourceFactory, Handler handler, LoadErrorListener listener) {
        super(uri, handler, listener);
    }
}
