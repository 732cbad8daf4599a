/* Stand-in for the ironSource ad SDK, which no registry here serves: no ad network is reached. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

/** The view a banner shows in; it is told of the banner's load through its listener. */
public class IronSourceBannerLayout extends FrameLayout {
    LevelPlayBannerListener listener;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        this.listener = listener;
    }
}
