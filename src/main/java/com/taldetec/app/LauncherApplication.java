/*
 * Lazily creates the preferences and the repository on first request, then returns the same
 * instances. On start it restores the saved hidden mode.
 */
package com.taldetec.app;

import android.app.Application;

import app.home.HiddenAppsController;

import com.taldetec.app.data.preferences.LauncherPreferences;
import com.taldetec.app.data.repository.AppRepository;

/**
 * The application, and the one service locator: it holds the preferences and the repository.
 */
public class LauncherApplication extends Application {
    /**
     * Set in onCreate; null before the application is created.
     */
    public static LauncherApplication instance;

    private LauncherPreferences preferences;
    private AppRepository repository;

    public static LauncherApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Hidden mode starts as it was left.
        HiddenAppsController.hiddenState.setValue(getPreferences().getAppsHidden());
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized LauncherPreferences getPreferences() {
        if (preferences == null) {
            preferences = new LauncherPreferences(this);
        }
        return preferences;
    }

    public synchronized AppRepository getRepository() {
        if (repository == null) {
            // The repository is built with the shared preferences, which are created first if
            // needed.
            repository = new AppRepository(this, getPreferences());
        }
        return repository;
    }
}
