package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads request and its builder. */
public final class AdRequest {
    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
