package com.taldetec.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.os.Looper;
import android.os.Process;

import androidx.fragment.app.DialogFragment;

import com.taldetec.app.ui.AdbHelperActivity;
import com.taldetec.app.ui.AppListActivity;
import com.taldetec.app.ui.HomeScreenActivity;
import com.taldetec.app.ui.MainActivity;
import com.taldetec.app.ui.SettingsActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the launcher in its host (Robolectric) with a few sample apps, opens the app drawer, the
 * settings, the hidden-app list, the ADB helper and MainActivity (the launcher's own icon), and saves
 * a screenshot of each to target/screens.
 * Not a test: run it with {@code mvn -q test -Dtest=StartLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {
    @Test
    public void start() throws Exception {
        SampleApps.install(RuntimeEnvironment.getApplication());
        // Usage access starts at a device's default; Robolectric allows every app-op.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_DEFAULT);
        // setup() takes the activity through create, start, resume and visible.
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // Lets posted and background work finish before the screenshot.
        settle();
        SampleApps.screenshot(home.getWindow().getDecorView(), "home");

        home.openAppDrawer();
        settle();
        // The cast and requireDialog fail the run if no drawer is shown under the tag
        // "app_drawer".
        DialogFragment drawer = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("app_drawer");
        Dialog dialog = drawer.requireDialog();
        // The dialog has its own window, separate from the home activity's decor view.
        SampleApps.screenshot(dialog.getWindow().getDecorView(), "drawer");

        shot(SettingsActivity.class, "settings");
        shot(AppListActivity.class, "app_list");
        shot(AdbHelperActivity.class, "adb_helper");
        shot(MainActivity.class, "main");
    }

    private static void shot(Class<? extends Activity> type, String name) throws Exception {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Settles the same way as the home screen before its screenshot.
        settle();
        SampleApps.screenshot(activity.getWindow().getDecorView(), name);
    }

    private static void settle() throws InterruptedException {
        // 20 rounds of 50 ms give 1 s of both real and looper time. The sleep lets background
        // threads run, and idleFor moves the paused main looper's clock and runs the tasks that
        // fall due.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
