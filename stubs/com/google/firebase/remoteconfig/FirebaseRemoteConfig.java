package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config: nothing is fetched; it keeps its settings and defaults. */
public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private FirebaseRemoteConfigSettings settings;
    private int defaultsResource;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setDefaults(int resourceId) {
        defaultsResource = resourceId;
    }
}
