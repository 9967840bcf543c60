package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Play Games: the API and scope names, and achievements that record each unlock. */
public final class Games {
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
    public static final Achievements Achievements = new Achievements();

    public static final class Achievements {
        public final List<String> unlocked = Collections.synchronizedList(new ArrayList<String>());

        public void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
        }
    }
}
