/*
 * Static helpers that show ads, check the network, show error snackbars and format hex and
 * certificate fingerprints, with the ad settings held in public static fields at the end of the
 * class that the methods read and update. Banner requests enter through viewBannerAds, which picks
 * a source from ad_type_banner; each source falls back to the StartApp banner container when it
 * fails to load or has no image. Interstitial requests enter through viewInterstitialAds, which
 * counts calls in cnt_click and only shows an ad on the first_view and last_view counts, choosing
 * FB, IronSource or StartApp from ad_type_full and ad_type_full_option. A failed FB interstitial
 * moves on to IronSource or StartApp, a failed IronSource one to StartApp, and StartApp ends every
 * chain. All state is static and shared by every caller, so the click counter, the FB alternation
 * and the banner image toggle carry over between screens for as long as the class stays loaded.
 */
package com.live.pakistan.news.paknews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.material.snackbar.Snackbar;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * Holds no instance state; every method and field is static, so callers use the class directly.
 */
public class Utils {


    /**
     * Runs an endless flip loop on the personal banner: after banner_animation_time ms the image
     * turns edge-on (90 degrees over 300 ms), is swapped while invisible, then swings back to 0
     * degrees. The next cycle is posted as soon as the outgoing turn ends, so with the default
     * 1000 ms a flip starts about every 1300 ms (1000 ms wait plus 300 ms out), while the 300 ms
     * return runs during that wait.
     */
    private static void bannerAnimation(final Activity activity, final ImageView imgBanner) {
        new Handler().postDelayed(() -> imgBanner.animate()
                .rotationX(90)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A destroyed activity ends the loop; Glide refuses to load into it.
                        if (activity.isDestroyed()) {
                            return;
                        }
                        // The picture only alternates when a second URL is set; otherwise the same
                        // image just flips. Because is_banner_change starts true, the first flip
                        // loads img_url_banner_2, the next img_url_banner, and so on; the flag is
                        // static, so it carries on from wherever a previous loop left it.
                        if (img_url_banner_2 != null && !img_url_banner_2.isEmpty()) {
                            if (is_banner_change) {
                                Glide.with(activity).load(img_url_banner_2).into(imgBanner);
                                is_banner_change = false;

                            } else {
                                Glide.with(activity).load(img_url_banner).into(imgBanner);
                                is_banner_change = true;
                            }
                        }
                        // Jumping to -90 before rotating to 0 makes the new image swing in from
                        // the opposite edge instead of reversing the outgoing turn.
                        imgBanner.setVisibility(View.GONE);
                        imgBanner.setRotationX(-90);
                        imgBanner.setVisibility(View.VISIBLE);
                        // The listener is cleared because a ViewPropertyAnimator keeps its
                        // listener between animations; without this the end of the return turn
                        // would call onAnimationEnd again and start a second, overlapping loop.
                        imgBanner.animate()
                                .rotationX(0)
                                .setDuration(300)
                                .setListener(null);
                        // Each completed flip schedules the next one after banner_animation_time
                        // ms, until the activity is destroyed.
                        bannerAnimation(activity, imgBanner);
                    }
                }), banner_animation_time);
    }

    /**
     * Shows message in a long-duration snackbar on a light red background with white text,
     * anchored to coordinatorLayout.
     */
    public static void alert_dialogError(Activity context, CoordinatorLayout coordinatorLayout, String message) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(context.getResources().getColor(R.color.snack_light_red));
        snackbar.show();
        snackbar.setActionTextColor(Color.YELLOW);
        // snackbar_text is the id of the Material snackbar's own message TextView; it is looked up
        // to recolor the text, which the Snackbar API does not set directly.
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
    }

    public static void alert_dialogServerError(Activity context, CoordinatorLayout coordinatorLayout) {
        // Same styling as alert_dialogError, but with the server error string and indefinite
        // duration, so it stays until dismissed or replaced by another snackbar.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, context.getResources().getString(R.string.server_error_msg), Snackbar.LENGTH_INDEFINITE);
        snackbar.getView().setBackgroundColor(context.getResources().getColor(R.color.snack_light_red));
        snackbar.show();
        snackbar.setActionTextColor(Color.YELLOW);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
    }

    /**
     * Shows a cancelable dialog whose only button, OK, just dismisses it; it offers no retry, so
     * the caller decides what happens next.
     */
    public static void alertdialogInternet(Activity mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        builder.setTitle("No Internet connection.");
        builder.setMessage("You have no internet connection");
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // Hex-decodes the input into a UTF-8 string
    public static String decryption(String data) {
        try {
            // Hex.decodeHex rejects input of odd length or with non-hex characters by throwing
            // DecoderException, which is rethrown unchecked so callers need no try block. Example:
            // "4869" decodes to "Hi".
            return new String(Hex.decodeHex(data), StandardCharsets.UTF_8);
        } catch (DecoderException exception) {
            throw new IllegalArgumentException("Invalid Hex format!");
        }
    }

    // Hex-encodes the UTF-8 bytes of the input
    public static String encryption(String data) {
        // Output is lowercase and two characters per byte, and decryption reverses it. Example:
        // "Hi" has the bytes 0x48 0x69 and becomes "4869".
        return String.valueOf(Hex.encodeHex(data.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Formats bytes as uppercase two-digit hex pairs joined by colons, e.g. {5, -85} gives
     * "05:AB"; an empty array gives an empty string, and n bytes give 3n - 1 characters.
     */
    public static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // toHexString takes an int, so a negative byte is sign-extended: -85 gives "ffffffab",
            // which is cut to its last two characters "ab"; a small value such as 5 gives "5" and
            // is padded to "05".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static String getVersion(Activity activity) {
        final PackageManager pm = activity.getPackageManager();
        final String packageName = activity.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only the first entry of signatures is used, so for a package with several signers the
        // result reflects just that one.
        final byte[] rawCertBytes = packageInfo.signatures[0].toByteArray();
        ByteArrayInputStream bais = new ByteArrayInputStream(rawCertBytes);
        CertificateFactory certFactory = null;
        try {
            certFactory = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate x509Cert = null;
        try {
            x509Cert = (X509Certificate) certFactory.generateCertificate(bais);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        String sha1 = null;
        try {
            sha1 = byte2HexFormatted(MessageDigest.getInstance("SHA1").digest(x509Cert.getEncoded()));
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            e.printStackTrace();
        }
        return sha1;
    }

    // Returns true when there is no active connection
    public static boolean isNetworkDisconnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null info, which counts as disconnected; so does a network that
        // exists but is not connected yet.
        return (null == networkInfo || !networkInfo.isConnected());
    }

    /**
     * Shows the self-hosted banner when img_url_banner is set: the image is loaded with Glide, a
     * tap opens img_url_banner_click in whatever app handles the URI, and the flip loop starts.
     * With no banner URL it falls back to the StartApp banner container.
     */
    private static void personalBannerAds(Activity activity, LinearLayout lytBannerAdView1, LinearLayout lytBannerAdView2, LinearLayout lytBannerAdView3, LinearLayout personalAds, ImageView imgBanner) {
        if (img_url_banner != null && !img_url_banner.isEmpty()) {
            personalAds.setVisibility(View.VISIBLE);
            Glide.with(activity).load(img_url_banner).into(imgBanner);
            imgBanner.setOnClickListener(v -> {
                // An empty or null click URL leaves the tap doing nothing; if no installed app can
                // open the URI, a short toast replaces the crash ActivityNotFoundException would
                // cause.
                if (img_url_banner_click != null && !img_url_banner_click.isEmpty()) {
                    Uri uri = Uri.parse(img_url_banner_click);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, "Unable to find image", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            bannerAnimation(activity, imgBanner);
        } else {
            viewStartAppBanner(lytBannerAdView1, lytBannerAdView2, lytBannerAdView3, personalAds);
        }
    }

    /**
     * Shows a progress dialog, loads an FB interstitial for fb_interstitial and shows it from
     * onAdLoaded. On a load error it goes to IronSource when ad_type_full_option is "IronSource",
     * otherwise to StartApp. Any exception thrown while setting up is printed and swallowed, so a
     * failure here shows nothing and never reaches the caller.
     */
    public static void showFbInterstitialAds(Activity activity) {
        try {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("Ad Loading...");
            dialog.setCancelable(true);
            try {
                // A finishing activity, or one whose window token is gone (BadTokenException),
                // gets no dialog, but the ad is still requested.
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
            InterstitialAd interstitialAd = new InterstitialAd(activity, fb_interstitial);
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // The dialog is captured by every callback, so whichever path ends the request
                    // closes it.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Same fallback choice as in viewInterstitialAds: only the exact string
                    // "IronSource" picks IronSource; any other value picks StartApp.
                    if (ad_type_full_option.equals("IronSource")) {
                        viewIronSourceAds(activity);
                    } else {
                        viewStartAppAds(activity);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    try {
                        // Up to seven checks run 2000 ms apart, the first at 2 s and the last at
                        // 14 s after onAdLoaded; the first one that finds the ad loaded shows it.
                        // From the third check on the dialog is closed before checking, so the
                        // wait shows no dialog after about 6 s. If the seventh check still finds
                        // no ad, the same fallback as onError runs.
                        new Handler().postDelayed(() -> {
                            if (interstitialAd.isAdLoaded()) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                interstitialAd.show();
                            } else {
                                new Handler().postDelayed(() -> {
                                    if (interstitialAd.isAdLoaded()) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        interstitialAd.show();
                                    } else {
                                        new Handler().postDelayed(() -> {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            if (interstitialAd.isAdLoaded()) {
                                                interstitialAd.show();
                                            } else {
                                                new Handler().postDelayed(() -> {
                                                    if (dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                    if (interstitialAd.isAdLoaded()) {
                                                        interstitialAd.show();
                                                    } else {
                                                        new Handler().postDelayed(() -> {
                                                            if (dialog.isShowing()) {
                                                                dialog.dismiss();
                                                            }
                                                            if (interstitialAd.isAdLoaded()) {
                                                                interstitialAd.show();
                                                            } else {
                                                                new Handler().postDelayed(() -> {
                                                                    if (dialog.isShowing()) {
                                                                        dialog.dismiss();
                                                                    }
                                                                    if (interstitialAd.isAdLoaded()) {
                                                                        interstitialAd.show();
                                                                    } else {
                                                                        new Handler().postDelayed(() -> {
                                                                            if (dialog.isShowing()) {
                                                                                dialog.dismiss();
                                                                            }
                                                                            if (interstitialAd.isAdLoaded()) {
                                                                                interstitialAd.show();
                                                                            } else {
                                                                                if (ad_type_full_option.equals("IronSource")) {
                                                                                    viewIronSourceAds(activity);
                                                                                } else {
                                                                                    viewStartAppAds(activity);
                                                                                }
                                                                            }
                                                                        }, 2000);
                                                                    }
                                                                }, 2000);
                                                            }
                                                        }, 2000);
                                                    }
                                                }, 2000);
                                            }
                                        }, 2000);
                                    }
                                }, 2000);
                            }
                        }, 2000);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };

            // Starts the request; every outcome arrives through the listener above, so this method
            // returns before any ad is shown.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the banner source from ad_type_banner: "FB" is a standard banner, "FBNative" a
     * 100-high native banner, "FBNativeSmall" a 50-high one, "PersonalAds" the self-hosted image,
     * "NO" hides everything, and any other value (including "StartApp") goes to the StartApp
     * container.
     */
    public static void viewBannerAds(Activity activity, LinearLayout lytBannerAdView1, LinearLayout lytBannerAdView2, LinearLayout lytBannerAdView3, LinearLayout personalAds, ImageView imgBanner) {
        switch (ad_type_banner) {
            case "FB":
                viewFbBanner(activity, lytBannerAdView1, lytBannerAdView2, lytBannerAdView3, personalAds);
                break;
            case "FBNative":
                viewFbNativeBanner(activity, lytBannerAdView1, lytBannerAdView2, lytBannerAdView3, personalAds, true);
                break;
            case "FBNativeSmall":
                viewFbNativeBanner(activity, lytBannerAdView1, lytBannerAdView2, lytBannerAdView3, personalAds, false);
                break;
            case "PersonalAds":
                personalBannerAds(activity, lytBannerAdView1, lytBannerAdView2, lytBannerAdView3, personalAds, imgBanner);
                break;
            // Hiding all four containers leaves no banner space on screen.
            case "NO": {
                lytBannerAdView1.setVisibility(View.GONE);
                lytBannerAdView2.setVisibility(View.GONE);
                lytBannerAdView3.setVisibility(View.GONE);
                personalAds.setVisibility(View.GONE);
                break;
            }
            default:
                viewStartAppBanner(lytBannerAdView1, lytBannerAdView2, lytBannerAdView3, personalAds);
                break;
        }
    }

    public static void viewFbBanner(Activity activity, LinearLayout lytBannerAdView1, LinearLayout lytBannerAdView2, LinearLayout lytBannerAdView3, LinearLayout personalAds) {
        // The second container is hidden up front and the first is shown only once an ad loads, so
        // nothing appears while the request is pending.
        lytBannerAdView2.setVisibility(View.GONE);
        // The AdView is added to container 1 before loading, so a successful load needs no further
        // layout work beyond making the container visible.
        AdView fb_banner1 = new AdView(activity, fb_banner, AdSize.BANNER_HEIGHT_50);
        lytBannerAdView1.addView(fb_banner1);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                lytBannerAdView1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The StartApp fallback hides container 1, so the empty AdView added above never
                // shows.
                viewStartAppBanner(lytBannerAdView1, lytBannerAdView2, lytBannerAdView3, personalAds);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        fb_banner1.loadAd(fb_banner1.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * Unlike viewFbBanner, container 1 is shown at once and the rendered view is added only when
     * the ad arrives; on error the StartApp fallback hides it again. is_large picks the taller
     * layout.
     */
    public static void viewFbNativeBanner(Activity activity, LinearLayout lytBannerAdView1, LinearLayout lytBannerAdView2, LinearLayout lytBannerAdView3, LinearLayout personalAds, boolean is_large) {
        lytBannerAdView1.setVisibility(View.VISIBLE);
        lytBannerAdView2.setVisibility(View.GONE);

        NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, fb_native_banner);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load
                viewStartAppBanner(lytBannerAdView1, lytBannerAdView2, lytBannerAdView3, personalAds);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                lytBannerAdView1.setVisibility(View.VISIBLE);
                // Inflate Native Banner Ad into Container
                NativeAdViewAttributes viewAttributes =
                        new NativeAdViewAttributes()
                                .setBackgroundColor(Color.BLACK)
                                .setTitleTextColor(Color.WHITE)
                                .setDescriptionTextColor(Color.LTGRAY)
                                .setButtonColor(Color.WHITE)
                                .setButtonTextColor(Color.BLACK);
                // HEIGHT_100 serves the "FBNative" setting and HEIGHT_50 serves "FBNativeSmall";
                // both use the same dark color scheme.
                if (is_large) {
                    View nativeBannerAdView =
                            NativeBannerAdView.render(
                                    activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, viewAttributes);
                    lytBannerAdView1.addView(nativeBannerAdView);
                } else {

                    View nativeBannerAdView =
                            NativeBannerAdView.render(
                                    activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50, viewAttributes);
                    lytBannerAdView1.addView(nativeBannerAdView);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd
                        .buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Counts every call in the static cnt_click and shows an interstitial only when the count
     * equals first_view or last_view. With the defaults 1 and 5, calls 1, 5, 9, 13 and so on show
     * an ad: call 5 resets the count to 1, so the next three calls reach 2 to 4 and the fourth
     * reaches 5 again.
     */
    public static void viewInterstitialAds(Activity activity) {
        cnt_click++;
        if (cnt_click == first_view || cnt_click == last_view) {
            if (ad_type_full != null && !ad_type_full.isEmpty() && ad_type_full.equals("FB")) {
                // FB interstitials are only requested on API 23 (M) and above; older devices take
                // the configured fallback directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showFbInterstitialAds(activity);
                } else {
                    if (ad_type_full_option.equals("IronSource")) {
                        viewIronSourceAds(activity);
                    } else {
                        viewStartAppAds(activity);
                    }
                }
            } else if (ad_type_full != null && !ad_type_full.isEmpty() && ad_type_full.equals("IronSource")) {
                viewIronSourceAds(activity);
            } else if (ad_type_full != null && !ad_type_full.isEmpty() && ad_type_full.equals("Both")) {
                if (is_fb) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showFbInterstitialAds(activity);
                    } else {
                        if (ad_type_full_option.equals("IronSource")) {
                            viewIronSourceAds(activity);
                        } else {
                            viewStartAppAds(activity);
                        }
                    }

                } else {
                    if (ad_type_full_option.equals("IronSource")) {
                        viewIronSourceAds(activity);
                    } else {
                        viewStartAppAds(activity);
                    }

                }
                // The flag flips after every ad-showing call in "Both" mode, including calls where
                // an old API level sent the FB turn to the fallback.
                is_fb = !is_fb;
            } else {
                // A null, empty or unrecognized ad_type_full goes straight to StartApp.
                viewStartAppAds(activity);
            }
            // Resetting to first_view rather than zero means the next ad comes after last_view -
            // first_view further calls, and the first_view branch only matches on the very first
            // pass.
            if (cnt_click == last_view) {
                cnt_click = first_view;
            }
        }
    }

    /**
     * Shows a progress dialog, loads an IronSource interstitial and shows it as soon as it is
     * ready; a load or show failure closes the dialog and falls to StartApp. The dialog's
     * cancelability follows is_dialog_cancel.
     */
    public static void viewIronSourceAds(Activity activity) {
        try {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("Ads Loading...");
            dialog.setCancelable(is_dialog_cancel);
            try {
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
            // The listener is set before loadInterstitial so the ready or failed callback cannot
            // be missed. It captures this call's dialog and activity, so a later call registers a
            // new listener that refers to its own dialog.
            IronSource.setInterstitialListener(new InterstitialListener() {
                /**
                 * Invoked when the interstitial ad was loaded successfully.
                 */
                @Override
                public void onInterstitialAdReady() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Showing straight from the ready callback means each load leads to one show
                    // attempt, with no check that the activity is still in front.
                    IronSource.showInterstitial();
                }

                /**
                 * invoked when the interstitial ad failed to load.
                 * @param ironSourceError - An object which represents the reason of loading failure.
                 */
                @Override
                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    viewStartAppAds(activity);
                }

                /**
                 * Invoked when the Interstitial Ad Unit has opened. This is the impression indication.
                 */
                @Override
                public void onInterstitialAdOpened() {
                }

                /**
                 * Invoked when the interstitial ad closed and the user goes back to the application screen.
                 */
                @Override
                public void onInterstitialAdClosed() {
                }

                /**
                 * Invoked when the ad was opened and shows successfully.
                 */
                @Override
                public void onInterstitialAdShowSucceeded() {
                }

                /**
                 * invoked when the ad failed to show.
                 * @param ironSourceError - An object which represents the reason of show failure.
                 */
                @Override
                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    viewStartAppAds(activity);
                }

                /**
                 * Invoked when end user clicked on the interstitial ad
                 */
                @Override
                public void onInterstitialAdClicked() {
                }
            });
            // The result arrives only through the listener above; this call returns before the ad
            // is ready.
            IronSource.loadInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a StartApp interstitial and shows it as soon as it is received. StartApp ends every
     * fallback chain in this class, so when it fails to receive an ad nothing is shown and no
     * further network is tried.
     */
    public static void viewStartAppAds(Activity activity) {
        final StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.sdk.adsbase.Ad arg0) {
                // All display callbacks are empty, so nothing here follows up after the ad is
                // shown, hidden or not displayed.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adClicked(com.startapp.sdk.adsbase.Ad ad) {
                    }

                    @Override
                    public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                    }

                    @Override
                    public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad arg0) {
            }
        });
    }

    /**
     * The StartApp banner uses the third container; the other three are hidden so only one banner
     * source is visible.
     */
    public static void viewStartAppBanner(LinearLayout lytBannerAdView1, LinearLayout lytBannerAdView2, LinearLayout lytBannerAdView3, LinearLayout personalAds) {
        lytBannerAdView1.setVisibility(View.GONE);
        lytBannerAdView2.setVisibility(View.GONE);
        lytBannerAdView3.setVisibility(View.VISIBLE);
        personalAds.setVisibility(View.GONE);
    }

    public static String decryptions(String x) {
        return x;
    }

    public static int fb_height_size = 1000;

    /**
     * Call count at which viewInterstitialAds shows its first interstitial; the counter is reset
     * to this value after each last_view ad.
     */
    public static int first_view = 1;

    /**
     * Call count at which viewInterstitialAds shows an ad and then restarts the cycle; with
     * first_view at 1, one ad is shown every four calls after the first.
     */
    public static int last_view = 5;

    /**
     * FB placement ID passed to the AdView built in viewFbBanner.
     */
    public static String fb_banner = "YOUR_FB_BANNER_PLACEMENT_ID";

    /**
     * FB placement ID used for the interstitial requested in showFbInterstitialAds.
     */
    public static String fb_interstitial = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";

    /**
     * Milliseconds bannerAnimation waits before each flip of the personal banner.
     */
    public static int banner_animation_time = 1000;

    /**
     * Which personal banner image the next flip loads: true loads img_url_banner_2, false loads
     * img_url_banner.
     */
    public static boolean is_banner_change = true;

    public static boolean is_change_anim = false;

    public static String link = "https://hos";

    public static String is_rate_dialog_type="NO";
    public static String channel_url_res ="";

    public static String ad_type_banner_option = "StartApp";

    /**
     * Fallback network for FB interstitials and for the non-FB turns of "Both" mode: only
     * "IronSource" selects IronSource, anything else selects StartApp.
     */
    public static String ad_type_full_option = "StartApp";

    /**
     * Whether the progress dialog in viewIronSourceAds can be dismissed by the user.
     */
    public static boolean is_dialog_cancel = true;

    public static int timeout = 120;

    public static String screen_view = "LANDSCAPE";

    /**
     * Running call count kept by viewInterstitialAds and compared with first_view and last_view.
     */
    public static int cnt_click = 0;

    /**
     * In "Both" mode, true means the next ad-showing call tries FB first.
     */
    public static boolean is_fb = true;

    public static String visibility;

    public static String is_view_ads_btn = "false";

    public static boolean is_native_fb = true;

    public static String is_view_ads_player_oncreate = "false";

    public static String is_view_more_apps = "false";

    public static String fb_native = "YOUR_FB_NATIVE_PLACEMENT_ID";

    /**
     * Banner source read by viewBannerAds; see the switch there for the accepted values.
     */
    public static String ad_type_banner = "FBNativeSmall";

    /**
     * Interstitial source read by viewInterstitialAds: "FB", "IronSource" or "Both"; any other
     * value means StartApp.
     */
    public static String ad_type_full = "FB";

    /**
     * FB placement ID for the native banner built in viewFbNativeBanner.
     */
    public static String fb_native_banner = "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID";

    public static String ad_type_native = "FB";

    public static String ad_type_native_option = "StartApp";

    public static String appKey = "YOUR_IRONSOURCE_APP_KEY";

    /**
     * URI opened when the personal banner is tapped; null or empty makes the tap do nothing.
     */
    public static String img_url_banner_click;

    public static String auto_ads_type = "StartApp";

    public static String auto_ads_time;

    /**
     * First personal banner image; when null or empty, personalBannerAds falls back to the
     * StartApp banner.
     */
    public static String img_url_banner;

    /**
     * Second personal banner image; when set, each flip alternates between it and img_url_banner.
     */
    public static String img_url_banner_2;

    public static String img_url_native;

    public static String img_url_native_click;

    public static String placement_banner = "YOUR_BANNER_PLACEMENT_ID";

    public static String placement_interstitial = "YOUR_INTERSTITIAL_PLACEMENT_ID";

    public static String placement_native = "YOUR_NATIVE_PLACEMENT_ID";

    public static String img_top_banner;

    public static String img_top_banner_2;

    public static String img_top_banner_click;

    public static String player_3_back = "false";
}
