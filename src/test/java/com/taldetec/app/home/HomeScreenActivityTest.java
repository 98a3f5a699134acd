/*
 * Exercises the home screen end to end through HomeScreenActivity: seeding of default items, taps,
 * the item and home menus, drag and drop from the grid and the drawer, clock and system widgets,
 * widget resizing, D-pad navigation, gestures and the broadcasts the screen reacts to. Every case
 * starts from reset() and start() in HomeTestSupport, which expect the three grid tiles and three
 * dock tiles seeded on first start. Asynchronous effects are awaited with waitFor, which advances
 * the main looper in steps, while synchronous ones are asserted right after idle() drains it.
 * openWidgetPicker and fragment are shared with HomeRulesTest.
 */
package com.taldetec.app.home;

import static com.taldetec.app.home.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.InitDefaultItemsCoroutine;
import app.grid.CellLayoutParams;
import app.home.HiddenAppsController;
import app.icons.IconResolver;

import com.taldetec.app.R;
import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.data.preferences.LauncherPreferences;
import com.taldetec.app.ui.HomeScreenActivity;
import com.taldetec.app.ui.widget.ClockWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/** The home screen, each case driven through HomeScreenActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {
    /**
     * The component name stored for the clock widget; view() and stored() match it because they
     * compare component names as well as labels.
     */
    static final String CLOCK = "com.taldetec.widget.clock";
    /**
     * The Robolectric application that broadcasts are sent through.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private LauncherPreferences prefs;

    @Before
    public void setUp() {
        prefs = reset();
    }

    @Test
    public void firstStartSeedsDefaultsSecondStartShowsStoredOnes() {
        HomeScreenActivity a = start();
        // No app answers the dock roles: half of the apps by name (at most 4) go to the dock, -1
        // next to the menu button; the rest fill row 0.
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < a.gridLayout.getChildCount(); i++) {
            // Children are read in their order in the grid, which the assertion expects to follow
            // seeding order.
            tiles.add(text(a.gridLayout.getChildAt(i), R.id.appLabel));
        }
        assertEquals(Arrays.asList("Музыка", "Сообщения", "Телефон"), tiles);
        assertEquals(Arrays.asList("Камера", "Заметки", "Браузер"), dock(a.binding.primaryContainer));
        assertEquals(6, repo().getAllItems().size());

        // A second activity over the same repository loads the six stored items and seeds nothing
        // more; only three of them belong to the grid.
        HomeScreenActivity second = start();
        assertEquals(6, repo().getAllItems().size());
        assertEquals(3, second.adapter.items.size());

        // The adapter-driven seeding body on an emptied store and grid shows what it seeded.
        repo().getAllItems().forEach(repo()::deleteItem);
        // The adapter is cleared too, so the wait can only pass once the coroutine has seeded and
        // shown its items again.
        second.adapter.clear();
        // Kotlin's launch is called from Java with every argument spelled out: the activity's
        // lifecycle scope, the main dispatcher, default start, and a block that runs the coroutine
        // with the given continuation.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(second), Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, cont) -> new InitDefaultItemsCoroutine(second).run(cont));
        waitFor(() -> shown(second).size() == 3 && second.adapter.items.size() == 3);
    }

    @Test
    public void tappingATileStartsTheApp() {
        HomeScreenActivity a = start();
        view(a, "Сообщения").performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.messages", "com.example.messages.MainActivity"), started.getComponent());
        // Launches carry FLAG_ACTIVITY_NEW_TASK, checked as one bit of the flags.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Child 2 of the primary dock is the browser, the third seeded dock item.
        a.binding.primaryContainer.getChildAt(2).performClick();
        assertEquals("com.example.browser", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void itemMenuOptions() {
        HomeScreenActivity a = start();
        View tile = view(a, "Музыка");
        assertTrue(tile.performLongClick());
        View menu = a.currentPopupWindow.getContentView();
        // For an app tile the primary entry removes it from the home screen, the secondary opens
        // app info and the tertiary uninstalls.
        assertEquals("Убрать с главного экрана", text(menu, R.id.menuPrimary));
        menu.findViewById(R.id.menuSecondary).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals(Uri.parse("package:com.example.music"), details.getData());

        // Each entry is chosen from a freshly opened menu, since a click can close the popup.
        tile.performLongClick();
        a.currentPopupWindow.getContentView().findViewById(R.id.menuTertiary).performClick();
        assertEquals(Intent.ACTION_DELETE, shadowOf(a).getNextStartedActivity().getAction());

        tile.performLongClick();
        PopupWindow popup = a.currentPopupWindow;
        popup.getContentView().findViewById(R.id.menuPrimary).performClick();
        // The popup closes before the asynchronous removal finishes, so this check needs no wait.
        assertFalse(popup.isShowing());
        waitFor(() -> toasted("Убрано с главного экрана") && view(a, "Музыка") == null);
        // Removal deletes the stored item as well as the tile, leaving two tiles shown.
        assertNull(stored("Музыка"));
        assertEquals(2, shown(a).size());

        // A later move shows at once: the adapter holds just the two tiles the grid shows.
        a.dragDropManager.onDrag(a.gridLayout, drop(view(a, "Сообщения").getTag(), cell(a, 2, 3)));
        waitFor(() -> view(a, "Сообщения") != null && ((CellLayoutParams) view(a, "Сообщения").getLayoutParams()).cellY == 3);
        assertEquals(2, a.adapter.items.size());
    }

    @Test
    public void dragAndDrop() {
        HomeScreenActivity a = start();
        HomeItemModel music = (HomeItemModel) view(a, "Музыка").getTag();
        startDrag(view(a, "Музыка"));
        // A drag started from the tile carries its model as local state; the drop on empty cell
        // 2,3 is accepted and saved as 2,3 with a 1x1 span.
        assertTrue(a.dragDropManager.onDrag(a.gridLayout, drop(music, cell(a, 2, 3))));
        waitFor(() -> view(a, "Музыка") != null && ((CellLayoutParams) view(a, "Музыка").getLayoutParams()).cellY == 3);
        assertEquals(Arrays.asList(2, 3, 1, 1), place(stored("Музыка")));

        // Drawer apps arrive from the drawer's window: without local state, by their clip.
        a.dragDropManager.onDrag(a.gridLayout, drawerDrop("com.example.extra|Экстра", cell(a, 1, 2)));
        waitFor(() -> view(a, "Экстра") != null);
        assertEquals(Arrays.asList(1, 2, 1, 1), place(stored("Экстра")));

        // On the secondary dock half a drawer app is stored at cellX 1000, cellY -1, the first
        // secondary slot.
        a.dragDropManager.onDrag(a.binding.secondaryContainer, drawerDrop("com.example.dock|Док", new float[2]));
        waitFor(() -> dock(a.binding.secondaryContainer).contains("Док"));
        assertEquals(Arrays.asList(1000, -1, 1, 1), place(stored("Док")));
    }

    @Test
    public void clockFromHomeMenuPickerAndSizeDialog() {
        HomeScreenActivity a = start();
        // Row 0 of the picker is the clock; picking it opens the size dialog, whose row 0 is the
        // 2x1 size.
        clickRow(openWidgetPicker(a), 0);
        Fragment sizes = fragment(a, "ClockWidgetSizeDialog");
        clickRow(sizes.requireView().findViewById(R.id.sizeList), 0);
        // 2x1 does not fit right of row 0's three tiles: the first free place is 0,1.
        waitFor(() -> toasted("Часы 2x1 добавлены на экран") && view(a, CLOCK) instanceof ClockWidget);
        assertEquals(Arrays.asList(0, 1, 2, 1), place(stored(CLOCK)));
        // The size dialog removes itself once the clock is added.
        assertFalse(sizes.isAdded());

        a.addClockWidget(3, 2);
        // Only one clock is allowed: a second request is refused with a toast, whatever its size.
        waitFor(() -> toasted("Виджет часов уже добавлен"));
        assertEquals(1, repo().getAllItems().stream().filter(i -> CLOCK.equals(i.getComponentName())).count());
    }

    /** On a 2x density screen: the providers' sizes are in pixels. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void systemWidgetIsBoundAndPlacedOrReleased() {
        HomeScreenActivity a = start();
        List<Integer> released = new ArrayList<>();
        // Replaces the host before any widget is added so ids given back through deleteAppWidgetId
        // are recorded instead of freed.
        a.appWidgetHost = new AppWidgetHost(a, HomeScreenActivity.APPWIDGET_HOST_ID) {
            @Override
            public void deleteAppWidgetId(int appWidgetId) {
                released.add(appWidgetId);
            }
        };
        // A minimum height of 120 px is 60 dp at 2x density, small enough for one cell.
        AppWidgetProviderInfo notes = provider("NotesWidget", 120);
        shadowOf(a.appWidgetManager).addInstalledProvider(notes);
        // Binding is allowed, so the widget is bound without the system permission screen.
        shadowOf(a.appWidgetManager).setAllowedToBindAppWidgets(true);
        // The shadow host allocates 0 unless told; the adapter shows only positive ids.
        shadowOf(a.appWidgetHost).setAppWidgetIdToAllocate(7);
        // Row 1 is the installed provider, after the clock in row 0.
        clickRow(openWidgetPicker(a), 1);
        String name = notes.provider.flattenToString();
        waitFor(() -> toasted("Виджет добавлен") && view(a, name) != null);
        assertEquals(Integer.valueOf(7), stored(name).getWidgetId());
        // Row 0's columns 0-2 hold tiles, so the first free cell is 3,0.
        assertEquals(Arrays.asList(3, 0, 1, 1), place(stored(name)));
        // The grid child wraps the host view, which carries the allocated id.
        assertEquals(7, ((AppWidgetHostView) ((ViewGroup) view(a, name)).getChildAt(0)).getAppWidgetId());

        AppWidgetProviderInfo tall = provider("TallWidget", 5000);
        shadowOf(a.appWidgetManager).addInstalledProvider(tall);
        shadowOf(a.appWidgetHost).setAppWidgetIdToAllocate(8);
        // A 5000 px minimum height fits nowhere; the id allocated for it is given back and nothing
        // is stored.
        a.requestAddWidget(tall);
        waitFor(() -> toasted("Нет места для виджета") && !released.isEmpty());
        assertEquals(Collections.singletonList(8), released);
        assertNull(stored(tall.provider.flattenToString()));
    }

    /**
     * Builds a provider under the notes package with a fixed 40 px minimum width; the label is set
     * as non-localized text so the picker can show it.
     */
    static AppWidgetProviderInfo provider(String name, int minHeight) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.notes", "com.example.notes." + name);
        info.minWidth = 40;
        info.minHeight = minHeight;
        info.providerInfo = new ActivityInfo();
        info.providerInfo.nonLocalizedLabel = name;
        return info;
    }

    @Test
    public void resizingAWidgetStoresItsSpan() {
        HomeScreenActivity a = start();
        a.addClockWidget(2, 1);
        // A width above zero means layout has run, so the clock's right and bottom edges used
        // below are real.
        waitFor(() -> view(a, CLOCK) != null && view(a, CLOCK).getWidth() > 0);
        View clock = view(a, CLOCK);
        assertTrue(clock.performLongClick());
        View menu = a.currentPopupWindow.getContentView();
        // For a widget the secondary menu entry is resize instead of app info.
        assertEquals("Изменить размер", text(menu, R.id.menuSecondary));
        menu.findViewById(R.id.menuSecondary).performClick();
        assertTrue(a.gridLayout.isResizing());

        // Drag the frame's bottom-right corner one cell to the right, then let go.
        long down = SystemClock.uptimeMillis();
        float x = clock.getRight();
        float y = clock.getBottom();
        // Pressing the frame's bottom-right corner grabs the resize handle.
        a.gridLayout.dispatchTouchEvent(touch(down, down, MotionEvent.ACTION_DOWN, x, y));
        x += a.gridLayout.getCellWidth();
        a.gridLayout.dispatchTouchEvent(touch(down, down + 50, MotionEvent.ACTION_MOVE, x, y));
        // The span changes during the move: one cell width to the right takes the 2x1 clock to 3
        // columns.
        assertEquals(3, ((CellLayoutParams) clock.getLayoutParams()).spanX);
        a.gridLayout.dispatchTouchEvent(touch(down, down + 100, MotionEvent.ACTION_UP, x, y));
        // Lifting the finger ends resizing and saves the new span, keeping the clock's origin at
        // 0,1.
        assertFalse(a.gridLayout.isResizing());
        waitFor(() -> toasted("Размер виджета изменен: 3x1"));
        assertEquals(Arrays.asList(0, 1, 3, 1), place(stored(CLOCK)));
    }

    @Test
    public void dpadMovesFocusLaunchesAndLeavesTheGrid() {
        HomeScreenActivity a = start();
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The first key only puts the frame on 0,0.
        assertEquals(Arrays.asList(0, 0), Arrays.asList(a.focusManager.focusRow, a.focusManager.focusColumn));
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(Arrays.asList(0, 1), Arrays.asList(a.focusManager.focusRow, a.focusManager.focusColumn));
        assertEquals("Сообщения", ((HomeItemModel) a.focusManager.items.get(a.focusManager.selectedIndex)).getLabel());
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("com.example.messages", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        // Columns wrap: from column 1, two LEFT presses go to 0 and then to 3 in the four-column
        // grid.
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(3, a.focusManager.focusColumn);
        // Starting in row 0, rows - 1 DOWN presses reach the last row without leaving the grid.
        for (int row = 1; row < a.gridLayout.getRows(); row++) {
            key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(a.gridLayout.getRows() - 1, a.focusManager.focusRow);
        assertFalse(drawerOpen(a));
        // In grid mode, DOWN past the last row opens the drawer.
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(drawerOpen(a));

        // App-drawer mode, menu reached by button: down past the last row focuses the button.
        prefs.setHomeScreenMode(1);
        prefs.setMenuAccessMethod("button");
        HomeScreenActivity b = start();
        // rows + 1 presses: one places the frame, rows - 1 reach the last row, and the last one
        // goes past it.
        for (int row = 0; row <= b.gridLayout.getRows(); row++) {
            key(b, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertFalse(drawerOpen(b));
        assertTrue(b.binding.menuButton.button.isFocused());
    }

    /** With a real D-pad the framework focuses a tile; the keys still act on the frame, CENTER on the focused menu button. */
    @Test
    public void keysActOnTheFrameNotOnTheFocusedView() {
        prefs.setHomeScreenMode(1);
        prefs.setMenuAccessMethod("button");
        HomeScreenActivity a = start();
        // The framework focus goes to the phone tile at column 2; the frame is still unset.
        assertTrue(view(a, "Телефон").requestFocusFromTouch());
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Keys move the frame, not the focused view: the first RIGHT puts it on 0,0 and the second
        // on 0,1, so CENTER launches messages rather than the phone tile's neighbour.
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("com.example.messages", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());

        // Down past the last row focuses the menu button; back up to row 0, ENTER launches the frame's tile.
        int rows = a.gridLayout.getRows();
        for (int row = 0; row < rows; row++) {
            key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertTrue(a.binding.menuButton.button.isFocused());
        for (int row = 1; row < rows; row++) {
            key(a, KeyEvent.KEYCODE_DPAD_UP);
        }
        key(a, KeyEvent.KEYCODE_ENTER);
        assertFalse(drawerOpen(a));
        assertEquals("com.example.messages", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
        // Up wraps to the last row, down past it: CENTER goes to the focused menu button, which opens the drawer.
        key(a, KeyEvent.KEYCODE_DPAD_UP);
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(drawerOpen(a));
    }

    /** Back in grid mode, the D-pad frame drawn in app-drawer mode is gone. */
    @Test
    public void backToGridModeRemovesTheFrame() {
        prefs.setHomeScreenMode(1);
        HomeScreenActivity a = start();
        // A key in app-drawer mode makes the frame visible so there is something to remove.
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(frameDrawn(a));
        a.modeManager.setMode(0);
        idle();
        // frameDrawn redraws the grid to an offscreen canvas, so the result reflects the current
        // mode.
        assertFalse(frameDrawn(a));
    }

    @Test
    public void swipeUpAndMenuKeyOpenTheDrawer() {
        HomeScreenActivity a = start();
        long down = SystemClock.uptimeMillis();
        float x = a.gridLayout.getWidth() / 2f;
        // An upward swipe of 250 px in 80 ms from the middle of the grid opens the drawer.
        a.dispatchTouchEvent(touch(down, down, MotionEvent.ACTION_DOWN, x, 400));
        a.dispatchTouchEvent(touch(down, down + 40, MotionEvent.ACTION_MOVE, x, 300));
        a.dispatchTouchEvent(touch(down, down + 80, MotionEvent.ACTION_UP, x, 150));
        assertTrue(drawerOpen(a));

        // A second activity, so the MENU key is tested without the drawer already open.
        HomeScreenActivity b = start();
        key(b, KeyEvent.KEYCODE_MENU);
        assertTrue(drawerOpen(b));
    }

    @Test
    public void broadcastsChangeTheScreen() {
        HomeScreenActivity a = start();
        prefs.setGridColumnCount(5);
        send("com.taldetec.GRID_CONFIG_CHANGED");
        // The new column count must reach both the grid and the focus manager, with the three
        // tiles laid out again.
        waitFor(() -> a.gridLayout.getColumns() == 5 && a.focusManager.columnCount == 5 && shown(a).size() == 3);

        // A marker bitmap shows whether the icon cache is emptied when the icon pack changes.
        IconResolver.cache.put("marker", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        send("com.taldetec.ICON_PACK_CHANGED");
        waitFor(() -> IconResolver.cache.get("marker") == null && shown(a).size() == 3);

        prefs.setHiddenApps(Collections.singleton("com.example.music"));
        HiddenAppsController.setHidden(a, true);
        // Hidden mode only removes the tile from the screen; the stored item stays.
        waitFor(() -> view(a, "Музыка") == null && shown(a).size() == 2);
        assertNotNull(stored("Музыка"));
        HiddenAppsController.setHidden(a, false);
        waitFor(() -> view(a, "Музыка") != null);

        assertEquals(View.GONE, a.binding.menuButton.getVisibility());
        prefs.setMenuAccessMethod("button");
        send("com.taldetec.MENU_METHOD_CHANGED");
        // This effect is applied within the broadcast itself, so no wait is needed.
        assertEquals(View.VISIBLE, a.binding.menuButton.getVisibility());

        prefs.setShowPhoneButtons(false);
        send("com.taldetec.PHONE_BUTTONS_CHANGED");
        assertEquals(View.GONE, a.binding.primaryContainer.getVisibility());

        prefs.setShowHomeScreen(false);
        send("com.taldetec.HOME_SCREEN_VISIBILITY_CHANGED");
        assertEquals(View.GONE, a.binding.container.getVisibility());
        prefs.setShowHomeScreen(true);
        send("com.taldetec.HOME_SCREEN_VISIBILITY_CHANGED");
        assertEquals(View.VISIBLE, a.binding.container.getVisibility());

        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Switching to app-drawer mode puts the adapter into edit mode and clears the frame's row
        // back to -1.
        a.modeManager.setMode(1);
        waitFor(() -> a.adapter.editMode);
        assertEquals(-1, a.focusManager.focusRow);

        // The package is removed first so the broadcast describes a real uninstall; without
        // EXTRA_REPLACING the tile and its stored item go.
        shadowOf(app.getPackageManager()).removePackage("com.example.music");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.music")));
        waitFor(() -> view(a, "Музыка") == null && stored("Музыка") == null);
        assertEquals(2, shown(a).size());
    }

    private void send(String action) {
        // Drains the looper after sending so the receivers have run when send returns.
        app.sendBroadcast(new Intent(action));
        idle();
    }

    /** Long-presses an empty cell, picks "Виджеты" in the home menu; returns the picker's list. */
    static RecyclerView openWidgetPicker(HomeScreenActivity a) {
        int[] origin = new int[2];
        // longPress dispatches to the activity in window coordinates, so the grid's window origin
        // is added to the cell centre.
        a.gridLayout.getLocationInWindow(origin);
        // Cell 1,4 is empty after seeding, since the default tiles occupy row 0 only.
        float[] empty = cell(a, 1, 4);
        longPress(a, origin[0] + empty[0], origin[1] + empty[1]);
        a.currentPopupWindow.getContentView().findViewById(R.id.menuWidgets).performClick();
        return fragment(a, "WidgetPickerFragment").requireView().findViewById(R.id.widgetList);
    }

    static Fragment fragment(HomeScreenActivity a, String tag) {
        // Waits for the view as well as the fragment, since requireView throws until the view is
        // created.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
