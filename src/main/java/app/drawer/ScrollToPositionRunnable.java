package app.drawer;

/**
 * Posted drawer task. Variant 0 is the auto-close that runs after 10 s without input (only while
 * the home screen is shown: without it the drawer is the whole launcher and stays); variants 1
 * (after setup) and 2 (after a hidden-mode re-layout) move the selection to the current position,
 * which also scrolls to it and restarts the auto-close countdown.
 */
public final class ScrollToPositionRunnable implements Runnable {

    public final HomeFragment homeFragment;
    public final int variant;

    public ScrollToPositionRunnable(HomeFragment homeFragment, int variant) {
        this.homeFragment = homeFragment;
        this.variant = variant;
    }

    @Override
    public final void run() {
        HomeFragment homeFragment = this.homeFragment;
        // Only variant 0 is special. Every other value, not only 1 and 2, takes the default
        // branch.
        switch (this.variant) {
            case 0:
                // The preference is read when the countdown ends, so a change made meanwhile
                // counts.
                if (homeFragment.getPreferences().getShowHomeScreen()) {
                    homeFragment.closeAppDrawer();
                }
                return;
            default:
                // The fragment may have lost its view or been detached by the time this runs. Then
                // the selection is left alone.
                if (homeFragment.binding != null && homeFragment.isAdded()) {
                    homeFragment.setPageSelected(homeFragment.currentPage);
                }
                return;
        }
    }
}
