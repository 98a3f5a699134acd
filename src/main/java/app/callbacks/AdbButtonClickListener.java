/*
 * One OnClickListener class serves many buttons on the ADB helper screen. The actionId fixed at
 * construction selects which static handler on the activity receives each click, and the activity
 * and clicked view are passed through unchanged.
 */
package app.callbacks;

import android.view.View;

import com.taldetec.app.ui.AdbHelperActivity;

public final class AdbButtonClickListener implements android.view.View.OnClickListener {
    /**
     * Values 0 to 10 map to handlers in a non-sequential order. Any other value, including
     * negatives, falls through to onFirstButtonClick.
     */
    public final int actionId;
    public final AdbHelperActivity activity;

    public AdbButtonClickListener(AdbHelperActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Example: a listener built with actionId 3 calls onSecondButtonClick, one built with 6
        // calls onTwelfthButtonClick, and one built with 11 reaches the default.
        switch (actionId) {
            case 0:
                AdbHelperActivity.onSeventhButtonClick(activity, view);
                break;
            case 1:
                AdbHelperActivity.onEighthButtonClick(activity, view);
                break;
            case 2:
                AdbHelperActivity.onTenthButtonClick(activity, view);
                break;
            case 3:
                AdbHelperActivity.onSecondButtonClick(activity, view);
                break;
            case 4:
                AdbHelperActivity.onThirdButtonClick(activity, view);
                break;
            case 5:
                AdbHelperActivity.onFourthButtonClick(activity, view);
                break;
            case 6:
                AdbHelperActivity.onTwelfthButtonClick(activity, view);
                break;
            case 7:
                AdbHelperActivity.onNinthButtonClick(activity, view);
                break;
            case 8:
                AdbHelperActivity.onSixthButtonClick(activity, view);
                break;
            case 9:
                AdbHelperActivity.onEleventhButtonClick(activity, view);
                break;
            case 10:
                AdbHelperActivity.onFifthButtonClick(activity, view);
                break;
            default:
                AdbHelperActivity.onFirstButtonClick(activity, view);
                break;
        }
    }
}
