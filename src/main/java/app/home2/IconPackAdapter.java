/*
 * Binds a list of icon packs to grid cells, marking the selected one and forwarding taps. Each
 * bind reads packs and selectedPackage at that moment, so changes show only when cells are
 * rebound. Every click goes through a fresh ClickDispatcher that carries the tapped pack.
 */
package app.home2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ClickDispatcher;
import app.callbacks.DispatchLambda;

import com.taldetec.app.R;
import com.taldetec.app.data.model.IconPack;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * RecyclerView adapter for the icon-pack-selection grid. Each entry shows the pack's
 * icon, display name (or "Системные" for the system-default entry), and a selection
 * ring + check mark when the pack is currently selected.
 */
public final class IconPackAdapter extends RecyclerView.Adapter {

    /** Available packs. */
    public List packs;
    /** Currently-selected package name; null means "use system default". */
    public String selectedPackage;
    /** Click callback delivering the tapped pack. */
    public final Function1 listener;

    /**
     * Starts with an empty list, so getItemCount returns 0 until packs is assigned.
     */
    public IconPackAdapter(DispatchLambda l) {
        this.listener = l;
        this.packs = EmptyList.INSTANCE;
    }

    @Override public final int getItemCount() {
        return packs.size();
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        IconPackViewHolder holder = (IconPackViewHolder) vh;
        List<IconPack> packs = this.packs;
        IconPack iconPack = (IconPack) packs.get(position);
        Intrinsics.checkNotNullParameter(iconPack, "iconPack");
        holder.iconView.setImageDrawable(iconPack.getIcon());
        holder.nameView.setText(iconPack.isSystemDefault() ? "Системные" : iconPack.getName());
        // The holder's adapter is this same instance, since onCreateViewHolder passes this.
        IconPackAdapter adapter = holder.adapter;
        // A cell is selected when its package name equals selectedPackage, or when selectedPackage
        // is null and the pack is the system default. With selectedPackage null, the default entry
        // shows the ring and other packs do not.
        boolean isSelected = Intrinsics.areEqual(iconPack.getPackageName(), adapter.selectedPackage);
        if (!isSelected && (adapter.selectedPackage != null || !iconPack.isSystemDefault()))
            isSelected = false;
        else isSelected = true;
        // 0 and 8 are View.VISIBLE and View.GONE; ring and check mark always toggle together.
        holder.selectionView.setVisibility(isSelected ? 0 : 8);
        holder.checkMarkContainer.setVisibility(isSelected ? 0 : 8);
        // A new dispatcher is set on each bind, so a recycled holder reports the pack it now
        // shows.
        ClickDispatcher clickDispatcher = new ClickDispatcher(adapter, 4, iconPack);
        holder.itemView.setOnClickListener(clickDispatcher);
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        LayoutInflater from = LayoutInflater.from(recyclerView.getContext());
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View inflate = from.inflate(R.layout.item_icon_pack, recyclerView, false);
        Intrinsics.checkNotNull(inflate);
        return new IconPackViewHolder(this, inflate);
    }
}
