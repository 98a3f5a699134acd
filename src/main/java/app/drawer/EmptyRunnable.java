/*
 * Does nothing for any variant when run, since each branch only reads a constant and returns.
 */
package app.drawer;

public final class EmptyRunnable implements Runnable {

    public final int variant;

    public EmptyRunnable(int variant) {
        this.variant = variant;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                int initialPage = HomeFragment.INITIAL_PAGE;
                return;
            case 1:
                int initialPage2 = HomeFragment.INITIAL_PAGE;
                return;
            default:
                return;
        }
    }
}
