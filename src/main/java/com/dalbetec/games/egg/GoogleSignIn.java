/*
 * Manages a Google Play Games connection for the activity through a GoogleApiClient that calls
 * back into this object. The first connection failure launches the failure's resolution activity
 * or shows an error dialog. signInInProgress then makes further failures be ignored until
 * handleSignInResult clears it and, on RESULT_OK, connects again. Achievements are unlocked by
 * index only while connected, each on its own thread.
 */
package com.dalbetec.games.egg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.dalbetec.games.egg.views.BaseActivity;

public class GoogleSignIn implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /** Shows an error message to the user. */
    public static void showMessage(Activity act, String message) {
        new AlertDialog.Builder(act)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create().show();
    }

    /**
     * signInInProgress is true while a resolution activity started by resolveConnectionResult is
     * pending; autoSignIn lets the first failure trigger a resolution and is then cleared.
     */
    private boolean signInInProgress = false;
    private boolean resolvingError = false;
    private boolean autoSignIn = true;
    String logTag = "GooglePiLink";
    BaseActivity activity;
    private GoogleApiClient googleApiClient;

    public GoogleSignIn(BaseActivity act) {
        activity = act;
        // Registers this object for connection and failure callbacks and requests the Games API
        // with its games scope; build() does not connect, connect() does.
        googleApiClient = new GoogleApiClient.Builder(act)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();
    }

    private void log(String message) {
        Log.d(logTag, message);
    }

    /**
     * Returns true only when a resolution activity was launched for requestCode. A cancelled
     * intent triggers a fresh connect() and returns false; an unresolvable result shows the Play
     * services error dialog, or the fallback message when there is none, and also returns false.
     */
    public static boolean resolveConnectionResult(Activity act, GoogleApiClient apiClient, ConnectionResult connectionResult,
                                                  int requestCode, String fallbackErrorMessage) {
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(act, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent.  Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                apiClient.connect();
            }
        } else {
            // not resolvable... so show an error message
            int errorCode = connectionResult.getErrorCode();
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, act, requestCode);
            if (dialog != null) {
                dialog.show();
            } else {
                // no built-in dialog: show the fallback error message
                showMessage(act, fallbackErrorMessage);
            }
        }
        return false;
    }


    /**
     * Maps indexes 0 to 4 to achievement string resources; any other index yields 0.
     */
    private int getAchievementResId(int index) {
        switch(index){
            case 0: return R.string.achievement_first_fifteen;
            case 1: return R.string.achievement_3_star_victory;
            case 2: return R.string.achievement_continues_ten;
            case 3: return R.string.achievement_continues_twenty;
            case 4: return R.string.achievement_sixth_level;
        }
        return 0;
    }
    protected void connect() {
        googleApiClient.connect();
    }

    /**
     * Reconnects whatever the suspension cause.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        googleApiClient.connect();
    }

    /**
     * Clears both flags so a later failure is not ignored as already resolving; only RESULT_OK
     * retries the connection.
     */
    public void handleSignInResult(int responseCode, Intent intent) {
        log("onActivityResult with requestCode == RC_SIGN_IN, responseCode="
                + responseCode + ", intent=" + intent);
        resolvingError = false;
        signInInProgress = false;
        if (responseCode == Activity.RESULT_OK) {
            // Ready to try to connect again.
            googleApiClient.connect();
        } else {
            log("onActivityResult error");
        }
    }

    /**
     * Called when the connection to Google Play services has been made.
     */
    @Override
    public void onConnected(Bundle connectionHint) {


    }

    /**
     * Called when the connection to Google Play services fails.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Trace: on the first failure autoSignIn is true, so resolution runs and autoSignIn drops
        // to false; if the user then cancels, handleSignInResult clears signInInProgress, and the
        // next failure matches neither branch and is dropped.
        if (signInInProgress) {
            log("onConnectionFailed() ignoring connection failure; already resolving.");
        }
        else if (resolvingError || autoSignIn) {
            autoSignIn = false;
            resolvingError = false;
            // Keeps whether a resolution activity was actually started, which decides if later
            // failures are ignored.
            signInInProgress = resolveConnectionResult(activity, googleApiClient, connectionResult,
                    RC_SIGN_IN, activity.getString(R.string.signin_other_error));
        }
    }

    // request code (can be anything as long as it's distinct)
    static final int RC_SIGN_IN = 9001;

    /**
     * Disconnects only a connected client; otherwise nothing happens.
     */
    protected void disconnect() {
        if(googleApiClient.isConnected()){
            googleApiClient.disconnect();
        }
    }

    /**
     * Carries one achievement id to a worker thread so the unlock call runs off the calling
     * thread.
     */
    class UnlockTask implements Runnable {
        private String achievementId;

        public UnlockTask(String id) {
            achievementId = id;
        }

        @Override
        public void run() {
            Games.Achievements.unlock(
                    googleApiClient, achievementId);
        }
    }

    void unlockAchievement(int index) {
        // Nothing is queued: an unlock requested while googleApiClient.isConnected() is false is dropped.
        if(googleApiClient.isConnected()){
            // The resource id is turned into the achievement id string on the calling thread,
            // before the worker starts.
            String achievementID = activity.getString(getAchievementResId(index));
            log("Unlocking achievement " + achievementID );
            UnlockTask task = new UnlockTask(achievementID);
            new Thread(task).start();
        }
    }


}
