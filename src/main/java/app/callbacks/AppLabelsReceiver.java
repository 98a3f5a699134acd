/*
 * Listens for the broadcast that app labels changed and makes the main activity's app adapter
 * rebind every row, so new labels appear without rebuilding the list.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.taldetec.app.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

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
        // The null-safe comparison means a null intent, or any other action, does nothing.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.taldetec.APP_LABELS_CHANGED")) {
            RecyclerView.Adapter adapter = this.mainActivity.appAdapter;
            // Reading the adapter before the activity has set it throws an uninitialized-property
            // error rather than skipping the refresh.
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appAdapter");
                throw null;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
