// Stand-in for Facebook Audience Network's AdError: the error an ad listener is told of.
package com.facebook.ads;

public class AdError {
    /** The only answer the stand-in gives: no ad to show. */
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
