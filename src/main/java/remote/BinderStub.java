package remote;

import android.os.Binder;

/**
 * Base of a locally implemented {@link BinderInterface}.
 */
public abstract class BinderStub extends Binder implements BinderInterface {
    /**
     * Always 0; assigned once in the static initializer.
     */
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }
}
