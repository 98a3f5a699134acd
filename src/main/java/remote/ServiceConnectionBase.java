package remote;

import android.os.Binder;

/**
 * Binder base of a user-service connection; the connection token handed to the Shizuku service
 * when a user service is bound.
 */
public class ServiceConnectionBase extends Binder {
}
