/* Stand-in for the ironSource ad SDK, which no registry here serves: no ad network is reached. */
package com.ironsource.mediationsdk.adunit.adapter.utility;

/** What an ad callback reports of the ad. */
public class AdInfo {
}
