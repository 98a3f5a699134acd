package app.home;

/**
 * Posted by {@link FocusNavigator} 5 s after the last focus change: the D-pad focus and the
 * selection it shows are cleared.
 */
public final class FocusHideRunnable implements Runnable {
    public final FocusNavigator navigator;

    /**
     * kind is not kept. The runnable only clears the navigator's focus.
     */
    public FocusHideRunnable(int kind, FocusNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void run() {
        navigator.clearFocus();
    }
}
