/*
 * Loads a native ad into a caller's FrameLayout, inflating a caller-chosen layout and binding the
 * ad's assets to its views. getInstance hands out one shared loader that keeps the Context from
 * its first call. loadAd hides the container, builds an AdLoader from the ad unit ID in
 * R.string.native_id and sends a request. The loaded callback replaces the container's content
 * with the inflated ad view and shows it, while the listener hides the container on failure and
 * shows it in its a() override. The layout must have a UnifiedNativeAdView root holding the
 * appinstall_* views, since binding casts and dereferences them.
 */
package com.zenlavex.ads;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.xian.music.mp3player.musicplayer.R;

import java.util.List;

public class NativeAdLoader {
    private Context context;
    /**
     * Created lazily by getInstance and never reset, so it keeps whichever Context was passed
     * first.
     */
    private static NativeAdLoader instance;

    /**
     * The context argument matters only when no instance exists yet; later calls ignore it and
     * return the stored loader.
     */
    public static NativeAdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAdLoader(context);
        }

        return instance;
    }

    private NativeAdLoader(Context context) {
        this.context = context;
    }

    public void loadAd(final FrameLayout adContainer, final int layoutId) {
        // INVISIBLE keeps the container's space but shows nothing while the request is pending.
        adContainer.setVisibility(View.INVISIBLE);
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // Inflated with a null parent so the view can be added to adContainer next; as a
                // result, inflation does not apply the root's layout params from the XML.
                final UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(layoutId, null);
                // Clearing first means repeated loads into the same container show only the newest
                // ad.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
                // getDimension converts the resource to pixels and the cast truncates it; the same
                // value pads all four sides.
                int padding = (int) context.getResources().getDimension(R.dimen._6sdp);
                adContainer.setPadding(padding, padding, padding, padding);

                VideoController vc = unifiedNativeAd.j();

                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void d() {
                        super.d();

                    }
                });

                // The asset views are registered here and filled below, before setNativeAd at the
                // end; a missing id gives null here, and the casts and setText calls below then
                // throw.
                adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                adView.setBodyView(adView.findViewById(R.id.appinstall_body));
                adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                adView.setPriceView(adView.findViewById(R.id.appinstall_price));
                adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
                adView.setStoreView(adView.findViewById(R.id.appinstall_store));

                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.a());
                ((TextView) adView.getBodyView()).setText(unifiedNativeAd.c());
                ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.e());

                // If d() returns null, the chained a() call throws; the catch only prints the
                // stack trace and leaves the icon empty.
                try {
                    ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.d().a());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MediaView mediaView = adView.findViewById(R.id.appinstall_media);
                ImageView mainImageView = adView.findViewById(R.id.appinstall_image);

                // Exactly one of the two views is registered and the other is hidden with GONE:
                // the MediaView when vc.b() is true, otherwise the ImageView, filled from the
                // first entry of b().
                if (vc.b()) {
                    adView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);
                } else {
                    adView.setImageView(mainImageView);
                    mediaView.setVisibility(View.GONE);

                    List<NativeAd.Image> images = unifiedNativeAd.b();
                    // A null or empty list leaves the registered ImageView without a drawable.
                    if (images != null && images.size() > 0) {
                        mainImageView.setImageDrawable(images.get(0).a());
                    }
                }

                // Price and rating use GONE when absent, so they free their space; the store view
                // uses INVISIBLE and keeps its space.
                if (unifiedNativeAd.i() == null) {
                    adView.getPriceView().setVisibility(View.GONE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(unifiedNativeAd.i());
                }

                if (unifiedNativeAd.h() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(unifiedNativeAd.h());
                }

                if (unifiedNativeAd.g() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.g().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                // Called last, after every asset view is registered and filled.
                adView.setNativeAd(unifiedNativeAd);

            }

        });


        AdLoader adLoader = builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("LoadAds", "AdvanceNative : onAdFailedToLoad: ");
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load"
                        + " another.");
                // GONE rather than INVISIBLE, so a failed load leaves no empty gap where the ad
                // would be.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void a() {
                super.a();
                adContainer.setVisibility(View.VISIBLE);
            }


        }).withNativeAdOptions(new NativeAdOptions.Builder().a()).a();

        adLoader.loadAd(new AdRequest.Builder().a());

    }
}
