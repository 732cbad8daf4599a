/* Stand-in for the ironSource ad SDK, which no registry here serves: no ad network is reached. */
package com.ironsource.mediationsdk;

/** The size of a banner. */
public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();
}
