/*
 * Applies or clears a focus look on one item of the fragment's recycler view, packed as a Runnable
 * so it can be posted and run later. It finds the item's view holder by adapter position. A
 * focused item gets a highlight background and is enlarged by 5%, and an unfocused one loses its
 * background and returns to normal scale.
 */
package app.drawer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taldetec.app.R;
import com.taldetec.app.ui.widget.FadingEdgeRecyclerView;
import com.taldetec.app.databinding.BottomSheetAppDrawerBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ItemFocusRunnable implements Runnable {

    public final HomeFragment homeFragment;
    public final int position;
    public final boolean focused;

    public ItemFocusRunnable(HomeFragment homeFragment, int position, boolean focused) {
        this.homeFragment = homeFragment;
        this.position = position;
        this.focused = focused;
    }

    // Highlights or resets the item view at the given adapter position.
    @Override // java.lang.Runnable
    public final void run() {
        HomeFragment homeFragment = this.homeFragment;
        int position = this.position;
        boolean focused = this.focused;
        int initialPage = HomeFragment.INITIAL_PAGE;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        BottomSheetAppDrawerBinding binding = homeFragment.binding;
        // The binding is null while the fragment's views are not bound, and running at that point
        // throws instead of skipping.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        RecyclerView.ViewHolder viewHolder = ((FadingEdgeRecyclerView) binding.b).findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition returns null for a position that is not currently laid
        // out, for example one scrolled off screen, so nothing changes for it.
        if (viewHolder != null) {
            View view = viewHolder.itemView;
            if (view != null) {
                if (focused) {
                    view.setBackgroundResource(R.drawable.bg_item_focused);
                    // A scale of 1.05 enlarges the view by 5% on each axis. The reset branch sets
                    // 1.0 absolutely, so repeated focus calls never compound the scale.
                    view.setScaleX(1.05f);
                    view.setScaleY(1.05f);
                    return;
                }
                view.setBackground(null);
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        }
    }
}
