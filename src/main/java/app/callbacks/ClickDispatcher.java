/*
 * Routes one View click to one of seven handlers chosen by kind, so one listener class serves app
 * icons, home items, icon packs, size options and widget entries. owner and payload hold the two
 * objects the chosen handler needs. Each case casts them to its own types, so a caller must pair a
 * kind with objects of exactly those types, or onClick throws ClassCastException. Kinds 0 and 1
 * forward to static methods on the home screen activity. The other cases call a callback held by
 * an adapter.
 */
package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home2.AppGridAdapter;
import app.home2.HomeAdapter;
import app.home2.IconPackAdapter;
import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.data.model.IconPack;
import com.taldetec.app.ui.HomeScreenActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * Click listener that dispatches to one of several handlers selected by {@code kind}.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Values 0 to 5 pick their own case; any other value falls to the widget picker branch.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;

    /**
     * Both constructors fill the same three fields and differ only in argument order, so each
     * object must land in the slot its kind reads. For example, kind 0 reads an AppInfo from owner
     * and the activity from payload, while kind 3 reads the adapter from owner and the item from
     * payload.
     */
    public ClickDispatcher(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    public ClickDispatcher(Object payload, Object owner, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                HomeScreenActivity.onAppClicked((AppInfo) owner, (HomeScreenActivity) payload, v);
                break;
            case 1:
                HomeScreenActivity.onHomeItemClicked((HomeScreenActivity) payload, (HomeItemModel) owner, v);
                break;
            case 2:
                AppGridAdapter adapter2 = (AppGridAdapter) payload;
                AppInfo app2 = (AppInfo) owner;
                // checkNotNullParameter throws if the cast object is null, so a missing adapter or
                // app fails here instead of inside the callback.
                Intrinsics.checkNotNullParameter(adapter2, "this$0");
                Intrinsics.checkNotNullParameter(app2, "$app");
                adapter2.onAppClick.invoke(app2);
                break;
            case 3:
                HomeAdapter adapter3 = (HomeAdapter) owner;
                HomeItemModel item = (HomeItemModel) payload;
                Intrinsics.checkNotNullParameter(adapter3, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                adapter3.itemClickCallback.invoke(item);
                break;
            case 4:
                IconPackAdapter adapter4 = (IconPackAdapter) owner;
                IconPack iconPack = (IconPack) payload;
                Intrinsics.checkNotNullParameter(adapter4, "this$0");
                Intrinsics.checkNotNullParameter(iconPack, "$iconPack");
                // The previous selection is captured before it is overwritten, so the loop can
                // redraw both the old row and the new one.
                String oldSelected = adapter4.selectedPackage;
                // The system default pack is stored as a null selection, not by package name,
                // which is why the redraw test also matches a null selection against
                // isSystemDefault.
                adapter4.selectedPackage = iconPack.isSystemDefault() ? null : iconPack.getPackageName();
                int index = 0;
                for (final Object obj : adapter4.packs) {
                    final int i = index++;
                    // The counter is checked for wrapping past the maximum int, which throws
                    // instead of passing a negative position on.
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    IconPack p = (IconPack) obj;
                    // Redraw both the previously and the newly selected pack
                    if (Intrinsics.areEqual(p.getPackageName(), oldSelected) || Intrinsics.areEqual(p.getPackageName(), adapter4.selectedPackage) || (oldSelected == null && p.isSystemDefault()) || (adapter4.selectedPackage == null && p.isSystemDefault())) {
                        // Example: switching from pack A to the default with packs [default, A, B]
                        // notifies rows 0 and 1 and leaves B untouched.
                        adapter4.notifyItemChanged(i);
                    }
                }
                // The listener runs after the redraws are queued, and it runs even when the
                // clicked pack was already selected.
                adapter4.listener.invoke(iconPack);
                break;
            case 5:
                app.drawer.SizeOptionAdapter adapter5 = (app.drawer.SizeOptionAdapter) owner;
                RecyclerView.ViewHolder vh = (app.drawer.GridItemHolder) payload;
                Intrinsics.checkNotNullParameter(adapter5, "this$0");
                Intrinsics.checkNotNullParameter(vh, "this$1");
                // The position is read at click time; getOrNull turns a stale or NO_POSITION (-1)
                // index into null, and the click is then dropped.
                int pos2 = vh.getAdapterPosition();
                app.drawer.SizeOption item2 = (app.drawer.SizeOption) CollectionsKt.getOrNull(adapter5.items, pos2);
                if (item2 != null) {
                    adapter5.onSizeSelected.invoke(item2);
                }
                break;
            default:
                app.widgets.WidgetPickerAdapter adapter6 = (app.widgets.WidgetPickerAdapter) owner;
                RecyclerView.ViewHolder vh2 = (app.widgets.WidgetEntryHolder) payload;
                Intrinsics.checkNotNullParameter(adapter6, "this$0");
                Intrinsics.checkNotNullParameter(vh2, "this$1");
                // Same lookup as the size options: an out-of-range position gives null and no
                // listener call.
                int pos = vh2.getAdapterPosition();
                app.widgets.WidgetPickerEntry item3 = (app.widgets.WidgetPickerEntry) CollectionsKt.getOrNull(adapter6.items, pos);
                if (item3 != null) {
                    adapter6.listener.invoke(item3);
                }
                break;
        }
    }
}
