/* Stand-in for the ironSource ad SDK, which no registry here serves: no ad network is reached. */
package com.ironsource.mediationsdk.model;

/** Where a rewarded video was shown. */
public class Placement {
}
