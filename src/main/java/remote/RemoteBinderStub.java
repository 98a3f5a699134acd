package remote;

import android.os.Binder;

/**
 * Base of a locally implemented {@link ServiceInterface}.
 */
public abstract class RemoteBinderStub extends Binder implements ServiceInterface {
    /**
     * Always 0; ShizukuBinderProxy reads it when the version query transact returns false.
     */
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }
}
