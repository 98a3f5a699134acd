package remote;

import android.os.IInterface;

/**
 * The app-side callback interface the Shizuku service calls back on (permission results); callers
 * only need its binder.
 */
public interface BinderInterface extends IInterface {
}
