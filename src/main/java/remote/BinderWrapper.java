package remote;

import android.os.IBinder;

/**
 * Trivial abstraction of a remote binder/interface pair.
 */
public final class BinderWrapper implements BinderInterface {
    /**
     * Returned unchanged by asBinder; the constructor does not check for null.
     */
    public final IBinder binder;

    public BinderWrapper(IBinder binder) {
        this.binder = binder;
    }

    @Override public IBinder asBinder() {
        return binder;
    }
}
