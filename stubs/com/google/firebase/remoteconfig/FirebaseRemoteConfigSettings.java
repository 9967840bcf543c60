package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config settings and their builder. */
public final class FirebaseRemoteConfigSettings {
    public static final class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
