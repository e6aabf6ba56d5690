// Part of the stand-in for the video engine (see e.i): one item, read from its uri by the player.
package com.google.android.exoplayer2.e;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;
import java.util.List;

public abstract class UriSource implements i {
    private final Uri uri;
    private final Handler handler;
    private final LoadErrorListener listener;

    protected UriSource(Uri uri, Handler handler, LoadErrorListener listener) {
        this.uri = uri;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void addWindows(List<i> windows) {
        windows.add(this);
    }

    @Override
    public Uri uri() {
        return uri;
    }

    @Override
    public void loadError(final IOException error) {
        if (handler != null && listener != null) {
            handler.post(() -> listener.onLoadError(error));
        }
    }
}
