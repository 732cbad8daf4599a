/*
 * Runs a screen with three tabs and three download buttons, where each click passes through ad
 * steps before it acts. Every click first checks for a connected network. Every click except the
 * menu also waits for pageReady, which a 2-second delayed task in onCreate sets. A click stores
 * its choice in pendingAction and then either loads an interstitial through showFirstInterstitial
 * or calls afterShowBefore directly, which opens another screen or builds a dialog holding a
 * banner and an action button. The dialog's button leads, directly or through
 * showSecondInterstitial, to afterShowAfterDialog, which waits 3 seconds, stores a completion flag
 * and relabels the chosen download button.
 */
package com.dorratec.customapp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import java.util.Objects;

public class ActivityDownload extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the code of the click being handled: 1 and 3 open another screen, 11 to 13 pick one of
     * the three download buttons, and 0 means none. Every later step branches on it, and it goes
     * back to 0 only when the finished dialog is closed.
     */
    private int pendingAction = 0;
    private ImageView menuButton;
    private View detailsTab,downloadTab,installTab;
    private Button download2Button,download1Button,download3Button,actionButton;
    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView statusText;
    /**
     * bannerReady gates the dialog's action button: it is true only after a banner callback has
     * run or after the 3-second wait has ended. pageReady gates every tab and download click, and
     * only the delayed task in onCreate sets it to true.
     */
    private boolean bannerReady, pageReady;
    private FrameLayout bannerContainer;
    private IronSourceBannerLayout bannerLayout;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        // Keeps the screen on while this window is visible, through the ad waits and delayed
        // steps.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The private preferences file where afterShowAfterDialog records check1, check2 or check3
        // when the matching download step finishes.
        prefs = getSharedPreferences("custommc11", MODE_PRIVATE);

        menuButton = findViewById(R.id.nbvbxzz);
        detailsTab = findViewById(R.id.nbvcxcvb);
        downloadTab = findViewById(R.id.bvcxcvbn);
        installTab = findViewById(R.id.nbvbn);
        download1Button = findViewById(R.id.xvzbcn);
        download2Button = findViewById(R.id.vcxnmzbcvxz);
        download3Button = findViewById(R.id.zxmvnc);

        menuButton.setOnClickListener(this);
        detailsTab.setOnClickListener(this);
        downloadTab.setOnClickListener(this);
        installTab.setOnClickListener(this);
        download1Button.setOnClickListener(this);
        download2Button.setOnClickListener(this);
        download3Button.setOnClickListener(this);

        // All six views start grey so they look disabled. Clicks still reach onClick but do
        // nothing past the network check while pageReady is false.
        detailsTab.setBackgroundColor(getResources().getColor(R.color.grey));
        downloadTab.setBackgroundColor(getResources().getColor(R.color.grey));
        installTab.setBackgroundColor(getResources().getColor(R.color.grey));
        download1Button.setBackgroundColor(getResources().getColor(R.color.grey));
        download2Button.setBackgroundColor(getResources().getColor(R.color.grey));
        download3Button.setBackgroundColor(getResources().getColor(R.color.grey));
        pageReady = false;

        // After 2000 ms on the main thread, the views take their active colors and pageReady
        // becomes true. This is the only place that opens the tab and download clicks.
        new Handler().postDelayed(() -> {
            if (detailsTab != null) {
                detailsTab.setBackgroundColor(getResources().getColor(R.color.white));
                downloadTab.setBackgroundColor(getResources().getColor(R.color.white));
                installTab.setBackgroundColor(getResources().getColor(R.color.white));
                download1Button.setBackgroundColor(getResources().getColor(R.color.button));
                download2Button.setBackgroundColor(getResources().getColor(R.color.button));
                download3Button.setBackgroundColor(getResources().getColor(R.color.button));
                pageReady = true;
            }
        }, 2000);
    }

    @Override
    public void onClick(View view) {
        // Each case repeats the same connection check. With no active network, or one that is not
        // connected, the case only shows a toast and leaves pendingAction unchanged.
        switch (view.getId()) {
            case R.id.nbvbxzz:
                PopupMenu popupMenu = new PopupMenu(this, menuButton);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                // Any item in the menu opens the same external store page through ACTION_VIEW,
                // whichever item was chosen.
                popupMenu.setOnMenuItemClickListener(item -> {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                    startActivity(browserIntent);
                    return true;
                });
                popupMenu.show();
                break;
            case R.id.nbvcxcvb:
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
                if (activeNetwork == null || !activeNetwork.isConnected()) {
                    Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (pageReady) {
                        // Code 1 leads, once the interstitial step ends, to the details screen.
                        pendingAction = 1;
                        showFirstInterstitial();
                    }
                }
                break;
            case R.id.bvcxcvbn:
                ConnectivityManager conn1Manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo active1Network = conn1Manager.getActiveNetworkInfo();
                if (active1Network == null || !active1Network.isConnected()) {
                    Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (pageReady) {
                        // This tab stands for the current screen, so it only shows a message and
                        // sets no action.
                        Toast.makeText(this, "Currently on this page", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.nbvbn:
                ConnectivityManager conn11Manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo active11Network = conn11Manager.getActiveNetworkInfo();
                if (active11Network == null || !active11Network.isConnected()) {
                    Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (pageReady) {
                        // Code 3 leads, once the interstitial step ends, to the install screen.
                        pendingAction = 3;
                        showFirstInterstitial();
                    }
                }
                break;
            case R.id.xvzbcn:
                ConnectivityManager conn12Manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo active12Network = conn12Manager.getActiveNetworkInfo();
                if (active12Network == null || !active12Network.isConnected()) {
                    Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (pageReady) {
                        // The first download button skips the first interstitial and opens the
                        // dialog at once. In the dialog, code 11 also skips the second
                        // interstitial.
                        pendingAction = 11;
                        afterShowBefore();
                    }
                }
                break;
            case R.id.vcxnmzbcvxz:
                ConnectivityManager conn13Manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo active13Network = conn13Manager.getActiveNetworkInfo();
                if (active13Network == null || !active13Network.isConnected()) {
                    Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (pageReady) {
                        // Code 12 opens the dialog without a first interstitial, but its dialog
                        // button goes through showSecondInterstitial.
                        pendingAction = 12;
                        afterShowBefore();
                    }
                }
                break;
            case R.id.zxmvnc:
                ConnectivityManager conn14Manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo active14Network = conn14Manager.getActiveNetworkInfo();
                if (active14Network == null || !active14Network.isConnected()) {
                    Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (pageReady) {
                        // Code 13 is the only download path that goes through both interstitials:
                        // one before the dialog opens and one after its button is pressed.
                        pendingAction = 13;
                        showFirstInterstitial();
                    }
                }
                break;
        }

    }

    /**
     * The listener is registered before loading, so this request's callbacks reach it. Each call
     * replaces the listener, and the one set last handles later interstitial events. A load
     * failure, a failed show and a closed ad all continue to afterShowBefore, so the pending action
     * runs whether or not an ad was seen.
     */
    private void showFirstInterstitial() {
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                // The ad is shown as soon as loading finishes, with no further user step. Closing
                // it then continues through onAdClosed.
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

    /**
     * Runs the action stored in pendingAction once the first ad step is over, or at once for codes
     * 11 and 12. Codes 1 and 3 replace this screen with another one, codes 11 to 13 open the
     * download dialog, and any other value does nothing.
     */
    private void afterShowBefore() {
        switch (pendingAction) {
            case 1:
                startActivity(new Intent(ActivityDownload.this, ActivityDetails.class));
                finish();
                break;
            case 3:
                startActivity(new Intent(ActivityDownload.this, ActivityInstall.class));
                finish();
                break;
            case 11:
            case 12:
            case 13:
                // Ad callbacks can arrive late. No dialog is built once the activity is finishing.
                if(!ActivityDownload.this.isFinishing()){
                    dialog = new Dialog(this);
                    // Back presses and outside taps cannot close the dialog. Its action button is
                    // the only way out, and only after the 3-second step has swapped its handler
                    // for dismiss.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.act_alert);
                    actionButton = dialog.findViewById(R.id.bmvbnxczvnxz);
                    statusText = dialog.findViewById(R.id.bcvmxcvbnxcv);
                    progressBar = dialog.findViewById(R.id.bvncxnmxnvv);
                    bannerContainer = dialog.findViewById(R.id.mnzbmzmbvvb);
                    // A new banner is created for each dialog, and the dismiss listener below
                    // destroys it, so each banner lives only as long as its dialog.
                    bannerLayout = IronSource.createBanner(ActivityDownload.this, ISBannerSize.BANNER);
                    // Index 0 puts the banner ahead of any views the layout already placed in the
                    // container, at full width and its own height.
                    bannerContainer.addView(bannerLayout, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The listener is attached before loadBanner so the first result is not
                    // missed. A loaded banner and a failed banner both enable the action button,
                    // so a failed ad never blocks the download. Only the container's visibility
                    // differs. A banner refresh calls them again, so only a button still showing
                    // "Loading..." is changed.
                    bannerLayout.setLevelPlayBannerListener(new LevelPlayBannerListener() {
                        @Override
                        public void onAdLoaded(AdInfo adInfo) {
                            if (bannerContainer != null) {
                                bannerContainer.setVisibility(View.VISIBLE);
                            }
                            if (actionButton != null && "Loading...".contentEquals(actionButton.getText())) {
                                actionButton.setText("Download Mod");
                                bannerReady = true;
                                actionButton.setBackgroundColor(getResources().getColor(R.color.button));
                            }
                        }

                        @Override
                        public void onAdLoadFailed(IronSourceError ironSourceError) {
                            if (bannerContainer != null) {
                                bannerContainer.setVisibility(View.GONE);
                            }
                            if (actionButton != null && "Loading...".contentEquals(actionButton.getText())) {
                                actionButton.setText("Download Mod");
                                bannerReady = true;
                                actionButton.setBackgroundColor(getResources().getColor(R.color.button));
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
                    // The banner callbacks act only on a button showing "Loading...", which the
                    // lines after dialog.show() set.
                    IronSource.loadBanner(bannerLayout);
                    // The button ignores presses until bannerReady is true. Code 11 then goes
                    // straight to the progress step, while codes 12 and 13 first load the second
                    // interstitial.
                    actionButton.setOnClickListener(v -> {
                        ConnectivityManager conTManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                        NetworkInfo activeNet = conTManager.getActiveNetworkInfo();
                        if (activeNet == null || !activeNet.isConnected()) {
                            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                        } else {
                            if (bannerReady) {
                                switch (pendingAction) {
                                    case 11:
                                        afterShowAfterDialog();
                                        break;
                                    case 12:
                                    case 13:
                                        showSecondInterstitial();
                                        break;
                                }
                            }
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Ties the banner's lifetime to the dialog, whichever way the dialog
                            // closes.
                            IronSource.destroyBanner(bannerLayout);
                        }
                    });
                    dialog.show();
                    // requireNonNull throws at once if the dialog has no window, instead of
                    // failing later on the setLayout line.
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The width is 95% of the screen width in pixels, truncated to an int: 1080 px
                    // gives 1026.
                    int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
                    dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                    // Resets the dialog's starting state each time it opens. The button is grey
                    // and blocked until a banner callback runs, the progress bar is hidden, and
                    // the status text stays hidden until the wait ends.
                    actionButton.setText("Loading...");
                    bannerReady = false;
                    actionButton.setBackgroundColor(getResources().getColor(R.color.grey));
                    statusText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * Same pattern as showFirstInterstitial, but a load failure, a failed show and a closed ad all
     * continue to afterShowAfterDialog.
     */
    private void showSecondInterstitial() {
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                IronSource.showInterstitial();
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                afterShowAfterDialog();
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                afterShowAfterDialog();
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                afterShowAfterDialog();
            }
        });

        IronSource.loadInterstitial();
    }

    /**
     * The final step for codes 11 to 13. The button shows "Downloading..." and stays blocked
     * through bannerReady while the progress bar runs. After 3000 ms it becomes "Close", the
     * status text appears, the matching check flag is stored and the matching download button is
     * shown as completed. Nothing else runs during the wait.
     */
    private void afterShowAfterDialog() {
        actionButton.setText("Downloading...");
        bannerReady = false;
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> {
            if (actionButton != null) {
                actionButton.setText("Close");
                bannerReady = true;
                progressBar.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);

                // Codes 11, 12 and 13 map in order to check1, check2 and check3 and to the first,
                // second and third download buttons. apply writes the flag asynchronously.
                if (pendingAction == 11) {
                    prefs.edit().putBoolean("check1", true).apply();
                    download1Button.setText("Completed");
                    download1Button.setBackgroundColor(getResources().getColor(R.color.white));
                    download1Button.setTextColor(getResources().getColor(R.color.button));

                } else if (pendingAction == 12) {
                    prefs.edit().putBoolean("check2", true).apply();
                    download2Button.setText("Completed");
                    download2Button.setBackgroundColor(getResources().getColor(R.color.white));
                    download2Button.setTextColor(getResources().getColor(R.color.button));

                } else if (pendingAction == 13) {
                    prefs.edit().putBoolean("check3", true).apply();
                    download3Button.setText("Completed");
                    download3Button.setBackgroundColor(getResources().getColor(R.color.white));
                    download3Button.setTextColor(getResources().getColor(R.color.button));
                }

                // Swapping the click listener turns the action button into a close button, and the
                // dismiss listener then destroys the banner. Setting pendingAction back to 0 makes
                // any later call to afterShowBefore do nothing.
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        pendingAction = 0;
                    }
                });
            }
        }, 3000);
    }

    /**
     * Back always opens the details screen and finishes this one, instead of returning to whatever
     * is below it on the stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ActivityDownload.this, ActivityDetails.class));
        finish();
    }

    @Override
    protected void onResume() {
        // The ad library is told about each resume and pause so it can follow this activity's
        // lifecycle.
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }
}
