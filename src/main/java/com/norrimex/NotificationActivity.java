/*
 * Runs MainActivity's setup, dismisses the notification whose id came in the NOTIFICATION_ID int
 * extra, and then leaves at once through back handling.
 */
package com.norrimex;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

public class NotificationActivity extends MainActivity
{
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        // The id of the notification to dismiss.
        int id = getIntent().getIntExtra(NOTIFICATION_ID, -1);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing extra yields -1, which is passed to cancel unchanged.
        notificationManager.cancel(id);

        onBackPressed();
    }
}
