/*
 * Does process-wide setup when the app starts and holds static fields shared between screens, such
 * as the hidden-video selection list and the refresh flag that HiddenVideoActivity sets after
 * unhiding.
 */
package com.zenlavex;

import a.a.a.a.c;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.android.exoplayer2.h.k;
import com.google.android.exoplayer2.h.m;
import com.google.android.exoplayer2.h.o;
import com.google.android.exoplayer2.h.q;
import com.google.android.exoplayer2.i.t;
import com.zenlavex.Utils.FontUtils;
import com.zenlavex.Utils.InterstitialAdManager;
import com.zenlavex.model.VideoItem;

import java.util.ArrayList;

public class MyApplication extends Application {
    protected String userAgent;
    public static ArrayList<VideoItem> hiddenVideos = new ArrayList<>();
    public static boolean hasStarted = false;
    public static boolean shouldRefresh = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate runs, so classes in secondary dex files
        // can be loaded from then on.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        c.a(this, new com.crashlytics.android.a_2());

        userAgent = t.a(this, "Video Player");
        FontUtils.overrideFont(getApplicationContext(), "SERIF", "SourceSansPro-Semibold.otf");
        InterstitialAdManager.getInstance().loadAd(this);
    }

    /**
     * Wraps the factory from buildHttpDataSourceFactory with the same bandwidthMeter. That factory
     * uses userAgent, which is set in onCreate, so both builders expect onCreate to have run.
     */
    public com.google.android.exoplayer2.h.f.a_2 buildDataSourceFactory(k bandwidthMeter) {
        return new m(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    public q.b buildHttpDataSourceFactory(k bandwidthMeter) {
        return new o(userAgent, bandwidthMeter);
    }

}
