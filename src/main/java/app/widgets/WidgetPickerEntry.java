package app.widgets;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.drawable.Drawable;

/**
 * One entry of the widget picker: the built-in clock, or an installed widget provider.
 */
public final class WidgetPickerEntry {
    public final boolean isBuiltIn;
    public final String label;
    public final Drawable icon;
    /** The provider of a system widget; null for the built-in clock. */
    public final AppWidgetProviderInfo providerInfo;

    /**
     * icon can be null: always for the clock, and for a provider whose icon failed to load.
     */
    public WidgetPickerEntry(boolean isBuiltIn, String label, Drawable icon, AppWidgetProviderInfo providerInfo) {
        this.isBuiltIn = isBuiltIn;
        this.label = label;
        this.icon = icon;
        this.providerInfo = providerInfo;
    }
}
