package app.home2;

import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.ui.widget.ClockWidget;

/**
 * Posted by {@link HomeAdapter} when it creates the built-in clock: once the clock is attached,
 * its text is sized again for the item's span.
 */
public final class ClockSizeRunnable implements Runnable {
    public final ClockWidget clock;
    public final HomeItemModel item;

    /**
     * kind is not kept.
     */
    public ClockSizeRunnable(ClockWidget clock, int kind, HomeItemModel item) {
        this.clock = clock;
        this.item = item;
    }

    @Override
    public final void run() {
        // The spans are read when this runs, not when it was posted, so a span changed meanwhile
        // is used.
        this.clock.updateSize(this.item.getSpanX(), this.item.getSpanY());
    }
}
