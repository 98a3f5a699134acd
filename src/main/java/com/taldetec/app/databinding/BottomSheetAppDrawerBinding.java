package com.taldetec.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.taldetec.app.ui.widget.FadingEdgeRecyclerView;

/**
 * View binding of layout bottom_sheet_app_drawer. The fields keep the one-letter names the drawer
 * code reads them by: b appsGrid, c clearSearchButton, d dragHandle, e searchContainer,
 * f searchEditText. The drawer returns the root itself, so it is not kept.
 */
public final class BottomSheetAppDrawerBinding {
    public final FadingEdgeRecyclerView b;
    public final ImageButton c;
    public final View d;
    public final LinearLayout e;
    public final EditText f;

    /**
     * Every field is final and set only here, so a binding never switches views; root is a
     * parameter only so the signature matches the layout.
     */
    public BottomSheetAppDrawerBinding(LinearLayout root, FadingEdgeRecyclerView appsGrid, ImageButton clearSearchButton,
            View dragHandle, LinearLayout searchContainer, EditText searchEditText) {
        this.b = appsGrid;
        this.c = clearSearchButton;
        this.d = dragHandle;
        this.e = searchContainer;
        this.f = searchEditText;
    }
}
