/*
 * Drives AppListActivity under Robolectric to check the hidden-app chooser. Rows show and toggle
 * the selection, and the select-all and launch buttons track its count. Applying saves the checked
 * packages to preferences, and a package-added broadcast refreshes the list. open() builds the
 * activity and waits for rows. row, checked and labels read state from the RecyclerView's attached
 * children, so every check after a click first waits through await for the list to rebind. The
 * selection is also held in the static SelectionManager, which the tests expect to be empty after
 * deselecting all and after applying.
 */
package com.taldetec.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.R;
import com.taldetec.app.SampleApps;
import com.taldetec.app.data.SelectionManager;
import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.ui.AppListActivity;
import com.taldetec.app.ui.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.*;

import app.drawer.HomeFragment;
import app.home.HiddenAppsController;

/** The hidden-app chooser. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest extends LauncherTestBase {
    /**
     * Set by open(); a test that opens the chooser twice replaces the controller, activity and
     * list.
     */
    ActivityController<AppListActivity> controller;
    AppListActivity activity;
    RecyclerView list;

    void open() throws InterruptedException {
        controller = Robolectric.buildActivity(AppListActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.appList);
        // setup() takes the activity to resumed, but the list fills asynchronously, so rows can be
        // read only once the RecyclerView has children.
        await(() -> list.getChildCount() > 0);
    }

    /**
     * Searches only attached children and matches the displayed label, not the package; a missing
     * row fails the test at once.
     */
    View row(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.appName)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * A row counts as checked when its check icon is visible.
     */
    boolean checked(String name) {
        return row(name).findViewById(R.id.checkIcon).getVisibility() == View.VISIBLE;
    }

    /**
     * Joins both button texts, so one assertion covers the select-all label and the count on the
     * launch button.
     */
    String labels() {
        return activity.selectAllButton.getText() + " | " + activity.launchButton.getText();
    }

    /**
     * Takes both element kinds: the chooser's list holds AppInfo, while the repository and drawer
     * lists hold HomeItemModel; any other element fails the cast.
     */
    Set<String> names(List<?> apps) {
        Set<String> names = new HashSet<>();
        for (Object item : apps) {
            names.add(item instanceof AppInfo ? ((AppInfo) item).getPackageName() : ((HomeItemModel) item).getPackageName());
        }
        return names;
    }

    @Test
    public void listShowsSelectionAndTogglesIt() throws Exception {
        // A package saved as hidden before opening must appear preselected: "Камера" is checked
        // and the count starts at 1.
        prefs.setHiddenApps(new HashSet<>(Arrays.asList("com.example.camera")));
        open();
        Set<String> listed = names(activity.appAdapter.getCurrentList());
        assertTrue(listed.containsAll(Arrays.asList("com.example.phone", "com.example.music", "com.example.camera")));
        assertTrue(checked("Камера"));
        assertFalse(checked("Браузер"));
        assertEquals("Выбрать все | Скрыть выбранные (1)", labels());

        // Clicking the row and clicking its checkbox both toggle: "Браузер" goes on and "Камера"
        // goes off, so the count runs 1, 2, 1.
        row("Браузер").performClick();
        await(() -> checked("Браузер"));
        assertEquals("Выбрать все | Скрыть выбранные (2)", labels());
        row("Камера").findViewById(R.id.checkBox).performClick();
        await(() -> !checked("Камера"));
        assertEquals("Выбрать все | Скрыть выбранные (1)", labels());

        // The first select-all checks every listed app, so the count equals listed.size() and the
        // button switches to its deselect label; the second clears all and also empties
        // SelectionManager.
        activity.selectAllButton.performClick();
        await(() -> checked("Камера") && checked("Браузер"));
        assertEquals("Снять все | Скрыть выбранные (" + listed.size() + ")", labels());
        activity.selectAllButton.performClick();
        await(() -> !checked("Камера") && !checked("Браузер"));
        assertEquals("Выбрать все | Скрыть выбранные (0)", labels());
        assertTrue(SelectionManager.getSelection().isEmpty());
    }

    @Test
    public void applyHidesInDrawerAndHomeLongPressStartsPackageChangeRefreshes() throws Exception {
        open();
        row("Браузер").performClick();
        await(() -> checked("Браузер"));
        row("Камера").performClick();
        await(() -> checked("Камера"));

        // A long press starts the app.
        row("Музыка").performLongClick();
        // getNextStartedActivity returns the intent recorded by the long press, which names the
        // music package.
        assertEquals("com.example.music", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // A package change refreshes the list after a short delay.
        SampleApps.install(app, "com.example.maps", "Карты");
        // Idling 600 ms of main-looper time lets the delayed refresh run; afterwards the new
        // package is listed and the browser's check survives the reload.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> names(activity.appAdapter.getCurrentList()).contains("com.example.maps"));
        assertTrue(checked("Браузер"));

        // Apply finishes the activity, shows the saved toast and stores exactly the two checked
        // packages.
        activity.launchButton.performClick();
        await(activity::isFinishing);
        assertEquals("Скрытые приложения сохранены", ShadowToast.getTextOfLatestToast());
        assertEquals(new HashSet<>(Arrays.asList("com.example.browser", "com.example.camera")), prefs.getHiddenApps());

        // Hidden mode now hides them on the home screen (the dock holds both) and in the drawer.
        HiddenAppsController.setHidden(app, true);
        // Hidden mode is switched on just before this, so the home screen built here starts in it.
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        await(() -> home.binding.primaryContainer.getChildCount() > 0);
        // Both packages are still in the repository, so their absence among the tiles below comes
        // from hiding, not from the items being gone.
        Set<String> all = names(LauncherApplication.getInstance().getRepository().getAllItems());
        assertTrue(all.contains("com.example.browser") && all.contains("com.example.camera"));
        List<Object> tiles = new ArrayList<>();
        // Collects every view in the window tagged with a HomeItemModel, the home tiles.
        for (View view : views(home.getWindow().getDecorView())) {
            if (view.getTag() instanceof HomeItemModel) {
                tiles.add(view.getTag());
            }
        }
        Set<String> onHome = names(tiles);
        assertFalse(onHome.isEmpty());
        assertFalse(onHome.contains("com.example.browser") || onHome.contains("com.example.camera"));

        home.openAppDrawer();
        // Idling runs the pending fragment transaction so the drawer can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment drawer = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("app_drawer");
        // Waiting until the newly installed package is in the drawer shows its list has loaded, so
        // the absence check below does not pass on an empty list.
        await(() -> drawer.adapter != null && names(drawer.adapter.getCurrentList()).contains("com.example.maps"));
        Set<String> inDrawer = names(drawer.adapter.getCurrentList());
        assertFalse(inDrawer.contains("com.example.browser") || inDrawer.contains("com.example.camera"));
    }

    @Test
    public void reapplyUnhidesDeselectedAndLeavingKeepsSavedSet() throws Exception {
        prefs.setHiddenApps(new HashSet<>(Arrays.asList("com.example.camera", "com.example.notes")));
        open();
        // Leaving without applying keeps the saved set and drops the chooser's selection.
        row("Браузер").performClick();
        // This selection is made and then abandoned through cancel; the saved set must stay as it
        // was.
        await(() -> checked("Браузер"));
        activity.findViewById(R.id.cancelButton).performClick();
        assertTrue(activity.isFinishing());
        // Destroying the first activity before reopening lets the second open() show only what is
        // saved.
        controller.pause().stop().destroy();
        assertEquals(new HashSet<>(Arrays.asList("com.example.camera", "com.example.notes")), prefs.getHiddenApps());

        open();
        assertTrue(checked("Камера") && checked("Заметки"));
        assertFalse(checked("Браузер"));
        // Unchecking "Заметки" and applying removes notes from the saved set, leaving only camera,
        // and clears the selection.
        row("Заметки").performClick();
        await(() -> !checked("Заметки"));
        activity.launchButton.performClick();
        await(activity::isFinishing);
        assertEquals(new HashSet<>(Arrays.asList("com.example.camera")), prefs.getHiddenApps());
        assertTrue(SelectionManager.getSelection().isEmpty());
    }
}
