/*
 * Connects the game's GameListener calls to the Android activity. View and ad work is posted to
 * the UI thread with runOnUiThread, score and level events are logged to Firebase Analytics with a
 * Bundle of parameters, and achievements pass straight to launcher.gameServices.
 */
package com.dalbetec.games.egg;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.dalbetec.games.ui.Callback;
import com.dalbetec.games.ui.GameListener;

public class FirebaseBridge implements GameListener {
    private FirebaseAnalytics analytics;
    private FirebaseRemoteConfig remoteConfig;

    AndroidLauncher launcher;
    
	/**
	 * Analytics is bound to the launcher activity; remote config gets developer mode off and its
	 * defaults from the remote_config_defaults XML resource.
	 */
	public FirebaseBridge(AndroidLauncher launcher) {
		this.launcher = launcher;
        analytics = FirebaseAnalytics.getInstance(launcher);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build());
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

	@Override
	public void start() {
		launcher.runOnUiThread(new Runnable(){
            @Override
            public void run () {
                launcher.pauseView.setContainerVisible(false);
            }
        });

	}

	@Override
	public void unlockAchievement(int index) {
	    // LevelProgress passes 2 and 3 at streaks of 10 and 20.
	    launcher.gameServices.unlockAchievement(index);
	}

	/**
	 * Only the ad reload is posted to the UI thread; the analytics event, with level, score and
	 * character type, is logged on the calling thread.
	 */
	@Override
	public void postScore(long lvl, long score, String type) {
	    launcher.runOnUiThread(new Runnable() {
           @Override
            public void run() {
               launcher.reloadAdOnResume();
           }
        });
        Bundle bundle = new Bundle();
        bundle.putLong("level", lvl);
        bundle.putString("character", type);
        bundle.putLong("score", score);
        analytics.logEvent("post_score", bundle);
	}

	@Override
	public void levelUp(long level, String type) {
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                launcher.reloadAd();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putLong("level", level);
        bundle.putString("character", type);
        analytics.logEvent("level_up", bundle);
	}

	/**
	 * The callback goes to launcher.showInterstitial on the UI thread, and when execute() runs is
	 * decided there; the screens route their deferred actions through this.
	 */
	@Override
	public void setCallback(final Callback callback) {
	    launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                launcher.showInterstitial(callback);
            }
        });
	}

	/**
	 * Unlike start(), this calls the launcher directly on the calling thread.
	 */
	@Override
	public void stop() {
		launcher.showPauseView();
	}
}
