package app.widgets;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * The widget holder HomeAdapter creates beside its grid. The system widgets' host views live in
 * the grid and in the adapter's viewsById, so the holder keeps nothing of its own.
 */
public final class WidgetHostHelper {
    /**
     * Takes the host and manager but keeps neither, so nothing here needs releasing.
     */
    public WidgetHostHelper(Context context, AppWidgetHost appWidgetHost, AppWidgetManager appWidgetManager) {
    }

    /** Called as the grid is cleared; the adapter drops the host views itself. */
    public void clear() {
    }
}
