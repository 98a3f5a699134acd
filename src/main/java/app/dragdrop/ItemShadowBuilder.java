package app.dragdrop;

import android.view.View;

/**
 * Drag shadow of a home item: the item's own view, as the platform draws it.
 */
public final class ItemShadowBuilder extends View.DragShadowBuilder {
    public ItemShadowBuilder(View view) {
        // The base class sizes and draws the shadow from view; nothing is overridden.
        super(view);
    }
}
