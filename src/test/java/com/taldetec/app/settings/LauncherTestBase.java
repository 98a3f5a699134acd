/*
 * Shared fixture for the settings tests. Before each test it resets static state that outlives a
 * test: the SelectionManager selection, hidden mode, and the IconResolver cache with its counters.
 * It then installs the sample apps and drops the broadcasts recorded so far. await and settle
 * advance the main looper in simulated time and sleep in real time, so main-thread work and work
 * from other threads that posts back can both finish.
 */
package com.taldetec.app.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.SampleApps;
import com.taldetec.app.data.SelectionManager;
import com.taldetec.app.data.preferences.LauncherPreferences;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.home.HiddenAppsController;
import app.icons.IconResolver;

/** Shared set-up of the settings tests: statics reset, sample apps installed. */
abstract class LauncherTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    LauncherPreferences prefs;

    @Before
    public void resetAndInstall() {
        SelectionManager.clearSelection();
        HiddenAppsController.setHidden(app, false);
        // The counters are zeroed together with the cache so tests can assert exact hit and miss
        // counts.
        IconResolver.cache.evictAll();
        IconResolver.hits = 0;
        IconResolver.misses = 0;
        prefs = LauncherApplication.getInstance().getPreferences();
        SampleApps.install(app);
        // Drops the broadcasts sent during installation, so tests see only those their own actions
        // send.
        shadowOf(app).clearBroadcastIntents();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds; each round advances the looper clock
        // and sleeps so background work can post its results.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A last idle runs whatever the final round posted; the assert then fails with "timed out"
        // if the condition is still false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets posted and background work finish. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The view and all views under it. */
    static List<View> views(View root) {
        // Breadth-first: the list grows while it is walked, so children appended here are visited
        // in later iterations.
        List<View> all = new ArrayList<>(Collections.singleton(root));
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) all.get(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    all.add(group.getChildAt(j));
                }
            }
        }
        return all;
    }
}
