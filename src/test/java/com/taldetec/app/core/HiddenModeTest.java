/*
 * Checks hidden mode under Robolectric. setUp turns the static hidden state off, clears the
 * selection, installs the sample apps and stores the camera package as the only hidden app, so
 * every test starts from the same state. The first two tests build the home screen activity and
 * poll its dock views and drawer adapter with Await.until, because the lists are filled off the
 * main thread. The third test works on the repository and preferences directly. The dock and
 * drawerApps helpers read what the user sees: dock labels from each view's content description,
 * and drawer package names from the adapter's current list.
 */
package com.taldetec.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.SampleApps;
import com.taldetec.app.data.SelectionManager;
import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.preferences.LauncherPreferences;
import com.taldetec.app.data.repository.AppRepository;
import com.taldetec.app.ui.HomeScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.drawer.HomeFragment;
import app.home.HiddenAppsController;

/** Hidden mode is stored and broadcast; with "hide apps in hidden mode" on, hidden apps leave the lists. */
@RunWith(RobolectricTestRunner.class)
public class HiddenModeTest {
    /**
     * Package that setUp stores as the only hidden app, so it is the one expected to leave the
     * dock and the drawer.
     */
    private static final String CAMERA = "com.example.camera";
    private LauncherApplication app;

    @Before
    public void setUp() {
        app = LauncherApplication.getInstance();
        // hiddenState is static and outlives a test, so it is turned off here; otherwise a test
        // that switched hidden mode on would change what the next test sees.
        HiddenAppsController.hiddenState.setValue(false);
        SelectionManager.clearSelection();
        SampleApps.install(app);
        // Replaces the stored hidden set with exactly this one package; the third test's expected
        // set after unhiding it depends on that.
        app.getPreferences().setHiddenApps(Collections.singleton(CAMERA));
    }

    @Test
    public void toggleStoresAndBroadcastsAndHiddenAppsLeaveDockAndDrawer() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // Waits for the first dock load to list all three entries, so the toggle is measured
        // against a full dock.
        Await.until(() -> dock(home).equals(List.of("Камера", "Заметки", "Браузер")));
        home.toggleHiddenMode();

        assertTrue(new LauncherPreferences(app).getAppsHidden());
        // getBroadcastIntents holds every broadcast sent so far in this test, so the last entry is
        // the one sent by the toggle.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.taldetec.HIDDEN_MODE_CHANGED", last.getAction());
        assertTrue(last.getBooleanExtra("is_hidden", false));

        // The hide-apps-in-hidden-mode setting is left as it is here, so the dock must drop the
        // camera entry once the refresh lands; the other two keep their order.
        Await.until(() -> dock(home).equals(List.of("Заметки", "Браузер")));
        List<String> drawer = drawerApps(home);
        assertFalse(drawer.contains(CAMERA));
        // A package that is not hidden must still be listed, so an empty or over-filtered drawer
        // also fails.
        assertTrue(drawer.contains("com.example.music"));
    }

    @Test
    public void withTheSettingOffHiddenModeKeepsHiddenAppsShown() throws Exception {
        app.getPreferences().setHideAppsInHiddenMode(false);
        // Hidden mode is switched on before the activity is built, so the first load already runs
        // in hidden mode and must still keep the camera.
        HiddenAppsController.setHidden(app, true);
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // Waits only on the count; the camera label is checked afterwards.
        Await.until(() -> dock(home).size() == 3);
        assertTrue(dock(home).contains("Камера"));
        assertTrue(drawerApps(home).contains(CAMERA));
    }

    @Test
    public void hiddenSetPersistsAndListsOnlyLaunchableApps() {
        AppRepository repo = app.getRepository();
        repo.hideApp("com.example.music");
        // hideApp also stores a package that has no installed app; unhiding CAMERA removes the
        // package that setUp stored.
        repo.hideApp("com.example.gone");
        repo.unhideApp(CAMERA);
        Set<String> stored = new LauncherPreferences(app).getHiddenApps();
        assertEquals(Set.of("com.example.music", "com.example.gone"), stored);
        // Clearing the returned set must not change the stored one: the fresh repository below
        // still finds music.
        stored.clear();
        // A new repository on new preferences reads only what was stored; getHiddenApps lists only
        // packages that resolve to a launchable app, so "com.example.gone" drops out and one entry
        // remains.
        List<AppInfo> hidden = new AppRepository(app, new LauncherPreferences(app)).getHiddenApps();
        assertEquals(1, hidden.size());
        assertEquals("com.example.music", hidden.get(0).getPackageName());
    }

    /**
     * Returns dock labels in child order, read from the content description of each view in
     * primaryContainer.
     */
    private static List<String> dock(HomeScreenActivity home) {
        List<String> labels = new ArrayList<>();
        LinearLayout dock = home.binding.primaryContainer;
        for (int i = 0; i < dock.getChildCount(); i++) {
            labels.add(String.valueOf(dock.getChildAt(i).getContentDescription()));
        }
        return labels;
    }

    private static List<String> drawerApps(HomeScreenActivity home) throws InterruptedException {
        home.openAppDrawer();
        // A one-element array lets the lambda hand out the fragment it finds, because a captured
        // local must be effectively final.
        HomeFragment[] drawer = new HomeFragment[1];
        Await.until(() -> {
            drawer[0] = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("app_drawer");
            // The wait ends only when the fragment tagged app_drawer exists and its adapter holds
            // a non-empty list.
            return drawer[0] != null && drawer[0].adapter != null && !drawer[0].adapter.getCurrentList().isEmpty();
        });
        List<String> names = new ArrayList<>();
        for (Object info : drawer[0].adapter.getCurrentList()) {
            names.add(((AppInfo) info).getPackageName());
        }
        return names;
    }
}
