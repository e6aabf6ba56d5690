/*
 * Fills a RelativeLayout container with an ad. loadNativeBanner clears the container and requests
 * a native banner. Its listener either passes the loaded ad to populateNativeBanner, which
 * inflates native_banner_ad_layout, binds text and click targets and restyles the container, or
 * hands off to loadStandardBanner. Exceptions in either native method also hand off to
 * loadStandardBanner. The static methods share no fields, and the container is the only state they
 * change.
 */
package com.zenlavex.Utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.xian.music.mp3player.musicplayer.R;

import java.util.ArrayList;
import java.util.List;

public class AdBannerLoader {

    /*
    * Loads a Facebook native banner into the layout. Whenever the native ad fails,
    * a standard AdMob banner is shown instead.
    * */

    public static void loadNativeBanner(final Context context, final RelativeLayout layout) {

        // Clears anything left from an earlier call, such as a standard banner, so ads do not
        // stack. Native views are added only later, once the ad has loaded.
        layout.removeAllViews();

        // Any exception while creating or starting the request takes the same fallback as a load
        // error.
        try {

            final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, "");

            nativeBannerAd.setAdListener(new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    loadStandardBanner(context,layout);

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // Binds only when the callback is for the ad object this call created.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }

                    populateNativeBanner(nativeBannerAd, context,layout);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });

            nativeBannerAd.loadAd();

        } catch (Exception e) {
            loadStandardBanner(context,layout);
        }
    }

    /**
     * Expects an ad that has finished loading. It appends to the container without clearing it, so
     * calling it twice for one container stacks two native views.
     */
    public static void populateNativeBanner(NativeBannerAd nativeBannerAd, Context context, RelativeLayout layout) {

        try {
            // Unregister last ad
            nativeBannerAd.unregisterView();

            // Add the Ad view into the ad container.
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflate the Ad view.
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, layout, false);
            layout.addView(adView);

            // Add the AdChoices icon
            RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
            adChoicesContainer.addView(adChoicesView, 0);

            // Create native UI using the ad metadata.
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
            // INVISIBLE, not GONE, keeps the button's space, so the row keeps its shape when there
            // is no call to action.
            nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
            sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            // Only the title and the button respond to clicks; the social-context and sponsored
            // labels do not.
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the Title and CTA button to listen for clicks.
            nativeBannerAd.registerViewForInteraction(
                    adView,
                    nativeAdIconView,
                    clickableViews);

            // Once bound, the container gets full width, wrap-content height, 10 px vertical
            // padding and margins and a gray background. These are raw pixels, so at density 3 the
            // gap is about 3 dp.
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout.setPadding(0,10,0,10);

            rp.setMargins(0, 10, 0, 10);
            layout.setLayoutParams(rp);
            layout.setBackgroundColor(Color.GRAY);

        } catch (Exception e) {
            // If binding fails partway, the half-built native view goes away because
            // loadStandardBanner clears the container first.
            loadStandardBanner(context,layout);
        }
    }

    /**
     * Also callable on its own. It removes any native view, then adds an AdView whose unit ID is
     * the banner string resource.
     */
    public static void loadStandardBanner(final Context context, final RelativeLayout nativeBannerLayout) {
        try {
            nativeBannerLayout.removeAllViews();
            final AdView adView = new AdView(context);

            adView.setAdSize(AdSize.g);

            adView.setAdUnitId(context.getResources().getString(R.string.banner));
            nativeBannerLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .b("")
                    .a();
            adView.loadAd(adRequest);

            // Hidden until the banner has loaded
            adView.setVisibility(View.GONE);
            // The a() override makes the banner visible, while onAdFailedToLoad only calls the
            // superclass, so a banner that fails stays GONE.
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void a() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }catch (Exception e){
            // Exceptions are only printed and there is no further fallback, so the container can
            // stay empty.
            e.printStackTrace();
        }
    }
}
