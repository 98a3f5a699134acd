package app.callbacks;

import com.taldetec.app.ui.MainActivity;

/**
 * No-argument callback; type 0 toggles hidden mode and any other type closes the activity.
 */
public final class MainMenuAction extends c3.i_2 implements b3.a_2 {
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
        return q2.i_2.a;
    }
}
