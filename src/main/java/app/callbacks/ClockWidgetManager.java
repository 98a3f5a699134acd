package app.callbacks;

import com.taldetec.app.ui.HomeScreenActivity;

/**
 * Carries the home screen to ClockWidgetSizeDialog, so the chosen size is added there as a clock.
 */
public final class ClockWidgetManager {
    /**
     * The home screen that the chosen clock size is added to.
     */
    public final HomeScreenActivity activity;

    public ClockWidgetManager(HomeScreenActivity activity) {
        this.activity = activity;
    }
}
