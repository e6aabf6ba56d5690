// Stand-in for the video engine's concatenating media source (obfuscated name e.d_2), which no
// registry serves: its children, in order, one window each.
package com.google.android.exoplayer2.e;

import android.net.Uri;

import java.io.IOException;
import java.util.List;

public class d_2 implements i {
    private final i[] sources;

    public d_2(i... sources) {
        this.sources = sources;
    }

    @Override
    public void addWindows(List<i> windows) {
        for (i source : sources) {
            source.addWindows(windows);
        }
    }

    @Override
    public Uri uri() {
        return null;
    }

    @Override
    public void loadError(IOException error) {
    }
}
