/*
 * Robolectric tests of ad display. Two of them start HiddenVideoActivity, with or without a fake
 * native ad passed to AdLoader.deliverForTest, and check its ad_container. The third runs
 * AdBannerLoader.loadNativeBanner on a plain activity and checks what it leaves in the layout. The
 * ad helper builds the fake, so each test can vary the one value it takes.
 */
package com.zenlavex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zenlavex.Activity.HiddenVideoActivity;
import com.zenlavex.Utils.AdBannerLoader;
import com.xian.music.mp3player.musicplayer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AdsTest extends AppTestBase {

    /**
     * Every method returns a constant except i(), which returns price, and j(), which returns a
     * new VideoController on each call.
     */
    private static UnifiedNativeAd ad(final String price) {
        return new UnifiedNativeAd() {
            public String a() { return "Headline"; }
            public List<NativeAd.Image> b() { return List.of(); }
            public String c() { return "Body"; }
            public NativeAd.Image d() { return null; }
            public String e() { return "Install"; }
            public Double g() { return 4.5; }
            public String h() { return "Store"; }
            public String i() { return price; }
            public VideoController j() { return new VideoController(false); }
        };
    }

    @Test
    public void aNativeAdFillsItsLayoutAndAMissingPriceCollapses() {
        // The fake is delivered before the activity starts, and the assertions expect the activity
        // to show it in ad_container as soon as it is created.
        AdLoader.deliverForTest(ad(null));
        HiddenVideoActivity activity = start(HiddenVideoActivity.class, new Intent());
        FrameLayout container = activity.findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        UnifiedNativeAdView adView = (UnifiedNativeAdView) container.getChildAt(0);
        assertEquals("Headline", ((TextView) adView.getHeadlineView()).getText().toString());
        assertEquals("Body", ((TextView) adView.getBodyView()).getText().toString());
        assertEquals("Install", ((TextView) adView.getCallToActionView()).getText().toString());
        // The fake from ad(null) returns null from i(). The assertions expect that to hide the
        // price view while the store view stays visible.
        assertEquals(View.GONE, adView.getPriceView().getVisibility());
        assertEquals(View.VISIBLE, adView.getStoreView().getVisibility());

        // A second activity is started with a fake whose i() returns "$1", to check that a value
        // that is present reaches the price view.
        AdLoader.deliverForTest(ad("$1"));
        activity = start(HiddenVideoActivity.class, new Intent());
        adView = (UnifiedNativeAdView) ((FrameLayout) activity.findViewById(R.id.ad_container)).getChildAt(0);
        assertEquals("$1", ((TextView) adView.getPriceView()).getText().toString());
    }

    @Test
    public void withNoAdTheContainerCollapses() {
        HiddenVideoActivity activity = start(HiddenVideoActivity.class, new Intent());
        FrameLayout container = activity.findViewById(R.id.ad_container);
        // Without a delivered ad, the container is expected to be both hidden and empty.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void theBannerFallsBackToTheStandardBannerWhenTheNativeOneFails() {
        // A plain Robolectric Activity serves as the context, so this test needs none of the app's
        // own screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(activity);
        AdBannerLoader.loadNativeBanner(activity, layout);
        // Running the main looper through two seconds of fake time lets the loader's posted work
        // run. Within that time the test expects a standard AdView to have taken the native
        // banner's place.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof AdView);
        assertEquals("hidden until a banner loads", View.GONE, layout.getChildAt(0).getVisibility());
    }
}
