package remote;

import android.os.IInterface;

/**
 * The Shizuku service ("moe.shizuku.server.IShizukuService") as this client sees it: callers only
 * need its binder; the calls themselves go through Shizuku's client library in shell.BinderConnectionHelper.
 */
public interface ServiceInterface extends IInterface {
}
