package remote;

import android.os.IBinder;

/**
 * Trivial abstraction of a remote binder/interface pair.
 */
public final class RemoteBinderWrapper implements ServiceInterface {
    public final IBinder binder;

    public RemoteBinderWrapper(IBinder binder) {
        this.binder = binder;
    }

    /**
     * Returns the binder given to the constructor, unchanged.
     */
    @Override public IBinder asBinder() {
        return binder;
    }
}
