/*
 * Inflates the home layout once and resolves each of its views by id in the constructor, so
 * callers reach them through final fields instead of repeated lookups; the static inflate method
 * is the only way to get an instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.taldetec.app.R;
import com.taldetec.app.ui.layout.HomeScreenGridLayout;
import com.taldetec.app.ui.widget.MenuButtonWidget;

/**
 * View binding of {@code R.layout.activity_home}.
 */
public final class HomeBinding implements ViewBinding {
    public final FrameLayout contentView;
    public final LinearLayout container;
    public final HomeScreenGridLayout gridLayout;
    public final TextView emptyView;
    public final LinearLayout dock;
    public final LinearLayout primaryContainer;
    public final MenuButtonWidget menuButton;
    public final LinearLayout secondaryContainer;

    private HomeBinding(View root) {
        // The layout's root must be a FrameLayout; any other root type fails here with a
        // ClassCastException.
        contentView = (FrameLayout) root;
        // Each lookup returns null if the layout has no view with that id, so a removed id leaves
        // its field null.
        container = root.findViewById(R.id.container);
        gridLayout = root.findViewById(R.id.gridLayout);
        emptyView = root.findViewById(R.id.emptyView);
        dock = root.findViewById(R.id.dock);
        primaryContainer = root.findViewById(R.id.primaryContainer);
        menuButton = root.findViewById(R.id.menuButton);
        secondaryContainer = root.findViewById(R.id.secondaryContainer);
    }

    @Override
    public FrameLayout getRoot() {
        return contentView;
    }

    public static HomeBinding inflate(LayoutInflater inflater) {
        // No parent is given and nothing is attached, so the caller places getRoot() itself, for
        // example with setContentView.
        return new HomeBinding(inflater.inflate(R.layout.activity_home, null, false));
    }
}
