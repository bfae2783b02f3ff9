// Stand-in for Facebook Audience Network's com.facebook.ads.AdError, which is not served here: an error code
// and message; NO_FILL is what every load reports, as no ad is served.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    /**
     * The SDK's getErrorCode is absent here, so this code is never read.
     */
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
