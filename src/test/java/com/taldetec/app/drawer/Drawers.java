/*
 * Supplies the drawer tests with the application, its preferences, a reset of static state, and
 * ways to open the drawer and wait on the main looper. open builds and sets up HomeScreenActivity,
 * calls openAppDrawer, and hands over to shown, which finds the fragment by the tag app_drawer and
 * waits until its adapter has items. packages and cell read the adapter's current list and the
 * laid-out view holders. send, idle, later and waitFor run queued main looper work, so broadcasts
 * and posted results reach the views before assertions.
 */
package com.taldetec.app.drawer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.drawer.HomeFragment;
import app.home.HiddenAppsController;
import app.home2.AppGridAdapter;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.SampleApps;
import com.taldetec.app.data.SelectionManager;
import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.preferences.LauncherPreferences;
import com.taldetec.app.ui.HomeScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the drawer tests: fresh state, opening the drawer, waiting for the lists. */
final class Drawers {
    private Drawers() {
    }

    static LauncherApplication app() {
        // Robolectric's application cast to LauncherApplication, the class that owns the
        // preferences and repository.
        return (LauncherApplication) RuntimeEnvironment.getApplication();
    }

    static LauncherPreferences prefs() {
        return app().getPreferences();
    }

    /** Statics survive between tests: hidden mode off, no selection; six sample apps installed. */
    static void reset() {
        HiddenAppsController.hiddenState.setValue(false);
        SelectionManager.clearSelection();
        SampleApps.install(app());
    }

    static HomeFragment open() {
        // setup() takes the new activity through creation to resumed before the drawer is opened.
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.openAppDrawer();
        return shown(home);
    }

    static HomeFragment shown(HomeScreenActivity home) {
        // Idling first lets the fragment transaction run; otherwise the tag lookup could return
        // null.
        idle();
        HomeFragment drawer = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("app_drawer");
        waitFor(() -> drawer.adapter != null && drawer.adapter.getItemCount() > 0);
        return drawer;
    }

    static List<String> packages(AppGridAdapter adapter) {
        List<String> packages = new ArrayList<>();
        for (Object app : adapter.getCurrentList()) {
            packages.add(((AppInfo) app).getPackageName());
        }
        return packages;
    }

    /** The laid-out grid cell of the app pkg. */
    static RecyclerView.ViewHolder cell(RecyclerView grid, AppGridAdapter adapter, String pkg) {
        // For a package that is not listed, indexOf gives -1, no holder is ever found, and waitFor
        // fails after 5 s.
        int position = packages(adapter).indexOf(pkg);
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position);
    }

    static void send(String action, String pkg) {
        Intent intent = new Intent(action);
        // A null pkg sends the action with no data, as the close request does.
        if (pkg != null) {
            intent.setData(Uri.parse("package:" + pkg));
        }
        app().sendBroadcast(intent);
        // Idling runs the receivers on the main thread before the caller checks anything.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void later(long millis) {
        // idleFor advances the looper's clock and runs messages due within that time, so delayed
        // timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Background loads and list diffs run on real threads: idle the main looper until cond holds (5 s). */
    static void waitFor(BooleanSupplier cond) {
        // Deadline by wall clock. Each round idles, then checks cond, then sleeps 20 ms so
        // background threads can progress; an interrupt becomes an AssertionError.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 5 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
