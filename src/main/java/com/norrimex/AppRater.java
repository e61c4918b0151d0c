/*
 * Rate-prompt logic backed by the private "apprater" SharedPreferences: each app_launched call
 * counts one launch, records the first launch time, and shows a three-button dialog once both
 * thresholds are met, until the user rates or declines for good.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the launches of the home screen and, after enough launches and days, offers to rate the
 * app in the store.
 */
public class AppRater {
    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 7;

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once the user has tapped rate now or never, nothing is counted or shown again.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Zero means no first launch is stored yet, so the current time becomes the start of the
        // waiting period.
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Both thresholds must hold: with 7 launches but a first launch 2 days ago, no dialog
            // appears; the 1000L makes the product a long, 259,200,000 ms for 3 days.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L)) {
                showRateDialog(mContext, editor);
            }
        }

        // show() does not block, so this apply runs right after the dialog appears; the count and
        // first-launch time are saved whether or not the dialog was shown.
        editor.apply();
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getResources().getString(R.string.rate_title))
                .setMessage(mContext.getResources().getString(R.string.rate_message))
                .setPositiveButton(mContext.getResources().getString(R.string.rate_now), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("dontshowagain", true);
                        editor.apply();
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.norrimex")));
                    }
                })
                .setNeutralButton(mContext.getResources().getString(R.string.rate_later), new DialogInterface.OnClickListener() {
                    // Later does nothing, so the prompt comes back on the next launch that still
                    // meets both thresholds.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(mContext.getResources().getString(R.string.rate_never), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("dontshowagain", true);
                        editor.apply();
                    }
                })
                .show();
    }
}
