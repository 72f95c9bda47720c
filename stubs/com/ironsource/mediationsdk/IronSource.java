// Stand-in for the IronSource ad SDK (an ad service, not served here): no ad ever fills.
// Each load tells its listener of the failure on the main thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

    public enum AD_UNIT { OFFERWALL, INTERSTITIAL, REWARDED_VIDEO, BANNER }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static InterstitialListener interstitialListener;

    /**
     * Unlike the real SDK, this stub's init does nothing and ignores the activity, appKey and
     * adUnits.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Unlike the real SDK, this stub never requests an ad; it only posts a load failure.
     */
    public static void loadInterstitial() {
        InterstitialListener listener = interstitialListener;
        if (listener != null) {
            MAIN.post(() -> listener.onInterstitialAdLoadFailed(new IronSourceError()));
        }
    }

    public static void showInterstitial() {
        InterstitialListener listener = interstitialListener;
        if (listener != null) {
            MAIN.post(() -> listener.onInterstitialAdShowFailed(new IronSourceError()));
        }
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        if (banner.listener != null) {
            MAIN.post(() -> banner.listener.onBannerAdLoadFailed(new IronSourceError()));
        }
    }
}
