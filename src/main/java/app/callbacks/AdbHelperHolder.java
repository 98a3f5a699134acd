/*
 * Holds a single AdbHelperActivity reference, fixed at construction.
 */
package app.callbacks;

import com.taldetec.app.ui.AdbHelperActivity;

public final class AdbHelperHolder {
    public final AdbHelperActivity activity;

    public AdbHelperHolder(AdbHelperActivity activity) {
        this.activity = activity;
    }
}
