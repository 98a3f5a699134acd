/*
 * Drives MainActivity, the launcher's full-screen app list, through Robolectric and checks what
 * the user would see. Each case builds the activity, waits until the adapter's package list holds
 * the camera app, then acts through views, dialogs, touch events and broadcasts. Results are read
 * back from the adapter's packages, the next started intent, the layout manager and the window
 * flags. setUp lists the camera app as hidden before any start, so every case that turns hidden
 * mode on can watch it leave the list.
 */
package com.taldetec.app.drawer;

import static com.taldetec.app.drawer.Drawers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import app.home.HiddenAppsController;
import app.home2.AppGridViewHolder;

import com.taldetec.app.R;
import com.taldetec.app.SampleApps;
import com.taldetec.app.ui.HomeScreenActivity;
import com.taldetec.app.ui.MainActivity;
import com.taldetec.app.ui.layout.PaginatedGridLayoutManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/** MainActivity, the full-screen app list. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by start() or by the launcher-icon case; has() and every assertion on the list need it
     * assigned first.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        reset();
        // Only the camera app is listed as hidden; while hidden mode is off it is still shown, and
        // start() relies on that.
        prefs().setHiddenApps(Collections.singleton("com.example.camera"));
    }

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list loads asynchronously, so the test blocks until a known package appears instead
        // of asserting right after setup.
        waitFor(() -> has("com.example.camera"));
    }

    private boolean has(String pkg) {
        // Membership in the package list of the adapter's current contents, so it reflects any
        // search filter or hidden-mode filtering.
        return packages(main.appAdapter).contains(pkg);
    }

    /** The launcher's own icon opens MainActivity, with its grid and its receivers; HOME stays the home screen. */
    @Test
    public void launcherIconOpensMainActivity() {
        // The launch intent for the launcher's own package must resolve to MainActivity, while a
        // HOME intent resolves to HomeScreenActivity.
        Intent icon = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainActivity.class.getName(), icon.getComponent().getClassName());
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        assertEquals(HomeScreenActivity.class.getName(), app().getPackageManager().resolveActivity(home, 0).activityInfo.name);
        // Built from the icon intent so the activity starts exactly as a tap on the launcher icon
        // would start it.
        main = Robolectric.buildActivity(MainActivity.class, icon).setup().get();
        waitFor(() -> has("com.example.camera"));
        app().sendBroadcast(new Intent("com.taldetec.SCREENSHOT_BLOCKING").putExtra("block_screenshots", true));
        // The receiver runs only when the main looper is drained, so the flag check must come
        // after this.
        idle();
        // FLAG_SECURE is one bit of the window flags, so the test masks it rather than comparing
        // the whole value.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    /** Grid with search, app menu and launch; the menu toggles hidden mode; a downward fling at the top closes. */
    @Test
    public void gridSearchMenuHiddenModeAndFling() {
        start();
        // The plain grid uses four columns unless the button-grid preference is set.
        assertEquals(4, ((GridLayoutManager) main.binding.recyclerView.getLayoutManager()).getSpanCount());
        main.binding.searchEditText.setText("муз");
        // The query narrows the list to exactly one package, so the comparison is on the whole
        // list, not just a contains check.
        waitFor(() -> packages(main.appAdapter).equals(List.of("com.example.music")));
        main.binding.clearSearchButton.performClick();
        waitFor(() -> has("com.example.camera"));

        cell(main.binding.recyclerView, main.appAdapter, "com.example.camera").itemView.performLongClick();
        assertTrue(main.popupWindow.isShowing());
        main.popupWindow.getContentView().findViewById(R.id.menu_app_info).performClick();
        Intent info = shadowOf(app()).getNextStartedActivity();
        // Action and data are joined into one string so a single assertion covers both the
        // settings screen and the package URI.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.example.camera",
                info.getAction() + " " + info.getDataString());

        cell(main.binding.recyclerView, main.appAdapter, "com.example.notes").itemView.performClick();
        assertEquals("com.example.notes", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());

        main.binding.menuButton.performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 of the menu dialog toggles hidden mode; once active, the camera app, the one
        // hidden package, leaves the list.
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertTrue(HiddenAppsController.isHiddenModeActive());
        waitFor(() -> !has("com.example.camera"));

        long t = SystemClock.uptimeMillis();
        // A 400 px downward drag in 60 ms while the list is at its top counts as a closing fling,
        // so the activity finishes.
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 200, 400, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 200, 600, 0));
        assertTrue(main.isFinishing());
    }

    /** Each broadcast MainActivity listens for has its effect on the list or the window. */
    @Test
    public void reactsToBroadcasts() {
        // Hiding in hidden mode starts off, so the later settings broadcast is what switches it
        // on.
        prefs().setHideAppsInHiddenMode(false);
        start();
        prefs().setHasButtonGridSelection(true);
        prefs().setButtonPhoneGridSize("4x5");
        // With button-grid selection on, this broadcast swaps in a PaginatedGridLayoutManager
        // sized from the "4x5" string: 4 columns, 5 rows.
        send("com.taldetec.APP_MENU_BUTTON_GRID_CHANGED", null);
        PaginatedGridLayoutManager pages = (PaginatedGridLayoutManager) main.binding.recyclerView.getLayoutManager();
        assertEquals(4, pages.columns);
        assertEquals(5, pages.rows);

        prefs().setShowAppLabels(false);
        send("com.taldetec.APP_LABELS_CHANGED", null);
        // Labels are hidden per cell, so the check reads the name view of one bound holder.
        waitFor(() -> ((AppGridViewHolder) cell(main.binding.recyclerView, main.appAdapter, "com.example.phone"))
                .nameView.getVisibility() == View.GONE);

        SampleApps.install(app(), "com.example.maps", "Карты");
        // The maps app is installed after the list loaded; it appears only once this broadcast
        // makes the list reload.
        send("com.taldetec.ICON_PACK_CHANGED", null);
        waitFor(() -> has("com.example.maps"));

        prefs().setAppsHidden(true);
        prefs().setHideAppsInHiddenMode(true);
        send("com.taldetec.HIDE_APPS_SETTING_CHANGED", null);
        // Both flags set, then one broadcast: the camera app must leave the list without hidden
        // mode being toggled through the menu.
        waitFor(() -> !has("com.example.camera"));

        prefs().setAppsHidden(false);
        // With apps no longer hidden, this broadcast brings the camera app back.
        send("com.taldetec.app.KEY_COMBINATION_DETECTED", null);
        waitFor(() -> has("com.example.camera"));

        prefs().setAppsHidden(true);
        // The hidden-mode broadcast turns the controller's static state on, which the assertion
        // reads directly.
        send(HiddenAppsController.ACTION_HIDDEN_MODE_CHANGED, null);
        assertTrue(HiddenAppsController.isHiddenModeActive());
        waitFor(() -> !has("com.example.camera"));

        app().sendBroadcast(new Intent("com.taldetec.SCREENSHOT_BLOCKING").putExtra("block_screenshots", true));
        idle();
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        SampleApps.install(app(), "com.example.clock", "Часы");
        // The added package's name travels as the broadcast's data, and the new app must show up
        // in the list after it.
        send(Intent.ACTION_PACKAGE_ADDED, "com.example.clock");
        later(150);
        waitFor(() -> has("com.example.clock"));
    }
}
