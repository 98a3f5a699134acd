package app.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ClickDispatcher;

import com.taldetec.app.R;

/**
 * Row of the widget picker: icon and name; a click goes to the adapter's listener.
 */
public final class WidgetEntryHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView label;

    public WidgetEntryHolder(WidgetPickerAdapter adapter, View itemView) {
        super(itemView);
        // Views are looked up once per holder, not on every bind.
        icon = itemView.findViewById(R.id.widgetIcon);
        label = itemView.findViewById(R.id.widgetLabel);
        itemView.setOnClickListener(new ClickDispatcher(adapter, 6, this));
    }
}
