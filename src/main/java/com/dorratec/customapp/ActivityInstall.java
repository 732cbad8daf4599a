/*
 * Runs an install screen whose buttons lead through interstitial and rewarded ads to a dialog that
 * marks a part as done or imports a bundled add-on file. The int field pendingAction records which
 * button started a flow, and it carries that choice through the ad callbacks into afterShowBefore
 * and afterShowAfterDialog, which both switch on it. Progress lives in one private
 * shared-preferences file as boolean flags: the import needs seven of them set, and clears them
 * all once a viewer app is found. Timers gate the clicks: uiReady turns on after five seconds, and
 * importReady turns on once the banner request ends or the import timer fires.
 */
package com.dorratec.customapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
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
import androidx.core.content.FileProvider;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Objects;

/**
 * The activity is the click listener for every view wired in onCreate, and onClick tells them
 * apart by view id.
 */
public class ActivityInstall extends AppCompatActivity implements View.OnClickListener {
	private View detailsTab, downloadTab, installTab;
	private ImageView menuButton;
	private Button installPartOneButton, installPartTwoButton, installPartThreeButton, installPartFourButton, importButton, moreAppsButton;
	private Button dialogActionButton;
	private TextView dialogStatusText;
	private ProgressBar loadingProgress;
	/**
	 * Holds the rate dialog first and is then replaced by each action dialog, so later lambdas
	 * that call dialog.dismiss() act on whichever dialog was created last.
	 */
	private Dialog dialog;
	private FrameLayout bannerContainer;
	private IronSourceBannerLayout bannerLayout;
	/**
	 * uiReady gates the networked branches of onClick and stays false for the first five seconds.
	 * importReady gates the dialog button and is false while it reads "Loading..." or
	 * "Importing...".
	 */
	private boolean uiReady, importReady;
	/**
	 * Codes used here: 1 details, 2 download, 11 to 14 parts one to four, 15 import, 0 none. It is
	 * set in onClick, read in afterShowBefore and in the delayed block of afterShowAfterDialog,
	 * and reset to 0 after the dialog's Close press.
	 */
	private int pendingAction = 0;
	/**
	 * Every progress flag this class reads or writes (check1 to check3, check1inst to check4inst)
	 * lives in this one preferences object.
	 */
	private SharedPreferences preferences;
	private View rateLayoutOne, rateLayoutTwo;
	private TextView rateNeverText, rateOkText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_install);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		preferences = getSharedPreferences("custommc11", Activity.MODE_PRIVATE);

		menuButton = findViewById(R.id.nbvbxzz);
		moreAppsButton = findViewById(R.id.ButtonMoreIns);
		detailsTab = findViewById(R.id.nbvcxcvb);
		downloadTab = findViewById(R.id.bvcxcvbn);
		installTab = findViewById(R.id.nbvbn);
		installPartOneButton = findViewById(R.id.xvzbcn);
		installPartTwoButton = findViewById(R.id.vcxnmzbcvxz);
		installPartThreeButton = findViewById(R.id.zxmvnc);
		installPartFourButton = findViewById(R.id.cbmzv);
		importButton = findViewById(R.id.cbmzv5);

		menuButton.setOnClickListener(this);
		detailsTab.setOnClickListener(this);
		downloadTab.setOnClickListener(this);
		installTab.setOnClickListener(this);
		installPartOneButton.setOnClickListener(this);
		installPartTwoButton.setOnClickListener(this);
		installPartThreeButton.setOnClickListener(this);
		installPartFourButton.setOnClickListener(this);
		importButton.setOnClickListener(this);
		moreAppsButton.setOnClickListener(this);

		// Controls stay greyed out and inactive for the first five seconds
		detailsTab.setBackgroundColor(getResources().getColor(R.color.grey));
		downloadTab.setBackgroundColor(getResources().getColor(R.color.grey));
		installTab.setBackgroundColor(getResources().getColor(R.color.grey));
		installPartOneButton.setBackgroundColor(getResources().getColor(R.color.grey));
		installPartTwoButton.setBackgroundColor(getResources().getColor(R.color.grey));
		installPartThreeButton.setBackgroundColor(getResources().getColor(R.color.grey));
		installPartFourButton.setBackgroundColor(getResources().getColor(R.color.grey));
		importButton.setBackgroundColor(getResources().getColor(R.color.grey));
		uiReady = false;
		// new Handler() binds to the main looper because onCreate runs on the main thread, so this
		// restore runs on the UI thread 5000 ms later. Until then a connected click does nothing,
		// though an offline click still shows its toast.
		new Handler().postDelayed(() -> {
			if (detailsTab != null) {
				detailsTab.setBackgroundColor(getResources().getColor(R.color.white));
				downloadTab.setBackgroundColor(getResources().getColor(R.color.white));
				installTab.setBackgroundColor(getResources().getColor(R.color.white));
				installPartOneButton.setBackgroundColor(getResources().getColor(R.color.button));
				installPartTwoButton.setBackgroundColor(getResources().getColor(R.color.button));
				installPartThreeButton.setBackgroundColor(getResources().getColor(R.color.button));
				installPartFourButton.setBackgroundColor(getResources().getColor(R.color.button));
				importButton.setBackgroundColor(getResources().getColor(R.color.button));
				uiReady = true;
			}
		}, 5000);
		// The rate dialog is built on every onCreate. Because it is not cancelable, only its own
		// text views can close it.
		if (!isFinishing()) {
			this.dialog = new Dialog(this);
			this.dialog.setCancelable(false);
			this.dialog.setContentView(R.layout.act_alert_rate);
			this.rateLayoutOne = this.dialog.findViewById(R.id.RateConstraintLayout1);
			this.rateLayoutOne.setVisibility(View.VISIBLE);
			this.rateLayoutTwo = this.dialog.findViewById(R.id.RateConstraintLayout2);
			this.rateLayoutTwo.setVisibility(View.INVISIBLE);
			this.rateNeverText = this.dialog.findViewById(R.id.RateTextViewNever);
			this.rateOkText = this.dialog.findViewById(R.id.RateTextViewOk);

			// The listeners are attached only when the second layout appears after 1000 ms, so
			// during the first second the dialog cannot be closed at all.
			new Handler().postDelayed(() -> {
				rateLayoutOne.setVisibility(View.INVISIBLE);
				rateLayoutTwo.setVisibility(View.VISIBLE);

				rateNeverText.setOnClickListener(v -> dialog.dismiss());
        rateOkText.setOnClickListener(v -> {
            // Tries the store app's market scheme first. The flags open it as a separate document
            // task that stays out of history.
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                // Web fallback for devices where no activity handles the market scheme.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
            dialog.dismiss();
        });
			}, 1000);

			this.dialog.show();
			// Clearing the window background lets the layout's own shape show; the size is set
			// after show() so the window exists.
			Objects.requireNonNull(this.dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// 90% of the screen width, for example 972 px on a 1080 px screen.
			this.dialog.getWindow().setLayout((int) (dm.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onClick(View v) {
		// R ids are compile-time constants in this module, which is what allows them as switch
		// labels.
		switch (v.getId()) {
			case R.id.nbvbxzz:
				// Every item in the popup menu opens the same store developer page, whichever item
				// is picked.
				PopupMenu popup = new PopupMenu(this, menuButton);
				popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
				popup.setOnMenuItemClickListener(item -> {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
					return true;
				});
				popup.show();
				break;
			case R.id.ButtonMoreIns:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
				break;
			case R.id.nbvcxcvb:
				// Each networked branch checks the active network first; when offline it toasts
				// without regard to uiReady.
				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isConnected()) {
					if (uiReady) {
						// After the interstitial flow, afterShowBefore sees 1, starts
						// ActivityDetails and finishes this screen.
						pendingAction = 1;
						showInterstitialAd();
					}
				} else {
					Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.xvzbcn:
				ConnectivityManager conMgr2 = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo netInfo2 = conMgr2.getActiveNetworkInfo();
				if (netInfo2 != null && netInfo2.isConnected()) {
					if (uiReady) {
						// Part one skips the interstitial and opens its dialog straight away
						// through afterShowBefore.
						pendingAction = 11;
						afterShowBefore();
					}
				} else {
					Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.bvcxcvbn:
				ConnectivityManager conMgr3 = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo netInfo3 = conMgr3.getActiveNetworkInfo();
				if (netInfo3 != null && netInfo3.isConnected()) {
					if (uiReady) {
						pendingAction = 2;
						showInterstitialAd();
					}
				} else {
					Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.vcxnmzbcvxz:
				ConnectivityManager conMgr4 = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo netInfo4 = conMgr4.getActiveNetworkInfo();
				if (netInfo4 != null && netInfo4.isConnected()) {
					if (uiReady) {
						// Parts two to four, and the import at 15, go through the interstitial
						// first; any ad outcome then reaches afterShowBefore.
						pendingAction = 12;
						showInterstitialAd();
					}
				} else {
					Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.zxmvnc:
				ConnectivityManager conMgr5 = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo netInfo5 = conMgr5.getActiveNetworkInfo();
				if (netInfo5 != null && netInfo5.isConnected()) {
					if (uiReady) {
						pendingAction = 13;
						showInterstitialAd();
					}
				} else {
					Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.cbmzv:
				ConnectivityManager conMgr6 = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo netInfo6 = conMgr6.getActiveNetworkInfo();
				if (netInfo6 != null && netInfo6.isConnected()) {
					if (uiReady) {
						pendingAction = 14;
						showInterstitialAd();
					}
				} else {
					Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.cbmzv5:
				ConnectivityManager conMgr7 = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo netInfo7 = conMgr7.getActiveNetworkInfo();
				if (netInfo7 != null && netInfo7.isConnected()) {
					if (uiReady) {
						pendingAction = 15;
						showInterstitialAd();
					}
				} else {
					Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.nbvbn:
				ConnectivityManager conMgr8 = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo netInfo8 = conMgr8.getActiveNetworkInfo();
				if (netInfo8 != null && netInfo8.isConnected()) {
					if (uiReady) {
						// The install tab is this screen, so a connected press only shows a toast.
						Toast.makeText(this, "Currently on this page", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Replaces the single global interstitial listener. The stored action runs whether the ad
	 * closes or fails to load or show, so the action still happens without an ad.
	 */
	private void showInterstitialAd() {
		IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
			@Override
			public void onAdReady(AdInfo adInfo) {
				// Shows as soon as a load completes. A load triggered by loadInterstitial below
				// reports back here.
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
		// The listener is set before loading so that this load's callbacks reach the listener just
		// installed.
		IronSource.loadInterstitial();
	}

	/**
	 * Routes on pendingAction: 1 and 2 navigate and finish, 11 to 14 fall through to the dialog,
	 * 15 falls through only if all seven flags are set, and any other value, 0 included, returns
	 * without doing anything.
	 */
	private void afterShowBefore() {
		switch (pendingAction) {
			case 1:
				startActivity(new Intent(this, ActivityDetails.class));
				finish();
				return;
			case 2:
				startActivity(new Intent(this, ActivityDownload.class));
				finish();
				return;
			case 11:
			case 12:
			case 13:
			case 14:
				break;
			case 15:
				// The final import needs every part downloaded and installed first
				if (!preferences.getBoolean("check1", false) || !preferences.getBoolean("check2", false) || !preferences.getBoolean("check3", false) || !preferences.getBoolean("check1inst", false) || !preferences.getBoolean("check2inst", false) || !preferences.getBoolean("check3inst", false) || !preferences.getBoolean("check4inst", false)) {
					Toast.makeText(this, "Required Download and Install all the parts", Toast.LENGTH_LONG).show();
					return;
				}
				break;
			default:
				return;
		}
		// Skips building the dialog when the activity is finishing, since showing a dialog needs a
		// live activity window.
		if (!isFinishing()) {
			this.dialog = new Dialog(this);
			this.dialog.setCancelable(false);
			this.dialog.setContentView(R.layout.act_alert);
			this.dialogActionButton = this.dialog.findViewById(R.id.bmvbnxczvnxz);
			this.dialogStatusText = this.dialog.findViewById(R.id.bcvmxcvbnxcv);
			this.loadingProgress = this.dialog.findViewById(R.id.bvncxnmxnvv);
			this.bannerContainer = this.dialog.findViewById(R.id.mnzbmzmbvvb);
			// A new banner is created for each dialog and inserted at index 0 of the container,
			// ahead of the container's other children.
			this.bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);
			this.bannerContainer.addView(this.bannerLayout, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Both a loaded and a failed banner enable the button, so the dialog is usable
			// whichever way the banner request ends. A banner refresh calls them again, so only
			// a button still showing "Loading..." is changed.
			this.bannerLayout.setLevelPlayBannerListener(new LevelPlayBannerListener() {
				@Override
				public void onAdLoaded(AdInfo adInfo) {
					if (bannerContainer != null) {
						bannerContainer.setVisibility(View.VISIBLE);
					}
					if (dialogActionButton != null && "Loading...".contentEquals(dialogActionButton.getText())) {
						dialogActionButton.setText("Import Mod");
						importReady = true;
						dialogActionButton.setBackgroundColor(getResources().getColor(R.color.button));
					}
				}

				@Override
				public void onAdLoadFailed(IronSourceError ironSourceError) {
					if (bannerContainer != null) {
						bannerContainer.setVisibility(View.GONE);
					}
					if (dialogActionButton != null && "Loading...".contentEquals(dialogActionButton.getText())) {
						dialogActionButton.setText("Import Mod");
						importReady = true;
						dialogActionButton.setBackgroundColor(getResources().getColor(R.color.button));
					}
				}

				@Override
				public void onAdClicked(AdInfo adInfo) {
				}

				@Override
				public void onAdScreenPresented(AdInfo adInfo) {
				}

				@Override
				public void onAdScreenDismissed(AdInfo adInfo) {
				}

				@Override
				public void onAdLeftApplication(AdInfo adInfo) {
				}
			});
			// Loading starts after the listener is attached, so the load result reaches the checks
			// that enable the button.
			IronSource.loadBanner(this.bannerLayout);
			// The press needs a connection and importReady. The rewarded flow then always ends in
			// afterShowAfterDialog, whether the ad closes or fails.
			this.dialogActionButton.setOnClickListener(v -> {
				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isConnected()) {
					if (importReady) {
						showRewardedAd();
					}
				} else {
					Toast.makeText(ActivityInstall.this, "No internet connection", Toast.LENGTH_SHORT).show();
				}
			});
			// Dismissing destroys the banner held in bannerLayout, which is the banner of the most
			// recently built dialog.
			this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					IronSource.destroyBanner(ActivityInstall.this.bannerLayout);
				}
			});
			this.dialog.show();
			Objects.requireNonNull(this.dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			DisplayMetrics dm = getResources().getDisplayMetrics();
			this.dialog.getWindow().setLayout((int) (dm.widthPixels * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
			// The banner callbacks only enable the button when its text equals "Loading..."
			// exactly, and this line is where that text is set. The status text and progress bar
			// stay hidden until the import step.
			this.dialogActionButton.setText("Loading...");
			this.importReady = false;
			this.dialogActionButton.setBackgroundColor(getResources().getColor(R.color.grey));
			this.dialogStatusText.setVisibility(View.GONE);
			this.loadingProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * If the folder exists, deletes each direct child and the files-dir add-on copy; otherwise
	 * creates the folder. For example, a folder holding a.mcaddon and b.txt ends up empty.
	 */
	private void clearDirectory(File dirObj) {
		if (dirObj.exists()) {
			// File.list() returns null when the path is not a readable directory, and
			// requireNonNull then throws NullPointerException.
			if (Objects.requireNonNull(dirObj.list()).length > 0) {
				String[] children = dirObj.list();
				for (int i = 0; i < children.length; i++) {
					// Deletion is one level deep and its result is ignored; a non-empty subfolder
					// stays in place because File.delete cannot remove it.
					new File(dirObj, children[i]).delete();
				}
			}
			// The files-dir copy of the add-on is deleted along with the folder contents.
			File fileObj = new File(this.getFilesDir(), "filemodaddonfilef.mcaddon");
			if (fileObj.exists()) {
				fileObj.delete();
			}
			return;
		}
		dirObj.mkdirs();
	}

	/**
	 * Copies the whole source through file channels starting at position 0. FileOutputStream
	 * creates dst or truncates an existing file first.
	 */
	public void copyFile(File src, File dst) throws IOException {
		FileInputStream inStream = new FileInputStream(src);
		FileOutputStream outStream = new FileOutputStream(dst);
		FileChannel inChannel = inStream.getChannel();
		FileChannel outChannel = outStream.getChannel();
		inChannel.transferTo(0, inChannel.size(), outChannel);
		inStream.close();
		outStream.close();
	}

	/**
	 * Replaces the global rewarded-video listener. afterShowAfterDialog runs on load failure, show
	 * failure or close. The reward callback plays no part in progress.
	 */
	private void showRewardedAd() {
		IronSource.setLevelPlayRewardedVideoManualListener(new LevelPlayRewardedVideoManualListener() {
			@Override
			public void onAdReady(AdInfo adInfo) {
				// Plays the video as soon as loadRewardedVideo below reports it ready.
				IronSource.showRewardedVideo();
			}

			@Override
			public void onAdLoadFailed(IronSourceError ironSourceError) {
				afterShowAfterDialog();
			}

			@Override
			public void onAdOpened(AdInfo adInfo) {
			}

			@Override
			public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
				afterShowAfterDialog();
			}

			@Override
			public void onAdClicked(Placement placement, AdInfo adInfo) {
			}

			@Override
			public void onAdRewarded(Placement placement, AdInfo adInfo) {
			}

			@Override
			public void onAdClosed(AdInfo adInfo) {
				afterShowAfterDialog();
			}
		});
		IronSource.loadRewardedVideo();
	}

	/**
	 * Switches the dialog to "Importing..." straight away and finishes 3000 ms later. Because ad
	 * failures also call this method, a part can be marked done without any ad being shown.
	 */
	private void afterShowAfterDialog() {
		this.dialogActionButton.setText("Importing...");
		this.importReady = false;
		this.loadingProgress.setVisibility(View.VISIBLE);
		new Handler().postDelayed(() -> {
			if (dialogActionButton != null) {
				dialogActionButton.setText("Close");
				importReady = true;
				loadingProgress.setVisibility(View.GONE);
				dialogStatusText.setVisibility(View.VISIBLE);
				// Maps the code to its flag and button. For example, 13 writes check3inst true and
				// turns the third button into "Completed" with inverted colors; 15 matches no
				// branch here.
				if (pendingAction == 11) {
					preferences.edit().putBoolean("check1inst", true).apply();
					installPartOneButton.setText("Completed");
					installPartOneButton.setBackgroundColor(getResources().getColor(R.color.white));
					installPartOneButton.setTextColor(getResources().getColor(R.color.button));
				} else if (pendingAction == 12) {
					preferences.edit().putBoolean("check2inst", true).apply();
					installPartTwoButton.setText("Completed");
					installPartTwoButton.setBackgroundColor(getResources().getColor(R.color.white));
					installPartTwoButton.setTextColor(getResources().getColor(R.color.button));
				} else if (pendingAction == 13) {
					preferences.edit().putBoolean("check3inst", true).apply();
					installPartThreeButton.setText("Completed");
					installPartThreeButton.setBackgroundColor(getResources().getColor(R.color.white));
					installPartThreeButton.setTextColor(getResources().getColor(R.color.button));
				} else if (pendingAction == 14) {
					preferences.edit().putBoolean("check4inst", true).apply();
					installPartFourButton.setText("Completed");
					installPartFourButton.setBackgroundColor(getResources().getColor(R.color.white));
					installPartFourButton.setTextColor(getResources().getColor(R.color.button));
				}
				// Replaces the start listener, so the next press closes the dialog rather than
				// starting another rewarded video.
				dialogActionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (pendingAction == 15) {
							File outFolder = new File(getCacheDir(), "filemodaddonfilef");
							clearDirectory(outFolder);
							// Posting defers the import until this click handler returns.
							// clearDirectory has already run by then, so the folder exists and its
							// files are gone.
							new Handler().post(() -> {
								// After clearing, this file is normally absent, so the block below
								// rebuilds it from assets.
								File finalMcadd = new File(outFolder + "/filemodaddonfilef.mcaddon");
								if (!finalMcadd.exists()) {
									// Extract the bundled add-on from assets, then copy it into the cache folder
									File fileMcaddon = new File(getFilesDir(), "filemodaddonfilef.mcaddon");
									AssetManager assetManager = getAssets();
									try {
										// The asset is opened under the same name as the files-dir
										// copy. Any failure in this copy is ignored, so copyFile
										// below may then fail and print its trace.
										InputStream in = assetManager.open(fileMcaddon.getName());
										// MODE_PRIVATE replaces any file already at this name, such
										// as a copy left when the system cleared the cache folder.
										OutputStream out = openFileOutput(fileMcaddon.getName(), Context.MODE_PRIVATE);
										copyStream(in, out);
										in.close();
										out.flush();
										out.close();
									} catch (Exception e) {
									}
									// Points at the same path as before, now built from the
									// files-dir copy's name.
									finalMcadd = new File(outFolder + "/" + fileMcaddon.getName());
									try {
										copyFile(fileMcaddon, finalMcadd);
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								// Goes on only if the copy produced the file; otherwise nothing
								// visible happens.
								if (finalMcadd.exists()) {
                  Intent intent;
                  // From API 24 a content URI from FileProvider, with authority package name plus
                  // ".provider" and a read grant, replaces the file URI used on older releases.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                      intent = new Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider.getUriForFile(ActivityInstall.this, getPackageName() + ".provider", finalMcadd), "application/mcaddon").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                  } else {
                      intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(finalMcadd), "application/mcaddon");
                  }
                  try {
                      // The intent is launched only if some activity handles this URI and MIME
                      // type; otherwise the user gets the not-installed toast.
                      if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                          if (pendingAction == 15) {
                              importButton.setText("Completed");
                              importButton.setBackgroundColor(getResources().getColor(R.color.white));
                              importButton.setTextColor(getResources().getColor(R.color.button));
                              // Clearing all seven flags means every part must be downloaded and
                              // installed again before the next import passes the check in
                              // afterShowBefore.
                              preferences.edit().putBoolean("check1", false).apply();
                              preferences.edit().putBoolean("check2", false).apply();
                              preferences.edit().putBoolean("check3", false).apply();
                              preferences.edit().putBoolean("check1inst", false).apply();
                              preferences.edit().putBoolean("check2inst", false).apply();
                              preferences.edit().putBoolean("check3inst", false).apply();
                              preferences.edit().putBoolean("check4inst", false).apply();
                          }
                          startActivity(intent);
                      } else {
                          Toast.makeText(ActivityInstall.this, "Minecraft Pocket Edition was not found installed", Toast.LENGTH_LONG).show();
                      }
                  } catch (Exception ex) {
                      // Any exception from the query or from the launch gives the same toast as a
                      // missing handler.
                      Toast.makeText(ActivityInstall.this, "Minecraft Pocket Edition was not found installed", Toast.LENGTH_LONG).show();
                  }
                }
              });
						}
						// Resetting after the import posted above has run, so it still sees 15,
						// means a later button press in this screen starts from no pending action.
						new Handler().post(() -> pendingAction = 0);
					}
				});
			}
		}, 3000);
	}

	/**
	 * Copies in chunks of at most 1024 bytes until read returns -1. A 2500-byte asset, for
	 * example, might take reads of 1024, 1024 and 452 bytes. The caller closes both streams.
	 */
	private void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		while (true) {
			int readBytes = in.read(buffer);
			if (readBytes != -1) {
				out.write(buffer, 0, readBytes);
			} else {
				return;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back always opens ActivityDownload and finishes this screen, rather than returning along
		// the back stack.
		startActivity(new Intent(this, ActivityDownload.class));
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The ad SDK is told about each resume and pause so it tracks the activity's foreground
		// state.
		IronSource.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		IronSource.onPause(this);
	}
}
