/*
 * Hosts the game in an Android activity: onCreate builds the EggGame with a FirebaseBridge, wraps
 * it and two overlay views in layer objects, and prepares an interstitial ad. Sign-in connects in
 * onStart and disconnects in onStop, and sign-in results come back through onActivityResult. The
 * game side shows the pause overlay through showPauseView, and the overlay's three button handlers
 * hide it after asking the game listener to reset, restart or resume. showInterstitial and the ad
 * listener share adCallback, and it is only ever handed to Gdx.app.postRunnable, so game code runs
 * on the libGDX render thread.
 */
package com.dalbetec.games.egg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalbetec.games.egg.views.BaseActivity;
import com.dalbetec.games.egg.views.GameViewLayer;
import com.dalbetec.games.egg.views.OverlayLayer;
import com.dalbetec.games.egg.views.ViewLayer;
import com.dalbetec.games.ui.Callback;

public class AndroidLauncher extends BaseActivity {

    GameViewLayer<EggGame> gameHost;
    OverlayLayer levelScreen;
    ViewLayer pauseView;
    Thread gameThread;

    Callback adCallback;
    FirebaseBridge firebaseBridge;
    GoogleSignIn gameServices;
    private InterstitialAd interstitialAd;

    private void setUpAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // runAdCallback only hands the callback to Gdx.app, so this thread ends quickly.
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        runAdCallback();
                    }
                }).start();
                // Once the old ad closes a new one is requested, so a later showInterstitial can
                // find a loaded ad.
                loadAdRequest();
            }
        });

        loadAdRequest();
    }

    private void loadAdRequest() {
        // Each call builds a new request and starts a load; reloadAd and reloadAdOnResume check
        // isLoaded first, while setUpAds and the close listener load without checking.
        AdRequest adRequest= new AdRequest.Builder()
                .addTestDevice("CF4D24E3C94B067C6662B3658C7B1397")
                .addTestDevice("C719D38E58BF0DA36DC6B312AD3076F1")
                .addTestDevice("1D27EE66E631DF4AFE4518CDD638A97D")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing while adCallback is null; otherwise the callback is queued to run on the libGDX
     * thread before its next frame, not on the caller's thread.
     */
    private void runAdCallback() {
        if (adCallback != null) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    adCallback.execute();
                }
            });
        }
    }

    public void showInterstitial(Callback callback) {
        // The callback is stored rather than passed on, so a second call before an ad closes
        // replaces the earlier callback and only the latest one runs.
        adCallback= callback;
        // When interstitialAd.isLoaded() is false the callback runs immediately, so the game does not
        // wait for an ad.
        if (interstitialAd.isLoaded()) interstitialAd.show();
        else runAdCallback();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9001 is routed to gameServices; any other result is ignored here.
        if (requestCode == 9001) {
            gameServices.handleSignInResult(resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // gameServices must exist before onStart, which calls connect on it after onCreate.
        gameServices= new GoogleSignIn(this);
        setContentView(R.layout.activity_main);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        firebaseBridge = new FirebaseBridge(this);
        // The same FirebaseBridge instance is kept in firebaseBridge and handed to the game.
        EggGame game = new EggGame(firebaseBridge);

        gameHost = new GameViewLayer<EggGame>(R.id.gameLayout, config, game);
        pauseView = new ViewLayer(R.id.pauseView);
        levelScreen= new OverlayLayer(R.id.level_screen);

        setUpAds();
	}

    public void onPauseDialogMenuButtonClick(View view) {
        // Each pause button first asks the game listener for its action and then hides the
        // overlay.
        gameHost.getListener().resetGameLater();
        pauseView.setContainerVisible(false);
    }

    public void onPauseDialogReplayButtonClick(View view) {
        gameHost.getListener().startGameLater();
        pauseView.setContainerVisible(false);
    }

    public void onPauseDialogResumeButtonClick(View view) {
        // The state change goes through Gdx.app, while the overlay is hidden at once on this thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                gameHost.getListener().setState(EggGame.GameState.RUNNING);
            }
        });

        pauseView.setContainerVisible(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        gameServices.connect();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gameServices.disconnect();
    }

    public void showPauseView() {
        // The calling thread is recorded in gameThread, and the view changes go through
        // runOnUiThread because Android views must be touched on the UI thread.
        gameThread= Thread.currentThread();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView label= findViewById(R.id.levelTv);
                // The label adds one to getCurrentLevel, so a value of 0 is shown as "Level 1".
                label.setText("Level "+(gameHost.getListener().getCurrentLevel()+1));
                pauseView.setContainerVisible(true);
            }
        });
    }

    /**
     * A new ad is requested only when interstitialAd.isLoaded() is false, which avoids overlapping loads.
     */
    public void reloadAd() {
        if (!interstitialAd.isLoaded()) {
            loadAdRequest();
        }
    }

    public void reloadAdOnResume() {
        // Same guard as reloadAd, so resuming with an ad already loaded starts no new request.
        if (!interstitialAd.isLoaded()) {
            loadAdRequest();
        }
    }
}
