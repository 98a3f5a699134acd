/*
 * Handles a tap on one of three options in a home item's popup menu. It passes the popup,
 * activity, item and clicked view to the matching static handler on the home screen activity. Kind
 * 0 and kind 1 pick the first two handlers, and any other value picks the third.
 */
package app.callbacks;

/**
 * Click listener for the options of a home item popup menu; {@code kind} selects the option.
 */
public final class HomeItemPopupClickListener implements android.view.View.OnClickListener {

    public final int kind;
    public final android.widget.PopupWindow popupWindow;
    public final com.taldetec.app.ui.HomeScreenActivity activity;
    public final com.taldetec.app.data.model.HomeItemModel model;

    /**
     * This listener never closes the popup itself; what happens to the popup is left entirely to
     * the chosen handler.
     */
    public HomeItemPopupClickListener(android.widget.PopupWindow popupWindow, com.taldetec.app.ui.HomeScreenActivity activity, com.taldetec.app.data.model.HomeItemModel model, int kind) {
        this.kind = kind;
        this.popupWindow = popupWindow;
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (kind) {
            case 0:
                com.taldetec.app.ui.HomeScreenActivity.onItemMenuPrimaryClick(popupWindow, activity, model, v);
                break;
            case 1:
                com.taldetec.app.ui.HomeScreenActivity.onItemMenuSecondaryClick(popupWindow, activity, model, v);
                break;
            default:
                com.taldetec.app.ui.HomeScreenActivity.onItemMenuTertiaryClick(popupWindow, activity, model, v);
                break;
        }
    }
}
