package app.widgets;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.Context;

import java.util.LinkedHashMap;

/**
 * Holds the host and manager of the home screen's system widgets and the host views shown now.
 */
public final class WidgetHostHelper {
    public final Context context;
    public final AppWidgetHost appWidgetHost;
    public final AppWidgetManager appWidgetManager;
    /** Widget id to its host view. */
    public final LinkedHashMap<Integer, AppWidgetHostView> views = new LinkedHashMap<>();

    public WidgetHostHelper(Context context, AppWidgetHost appWidgetHost, AppWidgetManager appWidgetManager) {
        this.context = context;
        this.appWidgetHost = appWidgetHost;
        this.appWidgetManager = appWidgetManager;
    }

    /** Forgets the host views, as the grid is cleared. */
    public void clear() {
        views.clear();
    }
}
