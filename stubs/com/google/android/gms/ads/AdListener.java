package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads listener: only the close event is used. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
