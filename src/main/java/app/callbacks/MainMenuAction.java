/*
 * No-argument callback for the main activity: actionType 0 toggles hidden mode, and any other
 * value finishes the activity. It always returns Unit.
 */
package app.callbacks;

import com.taldetec.app.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainMenuAction extends Lambda implements Function0 {
    /**
     * Fixed at construction; only 0 is handled specially.
     */
    public final int actionType;
    public final MainActivity activity;

    public MainMenuAction(MainActivity activity, int actionType) {
        super(0);
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (actionType) {
            case 0:
                activity.toggleHiddenMode();
                break;
            default:
                activity.finish();
                break;
        }
        return Unit.INSTANCE;
    }
}
