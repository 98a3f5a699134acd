package com.taldetec.app.data.repository;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;

import com.taldetec.app.data.SelectionManager;
import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.model.GridConfiguration;
import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.data.preferences.LauncherPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The launcher's data: the launchable apps (from PackageManager, cached until
 * {@link #invalidateCache()}), the hidden set, and the home screen items in SQLite.
 * The calls block; callers run them off the main thread.
 */
public final class AppRepository {
    private final Context context;
    private final LauncherPreferences preferences;
    private final HomeItemsDatabase database;

    /** Launcher activities, one per package, sorted by label; null until loaded. */
    private volatile List<LauncherEntry> cache;

    public AppRepository(Context context, LauncherPreferences preferences) {
        this.context = context.getApplicationContext();
        this.preferences = preferences;
        this.database = new HomeItemsDatabase(this.context);
    }

    /** One launcher activity as PackageManager reports it. */
    private static final class LauncherEntry {
        final String packageName;
        final String activityName;
        final String label;
        final ResolveInfo info;

        LauncherEntry(String packageName, String activityName, String label, ResolveInfo info) {
            this.packageName = packageName;
            this.activityName = activityName;
            this.label = label;
            this.info = info;
        }
    }

    private List<LauncherEntry> launcherEntries() {
        // Read once into a local, so a concurrent invalidateCache() cannot make this call return
        // null. Two first calls may both build the list; each returns a complete one.
        List<LauncherEntry> entries = cache;
        if (entries != null) {
            return entries;
        }
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        // Only the first launcher activity of each package is kept, so a package with two launcher
        // activities shows once.
        Set<String> seen = new LinkedHashSet<>();
        entries = new ArrayList<>();
        for (ResolveInfo info : infos) {
            String packageName = info.activityInfo.packageName;
            if (!seen.add(packageName)) {
                continue;
            }
            // Falls back to the package name when there is no label.
            CharSequence label = info.loadLabel(pm);
            entries.add(new LauncherEntry(packageName, info.activityInfo.name,
                    label != null ? label.toString() : packageName, info));
        }
        // Case-insensitive, so "camera" and "Camera" sort side by side.
        Collections.sort(entries, (a, b) -> a.label.compareToIgnoreCase(b.label));
        // Assigned only after the list is built and sorted, so readers of the volatile field never
        // see it half done.
        cache = entries;
        return entries;
    }

    /**
     * Every launchable app, sorted by name; isHidden marks the apps of the hidden set, isSelected
     * the apps ticked in the hidden-apps chooser (SelectionManager).
     */
    public List<AppInfo> getAllInstalledApps() {
        PackageManager pm = context.getPackageManager();
        // Both sets are read once per call, so every app is marked against the same snapshot.
        Set<String> hidden = preferences.getHiddenApps();
        Set<String> selected = SelectionManager.getSelection();
        List<AppInfo> apps = new ArrayList<>();
        for (LauncherEntry entry : launcherEntries()) {
            // Icons are loaded on every call; only the entries are cached.
            apps.add(new AppInfo(entry.packageName, entry.label, entry.info.loadIcon(pm),
                    hidden.contains(entry.packageName), selected.contains(entry.packageName)));
        }
        return apps;
    }

    /** Drops the cached app list, so the next call asks PackageManager again. */
    public void invalidateCache() {
        cache = null;
    }

    /** The launchable apps of the hidden set. */
    public List<AppInfo> getHiddenApps() {
        List<AppInfo> hidden = new ArrayList<>();
        for (AppInfo app : getAllInstalledApps()) {
            if (app.isHidden()) {
                hidden.add(app);
            }
        }
        return hidden;
    }

    public void hideApp(String packageName) {
        Set<String> hidden = preferences.getHiddenApps();
        // Written only when the set actually changed. The same holds for unhideApp.
        if (hidden.add(packageName)) {
            preferences.setHiddenApps(hidden);
        }
    }

    public void unhideApp(String packageName) {
        Set<String> hidden = preferences.getHiddenApps();
        if (hidden.remove(packageName)) {
            preferences.setHiddenApps(hidden);
        }
    }

    /** Starts the app's launch activity in a new task; false when it has none. */
    public boolean launchApp(String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null when the package has no launch activity or is no longer installed.
        if (intent == null) {
            return false;
        }
        // Needed because the application context, not an activity, starts it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    // ---- home screen items ----

    /** Every stored item, in insertion order. */
    public List<HomeItemModel> getAllItems() {
        List<HomeItemModel> items = new ArrayList<>();
        SQLiteDatabase db = database.getReadableDatabase();
        // Ordered by id. try-with-resources closes the cursor even when reading throws.
        try (Cursor cursor = db.query(HomeItemsDatabase.TABLE_ITEMS, null, null, null, null, null,
                HomeItemsDatabase.COLUMN_ID + " ASC")) {
            while (cursor.moveToNext()) {
                items.add(readItem(cursor));
            }
        }
        return items;
    }

    /** Stores a new item and returns its id (the item's own id is ignored). */
    public long addItem(HomeItemModel item) {
        // insert returns -1 when the row could not be stored.
        return database.getWritableDatabase().insert(HomeItemsDatabase.TABLE_ITEMS, null, toValues(item));
    }

    public void deleteItem(HomeItemModel item) {
        database.getWritableDatabase().delete(HomeItemsDatabase.TABLE_ITEMS,
                HomeItemsDatabase.COLUMN_ID + " = ?", new String[]{String.valueOf(item.getId())});
    }

    public void moveItem(long id, int cellX, int cellY) {
        // Only the position changes; the spans and all other fields keep their stored values.
        ContentValues values = new ContentValues();
        values.put(HomeItemsDatabase.COLUMN_CELL_X, cellX);
        values.put(HomeItemsDatabase.COLUMN_CELL_Y, cellY);
        database.getWritableDatabase().update(HomeItemsDatabase.TABLE_ITEMS, values,
                HomeItemsDatabase.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /** Stores every field of the item under its id. */
    public void updateItem(HomeItemModel item) {
        // An id that matches no stored row updates nothing.
        database.getWritableDatabase().update(HomeItemsDatabase.TABLE_ITEMS, toValues(item),
                HomeItemsDatabase.COLUMN_ID + " = ?", new String[]{String.valueOf(item.getId())});
    }

    /**
     * Brings the grid items that do not fit the given grid back inside it: spans are cut to the
     * grid, and the item goes to the first free place, or to the nearest in-grid place when none
     * is free. Dock items (cellY -1) are left alone. Returns every stored item afterwards.
     */
    public List<HomeItemModel> fixOutOfBoundsItems(GridConfiguration config) {
        int columns = config.getColumns();
        int rows = config.getRows();
        List<HomeItemModel> items = getAllItems();
        List<HomeItemModel> placed = new ArrayList<>();
        List<HomeItemModel> outside = new ArrayList<>();
        for (HomeItemModel item : items) {
            // Dock items are skipped entirely: they are neither moved nor counted as taking grid
            // space.
            if (item.getCellY() < 0) {
                continue;
            }
            // Fits when it starts at column 0 or later and ends inside the grid. E.g. on 4
            // columns, cellX 3 with spanX 2 ends at 5 and is outside.
            if (item.getCellX() >= 0 && item.getCellX() + item.getSpanX() <= columns
                    && item.getCellY() + item.getSpanY() <= rows) {
                placed.add(item);
            } else {
                outside.add(item);
            }
        }
        // Outside items are placed one by one in stored order. Each fixed item joins placed, so
        // later ones cannot overlap it.
        for (HomeItemModel item : outside) {
            // Spans are cut to the grid but kept at least 1; e.g. spanX 5 on 4 columns becomes 4.
            int spanX = Math.max(1, Math.min(item.getSpanX(), columns));
            int spanY = Math.max(1, Math.min(item.getSpanY(), rows));
            // Fallback when no place is free: the old position pulled inside. E.g. cellX 3, spanX
            // 2 on 4 columns gives 2. It may overlap another item.
            int cellX = Math.max(0, Math.min(item.getCellX(), columns - spanX));
            int cellY = Math.max(0, Math.min(item.getCellY(), rows - spanY));
            boolean found = false;
            // Row-major scan from the top left; the first free place wins.
            for (int y = 0; y + spanY <= rows && !found; y++) {
                for (int x = 0; x + spanX <= columns; x++) {
                    if (isFree(placed, x, y, spanX, spanY)) {
                        cellX = x;
                        cellY = y;
                        found = true;
                        break;
                    }
                }
            }
            // Same id, so updateItem overwrites the stored row.
            HomeItemModel fixed = new HomeItemModel(item.getId(), item.getType(), item.getPackageName(),
                    item.getLabel(), item.getComponentName(), item.getWidgetId(), cellX, cellY, spanX, spanY);
            updateItem(fixed);
            placed.add(fixed);
        }
        // Read again, so the result includes the dock and the unchanged items as stored.
        return getAllItems();
    }

    private static boolean isFree(List<HomeItemModel> items, int x, int y, int spanX, int spanY) {
        for (HomeItemModel item : items) {
            // Two areas are apart when one ends at or before the other starts on either axis.
            // Touching edges do not count as overlap.
            boolean apart = x + spanX <= item.getCellX() || item.getCellX() + item.getSpanX() <= x
                    || y + spanY <= item.getCellY() || item.getCellY() + item.getSpanY() <= y;
            if (!apart) {
                return false;
            }
        }
        return true;
    }

    /**
     * Seeds the default items into an empty store: the dock (cellY -1, cellX -1, -2, ...) gets the
     * phone, messaging, browser and camera apps that are launchable (or else the first apps by
     * name), and the first grid row gets the other apps by name, one per column.
     */
    public void initializeDefaultItems(GridConfiguration config) {
        // Only an empty store is seeded; once any item exists, nothing is added.
        if (!getAllItems().isEmpty()) {
            return;
        }
        List<LauncherEntry> entries = new ArrayList<>();
        for (LauncherEntry entry : launcherEntries()) {
            // The launcher itself is never offered as a default item.
            if (!entry.packageName.equals(context.getPackageName())) {
                entries.add(entry);
            }
        }
        List<LauncherEntry> dock = new ArrayList<>();
        Intent[] roles = {
                new Intent(Intent.ACTION_DIAL),
                Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING),
                Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER),
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        };
        PackageManager pm = context.getPackageManager();
        for (Intent role : roles) {
            // When several apps can take a role, the resolved activity can be the system chooser.
            // That role then adds nothing unless the chooser's package is launchable too.
            ResolveInfo resolved = pm.resolveActivity(role, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolved == null || resolved.activityInfo == null) {
                continue;
            }
            for (LauncherEntry entry : entries) {
                // contains compares LauncherEntry by identity. That works because each entry is
                // one object of entries, and it keeps one app from filling two dock slots.
                if (entry.packageName.equals(resolved.activityInfo.packageName) && !dock.contains(entry)) {
                    dock.add(entry);
                    break;
                }
            }
        }
        // E.g. 7 entries give min(4, 7 / 2) = 3 dock apps. With fewer than 2 entries the dock
        // stays empty.
        if (dock.isEmpty()) {
            // No role resolved: the first apps by name, at most 4 and at most half of them, so
            // the grid gets apps too.
            dock.addAll(entries.subList(0, Math.min(4, entries.size() / 2)));
        }
        for (int i = 0; i < dock.size(); i++) {
            // Dock positions run -1, -2, -3, ... with cellY -1; e.g. the third dock app gets cellX
            // -3.
            addItem(appItem(dock.get(i), -1 - i, -1));
        }
        int column = 0;
        for (LauncherEntry entry : entries) {
            // At most one row: as many apps as there are columns, skipping those already in the
            // dock.
            if (column >= config.getColumns()) {
                break;
            }
            if (dock.contains(entry)) {
                continue;
            }
            addItem(appItem(entry, column, 0));
            column++;
        }
    }

    private static HomeItemModel appItem(LauncherEntry entry, int cellX, int cellY) {
        // The flattened "package/class" form that HomeItemModel's componentName holds.
        return new HomeItemModel(0L, HomeItemModel.ItemType.APP, entry.packageName, entry.label,
                new ComponentName(entry.packageName, entry.activityName).flattenToString(), null,
                cellX, cellY, 1, 1);
    }

    private static ContentValues toValues(HomeItemModel item) {
        ContentValues values = new ContentValues();
        // Stored by name, so renaming an ItemType constant makes readItem's valueOf throw on old
        // rows.
        values.put(HomeItemsDatabase.COLUMN_TYPE, item.getType().name());
        values.put(HomeItemsDatabase.COLUMN_PACKAGE_NAME, item.getPackageName());
        values.put(HomeItemsDatabase.COLUMN_LABEL, item.getLabel());
        values.put(HomeItemsDatabase.COLUMN_COMPONENT_NAME, item.getComponentName());
        // A null widget id is stored as SQL NULL.
        values.put(HomeItemsDatabase.COLUMN_WIDGET_ID, item.getWidgetId());
        values.put(HomeItemsDatabase.COLUMN_CELL_X, item.getCellX());
        values.put(HomeItemsDatabase.COLUMN_CELL_Y, item.getCellY());
        values.put(HomeItemsDatabase.COLUMN_SPAN_X, item.getSpanX());
        values.put(HomeItemsDatabase.COLUMN_SPAN_Y, item.getSpanY());
        return values;
    }

    private static HomeItemModel readItem(Cursor cursor) {
        // Checked with isNull because getInt cannot tell NULL apart from 0.
        int widgetIdColumn = cursor.getColumnIndexOrThrow(HomeItemsDatabase.COLUMN_WIDGET_ID);
        return new HomeItemModel(
                cursor.getLong(cursor.getColumnIndexOrThrow(HomeItemsDatabase.COLUMN_ID)),
                HomeItemModel.ItemType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(HomeItemsDatabase.COLUMN_TYPE))),
                cursor.getString(cursor.getColumnIndexOrThrow(HomeItemsDatabase.COLUMN_PACKAGE_NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(HomeItemsDatabase.COLUMN_LABEL)),
                cursor.getString(cursor.getColumnIndexOrThrow(HomeItemsDatabase.COLUMN_COMPONENT_NAME)),
                cursor.isNull(widgetIdColumn) ? null : cursor.getInt(widgetIdColumn),
                cursor.getInt(cursor.getColumnIndexOrThrow(HomeItemsDatabase.COLUMN_CELL_X)),
                cursor.getInt(cursor.getColumnIndexOrThrow(HomeItemsDatabase.COLUMN_CELL_Y)),
                cursor.getInt(cursor.getColumnIndexOrThrow(HomeItemsDatabase.COLUMN_SPAN_X)),
                cursor.getInt(cursor.getColumnIndexOrThrow(HomeItemsDatabase.COLUMN_SPAN_Y)));
    }
}
