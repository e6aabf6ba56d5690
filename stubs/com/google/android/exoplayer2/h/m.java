// Stand-in for the video engine's default data source factory (obfuscated name h.m), which no
// registry serves: local media, with HTTP handed to the given factory.
package com.google.android.exoplayer2.h;

import android.content.Context;

public class m implements f.a_2 {
    public m(Context context, k bandwidthMeter, q.b httpFactory) {
    }
}
