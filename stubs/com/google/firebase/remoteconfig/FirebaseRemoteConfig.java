package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config: nothing is fetched, so settings and defaults go unused. */
public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public void setDefaults(int resourceId) {
    }
}
