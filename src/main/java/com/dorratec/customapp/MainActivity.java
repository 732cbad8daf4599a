/*
 * Runs the entry screen, whose single start button stays disabled until a banner ad has either
 * loaded or failed to load. onCreate creates the banner, adds it to the layout, attaches its
 * listener and starts loading, and either banner result relabels the button and sets bannerReady.
 * A click with a connected network and bannerReady set stores code 1 and calls afterShowBefore,
 * which destroys the banner and replaces this screen with the details screen. Back destroys the
 * banner and opens MainActivityAge instead.
 */
package com.dorratec.customapp;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Button startButton;
    /**
     * Only the value 1 has meaning here. A valid click sets it, and afterShowBefore reads it.
     */
    private int pendingAction = 0;
    /**
     * Stays false until either banner callback runs. Clicks before then do nothing past the
     * network check.
     */
    private boolean bannerReady;
    private FrameLayout bannerContainer;
    private IronSourceBannerLayout bannerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        startButton = findViewById(R.id.xncbzxcnzxc);
        startButton.setOnClickListener(this);
        // The button starts as a grey "Loading..." button. Both banner callbacks switch it to
        // "Start" on white, so a failed ad never blocks the way on.
        startButton.setText("Loading...");
        startButton.setBackgroundColor(getResources().getColor(R.color.grey));
        bannerReady = false;

        bannerContainer = findViewById(R.id.mnzbmzmbvvb);
        bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);
        // Index 0 puts the banner ahead of other views in the container, at full width and its own
        // height.
        bannerContainer.addView(bannerLayout, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Attached before loadBanner so the first result reaches it. A later refresh runs the same
        // code again, which only repeats the same text, color and flag.
        bannerLayout.setLevelPlayBannerListener(new LevelPlayBannerListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                if (bannerContainer != null) {
                    bannerContainer.setVisibility(View.VISIBLE);
                }
                if (startButton != null) {
                    startButton.setText("Start");
                    startButton.setBackgroundColor(getResources().getColor(R.color.white));
                    bannerReady = true;
                }
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                if (bannerContainer != null) {
                    // A failed banner hides its container so the empty slot takes no space.
                    bannerContainer.setVisibility(View.GONE);
                }
                if (startButton != null) {
                    startButton.setText("Start");
                    startButton.setBackgroundColor(getResources().getColor(R.color.white));
                    bannerReady = true;
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
            }

            @Override
            public void onAdLeftApplication(AdInfo adInfo) {
            }

            @Override
            public void onAdScreenPresented(AdInfo adInfo) {
            }

            @Override
            public void onAdScreenDismissed(AdInfo adInfo) {
            }
        });

        IronSource.loadBanner(bannerLayout);
    }

    @Override
    public void onClick(View view) {
        // Only the start button uses this listener, so only its id is checked.
        if (view.getId() == R.id.xncbzxcnzxc) {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
            if (activeNetwork == null || !activeNetwork.isConnected()) {
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            } else {
                if (bannerReady) {
                    pendingAction = 1;
                    afterShowBefore();
                }
            }
        }
    }

    /**
     * Loads an interstitial and shows it when ready. A load failure, a failed show and a closed ad
     * all continue to afterShowBefore.
     */
    private void showInterstitialAd() {
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                IronSource.showInterstitial();
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                afterShowBefore();
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                afterShowBefore();
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                afterShowBefore();
            }
        });

        IronSource.loadInterstitial();
    }

    private void afterShowBefore() {
        if (pendingAction == 1) {
            // Releases the banner before the next screen starts and this one finishes.
            IronSource.destroyBanner(bannerLayout);
            startActivity(new Intent(MainActivity.this, ActivityDetails.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves for MainActivityAge rather than the previous activity on the stack, and
        // releases the banner first.
        IronSource.destroyBanner(bannerLayout);
        startActivity(new Intent(MainActivity.this, MainActivityAge.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad library is told about each resume and pause so it can follow this activity's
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
