/*
 * Closes the whole app. The static helper starts CloseApp in a new, cleared task that is excluded
 * from recents, and onCreate immediately calls finishAndRemoveTask, so that task ends and leaves
 * the recents list.
 */
package com.norrimex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CloseApp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAndRemoveTask();
    }

    public static void exitApplicationAnRemoveFromRecent(Context context) {
        Intent intent = new Intent(context, CloseApp.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                Intent.FLAG_ACTIVITY_NO_ANIMATION |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
