package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Stand-in for Play services' error dialogs: the user-recoverable codes (1 missing, 2 update
 * required, 3 disabled) get a dialog, every other code none.
 */
public final class GooglePlayServicesUtil {
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (errorCode < 1 || errorCode > 3) return null;
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services is not available (error " + errorCode + ")")
                .setNeutralButton(android.R.string.ok, null).create();
    }
}
