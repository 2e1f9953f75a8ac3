// Stand-in for Google Mobile Ads' AdRequest: an ad request. Test devices matter only to ads that
// are served, and none is, so the builder does not keep them.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {}

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
