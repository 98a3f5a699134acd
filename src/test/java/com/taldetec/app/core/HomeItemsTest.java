/*
 * Checks how the repository stores home screen items: seeding default items from the installed
 * apps, adding, updating, moving and deleting items, and fixOutOfBoundsItems, which moves items
 * that do not fit a grid. Results are compared as strings: cells gives "package@x,y" and places
 * gives "x,y spanXxspanY". Most checks reread through a new AppRepository on the same preferences,
 * so the result comes from storage and not from the first repository's state. In these
 * expectations, row -1 holds dock entries, and their x counts down from -1.
 */
package com.taldetec.app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.SampleApps;
import com.taldetec.app.data.model.GridConfiguration;
import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.data.model.HomeItemModel.ItemType;
import com.taldetec.app.data.preferences.LauncherPreferences;
import com.taldetec.app.data.repository.AppRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Home items persist in SQLite, defaults are seeded once, items are brought inside a smaller grid. */
@RunWith(RobolectricTestRunner.class)
public class HomeItemsTest {
    /**
     * Package given to every widget item that item() builds.
     */
    private static final String CLOCK = "com.taldetec.widget.clock";
    private LauncherApplication app;
    private LauncherPreferences prefs;
    private AppRepository repo;

    @Before
    public void setUp() {
        app = LauncherApplication.getInstance();
        // Preferences and repository come from the application, so the settings changed in a test
        // are what later fresh repositories read.
        prefs = app.getPreferences();
        repo = app.getRepository();
        SampleApps.install(app);
    }

    @Test
    public void itemsPersistDefaultsSeedOnceAndFitASmallerGrid() {
        GridConfiguration grid = GridConfiguration.fromPreferences(prefs);
        // With the six sample apps, three go to the dock at x -1, -2 and -3, and the other three
        // fill row 0 from x 0.
        repo.initializeDefaultItems(grid);
        List<HomeItemModel> seeded = repo.getAllItems();
        // No dock role resolves here: the first half by name (at most 4) go to the dock, the rest to row 0.
        assertEquals(List.of("com.example.browser@-1,-1", "com.example.notes@-2,-1", "com.example.camera@-3,-1",
                "com.example.music@0,0", "com.example.messages@1,0", "com.example.phone@2,0"), cells(seeded));
        // A second seeding must leave the stored items as they were, so defaults are written only
        // once.
        repo.initializeDefaultItems(grid);
        assertEquals(seeded, repo.getAllItems());

        // addItem returns the stored id. updateItem then makes the item 2x2 with a new label, and
        // moveItem changes only its cell to 2,4; as expected shows, the spans from the update are
        // kept.
        long clockId = repo.addItem(item(0, 1, 2, 1));
        repo.updateItem(new HomeItemModel(clockId, ItemType.WIDGET, null, "Часы 2x2", CLOCK, null, 0, 1, 2, 2));
        repo.moveItem(clockId, 2, 4);
        // Removes the browser dock entry. The others keep their stored order, and the clock comes
        // last because it was inserted last.
        repo.deleteItem(seeded.get(0));
        List<HomeItemModel> expected = new ArrayList<>(seeded.subList(1, seeded.size()));
        expected.add(new HomeItemModel(clockId, ItemType.WIDGET, null, "Часы 2x2", CLOCK, null, 2, 4, 2, 2));
        assertEquals(expected, new AppRepository(app, prefs).getAllItems());

        // A 3x3 button-phone grid: the clock no longer fits and goes to the first free place.
        prefs.setHasButtonGridSelection(true);
        prefs.setButtonPhoneGridSize("3x3");
        // The clock at 2,4 with spans 2x2 falls outside 3x3. Row 0 holds three apps at x 0 to 2,
        // so the first free place for a 2x2 block is 0,1.
        repo.fixOutOfBoundsItems(GridConfiguration.fromPreferences(prefs));
        expected.set(expected.size() - 1, new HomeItemModel(clockId, ItemType.WIDGET, null, "Часы 2x2", CLOCK, null, 0, 1, 2, 2));
        assertEquals(expected, new AppRepository(app, prefs).getAllItems());
    }

    @Test
    public void fixOutOfBoundsCutsSpansFillsFreeCellsThenClampsAndLeavesDockAlone() {
        repo.addItem(item(0, 0, 1, 1));
        repo.addItem(item(-1, -1, 1, 1));
        // A dock entry whose x lies far beyond the columns is still kept, because dock entries are
        // not fitted to the grid.
        repo.addItem(item(1000, -1, 1, 1));
        repo.addItem(item(0, 2, 5, 2));
        repo.addItem(item(7, 7, 1, 1));
        repo.addItem(item(5, 0, 1, 1));
        repo.addItem(item(9, 9, 1, 1));
        // In a 3x3 grid, the 5x2 item at 0,2 is cut to 3x2. It cannot start on the last row, so it
        // lands at 0,1 and fills rows 1 and 2. The items at 7,7 and 5,0 take 1,0 and 2,0. All nine
        // cells are then taken, so 9,9 is clamped to 2,2. The result keeps insertion order.
        List<HomeItemModel> fixed = repo.fixOutOfBoundsItems(new GridConfiguration(3, 3, false));
        // Untouched, dock x2, span cut to 3x2 at the first free place, two free cells, then no room: nearest cell.
        assertEquals(List.of("0,0 1x1", "-1,-1 1x1", "1000,-1 1x1", "0,1 3x2", "1,0 1x1", "2,0 1x1", "2,2 1x1"),
                places(fixed));
    }

    @Test
    public void seedingPutsRoleAppsInTheDockAndFillsOneRowUpToTheColumns() {
        // A DIAL filter on the phone's main activity gives the phone a dock role. With 3 columns,
        // row 0 then takes only browser, notes and camera, and the remaining apps are not seeded.
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.example.phone", "com.example.phone.MainActivity"), dial);
        repo.initializeDefaultItems(new GridConfiguration(3, 5, false));
        assertEquals(List.of("com.example.phone@-1,-1", "com.example.browser@0,0", "com.example.notes@1,0",
                "com.example.camera@2,0"), cells(repo.getAllItems()));
        // The dock item stores the package/class of the activity that answered the DIAL filter.
        assertEquals("com.example.phone/com.example.phone.MainActivity", repo.getAllItems().get(0).getComponentName());
    }

    private static HomeItemModel item(int x, int y, int spanX, int spanY) {
        // Items are built with id 0; the repository assigns the real id when the item is added.
        return new HomeItemModel(0L, ItemType.WIDGET, null, "Часы", CLOCK, null, x, y, spanX, spanY);
    }

    /**
     * Formats each item as "package@x,y" so seeded lists compare in one assertion.
     */
    private static List<String> cells(List<HomeItemModel> items) {
        List<String> cells = new ArrayList<>();
        for (HomeItemModel item : items) {
            cells.add(item.getPackageName() + "@" + item.getCellX() + "," + item.getCellY());
        }
        return cells;
    }

    /**
     * Formats each item as "x,y spanXxspanY", covering both position and size.
     */
    private static List<String> places(List<HomeItemModel> items) {
        List<String> places = new ArrayList<>();
        for (HomeItemModel item : items) {
            places.add(item.getCellX() + "," + item.getCellY() + " " + item.getSpanX() + "x" + item.getSpanY());
        }
        return places;
    }
}
