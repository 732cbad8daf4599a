/* Stand-in for the ironSource ad SDK, which no registry here serves: no ad network is reached. */
package com.ironsource.mediationsdk.logger;

/** Why an ad failed to load or show. */
public class IronSourceError {
    /**
     * Unlike the SDK's class, no getters read these.
     */
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
