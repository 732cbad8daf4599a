/* Stand-in for the ironSource ad SDK, which no registry here serves: no ad network is reached. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

/**
 * The SDK's entry point. With no ad network, every load fails unless a test sets adsFilled, and
 * every show fails; each answer comes later on the main thread, to the listener set at that time,
 * as the SDK's callbacks do.
 */
public class IronSource {
    /** A test sets this to have interstitial and rewarded loads succeed; their shows still fail. */
    public static boolean adsFilled;
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoManualListener rewardedVideoListener;

    private static void later(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private static IronSourceError noAd() {
        return new IronSourceError(509, "No ads to show");
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        // A banner load always fails, whatever adsFilled holds, where the SDK would request a
        // banner from its network and could load it.
        later(() -> banner.listener.onAdLoadFailed(noAd()));
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        later(() -> {
            if (adsFilled) {
                interstitialListener.onAdReady(new AdInfo());
            } else {
                interstitialListener.onAdLoadFailed(noAd());
            }
        });
    }

    public static void showInterstitial() {
        // Every show fails, even after a ready load, so onAdOpened and onAdClosed never come,
        // unlike the SDK, which shows a loaded ad.
        later(() -> interstitialListener.onAdShowFailed(noAd(), new AdInfo()));
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadRewardedVideo() {
        later(() -> {
            if (adsFilled) {
                rewardedVideoListener.onAdReady(new AdInfo());
            } else {
                rewardedVideoListener.onAdLoadFailed(noAd());
            }
        });
    }

    public static void showRewardedVideo() {
        later(() -> rewardedVideoListener.onAdShowFailed(noAd(), new AdInfo()));
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
