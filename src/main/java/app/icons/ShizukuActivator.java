/*
 * A hand-written coroutine state machine for one activation. activate is entered once by the
 * caller and again on each resume. It keeps its place in ActivationState.label and its locals in
 * the same object. The shell service arrives in the service field through the connection callback,
 * and each grant reads it from there. Grant results are collected in the same order as the
 * permission list, so the final summary can pair each result with its permission by index.
 */
package app.icons;

import android.content.ComponentName;
import android.os.RemoteException;

import app.callbacks.AdbHelperHolder;
import app.callbacks.AdbToastRunnable;

import com.taldetec.app.R;
import com.taldetec.app.ui.AdbHelperActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.Dispatchers;

import remote.RemoteServiceProxy;

import rikka.shizuku.Shizuku;

import shell.BinderConnectionHelper;
import shell.ShellService;

/**
 * The ADB helper's Shizuku activation (AdbHelperActivity.shizukuHelper): with Shizuku running and this
 * app allowed in it, binds the shell user service and grants each permission of
 * AdbHelperActivity.PERMISSIONS through it, then reports the outcome on the UI thread.
 */
public final class ShizukuActivator {
    /** The bound shell user service; set by ShellUserServiceConnection, null before binding and after a disconnect. */
    public RemoteServiceProxy service;

    /**
     * The suspend function activate(holder), the activation: ActivationState keeps its locals; label 1 resumes after the
     * service is bound, label 2 after a permission's grant command ran.
     */
    public final Object activate(AdbHelperHolder holder, Continuation completion) {
        ActivationState state;
        // Only a completion that is this method's own ActivationState with the top bit of label
        // set counts as a resume. The bit is cleared and the saved state is reused. Any other
        // completion is a fresh call, wrapped in a new state at label 0.
        if (completion instanceof ActivationState && (((ActivationState) completion).label & Integer.MIN_VALUE) != 0) {
            state = (ActivationState) completion;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new ActivationState(this, completion);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Object result = state.result;
        // The holder argument is kept only on the first entry; on a resume the saved holder is
        // used instead.
        if (state.label == 0) {
            state.holder = holder;
        }
        AdbHelperActivity activity = state.holder.activity;
        try {
            if (state.label == 0) {
                if (!BinderConnectionHelper.pingBinder()) {
                    activity.runOnUiThread(new AdbToastRunnable(activity, activity.getString(R.string.adb_shizuku_not_running), 1));
                    return Unit.INSTANCE;
                }
                if (!BinderConnectionHelper.checkSelfPermission()) {
                    // The answer comes to AdbHelperActivity.onShizukuPermissionResult, which runs the activation again or
                    // reports the refusal.
                    BinderConnectionHelper.requestPermission(AdbHelperActivity.SHIZUKU_REQUEST_CODE);
                    return Unit.INSTANCE;
                }
                // The label is set before binding, so a resume after the connection takes the else
                // branch and then starts the grant loop.
                state.label = 1;
                CancellableContinuationImpl connected = new CancellableContinuationImpl(IntrinsicsKt.intercepted(state), 1);
                connected.initCancellability();
                BinderConnectionHelper.bindUserService(new Shizuku.UserServiceArgs(new ComponentName(activity, ShellService.class))
                        .processNameSuffix("shell"), new ShellUserServiceConnection(this, connected));
                // The result is the suspend marker unless the connection already resumed it, in
                // which case it holds that value directly.
                result = connected.getResult();
                if (result == suspended) {
                    return suspended;
                }
            } else {
                // On a resume, a failed result is rethrown here; a RuntimeException then ends in
                // the error toast below.
                ResultKt.throwOnFailure(result);
            }
            // Label 1 means binding just finished, so the permission list and its iterator are set
            // up. Label 2 means a grant just finished, so its result is appended and the same
            // iterator continues.
            if (state.label == 1) {
                state.items = Arrays.asList(AdbHelperActivity.PERMISSIONS);
                state.results = new ArrayList();
                state.iterator = state.items.iterator();
            } else {
                state.results.add(result);
            }
            while (state.iterator.hasNext()) {
                state.currentName = (String) state.iterator.next();
                // The service is read again on every pass because a disconnect sets it to null.
                // The exception here is reported through the RuntimeException catch.
                RemoteServiceProxy shell = this.service;
                if (shell == null) {
                    throw new IllegalStateException(activity.getString(R.string.adb_service_lost));
                }
                String command = AdbHelperActivity.grantCommand(activity.getPackageName(), state.currentName);
                // The RemoteException is wrapped so a failed call ends in the error toast rather
                // than escaping as a checked exception.
                Function2 grant = (scope, continuation) -> {
                    try {
                        return shell.exec(command);
                    } catch (RemoteException e) {
                        throw new RuntimeException(e);
                    }
                };
                state.label = 2;
                // The grant runs on the IO dispatcher. Passing state as the continuation makes a
                // suspension resume this method at label 2.
                result = BuildersKt.withContext(Dispatchers.getIO(), grant, state);
                if (result == suspended) {
                    return suspended;
                }
                state.results.add(result);
            }
            // A nonzero result marks a failed grant. For example, with results [0, 1, 1] the list
            // reads the short names of the second and third permissions, joined by ", ".
            StringBuilder failed = new StringBuilder();
            for (int i = 0; i < state.items.size(); i++) {
                if (((Integer) state.results.get(i)) != 0) {
                    if (failed.length() > 0) {
                        failed.append(", ");
                    }
                    failed.append(AdbHelperActivity.shortName((String) state.items.get(i)));
                }
            }
            if (failed.length() == 0) {
                activity.runOnUiThread(new AdbToastRunnable(activity, activity.getString(R.string.adb_granted), 0));
            } else {
                activity.runOnUiThread(new AdbToastRunnable(activity, activity.getString(R.string.adb_grant_failed, failed), 1));
            }
            return Unit.INSTANCE;
        } catch (CancellationException e) {
            throw e;
        } catch (RuntimeException e) {
            activity.runOnUiThread(new AdbToastRunnable(activity, activity.getString(R.string.adb_error, String.valueOf(e.getMessage())), 1));
            return Unit.INSTANCE;
        }
    }
}
