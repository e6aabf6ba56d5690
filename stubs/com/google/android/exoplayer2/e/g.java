// Stand-in for the video engine's extractor media source (obfuscated name e.g), which no registry
// serves: a local or progressive file.
package com.google.android.exoplayer2.e;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.c.c_2;
import com.google.android.exoplayer2.h.f;

public class g extends UriSource {
    public g(Uri uri, f.a_2 dataSourceFactory, c_2 extractorsFactory, Handler handler, LoadErrorListener listener) {
        super(uri, handler, listener);
    }
}
