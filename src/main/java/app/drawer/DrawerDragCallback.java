package app.drawer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Drag callback of the drawer grid (kind 3, owner the drawer): when an app starts being dragged
 * the drawer closes, so the app can be dropped on the home screen below it.
 */
public final class DrawerDragCallback extends Lambda implements Function0 {

    public final Object owner;

    public DrawerDragCallback(int kind, Object owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        ((HomeFragment) owner).closeAppDrawer();
        return Unit.INSTANCE;
    }
}
