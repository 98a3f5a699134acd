/*
 * Routes a long press to one of three handlers chosen by kind, casting owner and payload to the
 * types each handler needs. Kind 0 takes the home screen activity and a home item. Kind 1 takes
 * the preferences and the main activity. Any other value takes an app list row holder and its app.
 */
package app.callbacks;

import android.view.View;

import app.home2.AppListViewHolder;
import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.data.preferences.LauncherPreferences;
import com.taldetec.app.ui.HomeScreenActivity;
import com.taldetec.app.ui.MainActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Long-click listener that dispatches to one of several handlers selected by {@code kind}.
 */
public final class LongClickDispatcher implements View.OnLongClickListener {

    public final int kind;
    public final Object owner;
    public final Object payload;

    public LongClickDispatcher(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (kind) {
            case 0:
                // For kinds 0 and 1, the handler's own return value decides whether the press is
                // consumed.
                return HomeScreenActivity.onHomeItemLongClicked((HomeScreenActivity) owner, (HomeItemModel) payload, v);
            case 1:
                return MainActivity.onViewLongClicked((LauncherPreferences) owner, (MainActivity) payload, v);
            default:
                AppListViewHolder holder = (AppListViewHolder) owner;
                AppInfo app = (AppInfo) payload;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(app, "$app");
                // This branch always returns true, so the press counts as consumed and no ordinary
                // click follows.
                holder.onAppLongClick.invoke(app);
                return true;
        }
    }
}
