/*
 * Binds each WidgetPickerEntry's label and icon into a WidgetEntryHolder. The holder receives this
 * adapter so its click handler can reach the listener.
 */
package app.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taldetec.app.R;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Adapter of the widget picker over {@link WidgetPickerEntry} items; a tapped entry goes to listener.
 */
public final class WidgetPickerAdapter extends RecyclerView.Adapter<WidgetEntryHolder> {
    /**
     * A raw list; every element must be a WidgetPickerEntry, because onBindViewHolder casts it and
     * any other type throws ClassCastException.
     */
    public final List items;
    public final Function1 listener;

    public WidgetPickerAdapter(List items, Function1 listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public WidgetEntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_entry, parent, false);
        return new WidgetEntryHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(WidgetEntryHolder holder, int position) {
        WidgetPickerEntry entry = (WidgetPickerEntry) items.get(position);
        holder.label.setText(entry.label);
        // A null icon, as the built-in clock has, leaves the image view empty.
        holder.icon.setImageDrawable(entry.icon);
    }
}
