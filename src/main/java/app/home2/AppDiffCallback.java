package app.home2;

import com.taldetec.app.data.model.AppInfo;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * Diff comparator for launcher app lists. Two AppInfo entries are the same item when
 * their package names match, and unchanged when the entries are equal.
 */
public final class AppDiffCallback extends DiffUtil.ItemCallback<AppInfo> {

    /**
     * The mode is switched on, but every branch behaves the same.
     */
    public final int mode;

    public AppDiffCallback(int mode) {
        this.mode = mode;
    }

    /** True when both entries are equal. */
    public final boolean isSameApp(AppInfo oldItem, AppInfo newItem) {
        switch (this.mode) {
            case 0:
                // Whole-entry equality decides whether a row needs rebinding.
                return Intrinsics.areEqual(oldItem, newItem);
            default:
                return Intrinsics.areEqual(oldItem, newItem);
        }
    }

    /** True when both entries have the same package name. */
    public final boolean isSamePackage(AppInfo oldItem, AppInfo newItem) {
        switch (this.mode) {
            case 0:
                // Package names decide item identity, so the same app with changed fields counts
                // as one item.
                return Intrinsics.areEqual(oldItem.getPackageName(), newItem.getPackageName());
            default:
                return Intrinsics.areEqual(oldItem.getPackageName(), newItem.getPackageName());
        }
    }

    @Override
    public final boolean areItemsTheSame(AppInfo oldItem, AppInfo newItem) {
        return isSamePackage(oldItem, newItem);
    }

    @Override
    public final boolean areContentsTheSame(AppInfo oldItem, AppInfo newItem) {
        return isSameApp(oldItem, newItem);
    }
}
