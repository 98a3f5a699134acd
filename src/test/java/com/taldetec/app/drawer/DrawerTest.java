/*
 * Checks the app drawer fragment as the user meets it: the grid it uses, search, tapping an app,
 * the long-press menu, key selection, the idle timeout and the close broadcast. Each test resets
 * shared state through Drawers.reset and opens the drawer on a new home screen activity. It then
 * inspects views through the fragment's binding fields and the adapter's current list. Robolectric
 * shadows record started activities, toasts and the input method state that the assertions read.
 */
package com.taldetec.app.drawer;

import static com.taldetec.app.drawer.Drawers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;

import app.drawer.HomeFragment;
import app.home.HiddenAppsController;

import com.taldetec.app.R;
import com.taldetec.app.SampleApps;
import com.taldetec.app.ui.AppListActivity;
import com.taldetec.app.ui.HomeScreenActivity;
import com.taldetec.app.ui.layout.PaginatedGridLayoutManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** The app drawer (HomeFragment) opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @Before
    public void setUp() {
        reset();
    }

    /** Launchable apps in the configured grid; hidden apps left out only with the setting on in hidden mode. */
    @Test
    public void listsAppsInConfiguredGrid() {
        // The span count of the GridLayoutManager must follow the five columns stored before
        // opening.
        prefs().setGridColumnCount(5);
        prefs().setHiddenApps(Collections.singleton("com.example.camera"));
        // Hidden mode is set on directly, and the hide setting is left as it is, so camera must be
        // missing.
        HiddenAppsController.hiddenState.setValue(true);
        HomeFragment drawer = open();
        assertEquals(5, ((GridLayoutManager) drawer.binding.b.getLayoutManager()).getSpanCount());
        for (String[] sample : SampleApps.APPS) {
            assertEquals(!sample[0].equals("com.example.camera"), packages(drawer.adapter).contains(sample[0]));
        }
        // The drawer is dismissed before the settings change, so the next open builds a new grid.
        // hiddenState stays on, and with the setting off, camera comes back.
        drawer.dismiss();

        prefs().setHideAppsInHiddenMode(false);
        prefs().setHasButtonGridSelection(true);
        prefs().setButtonPhoneGridSize("3x3");
        drawer = open();
        // With the button grid on, the layout manager is the paginated one, with 3 columns and 3
        // rows taken from the "3x3" setting.
        PaginatedGridLayoutManager pages = (PaginatedGridLayoutManager) drawer.binding.b.getLayoutManager();
        assertEquals(3, pages.columns);
        assertEquals(3, pages.rows);
        assertTrue(packages(drawer.adapter).contains("com.example.camera"));
    }

    /** The search field filters by name or package; clear empties it; the IME search action hides the keyboard. */
    @Test
    public void searchFiltersClearsAndHidesKeyboard() {
        HomeFragment drawer = open();
        int all = drawer.adapter.getItemCount();
        EditText search = drawer.binding.f;
        // An upper-case part of the label finds only the camera, and a part of a package name
        // finds only music.
        search.setText("КАМ");
        waitFor(() -> packages(drawer.adapter).equals(List.of("com.example.camera")));
        search.setText("example.mus");
        waitFor(() -> packages(drawer.adapter).equals(List.of("com.example.music")));

        // binding.c empties the search text, and the full list returns.
        drawer.binding.c.performClick();
        assertEquals("", search.getText().toString());
        waitFor(() -> drawer.adapter.getItemCount() == all);

        InputMethodManager imm = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft input is shown first, so the IME search action can be seen hiding it.
        imm.showSoftInput(search, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    /** Tapping an app starts it and closes the drawer; the launcher's own entry opens AppListActivity. */
    @Test
    public void tapLaunchesAppAndCloses() {
        HomeFragment drawer = open();
        HomeScreenActivity home = (HomeScreenActivity) drawer.requireActivity();
        // The tap starts the app; after idling, the fragment is no longer found under its tag.
        cell(drawer.binding.b, drawer.adapter, "com.example.notes").itemView.performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.example.notes", started.getComponent().getPackageName());
        idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("app_drawer"));

        home.openAppDrawer();
        HomeFragment again = shown(home);
        // The launcher's own package is in the list, and tapping it starts AppListActivity.
        cell(again.binding.b, again.adapter, app().getPackageName()).itemView.performClick();
        assertEquals(AppListActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        idle();
        home.openAppDrawer();
        HomeFragment third = shown(home);
        // The phone's launch entry names an activity that does not exist: starting it fails.
        ResolveInfo stale = new ResolveInfo();
        stale.activityInfo = new ActivityInfo();
        stale.activityInfo.packageName = "com.example.phone";
        stale.activityInfo.name = "com.example.phone.Gone";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_INFO).setPackage("com.example.phone"), stale);
        // With checkActivities on, starting an activity that does not resolve throws. The test
        // expects a toast, no recorded start, and the drawer still added.
        shadowOf(app()).checkActivities(true);
        cell(third.binding.b, third.adapter, "com.example.phone").itemView.performClick();
        assertEquals("Не удалось запустить приложение", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        idle();
        assertTrue(third.isAdded());
    }

    /** Long press opens the app menu: app info, uninstall with its toast, a bad package name toasts the error. */
    @Test
    public void longPressMenu() {
        // A sample app whose package is the text "null" is used to reach the bad-package-name
        // toast.
        SampleApps.install(app(), "null", "Пустое");
        HomeFragment drawer = open();
        // App info starts APPLICATION_DETAILS_SETTINGS with a package: URI of the pressed app.
        menu(drawer, "com.example.camera").findViewById(R.id.menu_app_info).performClick();
        Intent info = shadowOf(app()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", info.getAction());
        assertEquals("package:com.example.camera", info.getDataString());

        // Uninstall starts ACTION_DELETE for the same URI and toasts the app's label.
        menu(drawer, "com.example.camera").findViewById(R.id.menu_uninstall).performClick();
        Intent delete = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.camera", delete.getDataString());
        assertEquals("Удаляем: Камера", ShadowToast.getTextOfLatestToast());

        menu(drawer, "null").findViewById(R.id.menu_uninstall).performClick();
        assertEquals("Ошибка: неверное имя пакета", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    private static View menu(HomeFragment drawer, String pkg) {
        cell(drawer.binding.b, drawer.adapter, pkg).itemView.performLongClick();
        // 100 ms of looper time lets the long press show the popup; the content view is returned
        // so a test can press its buttons.
        later(100);
        PopupWindow popup = drawer.getAppMenuPopup();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Keys move the selection; 10 s without keys or typing closes; CLOSE_APP_DRAWER closes in hidden mode; package broadcasts refresh. */
    @Test
    public void keysTimeoutCloseRequestAndPackages() {
        // Turned on at the start; the CLOSE_APP_DRAWER checks at the end run with it.
        prefs().setCloseAppsOnHiddenMode(true);
        HomeFragment drawer = open();
        HomeScreenActivity home = (HomeScreenActivity) drawer.requireActivity();
        Dialog dialog = drawer.requireDialog();
        // RIGHT moves from 0 to 1, and DOWN adds a row of the default four columns, so the
        // selection is 5.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(5, drawer.currentPage);
        idle();
        // The selected cell is scaled to 1.05, while the one selected before returns to 1.0.
        assertEquals(1.05f, drawer.binding.b.findViewHolderForAdapterPosition(5).itemView.getScaleX(), 0.001f);
        assertEquals(1.0f, drawer.binding.b.findViewHolderForAdapterPosition(1).itemView.getScaleX(), 0.001f);

        SampleApps.install(app(), "com.example.maps", "Карты");
        send(Intent.ACTION_PACKAGE_ADDED, "com.example.maps");
        waitFor(() -> packages(drawer.adapter).contains("com.example.maps"));

        // After 9 s, typing restarts the countdown, so the drawer is still open 9 s later. One
        // more second makes 10 s without input, and it closes.
        later(9000);
        drawer.binding.f.setText("а");
        later(9000);
        assertTrue(drawer.isAdded());
        later(1000);
        assertFalse(drawer.isAdded());

        home.openAppDrawer();
        HomeFragment again = shown(home);
        // With hidden mode off, the close request is ignored; once hiddenState is on, the same
        // broadcast removes the drawer.
        send("com.taldetec.CLOSE_APP_DRAWER", null);
        assertTrue(again.isAdded());
        HiddenAppsController.hiddenState.setValue(true);
        send("com.taldetec.CLOSE_APP_DRAWER", null);
        assertFalse(again.isAdded());
    }
}
