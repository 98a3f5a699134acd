package com.taldetec.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app grid: a RecyclerView whose top and bottom edges fade out while there is more to scroll.
 */
public class FadingEdgeRecyclerView extends RecyclerView {

    public FadingEdgeRecyclerView(Context context) {
        this(context, null);
    }

    public FadingEdgeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalFadingEdgeEnabled(true);
        // A fade 24 dp long, e.g. 48 px at density 2.
        setFadingEdgeLength((int) (24 * context.getResources().getDisplayMetrics().density));
    }
}
