/*
 * Checks the rules under the home screen through HomeScreenActivity: where a new widget fits,
 * which drops are refused, how stored positions split between the grid and the two dock halves,
 * and what happens on launch failure or package replacement. Most cases write items straight into
 * the repository with store(), start the activity with the grid and dock counts they expect, and
 * compare what the grid, the dock and the repository hold afterwards. The HomeTestSupport helpers
 * do the waiting, since loading and saving run in coroutines.
 */
package com.taldetec.app.home;

import static com.taldetec.app.home.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import app.grid.CellLayoutParams;
import app.home.HiddenAppsController;

import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.data.preferences.LauncherPreferences;
import com.taldetec.app.ui.HomeScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The rules under the home screen: placement, drops, grid/dock split, error paths. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    private LauncherPreferences prefs;

    @Before
    public void setUp() {
        // reset() reinstalls the sample apps and clears shared statics, so each case starts from
        // the same preferences and state.
        prefs = reset();
    }

    @Test
    public void clockTakesTheFirstPlaceThatNoItemSpanCovers() {
        store("Музыка", "com.example.music", 0, 0, 1, 1);
        store("Сообщения", "com.example.messages", 1, 0, 1, 1);
        store("Телефон", "com.example.phone", 2, 0, 1, 1);
        store("Большая", "com.example.notes", 0, 1, 2, 2);
        store("Блок", "com.example.camera", 0, 3, 4, 3);
        store("Угол", "com.example.browser", 3, 2, 1, 1);
        // Six grid tiles and no dock: only non-negative cells below 1000 were stored.
        HomeScreenActivity a = start(6, 0);
        // A 2x2 clock at 1,1 would overlap the 2x2 item's right column, at 2,1 the 1x1 at 3,2.
        a.addClockWidget(2, 2);
        waitFor(() -> toasted("Нет места для виджета"));
        assertNull(stored(HomeScreenActivityTest.CLOCK));
        // Scanning row by row: row 0 has only column 3 free, one cell short for a 2x1; in row 1
        // columns 0-1 belong to the 2x2 item, so 2,1 is the first fit.
        a.addClockWidget(2, 1);
        waitFor(() -> view(a, HomeScreenActivityTest.CLOCK) != null);
        CellLayoutParams lp = (CellLayoutParams) view(a, HomeScreenActivityTest.CLOCK).getLayoutParams();
        assertEquals(Arrays.asList(2, 1, 2, 1), Arrays.asList(lp.cellX, lp.cellY, lp.spanX, lp.spanY));
    }

    @Test
    public void dropsOnTakenCellsOrOffTheGridChangeNothingAndTheDockTakesHomeTiles() {
        HomeScreenActivity a = start();
        HomeItemModel music = stored("Музыка");
        startDrag(view(a, "Музыка"));
        // The grid consumes the drop and returns true, yet music's target cell 1,0 is taken by
        // messages, so music stays at 0,0.
        assertTrue(a.dragDropManager.onDrag(a.gridLayout, drop(music, cell(a, 1, 0))));
        // A new app dropped on 2,0, which the phone tile holds, is not added; the store stays at
        // six items.
        a.dragDropManager.onDrag(a.gridLayout, drop(new AppInfo("com.example.extra", "Экстра", null, false, false), cell(a, 2, 0)));
        // A point below the grid's height is off the grid, and the drop is refused outright.
        assertFalse(a.dragDropManager.onDrag(a.gridLayout, drop(music, 5, a.gridLayout.getHeight() + 5)));
        settle();
        assertEquals(6, repo().getAllItems().size());
        assertEquals(Arrays.asList(0, 0, 1, 1), place(stored("Музыка")));

        // Dropping on the primary dock half moves music out of the grid; the dock grows from three
        // tiles to four.
        a.dragDropManager.onDrag(a.binding.primaryContainer, drop(music, 0, 0));
        waitFor(() -> view(a, "Музыка") == null && a.binding.primaryContainer.getChildCount() == 4);
        // Primary-dock items carry cellY -1 and a negative cellX; -4 is the lowest, so music sorts
        // first.
        assertEquals(Arrays.asList(-4, -1, 1, 1), place(stored("Музыка")));
        assertEquals("Музыка", dock(a.binding.primaryContainer).get(0));
    }

    @Test
    public void refreshSplitsTheDockKeepsOneItemPerCellAndHidesOnlyWhenSet() {
        // Negative cellX marks the primary dock, 1000 and up the secondary one; each half is shown
        // in ascending cellX order, so -2 comes before -1.
        store("Браузер", "com.example.browser", -1, -1, 1, 1);
        store("Камера", "com.example.camera", 1000, -1, 1, 1);
        store("Заметки", "com.example.notes", -2, -1, 1, 1);
        store("Телефон", "com.example.phone", 1001, -1, 1, 1);
        store("Музыка", "com.example.music", 1, 1, 1, 1);
        store("Сообщения", "com.example.messages", 1, 1, 1, 1);
        // One grid tile remains after the duplicate at 1,1 is dropped; the four others are dock
        // items.
        HomeScreenActivity a = start(1, 4);
        assertEquals(Arrays.asList("Заметки", "Браузер"), dock(a.binding.primaryContainer));
        assertEquals(Arrays.asList("Камера", "Телефон"), dock(a.binding.secondaryContainer));
        // Of two items in one cell the older stays; the other leaves the store.
        assertNotNull(view(a, "Музыка"));
        waitFor(() -> stored("Сообщения") == null);
        // Six stored, one duplicate removed: five remain.
        assertEquals(5, repo().getAllItems().size());

        prefs.setHideAppsInHiddenMode(false);
        prefs.setHiddenApps(Collections.singleton("com.example.music"));
        // With hiding in hidden mode off, turning hidden mode on leaves the hidden music tile in
        // place.
        HiddenAppsController.setHidden(a, true);
        settle();
        assertNotNull(view(a, "Музыка"));
        prefs.setHideAppsInHiddenMode(true);
        // The setting alone does not refresh the screen; the hidden-mode broadcast makes the
        // activity re-read it.
        a.sendBroadcast(new Intent(HiddenAppsController.ACTION_HIDDEN_MODE_CHANGED));
        waitFor(() -> view(a, "Музыка") == null);
    }

    /** App-drawer mode: the D-pad finds a two-row item from its second row; a tile the selection leaves does not stay enlarged. */
    @Test
    public void dpadSelectionCoversSpansAndLeavesNoTileEnlarged() {
        store("Заметки", "com.example.notes", 0, 0, 1, 2);
        store("Музыка", "com.example.music", 1, 0, 1, 1);
        HomeScreenActivity a = start(2, 0);
        // Mode 1 is app-drawer mode, where the D-pad frame moves over adapter items.
        a.modeManager.setMode(1);
        settle();
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        // The first DOWN only places the frame on 0,0; the second reaches row 1, column 0, which
        // only the two-row notes item covers.
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(Arrays.asList(1, 0), Arrays.asList(a.focusManager.focusRow, a.focusManager.focusColumn));
        key(a, KeyEvent.KEYCODE_ENTER);
        assertEquals("com.example.notes", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());

        a.focusManager.selectPosition(0);
        // Moving the selection from item 0 to item 1 must return item 0 to scale 1.0 while item 1
        // grows to 1.05; the delta of 0 demands exact values.
        a.focusManager.selectPosition(1);
        String left = ((HomeItemModel) a.adapter.items.get(0)).getLabel();
        String selected = ((HomeItemModel) a.adapter.items.get(1)).getLabel();
        assertEquals(1.0f, view(a, left).getScaleX(), 0f);
        assertEquals(1.05f, view(a, selected).getScaleX(), 0f);
    }

    @Test
    public void launchFailureReplacedPackageAndHiddenHomeScreen() {
        store("Нет", "com.example.gone", 0, 0, 1, 1);
        HomeScreenActivity a = start(1, 0);
        // The stored package is not installed, so the tap starts nothing and shows the failure
        // toast.
        view(a, "Нет").performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(toasted("Не удалось запустить приложение"));

        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"));
        // EXTRA_REPLACING marks an update in progress, so the tile and its stored item both
        // survive the removal broadcast.
        a.sendBroadcast(removed.putExtra(Intent.EXTRA_REPLACING, true));
        settle();
        assertNotNull(view(a, "Нет"));
        assertNotNull(stored("Нет"));

        prefs.setShowHomeScreen(false);
        // A fresh activity reads the preference at start: the home container is hidden and the
        // drawer opens at once.
        HomeScreenActivity b = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        assertEquals(View.GONE, b.binding.container.getVisibility());
        assertTrue(drawerOpen(b));
    }
}
