package com.taldetec.app.data.model;

import android.content.Context;

import com.taldetec.app.data.preferences.LauncherPreferences;

/**
 * The size of a launcher grid, and the icon size, label size, padding and label lines that follow
 * from it.
 */
public final class GridConfiguration {
    private final int columns;
    private final int rows;

    /** The callers pass the button-phone flag too; nothing reads it back, so it is not kept. */
    public GridConfiguration(int columns, int rows, boolean buttonPhoneMode) {
        this.columns = columns;
        this.rows = rows;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    /**
     * The grid the preferences describe: the chosen button-phone size ("3x3", "3x4", "3x5", "4x5";
     * anything else 4x5), else the column count (0 or less counts as 4) with 5, 6 or 7 rows for
     * 3, 4 or 5 columns and 7 rows otherwise.
     */
    public static GridConfiguration fromPreferences(LauncherPreferences preferences) {
        String size = preferences.getButtonPhoneGridSize();
        // A button grid counts only when chosen and non-empty. "4x5" and any unknown size both
        // reach default.
        if (preferences.getHasButtonGridSelection() && size != null && size.length() > 0) {
            switch (size) {
                case "3x3": return new GridConfiguration(3, 3, preferences.getButtonPhoneMode());
                case "3x4": return new GridConfiguration(3, 4, preferences.getButtonPhoneMode());
                case "3x5": return new GridConfiguration(3, 5, preferences.getButtonPhoneMode());
                default: return new GridConfiguration(4, 5, preferences.getButtonPhoneMode());
            }
        }
        int columns = preferences.getGridColumnCount();
        // E.g. a stored 0 gives 4 columns and 6 rows; 6 columns give 7 rows.
        if (columns <= 0) {
            columns = 4;
        }
        int rows;
        switch (columns) {
            case 3: rows = 5; break;
            case 4: rows = 6; break;
            case 5: rows = 7; break;
            default: rows = 7; break;
        }
        return new GridConfiguration(columns, rows, false);
    }

    /** Icon side in pixels: 64 dp up to 3 columns, 56 dp for 4, 48 dp for 5, 40 dp beyond. */
    public static int iconSize(Context context, GridConfiguration config) {
        int dp;
        if (config.getColumns() <= 3) {
            dp = 64;
        } else if (config.getColumns() == 4) {
            dp = 56;
        } else if (config.getColumns() == 5) {
            dp = 48;
        } else {
            dp = 40;
        }
        // E.g. 4 columns at density 2.0: 56 * 2 = 112 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Label text size in sp: 13 up to 4 columns, 12 for 5, 11 beyond. */
    public static float labelTextSize(Context context, GridConfiguration config) {
        if (config.getColumns() <= 4) {
            return 13f;
        }
        return config.getColumns() == 5 ? 12f : 11f;
    }

    /** Cell padding in pixels: 8 dp up to 4 columns, 4 dp beyond. */
    public static int cellPadding(Context context, GridConfiguration config) {
        int dp = config.getColumns() <= 4 ? 8 : 4;
        // E.g. 5 columns at density 1.5: 4 * 1.5 = 6 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Label lines: 2 up to 4 columns, 1 beyond. */
    public static int labelMaxLines(GridConfiguration config) {
        return config.getColumns() <= 4 ? 2 : 1;
    }
}
