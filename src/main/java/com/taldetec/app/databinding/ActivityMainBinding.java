/*
 * Inflates the main layout and keeps direct references to its search container, search field,
 * clear and menu buttons and app list, each found by id just once.
 */
package com.taldetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.taldetec.app.R;
import com.taldetec.app.ui.widget.FadingEdgeRecyclerView;

/**
 * View binding of layout activity_main.
 */
public final class ActivityMainBinding {
    public final LinearLayout root;
    public final LinearLayout searchContainer;
    public final EditText searchEditText;
    public final ImageButton clearSearchButton;
    public final ImageButton menuButton;
    public final FadingEdgeRecyclerView recyclerView;

    private ActivityMainBinding(LinearLayout root) {
        this.root = root;
        this.searchContainer = root.findViewById(R.id.searchContainer);
        this.searchEditText = root.findViewById(R.id.searchEditText);
        this.clearSearchButton = root.findViewById(R.id.clearSearchButton);
        this.menuButton = root.findViewById(R.id.menuButton);
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the caller must pass getRoot() to
        // setContentView. The cast requires the layout's root element to be a LinearLayout.
        View view = inflater.inflate(R.layout.activity_main, null, false);
        return new ActivityMainBinding((LinearLayout) view);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
