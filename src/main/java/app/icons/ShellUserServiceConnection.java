/*
 * Connects a service binding to a suspended coroutine in ShizukuActivator. On connection it wraps
 * the binder in ShizukuBinderProxy and RemoteServiceProxy, stores the proxy on the loader and
 * resumes the waiting continuation with it. On disconnection it clears the loader's service, so
 * callers see null until the next connection.
 */
package app.icons;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import remote.RemoteServiceProxy;
import remote.RemoteServiceStub;

import kotlin.jvm.internal.Intrinsics;

import shell.ShizukuBinderProxy;

public final class ShellUserServiceConnection implements ServiceConnection {
   public final ShizukuActivator loader;
   public final CancellableContinuation continuation;


   public ShellUserServiceConnection(ShizukuActivator loader, CancellableContinuationImpl continuation) {
      this.loader = loader;
      this.continuation = continuation;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder service) {
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(service, "service");
      ShizukuBinderProxy binderProxy = new ShizukuBinderProxy(service);
      int version = RemoteServiceStub.version;
      RemoteServiceProxy serviceProxy = new RemoteServiceProxy(binderProxy);
      // Stored before resuming, so code run after resumption finds the service already set.
      this.loader.service = serviceProxy;
      // A reconnect after the service process died only replaces the service: the caller was resumed once already.
      if (this.continuation.isActive()) {
         ((CancellableContinuationImpl)this.continuation).resumeWith(serviceProxy);
      }
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      Intrinsics.checkNotNullParameter(name, "name");
      // Only the field is cleared; the continuation is left as it is.
      this.loader.service = null;
   }
}
