package com.norrimex;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The app's state as its own launches leave it. */
final class TestInstall {

    private TestInstall() {
    }

    /** Splash's database steps. */
    static void repairDatabases() {
        RepairDB repair = new RepairDB(RuntimeEnvironment.getApplication());
        repair.RepairLoginDB();
        repair.TransferProfileDB();
        repair.CreateDB();
        repair.RepairALLDB();
    }

    /** Splash's database steps, then the 7-day trial started by StartupScreen's Skip. */
    static void trialStarted() {
        repairDatabases();
        StartupScreen startup = Robolectric.buildActivity(StartupScreen.class).setup().get();
        startup.findViewById(R.id.txt_skip).performClick();
        // the home screen that Skip opens is not followed
        Shadows.shadowOf(startup).getNextStartedActivity();
    }
}
