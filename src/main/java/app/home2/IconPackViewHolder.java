package app.home2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldetec.app.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Single-icon-pack grid cell: icon + name + a selection ring and check-mark
 * container that become visible when the pack is selected.
 */
public final class IconPackViewHolder extends RecyclerView.ViewHolder {

    /**
     * This is the only view type the adapter creates.
     */
    public static final int viewType = 0;

    /** Reference to outer adapter for selection callback. */
    public final IconPackAdapter adapter;
    /** Small icon view shown for each pack. */
    public final ImageView iconView;
    /** Pack display-name label below the icon. */
    public final TextView nameView;
    /** Selection-highlight ring shown under the icon when selected. */
    public final View selectionView;
    /** Wrapper frame that holds the check mark that appears when selected. */
    public final FrameLayout checkMarkContainer;

    /**
     * Looks up the cell's child views.
     *
     * @param adapter the parent adapter.
     * @param itemView the inflated R.layout.item_icon_pack root.
     */
    public IconPackViewHolder(IconPackAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        View findViewById = itemView.findViewById(R.id.iconPackIcon);
        // Each lookup fails fast when the inflated layout lacks the id, instead of leaving a null
        // view in a final field.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.iconView = (ImageView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.iconPackName);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.nameView = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.selectionRing);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        // The ring is kept as a plain View, so any view type is accepted for that id.
        this.selectionView = findViewById3;
        View findViewById4 = itemView.findViewById(R.id.checkMarkContainer);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        // The cast assumes the layout declares checkMarkContainer as a FrameLayout.
        this.checkMarkContainer = (FrameLayout) findViewById4;
    }
}
