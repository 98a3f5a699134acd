package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldetec.app.ui.MainActivity;

/**
 * Refreshes the app list when app labels change.
 */
public final class AppLabelsReceiver extends BroadcastReceiver {

    public final MainActivity mainActivity;

    public AppLabelsReceiver(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (kotlinsupport.KotlinHelpers.areEqual(intent != null ? intent.getAction() : null, "com.taldetec.APP_LABELS_CHANGED")) {
            // Throws if the adapter is not yet set instead of ignoring the broadcast.
            androidx.recyclerview.widget.w0_2 adapter = this.mainActivity.appAdapter;
            if (adapter == null) {
                kotlinsupport.KotlinHelpers.throwUninitialized("appAdapter");
                throw null;
            }
            adapter.c();
        }
    }
}
