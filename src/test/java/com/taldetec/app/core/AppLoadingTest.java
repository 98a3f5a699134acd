/*
 * Loads the installed sample apps into LauncherViewModel and checks how they split into visible
 * and hidden lists. setUp clears the static selection, installs the samples and saves the camera
 * app as hidden. Each test waits on loadJob after creating or refreshing a model, and
 * breakPackageManager makes the next load throw so failure handling can be checked.
 */
package com.taldetec.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.SampleApps;
import com.taldetec.app.data.SelectionManager;
import com.taldetec.app.data.model.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.visibility.LauncherViewModel;

/** Installed launchable apps load into LauncherViewModel, split into visible and hidden. */
@RunWith(RobolectricTestRunner.class)
public class AppLoadingTest {
    private LauncherApplication app;

    @Before
    public void setUp() {
        app = LauncherApplication.getInstance();
        // The selection is static state, so it is cleared or a tick from an earlier test would win
        // over the saved set.
        SelectionManager.clearSelection();
        SampleApps.install(app);
        app.getPreferences().setHiddenApps(Collections.singleton("com.example.camera"));
    }

    @Test
    public void appsLoadSplitBySelectionOrSavedSetAndAFailedLoadPublishesEmptyLists() throws Exception {
        LauncherViewModel vm = load(new LauncherViewModel());
        assertEquals(List.of("com.example.camera"), names(vm.hiddenApps.getValue()));
        List<String> visible = names(vm.visibleApps.getValue());
        assertTrue(visible.containsAll(List.of("com.example.phone", "com.example.messages", "com.example.browser",
                "com.example.notes", "com.example.music")));
        assertFalse(visible.contains("com.example.camera"));
        // apps holds visible and hidden together; here exactly one app is hidden.
        assertEquals(visible.size() + 1, vm.apps.getValue().size());

        // A ticked selection wins over the saved hidden set.
        SelectionManager.addSelection("com.example.music");
        vm.refresh();
        load(vm);
        assertEquals(List.of("com.example.music"), names(vm.hiddenApps.getValue()));
        assertTrue(names(vm.visibleApps.getValue()).contains("com.example.camera"));

        // PackageManager answers with an entry that is no activity: the load throws, a new model gets empty lists.
        breakPackageManager();
        LauncherViewModel failed = load(new LauncherViewModel());
        assertEquals(List.of(), failed.apps.getValue());
        assertEquals(List.of(), failed.visibleApps.getValue());
        assertEquals(List.of(), failed.hiddenApps.getValue());
        assertEquals(List.of(), failed.allApps.getValue());
    }

    @Test
    public void failedReloadKeepsShownAppsAndReleasesTheLock() throws Exception {
        LauncherViewModel vm = load(new LauncherViewModel());
        List<AppInfo> shown = vm.apps.getValue();
        breakPackageManager();
        vm.refresh();
        load(vm);
        // After a failed reload the model keeps the earlier list, clears loading and unlocks the
        // mutex, so later loads can run.
        assertEquals(shown, vm.apps.getValue());
        assertFalse(vm.loading.get());
        assertFalse(vm.mutex.isLocked());
    }

    @Test
    public void onlyRefreshAppsPicksUpANewlyInstalledApp() throws Exception {
        LauncherViewModel vm = load(new LauncherViewModel());
        SampleApps.install(app, "com.example.maps", "Карты");
        // After refresh the new app is still missing; only refreshApps brings it in.
        vm.refresh();
        load(vm);
        assertFalse(names(vm.visibleApps.getValue()).contains("com.example.maps"));
        vm.refreshApps();
        load(vm);
        assertTrue(names(vm.visibleApps.getValue()).contains("com.example.maps"));
    }

    private void breakPackageManager() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A ResolveInfo with no activityInfo makes the launcher query return an entry that is not
        // an activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, new ResolveInfo());
        // Clearing the repository cache makes the next load query PackageManager again and meet
        // that entry.
        app.getRepository().invalidateCache();
    }

    private static LauncherViewModel load(LauncherViewModel vm) throws InterruptedException {
        // Waits, through Await.until, until loadJob reports completion, so the lists hold that
        // load's result.
        Await.until(() -> vm.loadJob.isCompleted());
        return vm;
    }

    /**
     * Takes Object so it accepts any of the model's LiveData values; each element is cast to
     * AppInfo.
     */
    private static List<String> names(Object apps) {
        List<String> names = new ArrayList<>();
        for (Object info : (List<?>) apps) {
            names.add(((AppInfo) info).getPackageName());
        }
        return names;
    }
}
