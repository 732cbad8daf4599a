/*
 * Shows a details screen with three tabs and a top banner ad, and sends the user on to a download
 * or install screen after an interstitial ad. onCreate builds the banner, and its load callbacks
 * turn the tabs from grey to white and set bannerReady, which gates every tab click. A download or
 * install click stores its target in pendingAction and calls showInterstitialAd. That method's
 * callbacks end in afterShowBefore, which reads pendingAction to pick the next screen. Back and
 * every forward move destroy the banner, start the next activity and finish this one.
 */
package com.dorratec.customapp;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public class ActivityDetails extends AppCompatActivity implements View.OnClickListener {
    private ImageView menuButton;
    private View detailsTab, downloadTab, installTab;
    private IronSourceBannerLayout bannerLayout;
    private FrameLayout bannerContainer;
    /**
     * Stays false until the banner load ends either way, so tab clicks before then do nothing.
     */
    private boolean bannerReady; // if false, not ready; if true, ready
    /**
     * Written by onClick just before showInterstitialAd and read by afterShowBefore; any other
     * value makes afterShowBefore do nothing.
     */
    private int pendingAction = 0; // 0: none, 2: download, 3: install

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Keeps the display awake for as long as this window is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        menuButton = findViewById(R.id.nccmcxzzz);
        detailsTab = findViewById(R.id.bnvbcvxcxbvc);
        downloadTab = findViewById(R.id.nbbcv);
        installTab = findViewById(R.id.xnbxcvcxv);

        menuButton.setOnClickListener(this);
        detailsTab.setOnClickListener(this);
        downloadTab.setOnClickListener(this);
        installTab.setOnClickListener(this);

        // Grey marks the tabs as not yet usable; both banner callbacks repaint them white once the
        // load ends.
        detailsTab.setBackgroundColor(getResources().getColor(R.color.grey));
        downloadTab.setBackgroundColor(getResources().getColor(R.color.grey));
        installTab.setBackgroundColor(getResources().getColor(R.color.grey));
        
        bannerReady = false;
        bannerContainer = findViewById(R.id.mnzbmzmbvvb);
        // The banner is tied to this activity and placed at child index 0, so it sits under any
        // other children of the container.
        bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);
        bannerContainer.addView(bannerLayout, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerLayout.setLevelPlayBannerListener(new LevelPlayBannerListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                // The callback may run after the views are gone, so each view is checked before
                // use.
                if (bannerContainer != null) {
                    bannerContainer.setVisibility(View.VISIBLE);
                }
                if (detailsTab != null) {
                    detailsTab.setBackgroundColor(getResources().getColor(R.color.white));
                    downloadTab.setBackgroundColor(getResources().getColor(R.color.white));
                    installTab.setBackgroundColor(getResources().getColor(R.color.white));
                }
                // Set only after the tabs are white, so the first accepted click always lands on a
                // white tab.
                bannerReady = true;
            }

            @Override
            public void onAdLoadFailed(IronSourceError error) {
                if (bannerContainer != null) {
                    bannerContainer.setVisibility(View.GONE);
                }
                if (detailsTab != null) {
                    detailsTab.setBackgroundColor(getResources().getColor(R.color.white));
                    downloadTab.setBackgroundColor(getResources().getColor(R.color.white));
                    installTab.setBackgroundColor(getResources().getColor(R.color.white));
                }
                // A failed load also unlocks the tabs; the container is hidden instead of shown,
                // so the screen works with no banner.
                bannerReady = true;
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {}

            @Override
            public void onAdLeftApplication(AdInfo adInfo) {}

            @Override
            public void onAdScreenPresented(AdInfo adInfo) {}

            @Override
            public void onAdScreenDismissed(AdInfo adInfo) {}
        });
        // The listener is attached before the load starts so that the result reaches the callbacks
        // above.
        IronSource.loadBanner(bannerLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nccmcxzzz:
                PopupMenu menu = new PopupMenu(ActivityDetails.this, menuButton);
                menu.getMenuInflater().inflate(R.menu.popup_menu, menu.getMenu());
                // Every menu item fires the same VIEW intent for one fixed web address and reports
                // the click as handled.
                menu.setOnMenuItemClickListener(item -> {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
                            Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                    startActivity(browserIntent);
                    return true;
                });
                menu.show();
                break;
            case R.id.bnvbcvxcxbvc:
                // Handle tab selection
                if (bannerReady) {
                    Toast.makeText(ActivityDetails.this, "Currently on this page", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nbbcv:
                // Check internet connection
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                if (!isConnected) {
                    Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                    // Returning here leaves pendingAction unchanged and starts no ad.
                    return;
                }
                if (bannerReady) {
                    // Set before the ad flow starts, so whichever callback fires later sends the
                    // user to the download screen.
                    pendingAction = 2;
                    showInterstitialAd();
                }
                break;
            case R.id.xnbxcvcxv:
                // Check internet connection
                ConnectivityManager cm2 = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork2 = cm2.getActiveNetworkInfo();
                boolean isConnected2 = activeNetwork2 != null && activeNetwork2.isConnected();
                if (!isConnected2) {
                    Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (bannerReady) {
                    // Same flow as the download tab, but afterShowBefore then opens the install
                    // screen.
                    pendingAction = 3;
                    showInterstitialAd();
                }
                break;
        }
    }

    /**
     * Each call replaces the single global interstitial listener and then starts a load. The ad is
     * shown as soon as it is ready. A load failure, a failed show or a close moves on to the next
     * screen.
     */
    private void showInterstitialAd() {
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                // Shows the interstitial as soon as it is loaded; closing it then calls onAdClosed
                // below.
                IronSource.showInterstitial();
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                // With no ad to show, the user still moves on to the screen chosen by
                // pendingAction.
                afterShowBefore();
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {}

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {}

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                // A failed show moves on just like a close, so the user is not left on this
                // screen.
                afterShowBefore();
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {}

            @Override
            public void onAdClosed(AdInfo adInfo) {
                // Closing the ad is the normal path on to the next screen.
                afterShowBefore();
            }
        });
        IronSource.loadInterstitial();
    }

    /**
     * Runs after the interstitial ends in any of three ways: closed, failed to load or failed to
     * show. With pendingAction at 0 it does nothing and the user stays on this screen.
     */
    private void afterShowBefore() {
        switch (pendingAction) {
            case 2:
                // The banner is released before the next screen starts, and finish then takes this
                // screen off the back stack.
                IronSource.destroyBanner(bannerLayout);
                startActivity(new Intent(ActivityDetails.this, ActivityDownload.class));
                finish();
                break;
            case 3:
                IronSource.destroyBanner(bannerLayout);
                startActivity(new Intent(ActivityDetails.this, ActivityInstall.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity as a new activity instead of returning to whatever screen was
        // below this one.
        IronSource.destroyBanner(bannerLayout);
        startActivity(new Intent(ActivityDetails.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the resume and pause of this activity on to the ad SDK so it can follow the
        // lifecycle.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Also reached when the system destroys this screen, as on rotation.
        IronSource.destroyBanner(bannerLayout);
        super.onDestroy();
    }
}
