package com.taldetec.app.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The launcher settings, kept in SharedPreferences. Kotlin callers see each getX()/setX() pair as
 * the property x.
 */
public final class LauncherPreferences {
    /**
     * Renaming this file, or any key below, leaves the stored values behind and brings back the
     * defaults.
     */
    public static final String PREFS_NAME = "launcher_prefs";

    private final SharedPreferences prefs;

    public LauncherPreferences(Context context) {
        // The application context, so the preferences never hold on to an Activity.
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Whether the home screen is shown; off makes the app drawer the whole launcher. */
    public boolean getShowHomeScreen() {
        return prefs.getBoolean("show_home_screen", true);
    }

    public void setShowHomeScreen(boolean value) {
        // apply() changes the in-memory value at once and writes it to disk in the background.
        // Every setter here works this way.
        prefs.edit().putBoolean("show_home_screen", value).apply();
    }

    /** 0 is the normal home screen, 1 the app-drawer (button phone) mode. */
    public int getHomeScreenMode() {
        return prefs.getInt("home_screen_mode", 0);
    }

    public void setHomeScreenMode(int value) {
        prefs.edit().putInt("home_screen_mode", value).apply();
    }

    /** Whether the drawer uses the button-phone grid of {@link #getButtonPhoneGridSize()}. */
    public boolean getHasButtonGridSelection() {
        return prefs.getBoolean("has_button_grid_selection", false);
    }

    public void setHasButtonGridSelection(boolean value) {
        prefs.edit().putBoolean("has_button_grid_selection", value).apply();
    }

    /** One of "3x3", "3x4", "3x5", "4x5" (columns x rows); empty while none is chosen. */
    public String getButtonPhoneGridSize() {
        // Empty rather than null by default; fromPreferences treats empty as no choice.
        return prefs.getString("button_phone_grid_size", "");
    }

    public void setButtonPhoneGridSize(String value) {
        prefs.edit().putString("button_phone_grid_size", value).apply();
    }

    public boolean getButtonPhoneMode() {
        return prefs.getBoolean("button_phone_mode", false);
    }

    public void setButtonPhoneMode(boolean value) {
        prefs.edit().putBoolean("button_phone_mode", value).apply();
    }

    /** Drawer and home grid columns; callers treat 0 or less as 4. */
    public int getGridColumnCount() {
        // Default 4 columns.
        return prefs.getInt("grid_column_count", 4);
    }

    public void setGridColumnCount(int value) {
        prefs.edit().putInt("grid_column_count", value).apply();
    }

    public boolean getShowAppSearch() {
        return prefs.getBoolean("show_app_search", true);
    }

    public void setShowAppSearch(boolean value) {
        prefs.edit().putBoolean("show_app_search", value).apply();
    }

    public boolean getShowAppLabels() {
        return prefs.getBoolean("show_app_labels", true);
    }

    public void setShowAppLabels(boolean value) {
        prefs.edit().putBoolean("show_app_labels", value).apply();
    }

    /** Whether the apps of the hidden set leave the lists while hidden mode is on. */
    public boolean getHideAppsInHiddenMode() {
        return prefs.getBoolean("hide_apps_in_hidden_mode", true);
    }

    public void setHideAppsInHiddenMode(boolean value) {
        prefs.edit().putBoolean("hide_apps_in_hidden_mode", value).apply();
    }

    /** Whether turning hidden mode on closes the open app drawer. */
    public boolean getCloseAppsOnHiddenMode() {
        return prefs.getBoolean("close_apps_on_hidden_mode", false);
    }

    public void setCloseAppsOnHiddenMode(boolean value) {
        prefs.edit().putBoolean("close_apps_on_hidden_mode", value).apply();
    }

    /** How the menu is reached in mode 1: "gesture", "button" or "dpad_down". */
    public String getMenuAccessMethod() {
        return prefs.getString("menu_access_method", "gesture");
    }

    public void setMenuAccessMethod(String value) {
        prefs.edit().putString("menu_access_method", value).apply();
    }

    /** The stored hidden-mode state (on = the hidden set is hidden). */
    public boolean getAppsHidden() {
        return prefs.getBoolean("apps_hidden", false);
    }

    public void setAppsHidden(boolean value) {
        prefs.edit().putBoolean("apps_hidden", value).apply();
    }

    /** Package names of the hidden set. */
    public Set<String> getHiddenApps() {
        // The set getStringSet returns must not be changed, so it is copied before callers edit
        // it.
        return new HashSet<>(prefs.getStringSet("hidden_apps", new HashSet<>()));
    }

    public void setHiddenApps(Set<String> value) {
        // Copied, so later edits of the caller's set never reach the stored one.
        prefs.edit().putStringSet("hidden_apps", new HashSet<>(value)).apply();
    }

    /** The chosen icon pack's package; null means the system icons. */
    public String getIconPackPackageName() {
        return prefs.getString("icon_pack_package_name", null);
    }

    public void setIconPackPackageName(String value) {
        prefs.edit().putString("icon_pack_package_name", value).apply();
    }

    /** Whether screenshots of the launcher are blocked (FLAG_SECURE). */
    public boolean getBlockScreenshots() {
        return prefs.getBoolean("block_screenshots", false);
    }

    public void setBlockScreenshots(boolean value) {
        prefs.edit().putBoolean("block_screenshots", value).apply();
    }

    /** Whether the home screen shows the phone-button bar. */
    public boolean getShowPhoneButtons() {
        return prefs.getBoolean("show_phone_buttons", true);
    }

    public void setShowPhoneButtons(boolean value) {
        prefs.edit().putBoolean("show_phone_buttons", value).apply();
    }
}
