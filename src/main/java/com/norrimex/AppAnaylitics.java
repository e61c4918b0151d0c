/*
 * Process-wide application object: it initialises Firebase at startup, supplies a default
 * WorkManager configuration, and holds two public lists and three boolean flags that any component
 * reaching this Application can read or write. The flags start false and live only in memory, so
 * they reset whenever the process is recreated.
 */
package com.norrimex;

import android.app.Application;

import androidx.work.Configuration;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;

/**
 * The application object: the lists splash fills for the search, and flags that hold for the
 * life of the process.
 */
public class AppAnaylitics extends Application implements Configuration.Provider {

    /**
     * Public and unsynchronised; code that fills or reads these lists from more than one thread
     * has to coordinate on its own.
     */
    public ArrayList<SearchAppObject> Analyticarraylist = new ArrayList<SearchAppObject>();
    public ArrayList<String> DrugInteractionList = new ArrayList<String>();

    private boolean warn = false;
    private boolean run_service = false;
    private boolean show_profile_dialog = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity starts, so Firebase is ready before any
        // screen uses it.
        FirebaseApp.initializeApp(this);
    }

    // WorkManager initialises on demand from this configuration.
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public boolean getwarn() {
        return warn;
    }

    public void setWarn(boolean warn) {
        this.warn = warn;
    }

    public boolean getRun_Service() {
        return run_service;
    }

    public void setRun_service(boolean run_service) {
        this.run_service = run_service;
    }

    public boolean getshow_profile_dialog() {
        return show_profile_dialog;
    }

    public void setShow_profile_dialog(boolean show_profile_dialog) {
        this.show_profile_dialog = show_profile_dialog;
    }
}
